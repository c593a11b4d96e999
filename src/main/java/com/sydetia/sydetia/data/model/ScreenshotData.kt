/*
 * Holds one screenshot's image data as a string, with nullable timestamp and timing numbers.
 */
package com.sydetia.sydetia.data.model

data class ScreenshotData(
    var imageData : String?,
    var timestamp : Long?,
    var timing : Int?
)
