/*
 * Shows a site list in which row 0 can be a dashboard card for a pinned site and every other row
 * is a site card. Dashboard rows start two chained Search Console requests through LiveData tied
 * to viewLifecycleOwner. The first request fills the click and impression totals. If it succeeds,
 * the second fetches per-date clicks for the graph. A favicon is also fetched off the main thread.
 * Site rows colour the permission level, choose the verification or Search Console screen on
 * click, and move the filled bookmark icon when a verified site is pinned. The adapter tracks the
 * pinned row in selectedHolder.
 */
package app.adapter

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.sydetia.sydetia.data.model.listWebsite.SiteEntry
import com.sydetia.sydetia.data.model.listWebsiteData.WebsiteData
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.presentation.searchConsole.SearchConsoleActivity
import com.sydetia.sydetia.presentation.searchConsole.SiteVerificationActivity
import com.sydetia.sydetia.util.DateFormatting
import com.sydetia.sydetia.util.GetWebsiteURLContent
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import com.sydetia.sydetia.util.executeAsyncTask
import com.bumptech.glide.Glide
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.GridLabelRenderer
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.LineGraphSeries
import org.jsoup.Jsoup
import com.haroldadmin.cnradapter.NetworkResponse
import java.util.Collections

/**
 * Every row reads its SiteEntry from siteEntries by adapter position. startDate and endDate are
 * sent unchanged as the query range for both dashboard requests.
 */
