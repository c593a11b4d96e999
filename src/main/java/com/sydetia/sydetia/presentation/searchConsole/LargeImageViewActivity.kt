/*
 * Shows one image, whose URL arrives in the "imageUrl" intent extra, while a Lottie animation
 * plays until loading ends. Glide loads into main_image and GlideImageListener hides the animation
 * once the image is ready; the ll container acts as a back button.
 */
package com.sydetia.sydetia.presentation.searchConsole

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.sydetia.sydetia.R
import com.bumptech.glide.Glide

class LargeImageViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_large_image_view)

        fun navigateBack(view: View) {
            onBackPressed()
        }

        val imageView = findViewById<ImageView>(R.id.main_image)
        val ll = findViewById<LinearLayout>(R.id.ll)
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.lottieProgressBar)
        // Starts visible; only a successful load hides it, so after a failed load it keeps
        // playing.
        lottieAnimationView.visibility = View.VISIBLE
        val imageUrl = intent.getStringExtra("imageUrl")

        if (imageUrl == null) {
            finish()
        }

        Glide.with(this@LargeImageViewActivity)
            .load(imageUrl)
            .listener(GlideImageListener(lottieAnimationView))
            .into(imageView)

        ll.setOnClickListener { v: View -> navigateBack(v) }
    }
}
