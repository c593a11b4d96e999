/*
 * Describes a titled container of news items, with a default for every field. If no list is given,
 * data starts as a new empty ArrayList for each instance.
 */
package com.sydetia.sydetia.data.model.home.news

data class News(
    val cancellable: Boolean? = false,
    val containerId: Int? = 0,
    val containerType: String = "",
    val data: List<Data>? = ArrayList(),
    val headingStyle: Int? = 0,
    val title: String? = "",
    val userCat: Int? = 0,
    val viewId: Int? = 0
)
