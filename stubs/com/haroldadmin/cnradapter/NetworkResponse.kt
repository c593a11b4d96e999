// Stands in for NetworkResponse of the NetworkResponseAdapter library (com.haroldadmin:networkresponseadapter),
// which no registry here serves: the result of a Retrofit call as a value.
package com.haroldadmin.cnradapter

import okhttp3.Headers
import java.io.IOException

sealed class NetworkResponse<out T : Any, out U : Any> {
    /** A 2xx answer; body is null only for a body-less answer (204, or a Void method). */
    data class Success<T : Any>(val body: T, val headers: Headers? = null, val code: Int = 200) : NetworkResponse<T, Nothing>()
    /** A non-2xx answer with its parsed error body. */
    data class ServerError<U : Any>(val body: U?, val code: Int, val headers: Headers? = null) : NetworkResponse<Nothing, U>()
    /** The request failed on the way (connection, timeout, reading the body). */
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()
    /** Anything else, e.g. a body that can't be parsed. */
    data class UnknownError(val error: Throwable, val code: Int? = null, val headers: Headers? = null) : NetworkResponse<Nothing, Nothing>()
}
