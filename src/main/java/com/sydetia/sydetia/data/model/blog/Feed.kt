/*
 * Describes the blog's source feed with nullable text fields such as title, link and image.
 */
package com.sydetia.sydetia.data.model.blog

data class Feed(
    val author: String?,
    val description: String?,
    val image: String?,
    val link: String?,
    val title: String?,
    val url: String?
)
