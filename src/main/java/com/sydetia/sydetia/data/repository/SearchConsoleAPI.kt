/*
 * Retrofit contract for the Search Console sites API: list properties, add a site, list, submit
 * and delete sitemaps, and query search analytics. Every call sends the access token as a query
 * parameter rather than a header and decodes failures as SearchConsoleError. The caller must
 * create it from the client that carries the NetworkResponse adapter.
 */
package com.sydetia.sydetia.data.repository

import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.sydetia.sydetia.data.model.listWebsite.PropertyList
import com.sydetia.sydetia.data.model.listWebsiteData.WebsiteData
import com.sydetia.sydetia.data.model.sitemap.Sitemap
import com.haroldadmin.cnradapter.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SearchConsoleAPI {

    @GET("/webmasters/v3/sites/")
    suspend fun getUserWebsites(
        @Query("access_token") access_token: String
    ) : NetworkResponse<PropertyList, SearchConsoleError>

    /**
     * Success returns Void, so only the status of the response tells the caller that the site was
     * added.
     */
    @PUT("/webmasters/v3/sites/{site_name}/")
    suspend fun addWebsiteToSearchConsole(
        @Path("site_name") site_name: String,
        @Query("access_token") access_token: String
    ): NetworkResponse<Void, SearchConsoleError>

    @GET("/webmasters/v3/sites/{site_name}/sitemaps/")
    suspend fun getWebsiteSitemaps(
        @Path("site_name") site_name: String,
        @Query("access_token") access_token: String
    ) : NetworkResponse<Sitemap, SearchConsoleError>

    /**
     * site_path carries the sitemap address and is encoded into a single segment in the same way
     * as site_name.
     */
    @PUT("/webmasters/v3/sites/{site_name}/sitemaps/{site_path}/")
    suspend fun updateWebsiteSitemap(
        @Path("site_name") site_name: String,
        @Path("site_path") site_path: String,
        @Query("access_token") access_token: String,
    ): NetworkResponse<Sitemap, SearchConsoleError>

    @DELETE("/webmasters/v3/sites/{site_name}/sitemaps/{site_path}/")
    suspend fun deleteWebsiteSitemaps(
        @Path("site_name") site_name: String,
        @Path("site_path") site_path: String,
        @Query("access_token") access_token: String
    ): NetworkResponse<Void, SearchConsoleError>

    /**
     * Gson serializes the body map as a flat JSON object, so every value in the query must be
     * given as a string.
     */
    @POST("/webmasters/v3/sites/{site_name}/searchAnalytics/query/")
    suspend fun  getDurationWebsiteData(
        @Path("site_name") site_name: String,
        @Query("access_token") access_token: String,
        @Body queries: Map<String, String>
    ): NetworkResponse<WebsiteData, SearchConsoleError>
}
