/*
 * A credits count, the list of Data entries and a Double time.
 */
package com.sydetia.sydetia.data.model.keywords

data class KeywordData(
    val credits: Int,
    val `data`: List<Data>,
    val time: Double
)
