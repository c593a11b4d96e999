package com.sydetia.sydetia.data.model.home.promoBanner

/**
 * All optional fields for PromoDialog json
 * **/

data class PromoDialog(
    val title: String? = "",
    val message: String? = "",
    val imageUrl: String? = "",
    val action: String? = "",
    val yesBtnText: String? = "Ok",
    val hasActionButton: Boolean? = false
)
