/*
 * Gson model for a token response: each field maps one snake_case JSON key and stays null when
 * that key is absent.
 */
package com.sydetia.sydetia.data.repository

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OAuthToken {

    @SerializedName("token_type")
    @Expose
    var tokenType: String? = null
    /**
     * In OAuth 2.0, expires_in is a lifetime in seconds.
     */
    @SerializedName("expires_in")
    @Expose
    var expiresIn: Long? = null
    @SerializedName("access_token")
    @Expose
    var accessToken: String? = null
    @SerializedName("refresh_token")
    @Expose
    var refreshToken: String? = null

}
