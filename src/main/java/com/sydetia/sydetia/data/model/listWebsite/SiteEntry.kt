/*
 * Pairs a site URL with its permission level, both kept as strings that may be null.
 */
package com.sydetia.sydetia.data.model.listWebsite

data class SiteEntry(
    val permissionLevel: String?,
    val siteUrl: String?
)
