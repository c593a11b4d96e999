// Stands in for ImageCarousel of the whynotimagecarousel library (org.imaginativeworld.whynotimagecarousel), which
// no registry here serves: shows one CarouselItem at a time (its image via Glide, its caption below); a tap moves on.
package org.imaginativeworld.whynotimagecarousel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import org.imaginativeworld.whynotimagecarousel.model.CarouselItem

class ImageCarousel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val caption = TextView(context)
    private val items = ArrayList<CarouselItem>()

    var currentPosition = -1
        set(value) { field = if (items.isEmpty()) -1 else Math.floorMod(value, items.size); show() }

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(caption, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        // In this stub a tap moves to the next item; the library pages by swipe and reports taps
        // to its listener.
        setOnClickListener { next() }
    }

    fun setData(data: List<CarouselItem>) { items.clear(); items.addAll(data); currentPosition = 0 }
    fun addData(item: CarouselItem) { items.add(item); if (currentPosition < 0) currentPosition = 0 }
    fun getData(): List<CarouselItem> = items
    fun next() { currentPosition += 1 }
    fun previous() { currentPosition -= 1 }

    private fun show() {
        val item = items.getOrNull(currentPosition)
        caption.text = item?.caption
        when {
            item?.imageUrl != null -> Glide.with(this).load(item.imageUrl).into(image)
            item?.imageDrawable != null -> image.setImageResource(item.imageDrawable)
            else -> image.setImageDrawable(null)
        }
    }
}
