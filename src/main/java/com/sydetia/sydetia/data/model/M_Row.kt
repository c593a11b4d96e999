package com.sydetia.sydetia.data.model

import t5.a_2
import t5.c_2

class M_Row(
        @field:a_2
        @field:c_2("keys")
        var keys: String?, @field:a_2
        @field:c_2("clicks")
        var clicks: Int, @field:a_2
        @field:c_2("impressions")
        var impressions: Int, @field:a_2
        @field:c_2("ctr")
        var ctr: String, @field:a_2
        @field:c_2("position")
        var position: String
)
