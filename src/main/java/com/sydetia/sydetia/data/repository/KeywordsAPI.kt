/*
 * Retrofit contract for the keyword service: a form-encoded POST fetches keyword data and a GET
 * reads the remaining account credits. Both take an Authorization header that the caller builds,
 * and both wrap the result in NetworkResponse with GeneralError as the failure body.
 */
package com.sydetia.sydetia.data.repository

import com.sydetia.sydetia.data.model.error.GeneralError
import com.sydetia.sydetia.data.model.keywords.KeywordData
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface KeywordsAPI {
    @FormUrlEncoded
    @POST("/v1/get_keyword_data/")
    suspend fun getKeywordData(
        @Header("Authorization") authHeader: String,
        @Header("Accept") acceptHeader: String = "application/json",
        @FieldMap params: Map<String, String> // x-www-form-urlencoded parameters
    ): NetworkResponse<KeywordData, GeneralError>

    /**
     * The credits response is decoded as a bare JSON array of integers, not as an object.
     */
    @GET("/v1/account/credits/")
    suspend fun getRemainingCredits(
        @Header("Authorization") authHeader: String,
        @Header("Accept") acceptHeader: String = "application/json"
    ): NetworkResponse<List<Int>, GeneralError>
}
