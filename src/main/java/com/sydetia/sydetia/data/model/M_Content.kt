package com.sydetia.sydetia.data.model

import t5.a_2
import t5.c_2

class M_Content {
    @a_2
    @c_2("indexed")
    var indexed: String? = null

    @a_2
    @c_2("submitted")
    var submitted: String? = null

    @a_2
    @c_2("type")
    var type: String? = null
}
