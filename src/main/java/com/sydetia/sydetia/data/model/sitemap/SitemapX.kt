/*
 * Describes one sitemap: its path, pending and index flags, submit and download strings, error and
 * warning text, and contents, all possibly null.
 */
package com.sydetia.sydetia.data.model.sitemap

data class SitemapX(
    val contents: List<Content>?,
    val errors: String?,
    val isPending: Boolean?,
    val isSitemapsIndex: Boolean?,
    val lastDownloaded: String?,
    val lastSubmitted: String?,
    val path: String?,
    val warnings: String?
)
