/*
 * Holds an error value and a message, both nullable, so either may be absent.
 */
package com.sydetia.sydetia.data.model.error

data class GeneralError(
    val error: String?,
    val message: String?
)
