/*
 * Binds news items to cards whose look and actions depend on each item's newsType. Type 0 is a
 * colored text card that opens its url, type 1 is an image card that opens the image full screen,
 * and other types show plain text. Each bind resets visibility, text and card color, because
 * RecyclerView reuses holders. The share and next listeners capture the bound item, so every
 * rebind replaces them.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.home.news.Data
import com.sydetia.sydetia.presentation.searchConsole.LargeImageViewActivity
import com.sydetia.sydetia.util.Utils
import com.bumptech.glide.Glide
import java.util.Locale

class NewsAdapter(private val context: Context, private val items: List<Data?>, private val displayMode: Int) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText = itemView.findViewById<TextView>(R.id.mainrv_news_title)
        val nextText = itemView.findViewById<TextView>(R.id.next_tv)
        val tagText = itemView.findViewById<TextView>(R.id.mainrv_tag)
        val shareLayout = itemView.findViewById<LinearLayout>(R.id.mainrv_news_share_ll)
        val nextLayout = itemView.findViewById<LinearLayout>(R.id.mainrv_news_next_ll)
        val cardView = itemView.findViewById<CardView>(R.id.mainrv_news_card)
        val containerLayout = itemView.findViewById<ConstraintLayout>(R.id.mainrv_news_cl)
        val imageView: ImageView = itemView.findViewById(R.id.main_image)
        // The layout's own card color, which items without a custom color get back
        val cardColor = cardView.cardBackgroundColor
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.viewholder_mainrv_news, parent, false)
        return NewsViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val data = items[position]
        // A null entry skips every step below, so its holder keeps whatever the previously bound
        // item set.
        data?.let {
            // Color.parseColor throws on a malformed color, so such an item takes the default
            val color = it.color.takeIf { c -> runCatching { Color.parseColor(c) }.isSuccess } ?: "#F26B10"
            // Handle tag visibility
            val tag = it.tag
            // A null tag and an empty tag both hide the label. A tag "seo" shows as "SEO",
            // uppercased with Locale.ROOT so the result does not depend on the device language.
            if (tag.isNullOrEmpty()) {
                holder.tagText.visibility = View.GONE
            } else {
                holder.tagText.visibility = View.VISIBLE
                holder.tagText.text = tag.uppercase(Locale.ROOT)
            }

            // Handle share visibility
            if (!it.isShareable) {
                holder.shareLayout.visibility = View.GONE
            } else {
                holder.shareLayout.visibility = View.VISIBLE
            }

            // Every type sets the title; only type 1 shows an image and only type 0 a custom card
            // color, so a recycled view keeps neither.
            when(it.newsType){
                0->{
                    holder.imageView.visibility = View.GONE
                    holder.titleText.text = it.title
                    // A missing or malformed color falls back to the click handler's orange.
                    holder.cardView.setCardBackgroundColor(Color.parseColor(color))
                }
                1->{
                    holder.titleText.text = it.title
                    holder.cardView.setCardBackgroundColor(holder.cardColor)
                    // A null imageUrl hides the view instead of leaving the previous item's
                    // picture in it.
                    if(it.imageUrl != null){
                        holder.imageView.visibility = View.VISIBLE
                        Glide.with(context).load(it.imageUrl).into(holder.imageView)
                    }else{
                        holder.imageView.visibility = View.GONE
                    }

                }
                else->{
                    holder.imageView.visibility = View.GONE
                    holder.titleText.text = it.title
                    holder.cardView.setCardBackgroundColor(holder.cardColor)
                }
            }

            // The share action is chosen by type when clicked. Type 0 shares title and url,
            // falling back to the app's store page when url is null. Type 1 shares an image with
            // fixed store-link text, preferring share.imageUrl over the item's own imageUrl. Other
            // types only show a toast.
            holder.shareLayout.setOnClickListener { _ ->
                when{
                    it.newsType == 0->{
                        Utils.shareUrls(context, it.title ?: "",it.url ?:"https://play.google.com/store/apps/details?id=${context.packageName}")
                    }
                    it.newsType == 1->{
                        val shareText = "To learn more about SEO checkout this app: https://play.google.com/store/apps/details?id=${context.packageName} "
                        if(it.share?.imageUrl != null){
                            Utils.shareImageAndText(context, it.share.imageUrl, shareText)
                        }else{
                            Utils.shareImageAndText(context, it.imageUrl, shareText)
                        }
                    }
                    else ->{
                        Utils.showToast(context, "UNSUPPORTED CONTENT TYPE: Please update the app first to share this content type.")
                    }
                }

            }

            // A non-empty action title replaces the label; otherwise it reads "Read", as the
            // layout's does.
            if (it.actionTitle != null && it.actionTitle.isNotEmpty()) {
                holder.nextText.text = it.actionTitle ?: "Read"
            } else {
                holder.nextText.text = "Read"
            }
            // Only types 0 and 1 react to this click, and any other type ignores it.
            holder.nextLayout.setOnClickListener { _ ->
                when(it.newsType){
                    0->{
                        // The link opens with the same validated color as the card, and a null url
                        // opens a fixed page about HTTP 404 instead.
                        Utils.openCustomLink(context, it.url ?: "https://en.wikipedia.org/wiki/HTTP_404", color)
                    }
                    1->{
                        val intent = Intent(context, LargeImageViewActivity::class.java)
                        // imageUrl is passed as is, possibly null, under the extra key "imageUrl".
                        intent.putExtra("imageUrl", it.imageUrl)
                        context.startActivity(intent)
                    }
                }
            }

            // Clicks on the card itself are consumed without any action
            holder.containerLayout.setOnClickListener {
            }
        }
    }

    /**
     * Null entries are counted too, so they take up positions even though they bind nothing.
     */
    override fun getItemCount(): Int = items.size
}
