/*
 * Seven required strings; the `in` field needs backticks, being a Kotlin keyword.
 */
package com.sydetia.sydetia.data.model.keywords

data class KeywordCountries(
    val au: String,
    val ca: String,
    val `in`: String,
    val nz: String,
    val uk: String,
    val us: String,
    val za: String
)
