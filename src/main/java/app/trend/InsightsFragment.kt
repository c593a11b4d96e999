/*
 * Shows a site's search statistics from the Search Console API: an all-time total, a daily
 * impressions graph, and short lists of top queries and top pages. onCreate fixes a date window,
 * and onCreateView starts a chain of requests in which each success handler starts the next one:
 * the all-time total, then the daily series (only when the total has impressions above zero), then
 * top queries, then top pages. An error at any step ends the chain there and shows a toast, and a
 * network error also opens the system Wi-Fi picker. Every request reads the site name from an
 * activity-scoped view model and the auth code from Variables, and every LiveData is observed with
 * viewLifecycleOwner.
 */
package app.trend

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.sydetia.sydetia.data.model.listWebsiteData.WebsiteData
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import com.jjoe64.graphview.DefaultLabelFormatter
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.GridLabelRenderer
import com.haroldadmin.cnradapter.NetworkResponse
import app.binding.SiteOverviewBinding
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.LineGraphSeries
import app.adapter.InsightAdapter
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale

class InsightsFragment : Fragment() {
    private lateinit var binding: SiteOverviewBinding
    private lateinit var searchConsoleViewModel: SearchConsoleViewModel
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var searchConsoleAPI: SearchConsoleAPI

    /**
     * The lower bound for the all-time request, so that request's total covers everything from
     * this date up to endDate.
     */
    private val defaultStartDate: String? = "1990-01-01"
    /**
     * Set in onCreate as yyyy-MM-dd text and sent as an empty string if still null.
     */
    private var endDate: String? = null
    private var startDate: String? = null
    /**
     * The Calendar.DAY_OF_WEEK value of startDate, from 1 to 7, which the graph's x-axis labels
     * add each point's index to.
     */
    private var startDayOfWeek: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both params stay null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

        // Locale.US keeps the digits and pattern of the dates sent to the API the same whatever
        // the device locale is.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // 3 days ago
        val today = Calendar.getInstance()
        // On a day D, endDate becomes D-3 and startDate becomes D-33, so the window spans 31
        // calendar days counting both ends.
        today.add(Calendar.DAY_OF_MONTH, -3)
        endDate =
            dateFormat.format(today.time)

