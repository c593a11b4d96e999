package app.adapter

import android.content.Context
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.blog.Item
import androidx.browser.customtabs.CustomTabsIntent

class BlogAdapter(private val context: Context, private val mRecyclerViewItems: List<Item>) : RecyclerView.Adapter<BlogAdapter.BlogViewHolder>() {

    inner class BlogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.blog_title)
        val subtitle: TextView = itemView.findViewById(R.id.blog_subtitle)
        val timestamp: TextView = itemView.findViewById(R.id.blog_timestamp)
        val button : Button = itemView.findViewById(R.id.blog_button)
    }

    /**
     * This expects a string that starts "yyyy-MM-dd". A shorter string throws and a null throws on
     * the !!. For example "2023-09-02" becomes "02nd Sept 2023". Days 01, 21 and 31 get "st", 02
     * and 22 "nd", 03 and 23 "rd", and the rest "th"; leading zeros are kept.
     */
    private fun formatDate(date: String?): String {
        val yearVal = date!!.substring(0,4)

        var monthVal = date.substring(5,7)
        monthVal = when (monthVal) {
            "01" -> {"Jan"}
            "02" -> {"Feb"}
            "03" -> {"Mar"}
            "04" -> {"Apr"}
            "05" -> {"May"}
            "06" -> {"Jun"}
            "07" -> {"Jul"}
            "08" -> {"Aug"}
            "09" -> {"Sept"}
            "10" -> {"Oct"}
            "11" -> {"Nov"}
            "12" -> {"Dec"}
            else -> {monthVal}
        }

        var dayVal = date.substring(8,10)
        dayVal = when (dayVal) {
            "01", "21", "31" -> {"$dayVal" + "st"}
            "02", "22" -> {"$dayVal" + "nd"}
            "03", "23" -> {"$dayVal" + "rd"}
            else -> {"$dayVal" + "th"}
        }
        return "$dayVal $monthVal $yearVal"
    }

    private fun openBlogLink(item: Item, holder: BlogViewHolder, v: View) {

        // An item without a link opens nothing.
        var link = item.link ?: return

        if (link != null && !link.startsWith("http://") && !link.startsWith("https://")) {
            link = "http://$link"
        }

        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(context.resources.getColor(R.color.colorPrimary))
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(holder.itemView.context, Uri.parse(link))

    }

    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {

        //Creating a local variable for the position
        val item = mRecyclerViewItems[position]


        //Binding data to the views
        holder.title.text = item.title
        // Descriptions longer than 205 characters are cut to 200; shorter ones are shown whole.
        if (item.description != null && item.description!!.length > 205) {
            val text = item.description!!.substring(0, 200) + "... "
            holder.subtitle.text = Html.fromHtml(text)
        } else {
            holder.subtitle.text = Html.fromHtml(item.description ?: "")
        }
        // The timestamp is set only when pubDate is longer than 10 characters. Otherwise it is
        // cleared, so a recycled row does not keep its old date.
        if (item.pubDate != null && item.pubDate!!.length > 10) {
            var date = item.pubDate!!.substring(0, 10)
            date = (formatDate(date))
            holder.timestamp.text = date
        } else {
            holder.timestamp.text = ""
        }
        // An empty or missing author falls back to the read-more label.
        if (item.author.isNullOrEmpty()) {
            holder.button.text = context.getString(R.string.read_more)     //read more
        } else {
            holder.button.text = item.author
        }

        holder.button.setOnClickListener{ v -> openBlogLink(item, holder, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rec_blog, parent, false)
        return BlogViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

}
