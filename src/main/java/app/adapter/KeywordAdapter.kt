/*
 * Shows saved keywords as cards, each with search volume, a competition percentage, cost per
 * click, a derived 0–10 score and a last-updated time. Tapping a card builds a detail dialog that
 * repeats those figures and plots the monthly trend through renderGraph and GraphView. The
 * dialog's buttons open Google Search or Google Trends in a Custom Tab. Premium status from
 * AdActivity decides how many rows are shown and whether the delete and refresh icons appear.
 * Deletes go straight to the KeywordActionListener, while refreshes first pass through a
 * confirmation dialog.
 */
package app.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.data.model.M_Keywords
import com.sydetia.sydetia.util.TimeAgo
import com.sydetia.sydetia.util.Utils
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.LineGraphSeries
import androidx.browser.customtabs.CustomTabsIntent

import kotlin.math.min

/**
 * Reads modelKeywordsList by position and never modifies it; deletions and refreshes are handed to
 * deleteKeywordInterface, so updating the list is left to the caller.
 */
@SuppressLint("SetTextI18n")
class KeywordAdapter(
    private val modelKeywordsList: List<M_Keywords>,
    private val context: Context,
    private val deleteKeywordInterface: KeywordActionListener
) : RecyclerView.Adapter<KeywordAdapter.KeywordViewHolder>() {

    /**
     * Set during binding to the key of the list's final item, and stays null until that position
     * has been bound.
     */
    private var lastKey: String? = null
    /**
     * Builds a detail dialog for one keyword and shows it only when the keyword has at least one
     * trend entry. An empty trend gives a toast instead, and a null trend leaves the dialog
     * unshown with no message.
     */
    private fun showKeywordDialog(context: Context, keywords: M_Keywords) {
        val dialog = Dialog(context)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        // Android requires the window feature to be requested before setContentView and throws if
        // the order is reversed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)

        dialog.setContentView(R.layout.dialog_more_keyword_info)
        val graphView = dialog.findViewById<GraphView>(R.id.keyword_info_graph)
        val closeDialogIv = dialog.findViewById<ImageView>(R.id.keyword_close_btn)
        val trendsDataBtn = dialog.findViewById<Button>(R.id.trends_data_btn)
        val rankingDataBtn = dialog.findViewById<Button>(R.id.ranking_data_btn)
        val keywordName = dialog.findViewById<TextView>(R.id.keyword_info_name)
        val keywordVolumeTv = dialog.findViewById<TextView>(R.id.keyword_volume_tv)
        val keywordCompTv = dialog.findViewById<TextView>(R.id.keyword_comp_tv)
        val keywordCpcTv = dialog.findViewById<TextView>(R.id.keyword_cpc_tv)
        val keywordEorTv = dialog.findViewById<TextView>(R.id.eor_rating)
        val eorRemark = dialog.findViewById<TextView>(R.id.eor_remark)

        val eorComment = dialog.findViewById<TextView>(R.id.eor_comment)


        keywordVolumeTv.text = Utils.convertToNumberSuffix(keywords.volume ?: 0L)
        // comp is stored as text, so it is parsed and scaled to a whole percentage; for example
        // "0.37" becomes 37, and a null comp shows 0.
        keywordCompTv.text = String.format("%.0f", (keywords.comp ?: "0.0").toDouble() * 100)
        // A null cpc prints the word null in both halves of the label, because string templates
        // render null that way.
        keywordCpcTv.text = "${keywords.cpc?.currency} ${keywords.cpc?.value}"
        var word = keywords.keyword
        // Square brackets are stripped so the title, the score and both search links use the bare
        // phrase.
        if (word?.contains("[") == true) {
            word = word.replace("[", "")
        }
        if (word?.contains("]") == true) {
            word = word.replace("]", "")
        }
        keywordName.text = Utils.toTitleCase(word ?: "null")

        // Words are counted by splitting on runs of whitespace and dividing by 8, so eight words
        // earn the full 5 points. An empty or null word still counts as one word, because split
        // returns one element.
        val keywordLength = word.toString().trim().split("\\s+".toRegex()).size / 8.0
        // Example: "best running shoes" gives 3/8 = 0.375, times 5 is 1.875; comp "0.4" gives (1 -
        // 0.4) × 5 = 3.0, so the rating shows 4.9.
        keywordEorTv.text = String.format("%.1f", min(5.0, keywordLength * 5) + min(5.0, ((1 - (keywords.comp ?: "0.0").toDouble()) * 5)))

        rankingDataBtn.setOnClickListener {
            openGoogleSearch(word, context, it)
        }


        trendsDataBtn.setOnClickListener {
            openGoogleTrends(word, context, it)
        }

        if (keywords.trend != null) {
            val graphVolumeData = mutableListOf<Long>()
            val graphTrendData = arrayListOf<String>()
            val chartPoints = mutableListOf<DataPoint>()
            // Each trend entry becomes one point at x equal to its index, plus one volume kept for
            // the Y bound and one axis label.
            keywords.trend.forEachIndexed { index, mTrend ->
                graphVolumeData.add(mTrend.value)
                // The label joins the month's first three letters with the year minus 2000; for
                // example, month "January" with year 2023 gives "Jan23". A month shorter than
                // three characters makes substring throw.
                graphTrendData.add("${(mTrend.month ?: "ntav").substring(0, 3)}${(mTrend.year).minus(2000)}")
                chartPoints.add(DataPoint(index.toDouble(), mTrend.value.toDouble()))
            }
            if (graphVolumeData.isNotEmpty()) {
                // Old series are cleared, and renderGraph installs the label formatter before the
                // new series is added. That formatter indexes graphTrendData by x, so labels and
                // points must come from the same loop.
                graphView.removeAllSeries()
                renderGraph(context, graphView, graphTrendData)
                val series = LineGraphSeries(chartPoints.toTypedArray())
                series.setTitle("Keyword Trend Graph")
                series.setDrawDataPoints(true)
                series.setDataPointsRadius(8f)
                series.setThickness(5)
                series.setAnimated(true)
                series.setDrawBackground(true)
                series.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
                series.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                graphView.viewport.setXAxisBoundsManual(true)
                // With 12 points at x = 0..11, the axis runs to 12 and leaves room after the last
                // point; the helper's formatter clamps the label at 12 to the last month.
                graphView.viewport.setMaxX(chartPoints.size.toDouble())
                graphView.viewport.setYAxisBoundsManual(true)
                // The top of the Y axis is the highest monthly volume, so the peak point sits on
                // the upper edge.
                graphView.viewport.setMaxY(graphVolumeData.max().toDouble())
                graphView.addSeries(series)
                // The close listener is wired only in this branch, since the dialog is never shown
                // otherwise.
                closeDialogIv.setOnClickListener {
                    dismissOnClick(dialog, it)
                }
                dialog.show()
                // Width and height are set after show(), stretching the dialog to the full parent
                // width and fitting its height to the content.
                dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            } else {
                Utils.showToast(context, "No details available!")
            }
        }

    }


    /**
     * Percent-encodes the phrase into a Google Search query and opens it in a Custom Tab with the
     * dark primary toolbar colour.
     */
    private fun openGoogleSearch(word: String?, context: Context, view: View) {

        val url = "https://www.google.com/search?q=" + Uri.encode(word)
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(
            ContextCompat.getColor(
                context,
                R.color.colorPrimaryDark
            )
        )
        val customTabsIntent = builder.setShowTitle(true).build()
        customTabsIntent.launchUrl(context, Uri.parse(url))

    }

    /**
     * Works the same way as the search helper, but targets Google Trends explore and tints the
     * toolbar with the secondary colour.
     */
    private fun openGoogleTrends(word: String?, context: Context, view: View) {
        val url = "https://trends.google.com/trends/explore?q=" + Uri.encode(word)
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(
            ContextCompat.getColor(
                context,
                R.color.colorSecondary
            )
        )
        val customTabsIntent = builder.setShowTitle(true).build()
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }


    /**
     * Close handler for the detail dialog's close icon; the clicked view is ignored.
     */
    private val dismissOnClick =
        { dialog: Dialog, _: View ->
            dialog.dismiss()
        }

    /**
     * Dismisses the refresh confirmation without calling the listener.
     */
    private val cancelOnClick =
        { dialog: Dialog, _: View ->
            dialog.dismiss()
        }

    /**
     * Asks for confirmation before a refresh; only the yes button calls onRefresh, and it then
     * dismisses the dialog.
     */
    private fun showRefreshDialog(context: Context, model: M_Keywords) {

        val dialog = Dialog(context)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_refresh_confirmation)
        val titleText = dialog.findViewById<TextView>(R.id.dialog_delete_title)
        titleText.setTextColor(
            ContextCompat.getColor(context, R.color.colorSecondary)
        )
        titleText.text = context.getString(R.string.refresh_keyword)
        val subTitleText = dialog.findViewById<TextView>(R.id.dialog_delete_subtitle)
        // The message uses the raw keyword, brackets included, unlike the cleaned text shown
        // elsewhere.
        subTitleText.text = "Are you sure you want to refresh " + model.keyword + " keyword from the Jar?\n\nThis will utilize 1 credit."
        val yesDelete = dialog.findViewById<Button>(R.id.dialog_delete_yes_btn)
        yesDelete.setOnClickListener {
            deleteKeywordInterface.onRefresh(model)
            dialog.dismiss()
        }

        val noBtn = dialog.findViewById<Button>(R.id.dialog_delete_cancel_btn)
        noBtn.setOnClickListener {
            cancelOnClick(dialog, it)
        }

        dialog.show()
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

    }

    /**
     * Premium users see every row and others see at most two; for example, a list of 5 shows 2,
     * and an empty list shows 0.
     */
    override fun getItemCount(): Int {
        return if (AdActivity.isAPremiumUser()) {
            modelKeywordsList.size
        } else {
            if (modelKeywordsList.isNotEmpty()) kotlin.math.min(2, modelKeywordsList.size) else modelKeywordsList.size
        }
    }

    /**
     * Reads the key of the last item in the full list, not the last visible row, so the two-row
     * limit does not affect it. It returns an empty string for an empty list and null when that
     * item's key is null.
     */
    fun getLastKey(): String? {
        var lastKeyFound: String? = ""
        if (modelKeywordsList.isNotEmpty()) {
            lastKeyFound = modelKeywordsList[modelKeywordsList.size - 1].key
        }
        return lastKeyFound
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: KeywordViewHolder, position: Int) {
        val model = modelKeywordsList[position]
        var keywordText = model.keyword
        if (keywordText?.contains("[") == true) {
            keywordText = keywordText.replace("[", "")
        }
        if (keywordText?.contains("]") == true) {
            keywordText = keywordText.replace("]", "")
        }
        holder.getKeywordName().text = Utils.toTitleCase(keywordText ?: "null")
        // The analysis line is hidden on every bind, though its suggestion text is still chosen
        // below.
        holder.getAnalysisText().visibility = View.GONE
        when {
            // getWordCount counts words in the raw keyword by spaces only, so "red shoes" (2
            // words) gets key_sugg_2 and three or more words get key_sugg_1. A null keyword throws
            // here through the !! operator.
            getWordCount(model.keyword!!) < 3 -> {
                holder.getAnalysisText().text = context.getString(R.string.key_sugg_2)
            }
            else -> {
                holder.getAnalysisText().text = context.getString(R.string.key_sugg_1)
            }
        }
        // A null timestamp is passed to TimeAgo as 0.
        holder.getTimestampText().text = "Last Updated: " + TimeAgo.getTimeAgo(model.timestamp ?: 0)

        holder.getVolumeText().text = Utils.convertToNumberSuffix(model.volume ?: 0L)
        holder.getCpcText().text = "${model.cpc?.currency} ${model.cpc?.value}"
        holder.getCompText().text = String.format("%.0f", (model.comp ?: "0.0").toDouble() * 100)

        // Uses the bracket-free text, so this score matches the one in the detail dialog for the
        // same keyword.
        val keywordLength = keywordText.toString().trim().split("\\s+".toRegex()).size / 8.0
        // Word-count part and competition part are each capped at 5
        val keywordEOR = min(5.0, keywordLength * 5) + min(5.0, ((1 - (model.comp ?: "0.0").toDouble()) * 5))
        // The sum is formatted to one decimal place; for example, 4.875 shows as 4.9.
        holder.getEorText().text = String.format("%.1f", min(10.0, keywordEOR))

        // The "view more" hint appears only when there is trend data to plot.
        if (model.trend.isEmpty()) {
            holder.getViewMoreText().visibility = View.GONE
        } else {
            holder.getViewMoreText().visibility = View.VISIBLE
        }

        holder.getCard().setOnClickListener {
            showKeywordDialog(context, model)
        }
        // Both branches set visibility because holders are recycled; without the else, a
        // non-premium bind could reuse a row that still shows the buttons.
        if (AdActivity.isAPremiumUser()) {
            holder.getDeleteButton().visibility = View.VISIBLE
            holder.getRefreshButton().visibility = View.VISIBLE
            holder.getDeleteButton().setOnClickListener {
                // Missing keyword or key values are sent to the listener as empty strings.
                deleteKeywordInterface.onDelete(model.keyword ?: "", model.key ?: "")
            }

            holder.getRefreshButton().setOnClickListener {
                showRefreshDialog(context, model)
            }
        } else {
            holder.getDeleteButton().visibility = View.GONE
            holder.getRefreshButton().visibility = View.GONE
        }

        if (position == modelKeywordsList.size - 1) {
            lastKey = model.key
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeywordViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.rec_keywords, parent, false)
        return KeywordViewHolder(itemView)
    }

    /**
     * Looks up each row's child views once at creation, so binding only sets text, visibility and
     * listeners on the cached views.
     */
    class KeywordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var keywordName: TextView = itemView.findViewById(R.id.keyword_name)
        private var analysisText: TextView = itemView.findViewById(R.id.keyword_analysis)
        private var volumeText: TextView = itemView.findViewById(R.id.keyword_volume_tv)
        private var cpcText: TextView = itemView.findViewById(R.id.keyword_cpc_tv)
        private var compText: TextView = itemView.findViewById(R.id.keyword_comp_tv)
        private var card: CardView = itemView.findViewById(R.id.keyword_card)
        private var deleteButton: ImageView = itemView.findViewById(R.id.keyword_delete_iv)
        private var refreshButton: ImageView = itemView.findViewById(R.id.keyword_refresh_iv)
        private var timestampText: TextView = itemView.findViewById(R.id.timestamp_tv)
        private var eorText: TextView = itemView.findViewById(R.id.keyword_eor_tv)
        private val viewMoreText: TextView = itemView.findViewById(R.id.view_more_tv)
        fun getKeywordName(): TextView {
            return keywordName
        }

        fun getDeleteButton(): ImageView {
            return deleteButton
        }

        fun getRefreshButton(): ImageView {
            return refreshButton
        }

        fun getTimestampText(): TextView {
            return timestampText
        }

        fun getAnalysisText(): TextView {
            return analysisText
        }

        fun getVolumeText(): TextView {
            return volumeText
        }

        fun getCpcText(): TextView {
            return cpcText
        }

        fun getCompText(): TextView {
            return compText
        }

        fun getEorText(): TextView {
            return eorText
        }

        fun getViewMoreText(): TextView {
            return viewMoreText
        }

        fun getCard(): CardView {
            return card
        }
    }


    /**
     * Callbacks the host implements. onDelete gets the keyword text and its key directly from the
     * delete icon, and onRefresh gets the whole model only after the user confirms.
     */
    interface KeywordActionListener {
        fun onDelete(keyword: String, key: String)

        fun onRefresh(keywords: M_Keywords)
    }


}