class SiteListAdapter(
    private val context: Context,
    private val siteEntries: List<SiteEntry>,
    private val selectedSiteUrl: String?,
    private val selectionListener: SiteSelectionListener,
    private val startDate: String,
    private val endDate: String,
    private val viewLifecycleOwner: LifecycleOwner,
    private val searchConsoleAPI: SearchConsoleAPI
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the site row whose bookmark icon is currently filled. Both onBindViewHolder and
     * onBookmarkClicked assign it. Because it is lateinit, onBookmarkClicked checks isInitialized
     * before clearing its icon.
     */
    private lateinit var selectedHolder: SiteViewHolder
    /**
     * Called only after a verified site is pinned. It receives the raw siteUrl and the unformatted
     * permission level from the SiteEntry.
     */
    interface SiteSelectionListener {
        fun onSiteSelected(siteUrl: String, permissionLevel: String)
    }

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder to choose
     * the layout.
     */
    private val DASHBOARD_VIEW_TYPE = 0
    private val SITE_VIEW_TYPE = 1

    /**
     * Position 0 becomes the dashboard only when selectedSiteUrl is non-blank. With a null or
     * blank URL, every row, including row 0, is a site row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && !selectedSiteUrl.isNullOrBlank() && selectedSiteUrl.isNotEmpty()) DASHBOARD_VIEW_TYPE
        else SITE_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both row types use the entry at the same position, so the dashboard shows siteEntries[0]
        // and not a lookup by selectedSiteUrl.
        val siteEntry = siteEntries[position]
        if (holder is SiteViewHolder) {
            holder.siteUrlView.text = siteEntry.siteUrl
            // This is a precondition: a site row needs a non-null permission level, and a null one
            // throws here.
            val permissionLevel = siteEntry.permissionLevel!!
            // Capitalise the first letter and split camel case into words
            val formattedPermissionLevel = (permissionLevel.substring(0, 1).uppercase() + permissionLevel.substring(1))
                .replace("(.)([A-Z])".toRegex(), "$1 $2")
            // For example, "siteFullUser" becomes "SiteFullUser" and then "Site Full User",
            // because the regex puts a space before each capital that follows another character.
            holder.permissionView.text = formattedPermissionLevel
            // The API marks unverified sites "siteUnverifiedUser". Unverified rows open
            // verification, and all others open Search Console.
            if (permissionLevel.equals("siteUnverifiedUser", ignoreCase = true)) {
                holder.permissionView.setTextColor(Utils.getColorFromAttr(context, R.attr.redColor))
                holder.card.setOnClickListener {
                    openVerificationScreen(holder, it)
                }
            } else {
                holder.permissionView.setTextColor(Utils.getColorFromAttr(context, R.attr.greenColor))
                holder.card.setOnClickListener {
                    openSearchConsole(holder, it)
                }
            }
            // A site row whose URL equals selectedSiteUrl is drawn as pinned and recorded as
            // selectedHolder. Every other row gets the outlined icon, which resets recycled
            // holders.
            if (selectedSiteUrl != null && siteEntry.siteUrl == selectedSiteUrl) {
                holder.pinMark.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_filled_bookmark))
                selectedHolder = holder
            } else {
                holder.pinMark.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_outlined_bookmark))
            }
            holder.pinMark.setOnClickListener {
                onBookmarkClicked(siteEntry, holder, it)
            }
        }
        else if (holder is DashboardViewHolder) {
            // The dashboard receives a permission level that may be null. It is passed on only as
            // an intent extra.
            bindDashboardHolder(siteEntry.siteUrl, siteEntry.permissionLevel, holder)
        }
    }

    /**
     * DASHBOARD_VIEW_TYPE inflates rec_website_dashboard, and any other value inflates
     * rec_website_list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == DASHBOARD_VIEW_TYPE) {
            val view = LayoutInflater.from(context).inflate(R.layout.rec_website_dashboard, parent, false)
            DashboardViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.rec_website_list, parent, false)
            SiteViewHolder(view)
        }
    }

    override fun getItemCount(): Int = siteEntries.size

    /**
     * The progress animation is shown first. It is hidden later in onDurationDataReceived or
     * renderClicksGraph, depending on which request finishes the chain.
     */
    private fun bindDashboardHolder(siteUrl: String?, permissionLevel: String?, holder: DashboardViewHolder) {
        holder.progressView.visibility = View.VISIBLE
        holder.dateView.text = DateFormatting.dateFormatting(endDate ?: "")
        if (siteUrl.isNullOrEmpty()) Utils.showToast(context, "Invalid Selection")
        else {
            holder.siteNameView.text = siteUrl
            loadDurationData(siteUrl, holder)
            holder.itemView.setOnClickListener { view ->
                openSearchConsoleWithSite(siteUrl, permissionLevel, view)
            }
            // getFaviconUrl fetches the page, so it runs off the main thread, once per bind, and
            // the icon is shown when it returns.
            executeAsyncTask(viewLifecycleOwner.lifecycleScope, {}, { getFaviconUrl(siteUrl) }) { faviconUrl ->
                if (faviconUrl != null) {
                    holder.faviconView.visibility = View.VISIBLE
                    Glide.with(context).load(faviconUrl).into(holder.faviconView)
                } else holder.faviconView.visibility = View.GONE
            }
        }
    }
    /**
     * This request has no dimensions key, and onDurationDataReceived reads only rows[0] as the
     * period's totals.
     */
    private fun loadDurationData(siteUrl: String, holder: DashboardViewHolder) {
        val durationParams = HashMap<String, String>()
        durationParams["startDate"] = startDate
        durationParams["endDate"] = endDate
        // The request runs when the LiveData gets its first active observer. It emits one response
        // and is tied to viewLifecycleOwner, so a result that arrives after the view is destroyed
        // is dropped.
        val startEndData = liveData {
            emit(searchConsoleAPI.getDurationWebsiteData(siteUrl, Variables.authcode ?: "", durationParams))
        }
        startEndData?.observe(
            viewLifecycleOwner
        ) {result -> onDurationDataReceived(siteUrl, holder, result) }
    }

    /**
     * Handles the totals response and decides whether the graph request is made.
     */
    private fun onDurationDataReceived(
        siteUrl: String, holder: DashboardViewHolder,
        result: NetworkResponse<WebsiteData, SearchConsoleError>
    ) {
        // On a failure no graph request follows, so the progress view is hidden here.
        if (result !is NetworkResponse.Success) holder.progressView.visibility = View.GONE
        when (result) {
            is NetworkResponse.Success -> {
                // The graph request starts only after the totals request succeeds. On any failure
                // the graph stays hidden.
                loadGraphData(siteUrl, holder)
                val rows = result.body.rows
                if (!rows.isNullOrEmpty()) {
                    // A missing clicks or impressions value counts as 0 before it is passed to the
                    // number-suffix formatting.
                    val clicks = result.body.rows?.get(0)?.clicks ?: 0
                    val formattedClicks = Utils.convertToNumberSuffix(clicks.toLong())
                    val impressions = result.body.rows?.get(0)?.impressions ?: 0
                    val formattedImpressions = Utils.convertToNumberSuffix(impressions.toLong())
                    holder.apply {
                        pageViewsView.text = formattedClicks
                        impressionView.text = formattedImpressions
                    }
                } else {
                    // When the request succeeds with no rows, the graph request has already been
                    // started, so the progress view is hidden here and again by renderClicksGraph.
                    holder.progressView.visibility = View.GONE
                    Utils.showToast(context, " No data available for selected Time period")
                }
            }
            is NetworkResponse.ServerError -> {
                // Shows the server's error message from the body, which may be absent.
                Utils.showToast(context, result.body?.error?.message)
            }
            is NetworkResponse.NetworkError -> {
                // On a network error, the system Wi-Fi picker opens and a toast is shown. This
                // happens for each dashboard bind that fails this way.
                context.startActivity(Intent("android.net.wifi.PICK_WIFI_NETWORK"))
                Utils.showToast(context, "Network Error")
            }
            is NetworkResponse.UnknownError -> {
                Utils.showToast(context, result.error.message)
            }
        }
    }
    /**
     * The graph is hidden until renderClicksGraph has at least one row to draw.
     */
    private fun loadGraphData(siteUrl: String, holder: DashboardViewHolder) {
        holder.graphView.visibility = View.GONE
        val durationParams = HashMap<String, String>()
        durationParams["startDate"] = startDate
        durationParams["endDate"] = endDate
        // The "date" dimension asks for one row per date in the range. Each row becomes one graph
        // point in the order it is received.
        durationParams["dimensions"] = "date"
        val clickListData = liveData {
            emit(searchConsoleAPI.getDurationWebsiteData(siteUrl, Variables.authcode ?: "", durationParams))
        }
        clickListData?.observe(viewLifecycleOwner) {result -> renderClicksGraph(holder, result)}
    }
    /**
     * This is the last step of the chain, so the progress view is hidden whatever the result is.
     */
    private fun renderClicksGraph(holder: DashboardViewHolder, result: NetworkResponse<WebsiteData, SearchConsoleError>) {
        holder.progressView.visibility = View.GONE
        when (result) {
            is NetworkResponse.Success -> {
                val rows = result.body.rows
                val points: MutableList<DataPoint?> = ArrayList()
                val ys: MutableList<Int> = ArrayList()
                // x starts at -1 so the first row is plotted at x = 0.
                var x = -1.0
                holder.graphView.removeAllSeries()
                if (rows != null) {
                    for (row in rows) {
                        // For example, rows with clicks 4, 0 and 7 give the points (0,4), (1,0)
                        // and (2,7).
                        x++
                        points.add(DataPoint(x, (row.clicks ?: 0).toDouble()))
                        ys.add(row.clicks ?: 0)
                    }
                }
                // With no rows, or null rows, the old series has already been removed and the
                // graph stays hidden.
                if (ys.size > 0) {
                    if (holder.graphView.visibility == View.GONE ||
                        holder.graphView.visibility == View.INVISIBLE) {
                        holder.graphView.visibility = View.VISIBLE}
                    styleGraph(holder.graphView)
                    val graphSeries = LineGraphSeries(points.toTypedArray())
                    graphSeries.title = "Clicks Graph"
                    graphSeries.isDrawDataPoints = true
                    graphSeries.dataPointsRadius = 8f
                    graphSeries.thickness = 5
                    graphSeries.isDrawBackground = true
                    graphSeries.isDrawBackground = true
                    graphSeries.backgroundColor = Color.parseColor("#FEC18C")
                    graphSeries.color = Utils.getColorFromAttr(context, R.attr.colorPrimary)
                    holder.graphView.apply {
                        viewport.isXAxisBoundsManual = true
                        // For the three-point example, the X axis ends at 3, one past the last
                        // index of 2.
                        viewport.setMaxX(points.size.toDouble())
                        viewport.isYAxisBoundsManual = true
                        // The Y axis ends at the highest click count plus 1, so for clicks 4, 0
                        // and 7 it ends at 8.
                        viewport.setMaxY(Collections.max(ys).toDouble() + 1.0)
                        addSeries(graphSeries)
                    }
                }
            }
            is NetworkResponse.ServerError -> {
                Utils.showToast(context, result.body?.error?.message)
            }
            is NetworkResponse.NetworkError -> {
                context.startActivity(Intent("android.net.wifi.PICK_WIFI_NETWORK"))
                Utils.showToast(context, "Network Error")
            }
            is NetworkResponse.UnknownError -> {
                Utils.showToast(context, result.error.message)
            }
        }
    }
    /**
     * Opens Search Console for the dashboard site. It passes the URL and the unformatted
     * permission level under the same extra keys that site rows use.
     */
    private fun openSearchConsoleWithSite(siteUrl: String?, permissionLevel: String?, view: View) {
        val intent = Intent(context, SearchConsoleActivity::class.java).apply {
            putExtra("SITE_NAME", siteUrl)
            putExtra("SITE_PERM", permissionLevel)
        }
        context.startActivity(intent)
    }

    /**
     * Turns off scrolling, zoom, grid lines, the border and both axis label sets, so the dashboard
     * shows only the line and its fill.
     */
    private fun styleGraph(graphView: GraphView) {
        graphView.apply {
            viewport.isScrollable = false
            viewport.isScalable = false
            gridLabelRenderer.gridStyle = GridLabelRenderer.GridStyle.NONE
            viewport.setDrawBorder(false)
            gridLabelRenderer.gridColor = Color.BLACK
            gridLabelRenderer.isHorizontalLabelsVisible = false
            gridLabelRenderer.isVerticalLabelsVisible = false
            gridLabelRenderer.isHorizontalLabelsVisible = false
            gridLabelRenderer.reloadStyles()
        }
    }

    /**
     * This fetches and parses the page HTML to find the first link whose href ends in .ico or
     * .png. It returns null on any exception or when no match exists. It blocks, so callers run it
     * off the main thread.
     */
    private fun getFaviconUrl(url: String?): String? {
        try {
            // The page is fetched once and parsed from that copy.
            val html = url?.let { GetWebsiteURLContent.getURLContent(it) }
            if (url != null && html != null) {
                val document = Jsoup.parse(html, url)
                if (document != null) {
                    // Jsoup's ~= selector searches the href for the pattern rather than matching
                    // it whole, so an href such as /static/icon.png?v=2 also matches. Only links
                    // inside head are considered, and the first in document order wins.
                    val faviconElement = document.head().select("link[href~=.*\\.(ico|png)]").first()
                    if (faviconElement != null && faviconElement.hasParent()) {
                        // A relative href is resolved against the site's URL.
                        return faviconElement.absUrl("href")
                    }
                }
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    private fun onBookmarkClicked(
        selectedProperty: SiteEntry,
        holder: SiteViewHolder,
        view: View
    ) {
        // A null level, or one equal to "siteUnverifiedUser" ignoring case, is refused. This is
        // the same test onBindViewHolder uses to colour the row red.
        if (selectedProperty.permissionLevel != null &&
            !selectedProperty.permissionLevel.equals("siteUnverifiedUser", ignoreCase = true)) {
            // Website is verified, pin it as the dashboard site
            Utils.saveDashboardWebsite(
                selectedProperty.siteUrl,
                selectedProperty.permissionLevel,
                context
            )
            // The previous pin is cleared before the new one is set, so clicking the same row
            // twice leaves its icon filled.
            if(::selectedHolder.isInitialized)
                selectedHolder.pinMark.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_outlined_bookmark))
            holder.pinMark.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_filled_bookmark))
            // The site URL is stored in two places: through Utils.saveDashboardWebsite and in the
            // "scheduleSite" preferences. The !! means a verified entry must also have a non-null
            // siteUrl.
            saveSiteToPreferences(context, selectedProperty.siteUrl!!)
            // Updating selectedHolder here keeps the next click able to clear this row's icon.
            selectedHolder = holder
            selectionListener.onSiteSelected(selectedProperty.siteUrl, (selectedProperty.permissionLevel))
        } else {
            // Website is not verified, show error message
            Utils.showToast(context, "Please verify the website first")
        }
    }

    /**
     * Overwrites the single "siteName" key. apply() writes the change in the background without
     * returning a result.
     */
    private fun saveSiteToPreferences(context: Context, siteUrl: String) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("scheduleSite", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("siteName", siteUrl)
        editor.apply()
    }

    /**
     * Reads the URL and permission from the row's views, so SITE_PERM carries the reformatted
     * display text, such as "Site Full User".
     */
    private fun openSearchConsole(holder: SiteViewHolder, view: View) {
        val intent = Intent(context, SearchConsoleActivity::class.java).apply {
            putExtra("SITE_NAME", holder.siteUrlView.text.toString())
            putExtra("SITE_PERM", holder.permissionView.text as String)
        }
        context.startActivity(intent)
    }

    /**
     * Sends the same extras as openSearchConsole but opens SiteVerificationActivity. It is used
     * for rows whose level is "siteUnverifiedUser".
     */
    private fun openVerificationScreen(holder: SiteViewHolder, view: View) {
        val intent = Intent(context, SiteVerificationActivity::class.java).apply {
            putExtra("SITE_NAME", holder.siteUrlView.text.toString())
            putExtra("SITE_PERM", holder.permissionView.text as String)
        }
        context.startActivity(intent)
    }

    /**
     * Looks up the site row's views once per holder, for use in onBindViewHolder and the click
     * handlers.
     */
    class SiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val siteUrlView: TextView = itemView.findViewById(R.id.site_URL)
        val permissionView: TextView = itemView.findViewById(R.id.permission_LVL)
        val card: CardView = itemView.findViewById(R.id.site_card)
        val pinMark : ImageView = itemView.findViewById(R.id.pin_mark)
    }
    /**
     * Holds the dashboard card's views, which are filled in stages by the totals response, the
     * graph response and the favicon task.
     */
    class DashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val faviconView: ImageView = itemView.findViewById(R.id.favicon_img)
        val siteNameView: TextView = itemView.findViewById(R.id.dashboard_siteName)
        val dateView: TextView = itemView.findViewById(R.id.dashboard_date)
        val pageViewsView: TextView = itemView.findViewById(R.id.dashboard_pageviews)
        val impressionView: TextView = itemView.findViewById(R.id.dashboard_impression)
        val graphView: GraphView = itemView.findViewById(R.id.dash_graph)
        val progressView: LottieAnimationView = itemView.findViewById(R.id.dashboard_progress)
    }
}
