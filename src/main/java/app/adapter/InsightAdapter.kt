/*
 * Shows search-performance rows in a RecyclerView. Each row's first key becomes the title, and its
 * impressions, clicks, CTR and average position form a two-line subtitle.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.listWebsiteData.Row
import com.sydetia.sydetia.util.Utils

class InsightAdapter(private val context: Context, private val rows: List<Row>) :RecyclerView.Adapter<InsightAdapter.InsightViewHolder>() {

    class InsightViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val titleView: TextView = itemView.findViewById(R.id.vh_insight_title)
        val subtitleView: TextView = itemView.findViewById(R.id.vh_insight_subtitle)

        fun bind(row: Row){
            // Only the first key is shown, and a null key list gives an empty title.
            titleView.text = row.keys?.get(0) ?: ""

            // CTR is a fraction scaled to a percentage, so 0.0345 prints as 3.45%. Null counts
            // become 0 before Utils.convertToNumberSuffix, and position keeps two decimals.
            val subtitle = "Impression: ${Utils.convertToNumberSuffix(row.impressions ?: 0)}   |   Clicks: ${Utils.convertToNumberSuffix(row.clicks ?: 0)} \nCTR: ${String.format("%.2f", (row.ctr?.times(100)))}%   |   Avg. Position: ${String.format("%.2f", row.position)}"
            subtitleView.text = subtitle
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsightViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_insight, parent, false)
        return InsightViewHolder(view)
    }

    override fun onBindViewHolder(holder: InsightViewHolder, position: Int) {
        val row = rows[position]
        holder.bind(row)
    }

    override fun getItemCount() = rows.size
}
