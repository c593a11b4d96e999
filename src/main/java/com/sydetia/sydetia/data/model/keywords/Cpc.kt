/*
 * Pairs a currency with its value, both required non-null strings.
 */
package com.sydetia.sydetia.data.model.keywords

data class Cpc(
    val currency: String,
    val value: String
)