        // 33 days ago
        val startDateCal = Calendar.getInstance()
        startDateCal.add(Calendar.DAY_OF_MONTH, -33)
        startDate =
            dateFormat.format(startDateCal.time)
        // Read from the same Calendar as startDate, so the weekday always matches the first date
        // of the window.
        startDayOfWeek = startDateCal.get(Calendar.DAY_OF_WEEK)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_insights, container,
            false
        )

        // Scoped to the activity, so this is the same instance other fragments of that activity
        // get, and the site name comes from it.
        searchConsoleViewModel = ViewModelProvider(requireActivity())[SearchConsoleViewModel::class.java]


        // Search Console
        searchConsoleAPI = RetrofitInstance.getSearchConsoleRetrofitInstance(requireContext())
            .create(
                SearchConsoleAPI::class.java
            )

        binding.siteNameText.text = searchConsoleViewModel.getSiteName()
        // This placeholder is only replaced by a successful total, so it stays on screen if that
        // request fails.
        binding.totalViewsText.text = "Fetching Data . . ."


        // Starts the request chain; the later requests are started from the result handlers, not
        // from here.
        fetchTotalDurationData()

        binding.trendKeywordsList.layoutManager = LinearLayoutManager(requireContext())
        binding.trendPagesList.layoutManager = LinearLayoutManager(requireContext())


        // Hide No data layout
        binding.noDataLayout.visibility = View.GONE

        return binding.root
    }

    private fun fetchTotalDurationData() {
        val bodyParameters = HashMap<String, String>().apply {
            put("startDate", defaultStartDate ?: "")
            put("endDate", endDate ?: "")
        }

        // The liveData block runs the suspend call once its observer becomes active and emits the
        // single response.
        val durationData = liveData {
            val response = searchConsoleAPI.getDurationWebsiteData(
                searchConsoleViewModel.getSiteName() ?: "",
                Variables.authcode ?: "",
                bodyParameters
            )
            emit(response)
        }

        durationData.observe(
            viewLifecycleOwner, ::onTotalDurationResult
        )

    }

    /**
     * Handles the all-time total and decides whether the rest of the chain runs.
     */
    private fun onTotalDurationResult(result: NetworkResponse<WebsiteData, SearchConsoleError>) {
        when (result) {
            is NetworkResponse.NetworkError -> {
                // Let the user pick a Wi-Fi network
                val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                startActivity(intent)
                Utils.showToast(requireContext(), "Network Error")
            }

            is NetworkResponse.Success -> {

                // A null or empty rows list takes the no-data branch, and nothing further is
                // requested.
                if (!result.body.rows.isNullOrEmpty()) {
                    // No dimensions are sent with this request, so the first row is read as the
                    // total for the whole period.
                    val mClicks = result.body.rows!![0].clicks ?: 0
                    val mViews = result.body.rows!![0].impressions ?: 0
                    // The ctr fraction is scaled to a percentage, e.g. 0.0345 gives "3.45%";
                    // String.format uses the default locale, so the decimal separator can differ
                    // by device.
                    val ctrVal =
                        String.format("%.2f", result.body.rows!![0].ctr?.times(100)).plus("%")
                    // Average position shown with two decimals, e.g. 7.126 gives "7.13".
                    val posVal = String.format("%.2f", result.body.rows!![0].position)

                    // Only positive impressions continue the chain; with zero, the graph, keywords
                    // and pages are never requested.
                    if (mViews > 0) {
                        binding.moreDataLayout.visibility = View.VISIBLE
                        binding.noDataLayout.visibility = View.GONE
                        fetchMonthData()
                    } else {
                        binding.noDataLayout.visibility = View.VISIBLE
                        binding.moreDataLayout.visibility = View.GONE
                    }

                    // Set in both branches, so a zero total still replaces the placeholder.
                    binding.totalViewsText.text = Utils.convertToNumberSuffix(mViews.toLong())

                    // The listener captures this result's values; a later success replaces it with
                    // new ones.
                    binding.allViewsIcon.setOnClickListener {
                        onDetailsClicked(mClicks.toDouble(), mViews.toDouble(), ctrVal, posVal, it)
                    }
                } else {
                    binding.noDataLayout.visibility = View.VISIBLE
                    binding.moreDataLayout.visibility = View.GONE
                    Utils.showToast(
                        requireContext(), "No data available for selected Time period"
                    )
                }
            }

            is NetworkResponse.ServerError -> {
                // The error body may be null, in which case a null message is passed to the toast.
                Utils.showToast(requireContext(), result.body?.error?.message)
            }

            is NetworkResponse.UnknownError -> {
                Utils.showToast(requireContext(), result.error.message)
            }
        }
    }


    /**
     * Requests the same window as the lists, split by the date dimension so that each row is one
     * day.
     */
    private fun fetchMonthData() {
        val bodyParameters = HashMap<String, String>().apply {
            put("startDate", startDate ?: "")
            put("endDate", endDate ?: "")
            put("dimensions", "date")
        }

        val graphData = liveData {
            val response = searchConsoleAPI.getDurationWebsiteData(
                searchConsoleViewModel.getSiteName() ?: "",
                Variables.authcode ?: "",
                bodyParameters
            )
            emit(response)
        }

        graphData.observe(
            viewLifecycleOwner, ::onMonthDataResult
        )
    }

    /**
     * Draws the daily impressions graph and then moves the chain on to the top queries.
     */
    private fun onMonthDataResult(result: NetworkResponse<WebsiteData, SearchConsoleError>) {
        when (result) {
            is NetworkResponse.NetworkError -> {
                // Let the user pick a Wi-Fi network
                val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                startActivity(intent)
                Utils.showToast(requireContext(), "Network Error")
            }

            is NetworkResponse.Success -> {
                val dailyRows = result.body.rows

                val dataPoints: ArrayList<DataPoint> = arrayListOf()
                val list: ArrayList<Int> = arrayListOf()
                // Starts at -1 because each row adds 1 before use, so the first point sits at x =
                // 0.
                var x = -1.0

                // Clears the series from an earlier result so that repeated results do not stack
                // lines on the graph.
                binding.impressionsGraph.removeAllSeries()

                dailyRows?.forEach {
                    x += 1
                    val mImp = it.impressions ?: 0

                    dataPoints.add(DataPoint(x, mImp.toDouble()))
                    // Kept alongside the points only to find the highest value for the y-axis
                    // bound.
                    list.add(it.impressions ?: 0)
                }

                // Called on every success, even with no rows, before the graph is built.
                fetchPerformingKeywords()

                // Sets up scrolling, scaling and axis labels before the series is added.
                configureGraph(binding.impressionsGraph)

                val impSeries = LineGraphSeries(
                    dataPoints.toTypedArray()
                )

                impSeries.setTitle("Impressions Graph")

                impSeries.setDrawDataPoints(true)

                impSeries.setDataPointsRadius(8f)
                impSeries.setThickness(5)

                impSeries.setAnimated(true)
                impSeries.setDrawBackground(true)

                impSeries.setBackgroundColor(
                    with(Utils) {
                        binding.root.context.getColorFromAttr(R.attr.graphBackgroundGreenColor)
                    }
                )
                impSeries.setColor(
                    with(Utils) {
                        binding.root.context.getColorFromAttr(R.attr.graphLineGreenColor)
                    }

                )
                // Seek control
                binding.impressionsGraph.viewport.setXAxisBoundsManual(true)
                // With 31 points, x runs 0..30 and the bound is 31, so there is one unit of empty
                // space on the right.
                binding.impressionsGraph.viewport.setMaxX(dataPoints.size.toDouble())
                binding.impressionsGraph.viewport.setYAxisBoundsManual(true)
                // A success with no rows takes 0 as its highest point. The +10 leaves headroom
                // above the highest point.
                binding.impressionsGraph.viewport.setMaxY((list.maxOrNull() ?: 0).toDouble() + 10)
                // The series is added only after the viewport bounds are set.
                binding.impressionsGraph.addSeries(impSeries)
            }

            is NetworkResponse.ServerError -> {
                Utils.showToast(requireContext(), result.body?.error?.message)
            }

            is NetworkResponse.UnknownError -> {
                Utils.showToast(requireContext(), result.error.message)
            }
        }
    }




    /**
     * Fetches the top queries for the window; its result handler then starts the pages request.
     */
    private fun fetchPerformingKeywords() {

        val bodyParameters = HashMap<String, String>().apply {
            put("startDate", startDate ?: "")
            put("endDate", endDate ?: "")
            put("dimensions", "query")
            // Limits the reply to 5 rows; the API parameters are all sent as strings.
            put("rowLimit", "5")
        }

        val keywordsData = liveData {
            val response = searchConsoleAPI.getDurationWebsiteData(
                searchConsoleViewModel.getSiteName() ?: "",
                Variables.authcode ?: "",
                bodyParameters
            )
            emit(response)
        }

        keywordsData.observe(
            viewLifecycleOwner, ::onPerformingKeywordsResult
        )
    }

    /**
     * Fills the keywords list and starts the pages request.
     */
    private fun onPerformingKeywordsResult(result: NetworkResponse<WebsiteData, SearchConsoleError>) {
        when (result) {
            is NetworkResponse.NetworkError -> {
                // Let the user pick a Wi-Fi network
                val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                startActivity(intent)
                Utils.showToast(requireContext(), "Network Error")
            }

            is NetworkResponse.Success -> {

                // Requested before the list is filled and on every success, whether or not any
                // rows came back.
                fetchPerformingPages()

                // Drops cached row views, so views built by an earlier adapter are not reused by
                // the new one.
                binding.trendKeywordsList.recycledViewPool.clear()

                val resultRows = result.body.rows
                // With no rows, the list keeps whatever adapter it already had, which is none on a
                // first load.
                if (!resultRows.isNullOrEmpty()) {
                    binding.trendKeywordsList.adapter =
                        resultRows.let {
                            InsightAdapter(
                                context = requireContext(), rows = it
                            )
                        }
                }
            }

            is NetworkResponse.ServerError -> {
                Utils.showToast(requireContext(), result.body?.error?.message)
            }

            is NetworkResponse.UnknownError -> {
                Utils.showToast(requireContext(), result.error.message)
            }
        }
    }


    /**
     * Same as the keywords request but split by page; this is the last request in the chain.
     */
    private fun fetchPerformingPages() {

        val bodyParameters = HashMap<String, String>().apply {
            put("startDate", startDate ?: "")
            put("endDate", endDate ?: "")
            put("dimensions", "page")
            put("rowLimit", "5")
        }

        val pagesData = liveData {
            val response = searchConsoleAPI.getDurationWebsiteData(
                searchConsoleViewModel.getSiteName() ?: "",
                Variables.authcode ?: "",
                bodyParameters
            )
            emit(response)
        }

        pagesData.observe(
            viewLifecycleOwner, ::onPerformingPagesResult
        )
    }

    /**
     * Fills the pages list; nothing is requested after this.
     */
    private fun onPerformingPagesResult(result: NetworkResponse<WebsiteData, SearchConsoleError>) {
        when (result) {
            is NetworkResponse.NetworkError -> {
                // Let the user pick a Wi-Fi network
                val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                startActivity(intent)
                Utils.showToast(requireContext(), "Network Error")
            }

            is NetworkResponse.Success -> {

                // Drops cached row views before the adapter is replaced.
                binding.trendPagesList.recycledViewPool.clear()

                val resultRows = result.body.rows
                // With no rows, the previous adapter is left in place.
                if (!resultRows.isNullOrEmpty()) {
                    binding.trendPagesList.adapter = resultRows.let {
                        InsightAdapter(
                            context = requireContext(), rows = it
                        )
                    }
                }
            }

            is NetworkResponse.ServerError -> {
                Utils.showToast(requireContext(), result.body?.error?.message)
            }

            is NetworkResponse.UnknownError -> {
                Utils.showToast(requireContext(), result.error.message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
     * GRAPHS
     */

    private fun configureGraph(mGraph: GraphView) {
        // The viewport is made scrollable and scalable, so the labels below are asked for values
        // between the data points too.
        val viewport = mGraph.viewport

        viewport.setScrollable(true)

        viewport.setScalable(true)
        mGraph.gridLabelRenderer.setGridStyle(GridLabelRenderer.GridStyle.NONE)

        viewport.setDrawBorder(true)

        // Day names on the x-axis, shortened numbers on the y-axis
        mGraph.gridLabelRenderer.setLabelFormatter(object : DefaultLabelFormatter() {
            // Called for each axis label; isValueX picks the weekday name or the shortened number.
            override fun formatLabel(value: Double, isValueX: Boolean): String {
                return if (isValueX) {
                    // Get the actual day of the week starting from the first date
                    val actualDayIndex = startDayOfWeek + value.toInt()
                    // startDayOfWeek comes from Calendar.DAY_OF_WEEK, so it runs 1..7; adding the
                    // point index x gives the day of that point. Example: start on day 6 with x=3
                    // gives 9, which wraps to 2. Values of 1..7 pass through
                    // unchanged, and 14 or 21 map to 7 instead of 0.
                    val translatedDayIndex =
                        if (actualDayIndex > 7) (actualDayIndex - 1) % 7 + 1 else actualDayIndex
                    // Assumes one row per day starting at startDate, so point x is labelled as
                    // that many days after the start.
                    Utils.getWeekDayName(translatedDayIndex)
                } else {
                    // Shorten the value for the vertical axis (y-axis)
                    Utils.convertToNumberSuffix(value.toLong())
                }
            }
        })

        // reloadStyles applies the colour and zero-line settings set in this block.
        mGraph.gridLabelRenderer.apply {
            setGridColor(Color.BLACK)
            setHighlightZeroLines(false)
            setVerticalLabelsColor(Color.BLACK)
            setHorizontalLabelsColor(Color.BLACK)
            reloadStyles()
        }
    }



    /**
     * Forwards the captured totals to the dialog; the clicked view is not passed on.
     */
    private fun onDetailsClicked(
        mClicks: Double,
        mImp: Double,
        mCtrVal: String,
        mPosVal: String,
        it: View?,
    ) {
        showDetailsDialog(
            mClicks, mImp, mCtrVal, mPosVal
        )
    }

    /**
     * Builds a new dialog on each call, showing clicks and impressions with thousands grouping and
     * ctr and position as already-formatted text.
     */
    private fun showDetailsDialog(
        mClicks: Double,
        mImp: Double,
        mCtrVal: String,
        mPosVal: String,
    ) {
        val dialog = Dialog(requireContext())
        if (dialog.isShowing) dialog.dismiss()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own background set how the dialog
        // looks.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_all_time_info)
        val closeBtn = dialog.findViewById<Button>(R.id.closeBtn)
        val clickTxt = dialog.findViewById<TextView>(R.id.click_val)
        val impTxt = dialog.findViewById<TextView>(R.id.imp_val)
        val ctrTxt = dialog.findViewById<TextView>(R.id.ctr_val)
        val posTxt = dialog.findViewById<TextView>(R.id.pos_val)

        // Groups thousands with no fraction digits, e.g. 1234567.0 is shown as "1,234,567".
        val formatter = DecimalFormat("###,###,###,###,###,###,###,###,###,###")
        clickTxt.text = formatter.format(mClicks)
        impTxt.text = formatter.format(mImp)
        ctrTxt.text = mCtrVal
        posTxt.text = mPosVal


        closeBtn.setOnClickListener {
            onCloseClicked(
                dialog, it
            )
        }


        // The dialog must be shown before its window is resized below.
        dialog.show()

        // Set dialog width and height
        dialog.window?.apply {
            // Makes the dialog span the full width, with its height following its content.
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }


    /**
     * Closes only the dialog passed in, which is the one that owns the clicked button.
     */
    private fun onCloseClicked(dialog: Dialog, it: View?) {
        dialog.dismiss()
    }
}
