/*
 * Describes one news item, with a default for every field so that an item can be built with no
 * arguments.
 */
package com.sydetia.sydetia.data.model.home.news

data class Data(
    val action: String? = "",
    val actionTitle: String? = "Read",
    val gifUrl: String? = "",
    val color: String = "#F26B10",
    val imageUrl: String? = "",
    val tag: String? = "",
    val isGif: Boolean = false,
    val isShareable: Boolean = true,
    val itemId: Int? = 0,
    val newsType: Int? = 0,
    val share: Share? = null,
    val title: String? = "",
    val url: String? = "",
    val guid: String? = "",
    val pubDate: String? = "",
    val author: String? = "",
    val content: String? = "",
    val description: String? = "",
)
