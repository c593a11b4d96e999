/*
 * Holds an OAuth access token and its expiry time, both as nullable strings.
 */
package com.sydetia.sydetia.data.model

data class OAuthClass(
    val access_token: String?,
    val expires_in : String?
)
