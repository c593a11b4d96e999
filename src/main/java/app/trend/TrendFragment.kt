/*
 * Shows Search Console trend data for one site: a list of top rows for a chosen dimension and date
 * range, and a bottom sheet that graphs one row's daily metrics. The list goes from the trend
 * popup (showTrendPopup, then onTrendPopupConfirm) into loadDurationData, which fills a
 * TrendAdapter through Retrofit. Tapping a row calls onRowClick, whose sheet-show callback runs
 * loadSearchAnalytics, a raw OkHttp POST parsed into four graph series. Both paths first compare
 * Variables.expiryTime with the clock and go through requestOAuthToken when the token is stale;
 * its isGraph flag picks which load resumes. The two flows keep separate date ranges but share
 * selectedDuration, selectedDimension and keywordFilter as fragment fields.
 */
package app.trend

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.adapter.TrendAdapter
import app.binding.TrendFragmentBinding
import app.adapter.renderGraph
import com.haroldadmin.cnradapter.NetworkResponse
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.billing.AdActivity.Companion.isAPremiumUser
import com.sydetia.sydetia.data.model.OAuthClass
import com.sydetia.sydetia.data.model.error.GeneralError
import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.sydetia.sydetia.data.model.keywords.KeywordData
import com.sydetia.sydetia.data.model.keywords.Trend
import com.sydetia.sydetia.data.model.listWebsiteData.Row
import com.sydetia.sydetia.data.model.listWebsiteData.WebsiteData
import com.sydetia.sydetia.data.repository.KeywordsAPI
import com.sydetia.sydetia.data.repository.OAuthAPI
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.presentation.audit.AuditTestActivity
import com.sydetia.sydetia.util.DateFormatting.dateFormatting
import com.sydetia.sydetia.util.ServerSetting
import com.sydetia.sydetia.util.Utils.Companion.goToAdActivity
import com.sydetia.sydetia.util.Utils.Companion.saveData
import com.sydetia.sydetia.util.Utils.Companion.showToast
import com.sydetia.sydetia.util.Utils.Companion.toTitleCase
import com.sydetia.sydetia.util.executeAsyncTask
import com.sydetia.sydetia.util.Variables
import com.sydetia.sydetia.util.Variables.Companion.authcode
import com.sydetia.sydetia.util.Variables.Companion.expiresin
import com.sydetia.sydetia.util.Variables.Companion.expiryTime
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.GridLabelRenderer
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.LineGraphSeries
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class TrendFragment : Fragment() {
    /**
     * Popup for picking the list's duration and dimension; created once in onCreateView, and its
     * content is replaced each time showTrendPopup runs.
     */
    private var trendDialog: Dialog? = null
    /**
     * Set by the popup's time spinner: false when a premium-only range was picked by a non-premium
     * user. It stays null until that spinner reports a selection, and onTrendPopupConfirm reads it
     * with !!.
     */
    private var popupRangeAllowed: Boolean? = null
    private lateinit var binding: TrendFragmentBinding
    private lateinit var searchConsoleViewModel: SearchConsoleViewModel
    private val rowItems: MutableList<Any> = ArrayList()
    private var rowsAdapter: TrendAdapter? = null
    /**
     * startDate and endDate are the yyyy-MM-dd range used by the list request; the popup's time
     * spinner rewrites them as soon as an item is picked.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var keywordTitle: TextView? = null
    private lateinit var mTrendGraph: GraphView
    /**
     * Date range for the bottom-sheet graph. onSheetShow copies the list range into it, and the
     * sheet's own time spinner may then override it until the next open.
     */
    private var sheetStartDate: String? = null
    private var sheetEndDate: String? = null
    /**
     * Gate set by the sheet's time spinner; when false the graph is not reloaded.
     */
    private var graphRangeAllowed: Boolean? = null
    /**
     * Dimension that the graph filters on, copied from selectedDimension when the sheet opens, so
     * a later popup confirm does not change an open sheet's query.
     */
    private var lastDimension: String? = null
    /**
     * Row key of the tapped row with brackets removed; used as the filter expression of the graph
     * request.
     */
    private var keywordFilter: String? = null
    private var selectedDuration: String? = null
    private var selectedMetric: String? = null
    /**
     * Dimension used by the current list and by the call-to-action choice in onRowClick; it
     * changes only when the popup is confirmed.
     */
    private var selectedDimension: String? = null
    /**
     * Dimension picked in the popup but not yet confirmed.
     */
    private var popupDimension: String? = null
    private lateinit var keywordsAPI: KeywordsAPI
    lateinit var searchConsoleAPI: SearchConsoleAPI
    lateinit var trendCTABtn: Button
    /**
     * The four series are built together by loadSearchAnalytics. Only one is on the graph at a
     * time, so the metric spinner can switch between them without a new request while clicksSeries
     * is non-null.
     */
    private var clicksSeries: LineGraphSeries<DataPoint>? = null
    private var impressionsSeries: LineGraphSeries<DataPoint>? = null
    private var ctrSeries: LineGraphSeries<DataPoint>? = null
    private var positionSeries: LineGraphSeries<DataPoint>? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Firebase.analytics is ready before onCreateView logs the screen view.
        firebaseAnalytics = Firebase.analytics
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_trend, container, false)
        searchConsoleAPI = RetrofitInstance.getSearchConsoleRetrofitInstance(requireContext())
            .create(SearchConsoleAPI::class.java)
        // Scoped to the activity, so siteUrl comes from state that other screens of the same
        // activity share.
        searchConsoleViewModel = ViewModelProvider(requireActivity())[SearchConsoleViewModel::class.java]
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "TrendFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "StatsActivity")
        }
        val view = binding.root
        binding.siteUrlText.text = searchConsoleViewModel.siteUrl
        binding.progressAnimation.visibility = View.INVISIBLE
        trendDialog = Dialog(view.context)
        binding.trendLayout.setOnClickListener { this@TrendFragment.onTrendButtonClick(it) }
        // Defaults for the first load: most recent single day, the query dimension and the Clicks
        // metric.
        selectedDuration = "Recent Date"
        selectedDimension = "query"
        binding.selectParameterText.text = this@TrendFragment.getString(R.string.trend)
        binding.selectTimeText.text = this@TrendFragment.getString(R.string.change_param)
        // endDate and startDate are both set to three days before today, so the initial list range
        // covers a single day.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, -3)
        endDate = sdf.format(cal.time)
        val cal1 = Calendar.getInstance()
        cal1.add(Calendar.DATE, -3)
        startDate = sdf.format(cal1.time)
        binding.timePeriodText.text = "-"
        selectedMetric = "Clicks"
        // The bottom sheet and its views are built once here and reused for every row tap;
        // onRowClick only changes its title and show listener.
        bottomSheetDialog = BottomSheetDialog(view.context)
        keywordsAPI = RetrofitInstance.getKeywordsRetrofitInstance(requireContext()).create(
            KeywordsAPI::class.java
        )
        val v = requireActivity().layoutInflater.inflate(R.layout.bottom_frag_analysis, null)
        bottomSheetDialog!!.setContentView(v)
        keywordTitle = v.findViewById(R.id.keyword_title)
        val timeSpinner = v.findViewById<AppCompatSpinner>(R.id.time_spinner)
        val paramSpinner = v.findViewById<AppCompatSpinner>(R.id.parameter_spinner)
        mTrendGraph = v.findViewById(R.id.keyword_graph)
        trendCTABtn = v.findViewById(R.id.trend_cta_btn)
        timeSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            // The sheet's time spinner always ends its range three days before today and moves
            // only the start. If today is day 40 of the year, the end is day 37, and Weekly starts
            // on day 31 (seven days inclusive). Monthly, Quarterly and Yearly step back 33, 93 and
            // 368 days, giving 31, 91 and 366 inclusive days. It also writes selectedDuration,
            // which the popup shares.
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                val selectedItem = parent.getItemAtPosition(i).toString()
                selectedDuration = selectedItem
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val cal = Calendar.getInstance()
                cal.add(Calendar.DATE, -3)
                sheetEndDate = sdf.format(cal.time)
                if (selectedItem != null) {
                    when (selectedItem) {
                        "Recent Date" -> {
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DATE, -3)
                            sheetStartDate = sdf.format(cal.time)
                            graphRangeAllowed = true
                        }
                        "Weekly" -> {
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DATE, -9)
                            sheetStartDate = sdf.format(cal.time)
                            graphRangeAllowed = true
                        }
                        "Monthly" -> {
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DATE, -33)
                            sheetStartDate = sdf.format(cal.time)
                            graphRangeAllowed = true
                        }
                        "Quarterly" -> if (isAPremiumUser()) {
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DATE, -93)
                            sheetStartDate = sdf.format(cal.time)
                            graphRangeAllowed = true
                        } else {
                            goToAdActivity(requireActivity())
                            graphRangeAllowed = false
                        }
                        "Yearly" -> if (isAPremiumUser()) {
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DATE, -368)
                            sheetStartDate = sdf.format(cal.time)
                            graphRangeAllowed = true
                        } else {
                            goToAdActivity(requireActivity())
                            graphRangeAllowed = false
                        }
                    }
                }
                // Reload only for an allowed range. A token that is still valid loads at once;
                // otherwise the refresh callback (isGraph = true) starts the load after a new
                // token is saved.
                if (graphRangeAllowed!!) {
                    val finalExpiry = Variables.expiryTime
                    if (finalExpiry != null && System.currentTimeMillis() <= finalExpiry) {
                        this@TrendFragment.loadSearchAnalytics(
                            keywordFilter
                                ?: ""
                        )
                    } else {
                        this@TrendFragment.requestOAuthToken(true)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        paramSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            // Once series exist, a metric change only swaps which cached series is drawn, and
            // unknown labels fall back to Clicks. Before any series is built, a selection starts a
            // graph load instead. That load draws whichever metric selectedMetric names when it
            // finishes.
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                val selectedItem = parent.getItemAtPosition(i).toString()
                if (clicksSeries != null) {
                    when (selectedItem) {
                        "Clicks" -> {
                            selectedMetric = "Clicks"
                            mTrendGraph.removeAllSeries()
                            mTrendGraph.addSeries(clicksSeries)
                        }
                        "Impressions" -> {
                            selectedMetric = "Impressions"
                            mTrendGraph.removeAllSeries()
                            mTrendGraph.addSeries(impressionsSeries)
                        }
                        "CTR" -> {
                            selectedMetric = "CTR"
                            mTrendGraph.removeAllSeries()
                            mTrendGraph.addSeries(ctrSeries)
                        }
                        "Position" -> {
                            selectedMetric = "Position"
                            mTrendGraph.removeAllSeries()
                            mTrendGraph.addSeries(positionSeries)
                        }
                        else -> {
                            selectedMetric = "Clicks"
                            mTrendGraph.removeAllSeries()
                            mTrendGraph.addSeries(clicksSeries)
                        }
                    }
                } else {
                    val finalExpiry = Variables.expiryTime
                    if (finalExpiry != null && System.currentTimeMillis() <= finalExpiry) {
                        this@TrendFragment.loadSearchAnalytics(
                            keywordFilter
                                ?: ""
                        )
                    } else {
                        this@TrendFragment.requestOAuthToken(true)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Two staggered columns for the trend rows.
        binding.trendRecycler.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        return view
    }

    /**
     * Builds a non-cancelable keyword details dialog and shows it right away. It then fills the
     * dialog from one KeywordsAPI request observed on the view lifecycle. Success with data plots
     * the monthly volume trend. Empty data dismisses the dialog, and the error cases show a toast
     * while the dialog stays open, so only the close button dismisses it.
     */
    private fun showKeywordDialog(keyword: String) {
        var word = keyword
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_more_keyword_info)
        val graphView = dialog.findViewById<GraphView>(R.id.keyword_info_graph)
        val closeButton = dialog.findViewById<ImageView>(R.id.keyword_close_btn)
        val trendsButton = dialog.findViewById<Button>(R.id.trends_data_btn)
        val rankingButton = dialog.findViewById<Button>(R.id.ranking_data_btn)
        val infoKeyword = dialog.findViewById<TextView>(R.id.keyword_info_name)
        val infoVolume = dialog.findViewById<TextView>(R.id.keyword_volume_tv)
        val infoComp = dialog.findViewById<TextView>(R.id.keyword_comp_tv)
        val infoCpc = dialog.findViewById<TextView>(R.id.keyword_cpc_tv)
        closeButton.setOnClickListener { onCloseDialogClick(dialog, it) }
        // Row labels may arrive bracketed; both brackets are removed, so "[seo tools]" becomes
        // "seo tools" before display and before building the search links.
        if (word.contains("[")) {
            word = word.replace("[", "")
        }
        if (word.contains("]")) {
            word = word.replace("]", "")
        }
        infoKeyword.text = toTitleCase(word)
        rankingButton.setOnClickListener { this@TrendFragment.openGoogleSearch(word, it) }
        trendsButton.setOnClickListener { this@TrendFragment.openGoogleTrends(word, it) }
        val params: HashMap<String, String> = HashMap()
        // The kw[] value is the list's toString, so the word "seo tools" is sent as "[seo tools]".
        params["kw[]"] = arrayListOf(word).toString()
        // liveData emits the single response once; observing with viewLifecycleOwner drops the
        // callback if the view is destroyed first.
        liveData<NetworkResponse<KeywordData, GeneralError>> {
            emit(keywordsAPI.getKeywordData("Bearer YOUR_KEYWORDS_API_KEY", params = params))
        }.observe(viewLifecycleOwner) { keywordData ->
            if (keywordData is NetworkResponse.Success) {
                val body = keywordData.body
                if (body.data.isNotEmpty()) {
                    val keywordInfo = body.data[0]
                    infoVolume.text = keywordInfo.vol.toString()
                    infoCpc.text = keywordInfo.cpc.currency + " " + keywordInfo.cpc.value
                    infoComp.text = keywordInfo.competition.toString()
                    var i = 0
                    val volList = ArrayList<Long>()
                    val monthList = ArrayList<String>()
                    val graphData = ArrayList<DataPoint>()
                    // Each trend entry becomes one point whose x is its index. Its label is the
                    // first three letters of the month plus (year - 2000): "March" in year 2005
                    // gives "Mar5", and a null month gives "nta".
                    for (trend: Trend in keywordInfo.trend) {
                        volList.add(trend.value.toLong())
                        monthList.add((trend.month?:"ntav").substring(0, 3) + (trend.year - 2000))
                        graphData.add(DataPoint(i.toDouble(), trend.value.toDouble()))
                        i += 1
                    }
                    if (!volList.isEmpty()) {
                        graphView.removeAllSeries()
                        configureGraph(requireContext(), graphView, monthList)
                        val series =
                            LineGraphSeries(graphData.toTypedArray())
                        series.setTitle("Keyword Trend Graph")
                        series.setDrawDataPoints(true)
                        series.setDataPointsRadius(8.0f)
                        series.setThickness(5)
                        series.setAnimated(true)
                        series.setDrawBackground(true)
                        series.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryLight))
                        series.setColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))

                        // Manual bounds. X runs to the list size, one past the last index, so with
                        // 12 points x spans up to 12. Y tops out at the largest volume.
                        graphView.viewport.setXAxisBoundsManual(true)
                        graphView.viewport.setMaxX(graphData.size.toDouble())
                        graphView.viewport.setYAxisBoundsManual(true)
                        graphView.viewport.setMaxY(Collections.max(volList).toDouble())
                        graphView.addSeries(series)
                        // The dialog is shown again so the window can be resized after its content
                        // is filled; setLayout applies to a window that is already showing.
                        dialog.show()
                        dialog.window?.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    } else {
                        showToast(requireContext(), "No details available!")
                    }
                } else {
                    dialog.dismiss()
                    showToast(
                        requireContext(),
                        "No Data Received, Please try again later!"
                    )
                }
            } else if (keywordData is NetworkResponse.ServerError) {
                val body = keywordData.body
                showToast(
                    requireContext(), body?.message
                )
            } else if (keywordData is NetworkResponse.NetworkError) {
                // A network failure opens the system Wi-Fi picker before the toast.
                startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
                showToast(
                    requireContext(), "Network Error"
                )
            } else if (keywordData is NetworkResponse.UnknownError) {
                showToast(
                    requireContext(), keywordData.error.message
                )
            }
        }
        // The dialog appears before the response arrives; the observer above fills or dismisses it
        // later.
        dialog.show()
    }

    /**
     * Exchanges the stored refresh token for a new access token through OAuthAPI. On success it
     * stores the token, its lifetime and an absolute expiry in Variables and passes them to
     * saveData. It then resumes the graph load when isGraph is true, or the list load otherwise.
     * Failures only produce a toast or the Wi-Fi picker, so the pending load is not retried.
     */
    private fun requestOAuthToken(isGraph: Boolean) {
        val oAuthAPI = RetrofitInstance.getOAuthAPIRetrofitInstance(
            requireContext()
        )
            .create(OAuthAPI::class.java)
        liveData<NetworkResponse<OAuthClass, SearchConsoleError>> {
            emit(oAuthAPI.getRefreshToken(refreshToken = Variables.refreshtoken ?: ""))
        }.observe(viewLifecycleOwner) { accessToken ->
            if (accessToken is NetworkResponse.Success) {
                val body = accessToken.body
                authcode = body.access_token
                expiresin = body.expires_in?.toLong()
                // expires_in is in seconds and expiryTime in epoch milliseconds: expires_in 3600
                // at now = T gives expiryTime = T + 3,600,000, which the "currentTimeMillis() <=
                // expiryTime" checks elsewhere compare against.
                expiryTime = System.currentTimeMillis() + expiresin!! * 1000
                saveData(requireContext())
                if (isGraph) {
                    loadSearchAnalytics(
                        keywordFilter
                            ?: ""
                    )
                } else {
                    loadDurationData(
                        selectedDimension
                            ?: ""
                    )
                    showToast(
                        requireView().context,
                        "Fetching Data, Please Wait..."
                    )
                }
            } else if (accessToken is NetworkResponse.ServerError) {
                val body = accessToken.body
                showToast(
                    requireContext(),
                    body?.error?.message
                )
            } else if (accessToken is NetworkResponse.NetworkError) {
                startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
                showToast(
                    requireContext(),
                    "Network Error"
                )
            } else if (accessToken is NetworkResponse.UnknownError) {
                showToast(
                    requireContext(),
                    accessToken.error.message
                )
            }
        }
    }

    private fun openGoogleTrends(word: String, v: View) {
        // The word is URL-encoded into the query.
        val url = "https://trends.google.com/trends/explore?q=${Uri.encode(word)}"
        // Opens the page in a Custom Tab with the page title shown; the toolbar takes
        // colorSecondary.
        CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
            .setShowTitle(true).build()
            .launchUrl(requireContext(), Uri.parse(url))
    }

    private fun openGoogleSearch(word: String, v: View) {
        // Same as openGoogleTrends, but for a Google search results page with the colorPrimaryDark
        // toolbar.
        val url = "https://www.google.com/search?q=${Uri.encode(word)}"
        CustomTabsIntent.Builder()
            .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
            .setShowTitle(true).build()
            .launchUrl(requireContext(), Uri.parse(url))
    }

    /**
     * The popup content is rebuilt on every open. Its spinners write startDate and endDate
     * directly, before the confirm button is pressed; the chosen dimension waits in
     * popupDimension until confirm makes it selectedDimension.
     */
    private fun showTrendPopup() {
        trendDialog!!.setContentView(R.layout.popup_keyword)
        val submitButton = trendDialog!!.findViewById<Button>(R.id.popup_trend_btn)
        val timeSpinner = trendDialog!!.findViewById<Spinner>(R.id.popup_time_list)
        val trendSpinner = trendDialog!!.findViewById<Spinner>(R.id.popup_trend_list)
        // The popup offers the short_duration_array durations and the trend dimensions, each in
        // its own spinner.
        val timeList = resources.getStringArray(R.array.short_duration_array)
        val trendList = resources.getStringArray(R.array.trend)
        submitButton.setOnClickListener { onTrendPopupConfirm(it) }
        val timeAdapter: ArrayAdapter<*> =
            ArrayAdapter(trendDialog!!.context, R.layout.listview_text, R.id.list_text, timeList)
        timeSpinner.adapter = timeAdapter
        val trendAdapter: ArrayAdapter<*> =
            ArrayAdapter(trendDialog!!.context, R.layout.listview_text, R.id.list_text, trendList)
        trendSpinner.adapter = trendAdapter
        timeSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            // Same day arithmetic as the sheet's time spinner, but it writes the list range
            // (startDate/endDate) and popupRangeAllowed.
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                val selectedItem = parent.getItemAtPosition(i).toString()
                selectedDuration = selectedItem
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val cal = Calendar.getInstance()
                cal.add(Calendar.DATE, -3)
                endDate = sdf.format(cal.time)
                when (selectedItem) {
                    "Recent Date" -> {
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DATE, -3)
                        startDate = sdf.format(cal.time)
                        popupRangeAllowed = true
                    }
                    "Weekly" -> {
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DATE, -9)
                        startDate = sdf.format(cal.time)
                        popupRangeAllowed = true
                    }
                    "Monthly" -> {
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DATE, -33)
                        startDate = sdf.format(cal.time)
                        popupRangeAllowed = true
                    }
                    "Quarterly" -> if (isAPremiumUser()) {
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DATE, -93)
                        startDate = sdf.format(cal.time)
                        popupRangeAllowed = true
                    } else {
                        goToAdActivity(requireActivity())
                        popupRangeAllowed = false
                    }
                    "Yearly" -> if (isAPremiumUser()) {
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DATE, -368)
                        startDate = sdf.format(cal.time)
                        popupRangeAllowed = true
                    } else {
                        goToAdActivity(requireActivity())
                        popupRangeAllowed = false
                    }
                }
                // The header text updates only for an allowed range; for example "Weekly" shows as
                // "weekly" with the formatted start and end dates.
                if (popupRangeAllowed!!) {
                    val out =
                        "from   " + dateFormatting(
                            startDate!!
                        ) + "   till   " + dateFormatting(endDate!!)
                    binding.timePeriodText.text = out
                    binding.selectTimeText.text = selectedDuration!!.lowercase()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        trendSpinner.onItemSelectedListener = object : OnItemSelectedListener {
            // Maps the visible label to the dimension name sent as the request's dimensions
            // parameter; any other label falls back to query.
            override fun onItemSelected(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                val selectedItem = parent.getItemAtPosition(i).toString()
                when (selectedItem) {
                    "Trending Keywords" -> {
                        popupDimension = "query"
                    }
                    "Trending Pages" -> {
                        popupDimension = "page"
                    }
                    "Trending Countries" -> {
                        popupDimension = "country"
                    }
                    "Trending Appearance" -> {
                        popupDimension = "searchAppearance"
                    }
                    "Trending Devices" -> {
                        popupDimension = "device"
                    }
                    else -> {
                        popupDimension = "query"
                    }
                }
                binding.selectParameterText.text = selectedItem.lowercase(Locale.getDefault())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone; the
        // window is centered with a transparent background.
        val lp = trendDialog!!.window!!.attributes
        lp.gravity = Gravity.CENTER
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        trendDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        trendDialog!!.show()
    }

    /**
     * Commits the popup choice and reloads the list, refreshing the token first if it has expired.
     * When the chosen range was refused, nothing is committed or loaded, but the popup still
     * closes.
     */
    private fun onTrendPopupConfirm(v: View) {
        if (popupRangeAllowed!!) {
            // With no dimension picked in the popup, the current one is kept.
            selectedDimension = popupDimension ?: selectedDimension
            val finalExpiry = Variables.expiryTime
            if (finalExpiry != null && System.currentTimeMillis() <= finalExpiry) {
                loadDurationData(
                    selectedDimension
                        ?: ""
                )
                showToast(
                    requireView().context,
                    "Fetching Data, Please Wait..."
                )
            } else {
                requestOAuthToken(false)
            }
        }
        trendDialog!!.dismiss()
    }

    /**
     * Requests up to 50 top rows for the site over startDate..endDate, grouped by the given
     * dimension, and replaces the list adapter with them. The progress animation is shown for the
     * request and hidden in every outcome handled below.
     */
    private fun loadDurationData(dimension: String) {
        binding.progressAnimation.visibility = View.VISIBLE
        binding.trendImage.visibility = View.GONE
        val params: HashMap<String, String> = HashMap()
        params["startDate"] = startDate ?: ""
        params["endDate"] = endDate ?: ""
        params["dimensions"] = dimension
        params["rowLimit"] = "50"
        liveData<NetworkResponse<WebsiteData, SearchConsoleError>> {
            emit(
                searchConsoleAPI.getDurationWebsiteData(
                    searchConsoleViewModel.siteUrl
                        ?: "", authcode ?: "", params
                )
            )
        }.observe(viewLifecycleOwner) { durationData ->
            if (durationData is NetworkResponse.Success) {
                rowItems.clear()
                // The recycled view pool is cleared before the new adapter is swapped in, so views
                // held for the old adapter are not given to the new one.
                binding.trendRecycler.recycledViewPool.clear()
                val body = durationData.body
                // Empty or missing rows leave the previous adapter and list unchanged.
                if (body.rows != null && body.rows!!.isNotEmpty()) {
                    rowsAdapter = TrendAdapter(
                        requireContext(), body.rows!!, selectedDimension ?: "query",
                        object : TrendAdapter.OnTrendClickListener {
                            override fun onTrendClick(row: Row, label: String) {
                                this@TrendFragment.onRowClick(row, label)
                            }
                        })
                    // swapAdapter with false does not keep the existing views for reuse.
                    binding.trendRecycler.swapAdapter(rowsAdapter, false)
                    binding.progressAnimation.visibility = View.INVISIBLE
                } else {
                    binding.progressAnimation.visibility = View.INVISIBLE
                }
            } else if (durationData is NetworkResponse.ServerError) {
                binding.progressAnimation.visibility = View.INVISIBLE
                val body = durationData.body
                showToast(
                    requireContext(), body?.error?.message
                )
            } else if (durationData is NetworkResponse.NetworkError) {
                binding.progressAnimation.visibility = View.INVISIBLE
                startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
                showToast(
                    requireContext(), "Network Error"
                )
            } else if (durationData is NetworkResponse.UnknownError) {
                binding.progressAnimation.visibility = View.INVISIBLE
                showToast(
                    requireContext(), durationData.error.message
                )
            }
        }
    }

    /**
     * Called by TrendAdapter when a row is tapped. It sets the sheet's call-to-action for the
     * current dimension: query rows get keyword details and page rows get a page audit, each
     * locked behind the ad screen for non-premium users. Other dimensions hide the button. It then
     * stores the row key as the graph filter and opens the bottom sheet.
     */
    fun onRowClick(rows: Row, label: String) {
        if (selectedDimension != null) {
            when (selectedDimension) {
                "query" -> {
                    trendCTABtn.visibility = View.VISIBLE
                    if (isAPremiumUser()) {
                        trendCTABtn.text = "Show Keyword Data"
                        trendCTABtn.setOnClickListener { v: View ->
                            this@TrendFragment.onKeywordShowDataClick(
                                label,
                                v
                            )
                        }
                    } else {
                        trendCTABtn.text = "Unlock Keyword Details"
                        trendCTABtn.setOnClickListener { v: View ->
                            this@TrendFragment.onUnlockKeywordClick(
                                v
                            )
                        }
                    }
                }
                "page" -> {
                    trendCTABtn.visibility = View.VISIBLE
                    if (isAPremiumUser()) {
                        trendCTABtn.text = "Audit webpage"
                        trendCTABtn.setOnClickListener { v: View ->
                            this@TrendFragment.onAuditClick(
                                label,
                                v
                            )
                        }
                    } else {
                        trendCTABtn.text = "Unlock Webpage Auditing"
                        trendCTABtn.setOnClickListener { v: View ->
                            this@TrendFragment.onUnlockPageClick(
                                v
                            )
                        }
                    }
                }
                "country" -> trendCTABtn.visibility = View.GONE
                "searchAppearance" -> trendCTABtn.visibility = View.GONE
                "device" -> trendCTABtn.visibility = View.GONE
                else -> trendCTABtn.visibility = View.GONE
            }
        } else {
            trendCTABtn.visibility = View.GONE
        }
        // keywordFilter is the keys' string form with brackets stripped: keys that print as "[seo
        // tools]" give "seo tools". Brackets are removed only when a "[" is present.
        keywordFilter = rows.keys.toString()
        if (keywordFilter!!.contains("[")) {
            keywordFilter = keywordFilter!!.replace("[", "")
            keywordFilter = keywordFilter!!.replace("]", "")
        }
        keywordTitle!!.text = label
        // The show listener is replaced on each tap, so the graph load in onSheetShow runs once
        // per opening.
        bottomSheetDialog!!.setOnShowListener { di: DialogInterface -> this.onSheetShow(di) }
        bottomSheetDialog!!.show()
    }

    private fun onSheetShow(di: DialogInterface) {
        // Opening the sheet always resets its range to the list's range and snapshots the
        // dimension. Sheet spinner choices last only until the next open. An expired token is
        // refreshed first, and that callback loads the graph.
        sheetStartDate = startDate
        sheetEndDate = endDate
        lastDimension = selectedDimension
        val finalExpiry = Variables.expiryTime
        if (finalExpiry != null && System.currentTimeMillis() <= finalExpiry) {
            loadSearchAnalytics(
                keywordFilter
                    ?: ""
            )
        } else {
            requestOAuthToken(true)
        }
        // The toast appears as the load starts, whether the token was refreshed or not.
        showToast(requireContext(), "Loading Data")
    }

    /**
     * Builds the graph for one row. Before the request, old series are removed. In the background
     * it POSTs a Search Analytics query grouped by date and filtered to lastDimension = filter
     * over the sheet range. On the result it builds all four metric series and draws the one named
     * by selectedMetric.
     */
    private fun loadSearchAnalytics(filter: String) {
        executeAsyncTask<String>(
            lifecycleScope,
            {
                // onPreExecute
                mTrendGraph.removeAllSeries()
            },
            {
                // doInBackground
                val siteURL = searchConsoleViewModel.siteUrl!!.replace(":".toRegex(), "%3A")
                val encodedSiteUrl = siteURL.replace("/".toRegex(), "%2F")
                val JSON = "application/json".toMediaTypeOrNull()
                // The dates and dimension are inserted into the JSON as they are. The filter
                // expression goes through JSONObject.quote, which escapes quotes and backslashes
                // in the row key.
                val bodyString = "{ " +
                        "\"startDate\": \"$sheetStartDate\", " +
                        "\"endDate\": \"$sheetEndDate\", " +
                        "\"dimensions\": [\"date\"]," +
                        "\"dimensionFilterGroups\": [  " +
                        "{ " +
                        "  \"filters\": [ " +
                        "   { " +
                        "    \"dimension\": \"$lastDimension\", " +
                        "    \"expression\": ${JSONObject.quote(filter)} " +
                        "   } " +
                        "  ] " +
                        " } " +
                        "]" +
                        "}"
                // The call runs synchronously on the background block;
                // FirebasePerfOkHttpClient.execute records it as a network trace. The token
                // travels as the access_token query parameter.
                val response = FirebasePerfOkHttpClient.execute(
                    OkHttpClient().newCall(
                        Request.Builder()
                            .url(ServerSetting.url("https://www.googleapis.com/webmasters/v3/sites/$encodedSiteUrl/searchAnalytics/query?access_token=$authcode"))
                            .post(
                                bodyString.toRequestBody(JSON)
                            )
                            .build()
                    )
                )
                // The whole body is read as a string, and that string is the result handed to the
                // next block.
                response.body!!.string()
            },
            { result: String ->
                if (context == null || activity == null) {
                    return@executeAsyncTask
                }

                try {
                    val jsonObject = JSONObject(result)
                    // An error body carries no rows; its message is shown before the catch below.
                    jsonObject.optJSONObject("error")?.let { showToast(requireContext(), it.optString("message")) }
                    // A response without a rows array, such as an error response or a range with
                    // no data, throws JSONException here; it is caught below, so the graph stays
                    // empty.
                    val rows = jsonObject.getJSONArray("rows")
                    val clicksData = arrayOfNulls<DataPoint>(rows.length())
                    val impressionsData = arrayOfNulls<DataPoint>(rows.length())
                    val ctrData = arrayOfNulls<DataPoint>(rows.length())
                    val positionData = arrayOfNulls<DataPoint>(rows.length())
                    // The point index is the x value, so day order follows the order of the
                    // returned rows. For example, three rows give x = 0, 1, 2, with clicks and
                    // impressions read as ints and ctr and position as doubles.
                    for (i in 0 until rows.length()) {
                        val row = rows.getJSONObject(i)
                        val clicks = row.getInt("clicks")
                        val impressions = row.getInt("impressions")
                        val ctr = row.getDouble("ctr")
                        val position = row.getDouble("position")
                        clicksData[i] = DataPoint(i.toDouble(), clicks.toDouble())
                        impressionsData[i] = DataPoint(i.toDouble(), impressions.toDouble())
                        ctrData[i] = DataPoint(i.toDouble(), ctr)
                        positionData[i] = DataPoint(i.toDouble(), position)
                    }
                    clicksSeries = LineGraphSeries(clicksData)
                    clicksSeries!!.setTitle("Clicks Graph")
                    clicksSeries!!.setDrawDataPoints(true)
                    clicksSeries!!.setDataPointsRadius(10f)
                    clicksSeries!!.setThickness(8)
                    clicksSeries!!.setAnimated(true)
                    clicksSeries!!.setDrawBackground(true)
                    clicksSeries!!.setBackgroundColor(Color.parseColor("#00d683"))
                    clicksSeries!!.setColor(Color.parseColor("#00d683"))
                    impressionsSeries = LineGraphSeries(impressionsData)
                    impressionsSeries!!.setTitle("Impressions Graph")
                    impressionsSeries!!.setDrawDataPoints(true)
                    impressionsSeries!!.setDataPointsRadius(10f)
                    impressionsSeries!!.setThickness(8)
                    impressionsSeries!!.setAnimated(true)
                    impressionsSeries!!.setDrawBackground(true)
                    impressionsSeries!!.setBackgroundColor(Color.parseColor("#00d683"))
                    impressionsSeries!!.setColor(Color.parseColor("#00d683"))
                    ctrSeries = LineGraphSeries(ctrData)
                    ctrSeries!!.setTitle("Click Through Rate Graph")
                    ctrSeries!!.setDrawDataPoints(true)
                    ctrSeries!!.setDataPointsRadius(10f)
                    ctrSeries!!.setThickness(8)
                    ctrSeries!!.setAnimated(true)
                    ctrSeries!!.setDrawBackground(true)
                    ctrSeries!!.setBackgroundColor(Color.parseColor("#00d683"))
                    ctrSeries!!.setColor(Color.parseColor("#00d683"))
                    positionSeries = LineGraphSeries(positionData)
                    positionSeries!!.setTitle("Avg. Position Graph")
                    positionSeries!!.setDrawDataPoints(true)
                    positionSeries!!.setDataPointsRadius(10f)
                    positionSeries!!.setThickness(8)
                    positionSeries!!.setAnimated(true)
                    positionSeries!!.setDrawBackground(true)
                    positionSeries!!.setBackgroundColor(Color.parseColor("#00d683"))
                    positionSeries!!.setColor(Color.parseColor("#00d683"))
                    // Only one series is added; a graph that shows nothing draws Clicks, as the
                    // metric spinner does for unknown labels.
                    when (selectedMetric) {
                        "Clicks" -> mTrendGraph.addSeries(clicksSeries!!)
                        "Impressions" -> mTrendGraph.addSeries(impressionsSeries!!)
                        "CTR" -> mTrendGraph.addSeries(ctrSeries!!)
                        "Position" -> mTrendGraph.addSeries(positionSeries!!)
                        else -> mTrendGraph.addSeries(clicksSeries!!)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        )
    }

    private fun onKeywordShowDataClick(row: String, v: View) {
        showKeywordDialog(row)
    }

    /**
     * Non-premium users are sent to AdActivity; onUnlockPageClick does the same.
     */
    private fun onUnlockKeywordClick(v: View) {
        startActivity(Intent(requireActivity(), AdActivity::class.java))
    }

    private fun onAuditClick(row: String, v: View) {
        // AuditTestActivity receives the page label as the webpage extra and quick_check = true.
        val webpageActivity = Intent(context, AuditTestActivity::class.java)
        webpageActivity.putExtra("webpage", row)
        webpageActivity.putExtra("quick_check", true)
        requireContext().startActivity(webpageActivity)
    }

    private fun onUnlockPageClick(v: View) {
        startActivity(Intent(requireActivity(), AdActivity::class.java))
    }

    private fun onTrendButtonClick(view: View) {
        showTrendPopup()
    }

    private fun onCloseDialogClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Axis labels are the month strings built in showKeywordDialog; renderGraph does the drawing
     * setup.
     */
    private fun configureGraph(context: Context, graphView: GraphView, monthList: ArrayList<String>) {
        renderGraph(context, graphView, monthList)
    }

    /**
     * Both dialogs are dismissed before the view goes away, so neither one outlives the view whose
     * binding and fields they update.
     */
    override fun onDestroyView() {
        bottomSheetDialog?.dismiss()
        trendDialog?.dismiss()
        super.onDestroyView()
    }
}
