/*
 * Builds Retrofit clients for four services, one factory per base URL. Each call creates a new
 * Gson, OkHttp client and Retrofit. All four share the same setup: a Chucker interceptor that
 * records traffic for in-app inspection, 500-second connect, read and write timeouts, the
 * NetworkResponse call adapter that turns suspend results into success or error values, and a Gson
 * converter. The caller then passes the returned Retrofit's create() the matching API interface.
 */
package com.sydetia.sydetia.data.repository

import android.content.Context
import com.sydetia.sydetia.util.ServerSetting
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.GsonBuilder
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitInstance {

    companion object {

        fun getSearchConsoleRetrofitInstance(
            context: Context
        ): Retrofit {
            val gson = GsonBuilder().create()
            // ChuckerInterceptor needs a Context, which is why every factory takes one.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(ChuckerInterceptor(context))
                .connectTimeout(500, TimeUnit.SECONDS)
                .readTimeout(500, TimeUnit.SECONDS)
                .writeTimeout(500, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://searchconsole.googleapis.com/"))
                .client(okHttpClient)
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }

        fun getOAuthAPIRetrofitInstance(
            context: Context
        ): Retrofit {
            val gson = GsonBuilder().create()
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(ChuckerInterceptor(context))
                .connectTimeout(500, TimeUnit.SECONDS)
                .readTimeout(500, TimeUnit.SECONDS)
                .writeTimeout(500, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://www.googleapis.com/oauth2/v4/token/"))
                .client(okHttpClient)
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }

        fun getKeywordsRetrofitInstance(
            context: Context
        ): Retrofit {
            val gson = GsonBuilder().create()
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(ChuckerInterceptor(context))
                .connectTimeout(500, TimeUnit.SECONDS)
                .readTimeout(500, TimeUnit.SECONDS)
                .writeTimeout(500, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://api.keywordseverywhere.com/"))
                .client(okHttpClient)
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }

        fun getBlogInstance(
            context: Context
        ) : Retrofit {
            val gson = GsonBuilder().create()

            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(ChuckerInterceptor(context))
                .connectTimeout(500, TimeUnit.SECONDS)
                .readTimeout(500, TimeUnit.SECONDS)
                .writeTimeout(500, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(ServerSetting.url("https://api.rss2json.com/"))
                .client(okHttpClient)
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }

    }
}
