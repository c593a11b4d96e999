/*
 * Wraps a list of SitemapX entries that may be null.
 */
package com.sydetia.sydetia.data.model.sitemap

data class Sitemap(
    val sitemap: List<SitemapX>?
)
