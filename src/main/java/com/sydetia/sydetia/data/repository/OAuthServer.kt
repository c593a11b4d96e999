/*
 * Lazily builds one Retrofit client for the token endpoint and exposes it through
 * oAuthServerInterface, whose getAccessToken exchanges an authorization code for an OAuthToken.
 * Unlike the other clients here, it has no NetworkResponse adapter and returns a plain Call, so
 * the caller must execute or enqueue it.
 */
package com.sydetia.sydetia.data.repository

import retrofit2.Call
import com.sydetia.sydetia.util.ServerSetting
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object OAuthServer {

    private const val siteURL = "https://www.googleapis.com/"
    private var serverInterface: OAuthServerInterface? = null

    val oAuthServerInterface: OAuthServerInterface
        get() {
            // The first read builds and caches the client, and every later read returns that same
            // instance.
            if (serverInterface == null) {
                val retrofit = Retrofit.Builder()
                    .baseUrl(ServerSetting.url(siteURL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                serverInterface = retrofit.create(OAuthServerInterface::class.java)
            }
            // Not null here, because the branch above assigned the field whenever it was null.
            return serverInterface!!
        }

    interface OAuthServerInterface {
        @FormUrlEncoded
        @POST("oauth2/v4/token")
        fun getAccessToken(
                @Field("code") code: String,
                @Field("client_id") client_id: String,
                @Field("redirect_uri") redirect_uri: String,
                @Field("grant_type") grant_type: String

        ): Call<OAuthToken>
    }

}
