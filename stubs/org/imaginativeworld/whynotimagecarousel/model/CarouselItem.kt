// Stands in for CarouselItem of the whynotimagecarousel library (org.imaginativeworld.whynotimagecarousel.model):
// one item of an ImageCarousel, an image by URL or drawable, with a caption.
package org.imaginativeworld.whynotimagecarousel.model

data class CarouselItem(val imageUrl: String? = null, val imageDrawable: Int? = null, val caption: String? = null)
