package com.sydetia.sydetia.data.model.home.news

/**
 * All optional fields for Share json
 * **/
data class Share(
    val imageUrl: String? = "",
    val text: String? = ""
)
