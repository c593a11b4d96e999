/*
 * Shows a fixed list of ScreenshotData rows, each with a decoded image and its timing. Each holder
 * looks up its image and time views once. onBindViewHolder turns an item's JPEG data URL into a
 * bitmap, or clears the row.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.ScreenshotData

class ScreenshotAdapter(
    private val context: Context,
    private val screenshots: List<ScreenshotData>,
) : RecyclerView.Adapter<ScreenshotAdapter.ScreenshotViewHolder>() {

    class ScreenshotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView
        val time: TextView

        /**
         * These lookups run once per holder, so later binds of a recycled holder reuse the cached
         * views.
         */
        init {
            image = itemView.findViewById(R.id.scr_img)
            time = itemView.findViewById(R.id.scr_time)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScreenshotViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.viewholder_screenshot, parent, false)
        return ScreenshotViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ScreenshotViewHolder, position: Int) {
        val item = screenshots[position]
        // Only JPEG data URLs are decoded and shown; any other item clears the holder's image and
        // time, so a recycled holder does not show another entry's.
        if (item.imageData != null && item.imageData!!.startsWith("data:image/jpeg;base64,")) {
            // Strip the data URL prefix and decode the Base64 payload
            val base64 = item.imageData!!.substring(item.imageData!!.indexOf(",") + 1)
            // Malformed Base64 makes decode throw IllegalArgumentException; bytes that are not a
            // valid image make decodeByteArray return null, which leaves the view empty.
            val imageBytes = Base64.decode(base64, Base64.DEFAULT)
            val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            holder.image.setImageBitmap(decodedImage)
            // Timing is truncated to an integer count of milliseconds and shown in seconds to two
            // decimals, e.g. 1534 gives 1.534 and shows "1.53 seconds". A null timing shows "null
            // seconds".
            holder.time.text = "${String.format("%.2f", item.timing?.toInt()?.times(1.0)?.div(1000))} seconds"

        } else {
            holder.image.setImageDrawable(null)
            holder.time.text = ""
        }
    }

    override fun getItemCount(): Int {
        // The count matches the list, so every position passed to onBindViewHolder is a valid
        // index.
        return screenshots.size
    }
}
