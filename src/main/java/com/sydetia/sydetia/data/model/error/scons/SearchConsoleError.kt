/*
 * Wraps a single nullable Error as the outer layer of this error shape.
 */
package com.sydetia.sydetia.data.model.error.scons

data class SearchConsoleError(
    val error: Error?
)
