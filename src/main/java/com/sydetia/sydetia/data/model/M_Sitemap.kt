/*
 * Holds one sitemap record that Gson fills from the JSON keys named in each SerializedName. The
 * record covers submission and download times, pending and index flags, and warnings and errors
 * kept as strings.
 */
package com.sydetia.sydetia.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class M_Sitemap(
    @Expose
    @SerializedName("path")
    var path: String,

    @Expose
    @SerializedName("lastSubmitted")
    var lastSubmitted: String,

    @Expose
    @SerializedName("isPending")
    var isPending: Boolean,

    @Expose
    @SerializedName("isSitemapsIndex")
    var isSitemapsIndex: Boolean,

    @Expose
    @SerializedName("lastDownloaded")
    var lastDownloaded: String,

    @Expose
    @SerializedName("warnings")
    var warnings: String,

    @Expose
    @SerializedName("errors")
    var errors: String
) {

    /**
     * Declared in the body rather than the constructor, so it starts null and stays null when the
     * JSON omits it.
     */
    @Expose
    @SerializedName("type")
    var type: String? = null

    /**
     * Same as type: null unless the JSON supplies a contents list.
     */
    @Expose
    @SerializedName("contents")
    var contents: List<M_Content>? = null
}
