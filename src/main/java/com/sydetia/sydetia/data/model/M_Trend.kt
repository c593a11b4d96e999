/*
 * Holds one trend point, an integer value tied to a month and year.
 */
package com.sydetia.sydetia.data.model

data class M_Trend(
    var month: String?,
    var value: Int,
    var year: Int
)
