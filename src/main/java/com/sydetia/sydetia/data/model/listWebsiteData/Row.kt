/*
 * Holds one result row's metrics, identified by its keys list; every field may be null.
 */
package com.sydetia.sydetia.data.model.listWebsiteData

data class Row(
    val clicks: Int?,
    val ctr: Double?,
    val impressions: Int?,
    val keys: List<String>?,
    val position: Double?
)
