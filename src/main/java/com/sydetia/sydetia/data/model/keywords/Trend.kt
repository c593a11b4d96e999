/*
 * One trend point: a month as text, Long value, Int year.
 */
package com.sydetia.sydetia.data.model.keywords

data class Trend(
    val month: String,
    val value: Long,
    val year: Int
)
