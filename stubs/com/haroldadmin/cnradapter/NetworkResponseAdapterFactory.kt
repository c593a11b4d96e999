// Stands in for NetworkResponseAdapterFactory of the NetworkResponseAdapter library (com.haroldadmin.cnradapter):
// a Retrofit CallAdapter.Factory turning Call<NetworkResponse<S, E>> (how Retrofit hands suspend funs) into calls
// that always answer a NetworkResponse.
package com.haroldadmin.cnradapter

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class NetworkResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val inner = getParameterUpperBound(0, returnType)
        if (getRawType(inner) != NetworkResponse::class.java || inner !is ParameterizedType) return null
        val successType = getParameterUpperBound(0, inner)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, getParameterUpperBound(1, inner), annotations)
        return object : CallAdapter<Any, Call<NetworkResponse<Any, Any>>> {
            override fun responseType() = successType
            override fun adapt(call: Call<Any>): Call<NetworkResponse<Any, Any>> = NetworkResponseCall(call, errorConverter)
        }
    }
}

internal class NetworkResponseCall(private val delegate: Call<Any>, private val errorConverter: Converter<ResponseBody, Any>) :
    Call<NetworkResponse<Any, Any>> {

    private fun toNetworkResponse(response: Response<Any>): NetworkResponse<Any, Any> {
        val body = response.body()
        // A 2xx answer with no body gives Success with a null body here for any success type,
        // while the library answers Success(Unit) when the declared success type is Unit.
        if (response.isSuccessful) return if (body != null) NetworkResponse.Success(body, response.headers(), response.code())
            else emptySuccess(response)
        return try {
            NetworkResponse.ServerError(response.errorBody()?.let { if (it.contentLength() == 0L) null else errorConverter.convert(it) },
                response.code(), response.headers())
        } catch (e: Exception) {
            NetworkResponse.UnknownError(e, response.code(), response.headers())
        }
    }

    // Retrofit gives no body for 204/205 and for Void methods; Success's constructor refuses null, so the field is set after.
    private fun emptySuccess(response: Response<Any>) = NetworkResponse.Success<Any>(Unit, response.headers(), response.code()).also {
        NetworkResponse.Success::class.java.getDeclaredField("body").apply { isAccessible = true }.set(it, null)
    }

    private fun failure(t: Throwable): NetworkResponse<Any, Any> =
        if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)

    override fun enqueue(callback: Callback<NetworkResponse<Any, Any>>) = delegate.enqueue(object : Callback<Any> {
        override fun onResponse(call: Call<Any>, response: Response<Any>) =
            callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
        override fun onFailure(call: Call<Any>, t: Throwable) =
            callback.onResponse(this@NetworkResponseCall, Response.success(failure(t)))
    })

    /**
     * Unlike the library, whose call throws UnsupportedOperationException from execute, this stub
     * runs the delegate synchronously and wraps its result or failure.
     */
    override fun execute(): Response<NetworkResponse<Any, Any>> =
        Response.success(try { toNetworkResponse(delegate.execute()) } catch (t: Throwable) { failure(t) })

    override fun clone() = NetworkResponseCall(delegate.clone(), errorConverter)
    override fun isExecuted() = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled() = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}
