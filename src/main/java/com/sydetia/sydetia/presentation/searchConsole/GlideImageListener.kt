/*
 * Hides a Lottie loading animation once Glide has delivered an image; LargeImageViewActivity
 * attaches it to its image request. Both callbacks return false, so Glide still puts the image or
 * its error drawable into the target, and a failed load leaves the animation showing.
 */
package com.sydetia.sydetia.presentation.searchConsole

import android.graphics.drawable.Drawable
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideImageListener(private val view: LottieAnimationView) : RequestListener<Drawable?> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any,
        target: Target<Drawable?>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        view.visibility = View.GONE
        return false
    }
}
