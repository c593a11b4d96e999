/*
 * Describes one content type, with its submitted and indexed values kept as strings, not numbers.
 */
package com.sydetia.sydetia.data.model.sitemap

data class Content(
    val indexed: String?,
    val submitted: String?,
    val type: String?
)
