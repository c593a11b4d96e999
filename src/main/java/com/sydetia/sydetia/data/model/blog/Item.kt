/*
 * Holds one blog entry from BlogData.items with nullable text fields, while its categories list
 * leaves element types open as Any?.
 */
package com.sydetia.sydetia.data.model.blog

data class Item(
    val author: String?,
    val categories: List<Any?>?,
    val content: String?,
    val description: String?,
    val guid: String?,
    val link: String?,
    val pubDate: String?,
    val thumbnail: String?,
    val title: String?
)
