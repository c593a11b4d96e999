/*
 * Lists submitted sitemaps, each row showing path, pending and index status, warnings, errors, and
 * submission and download dates, with a delete button. The adapter removes nothing itself. A
 * delete click only hands the row's path to the SitemapDeleteListener given by the caller, so any
 * removal or refresh of the list happens there.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.sitemap.SitemapX
import com.sydetia.sydetia.util.DateFormatting

class SitemapAdapter(private val context: Context, private val sitemaps: List<SitemapX>, private val deleteListener: SitemapDeleteListener):RecyclerView.Adapter<SitemapAdapter.SitemapViewHolder>() {
    interface SitemapDeleteListener {
        /**
         * Receives the path of the row whose delete button was pressed.
         */
        fun onDelete(sitePath: String)
    }

    class SitemapViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val pathView: TextView = itemView.findViewById<TextView>(R.id.path)
        val downloadView: TextView = itemView.findViewById<TextView>(R.id.download)
        val submittedView: TextView = itemView.findViewById<TextView>(R.id.submitted)
        val pendingView: TextView = itemView.findViewById<TextView>(R.id.pending)
        val indexView: TextView = itemView.findViewById<TextView>(R.id.index)
        val warningsView: TextView = itemView.findViewById<TextView>(R.id.warnings)
        val errorsView: TextView = itemView.findViewById<TextView>(R.id.errors)
        val deleteButton: Button = itemView.findViewById(R.id.sitemapDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SitemapViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.rec_sitemap, parent, false)
        return SitemapViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SitemapViewHolder, position: Int) {
        val sitemap = sitemaps[position]
        holder.pathView.text = sitemap.path
        // The flag is compared as text. "false", "FALSE" or "False" becomes a reassuring sentence,
        // and anything else, such as "true" or "null", is shown unchanged.
        holder.pendingView.text = if (sitemap.isPending.toString() == "false" || sitemap.isPending.toString() == "FALSE" || sitemap.isPending.toString() == "False") "no, everything is good!" else sitemap.isPending.toString()
        // This mirrors the pending check. A true value in those three casings gets a friendly
        // sentence, while "false" or "null" shows raw.
        holder.indexView.text = if (sitemap.isSitemapsIndex.toString() == "true" || sitemap.isSitemapsIndex.toString() == "TRUE" || sitemap.isSitemapsIndex.toString() == "True") "yes, google is indexing your website" else sitemap.isSitemapsIndex.toString()
        holder.warningsView.text = sitemap.warnings
        holder.errorsView.text = sitemap.errors
        // The path is read back from the view so the listener captures a fixed string for this row
        // rather than a list position.
        val sitePath = holder.pathView.text.toString()
        // A missing date is replaced by a dash placeholder before it reaches
        // DateFormatting.dateFormatting.
        holder.submittedView.text = DateFormatting.dateFormatting(sitemap.lastSubmitted ?: "----------")
        holder.downloadView.text = DateFormatting.dateFormatting(sitemap.lastDownloaded ?: "----------")
        holder.deleteButton.setOnClickListener {
            deleteListener.onDelete(sitePath)
        }
    }

    override fun getItemCount(): Int = sitemaps.size
}
