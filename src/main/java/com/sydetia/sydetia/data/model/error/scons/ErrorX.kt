/*
 * Holds one error detail entry, and unlike its container every field here is non-null.
 */
package com.sydetia.sydetia.data.model.error.scons

data class ErrorX(
    val domain: String,
    val location: String,
    val locationType: String,
    val message: String,
    val reason: String
)
