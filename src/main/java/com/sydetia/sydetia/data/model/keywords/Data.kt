/*
 * One keyword entry; every field is required, with no defaults.
 */
package com.sydetia.sydetia.data.model.keywords

data class Data(
    val competition: Double,
    val cpc: Cpc,
    val keyword: String,
    val trend: List<Trend>,
    val vol: Int
)
