/*
 * Lists the page URLs found for an audited site, marks which pages are external and which one is
 * free, and routes taps either to a page audit or to an upgrade path. A tap opens
 * AuditTestActivity with the URL and the current remaining limit unless AuditActivity.isPending is
 * set. When it is set, non-premium users go to the ad screen and premium users see a limit popup.
 * The host supplies the limit through setRemainingLimit, and the page list must be non-null, since
 * both binding and counting dereference it with !!.
 */
package app.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.presentation.audit.AuditActivity
import com.sydetia.sydetia.presentation.audit.AuditTestActivity
import com.sydetia.sydetia.util.Utils

class WebpagesAdapter(
    private val pages: ArrayList<String?>?,
    private val context: AuditActivity,
    private val website: String
) :
    RecyclerView.Adapter<WebpagesAdapter.WebpagesViewHolder>() {

    /**
     * Starts at 0 and is read when a row is tapped, not when it is bound, so a later
     * setRemainingLimit call reaches rows already on screen.
     */
    private var remainingLimit: Long = 0

    override fun onBindViewHolder(holder: WebpagesViewHolder, position: Int) {
        val pages = pages!![position]
        val shortenedURL = pages?.replace(website, "")

        if (position == 0) {
            holder.pageTextView().text = pages
        } else {
            holder.pageTextView().text = shortenedURL
        }
        if (pages != null) {
            // Pages whose URL doesn't contain the audited site are marked as external
            val siteWithoutSlashes = website.replace("/", "")
            if (pages.replace("/", "").contains(siteWithoutSlashes)) {
                holder.typeTextView().visibility = View.GONE
            } else {
                holder.typeTextView().visibility = View.VISIBLE
                holder.typeTextView().text = "External Link"
            }
        }

        // The pending flag and premium status are checked at tap time, so a row bound earlier
        // still follows their current values.
        holder.itemView.setOnClickListener { view ->
            if (!AuditActivity.isPending) {
                val i = Intent(context, AuditTestActivity::class.java)
                i.putExtra("webpage", pages)
                i.putExtra("remainingLimit", remainingLimit)
                context.startActivity(i)
            } else {
                if (!AdActivity.isAPremiumUser()) {
                    Utils.goToAdActivity(context)
                } else {
                    showLimitDialog(context)
                }
            }
        }
        // Only a URL exactly equal to the site string gets the free icon; even a trailing-slash
        // difference is enough to show the premium icon.
        if (website == pages) {
            holder.freeTag().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_free))
        } else {
            holder.freeTag().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_premium))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebpagesViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rec_webpages, parent, false)
        return WebpagesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pages!!.size
    }

    fun setRemainingLimit(limit: Long) {
        remainingLimit = limit
    }

    class WebpagesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val pageText: TextView = itemView.findViewById(R.id.webpages_text)

        private val typeText: TextView = itemView.findViewById(R.id.status_blog_type)

        private val timestampText: TextView = itemView.findViewById(R.id.status_blog_timestamp)
        private val freeTagView: ImageView = itemView.findViewById(R.id.free_tag)

        fun pageTextView(): TextView {
            return pageText
        }

        fun typeTextView(): TextView {
            return typeText
        }

        fun freeTag(): ImageView {
            return freeTagView
        }
    }

    private fun showLimitDialog(context: Context) {
        val limitDialog = Dialog(context)
        limitDialog.setContentView(R.layout.popup_limit)

        val okButton = limitDialog.findViewById<Button>(R.id.back_btn)
        okButton.setOnClickListener { view ->
            dismissDialog(limitDialog, view)
        }

        limitDialog.window!!.attributes.apply {
            gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL
            flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        // The transparent background lets the popup layout's own shape show instead of the
        // dialog's default frame.
        limitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        limitDialog.show()
    }

    private fun dismissDialog(dialog: Dialog, view: View){
        dialog.dismiss()
    }
}
