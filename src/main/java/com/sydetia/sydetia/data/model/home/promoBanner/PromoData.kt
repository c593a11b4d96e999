package com.sydetia.sydetia.data.model.home.promoBanner

/**
 * All optional fields for PromoData json
 * **/

data class PromoData(
    val action: String? = "",
    val gifUrl: String? = "",
    val imageUrl: String? = "",
    val dialog: PromoDialog? = null,
    val isGif: Boolean? = false,
    val itemId: Int? = 0
)
