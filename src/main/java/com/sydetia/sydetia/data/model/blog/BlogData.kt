/*
 * Top-level blog response that pairs a feed description and its items with a status string, all
 * nullable.
 */
package com.sydetia.sydetia.data.model.blog

data class BlogData(
    val feed: Feed?,
    val items: List<Item>?,
    val status: String?,
)
