/*
 * Gson model for one result row. The @field: target places Expose and SerializedName on the
 * backing fields, which Gson reads, instead of on the constructor parameters. clicks and
 * impressions are whole numbers, while ctr and position are held as strings.
 */
package com.sydetia.sydetia.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class M_Row(
        @field:Expose
        @field:SerializedName("keys")
        var keys: String?, @field:Expose
        @field:SerializedName("clicks")
        var clicks: Int, @field:Expose
        @field:SerializedName("impressions")
        var impressions: Int, @field:Expose
        @field:SerializedName("ctr")
        var ctr: String, @field:Expose
        @field:SerializedName("position")
        var position: String
)
