/*
 * Describes an error by numeric code, status, message and a nullable list of detail entries.
 */
package com.sydetia.sydetia.data.model.error.scons

data class Error(
    val code: Int?,
    val errors: List<ErrorX?>?,
    val message: String?,
    val status: String?
)
