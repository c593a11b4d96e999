/*
 * Gson model for one content entry; each field is read from the JSON key named in @SerializedName,
 * and @Expose keeps it when Gson is set to skip unexposed fields.
 */
package com.sydetia.sydetia.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class M_Content {
    @Expose
    @SerializedName("indexed")
    var indexed: String? = null

    @Expose
    @SerializedName("submitted")
    var submitted: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null
}
