/*
 * Immutable holder for one carousel entry; every field may be null, and category defaults to 2
 * when not passed.
 */
package com.sydetia.sydetia.data.model

data class CarouselData (
    val image: String?,
    val ctr: String?,
    val key: String?,
    val condition: String?,
    val premium: Boolean?,
    val category: Int? = 2
    )
