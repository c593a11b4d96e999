/*
 * Describes a suspend call that trades a stored refresh token for a new OAuthClass, sending
 * client_id, refresh_token and grant_type as query parameters; failures are decoded into
 * SearchConsoleError.
 */
package com.sydetia.sydetia.data.repository

import com.sydetia.sydetia.data.model.OAuthClass
import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface OAuthAPI {
    /**
     * Only refreshToken has to be supplied; grant_type defaults to the refresh_token grant.
     */
    @POST("/oauth2/v4/token/")
    suspend fun getRefreshToken(
        @Query("client_id") clientID: String = "YOUR_CLIENT_ID.apps.googleusercontent.com",
        @Query("refresh_token") refreshToken: String,
        @Query("grant_type") grantType: String = "refresh_token"
    ): NetworkResponse<OAuthClass, SearchConsoleError>
}
