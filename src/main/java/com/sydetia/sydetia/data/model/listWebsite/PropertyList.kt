/*
 * Holds a list of site entries that may be null, so callers must check for null before iterating.
 */
package com.sydetia.sydetia.data.model.listWebsite

data class PropertyList(
    val siteEntry: List<SiteEntry>?
)
