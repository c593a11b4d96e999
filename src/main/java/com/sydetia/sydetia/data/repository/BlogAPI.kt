/*
 * Declares the call that asks the RSS conversion service for blog data, sending the feed URL as
 * the rss_url query parameter and returning either parsed BlogData or a GeneralError.
 */
package com.sydetia.sydetia.data.repository

import com.sydetia.sydetia.data.model.blog.BlogData
import com.sydetia.sydetia.util.ServerSetting
import com.sydetia.sydetia.data.model.error.GeneralError
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.POST
import retrofit2.http.Query

interface BlogAPI {
    @POST("/v1/api.json")
    suspend fun getBlogDetails(
        @Query("rss_url")  rssUrl: String = ServerSetting.url("https://feeds.feedburner.com/blogspot/amDG?format=xml"),
    ): NetworkResponse<BlogData, GeneralError>
}
