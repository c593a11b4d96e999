/*
 * Wraps the result rows with an aggregation-type string; the rows list may be null.
 */
package com.sydetia.sydetia.data.model.listWebsiteData

data class WebsiteData(
    val responseAggregationType: String?,
    val rows: List<Row>?
)
