/*
 * Shows search statistics for one site (clicks, impressions, click-through rate and average
 * position) for a chosen date range, compared with an earlier range of the same length. A range
 * comes from a list dialog or a calendar dialog, which set the four date fields and dayOfWeek.
 * Either path then fetches directly, or first renews the access token when the stored expiry has
 * passed or is missing. Loading is a chain of callbacks: fetchDurationData reads the current
 * totals, and fetchPreviousData reads the earlier totals, shows the differences and sets the
 * improved flags. When graphs are wanted, fetchCurrentGraphData and then fetchPreviousGraphData
 * draw both ranges day by day on the same four graphs, coloured by those flags. Below Android 10,
 * premium users can also save a PDF snapshot of printView into Downloads once the storage
 * permission is granted.
 */
package app.trend

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.pdf.PdfDocument
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView.OnItemClickListener
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import androidx.annotation.AttrRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.calendarView.CalendarDialog
import com.sydetia.sydetia.data.model.OAuthClass
import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.sydetia.sydetia.data.repository.OAuthAPI
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.util.DateFormatting
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.jjoe64.graphview.GraphView
import com.jjoe64.graphview.GridLabelRenderer
import com.jjoe64.graphview.DefaultLabelFormatter
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.haroldadmin.cnradapter.NetworkResponse
import app.binding.DashboardBaseBinding
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.LineGraphSeries
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale

/**
 * Implements the calendar's DateRangeListener to receive custom ranges and Dexter's
 * PermissionListener to receive the outcome of the storage permission request; both sets of
 * callbacks are handled by methods further down in this class.
 */
class FragmentStatistics : Fragment(), CalendarDialog.DateRangeListener, PermissionListener {

    /**
     * Assigned in onCreateView; every method that touches views reads it, so none of them may run
     * before the layout is inflated.
     */
    private lateinit var binding: DashboardBaseBinding

    /**
     * Obtained from the activity's ViewModelProvider, so the same instance is shared across the
     * activity; only getSiteUrl is used, which supplies the site for every request and for the URL
     * label.
     */
    private lateinit var searchConsoleViewModel: SearchConsoleViewModel

    /**
     * Set in onCreate and used once, in onCreateView, to log the screen view event.
     */
    private lateinit var firebaseAnalytics: FirebaseAnalytics


    /**
     * Snapshot of printView taken in onPermissionGranted; createPdf reads it and replaces it with
     * a copy scaled to the page, so createPdf must only run after a capture has assigned it.
     */
    private lateinit var pdfBitmap: Bitmap


    /**
     * Text of the list item last tapped in the duration dialog, set to "Recent Date" when the view
     * is created; the custom-range callback writes it into the footer in lower case.
     */
    private var selectedDuration: String? = null

    /**
     * Set by fetchPreviousData from the sign of each current-minus-previous difference and read by
     * both graph methods to choose series colours and which icon to hide; for clicks, impressions
     * and CTR a rise or no change sets true, a drop sets false.
     */
    private var clicksImproved: Boolean = false
    private var impressionsImproved: Boolean = false
    /**
     * Unlike the other three, true here means the average position number rose or stayed the same,
     * and both position graphs draw that case with their red or negative colour attributes.
     */
    private var positionImproved: Boolean = false
    private var ctrImproved: Boolean = false


    /**
     * Decides whether the duration dialog's tap handler loads data after choosing a range; it is
     * cleared when a premium-only choice is tapped by a non-premium user, so no request is made
     * for that tap.
     */
    private var fetchEnabled = true
    /**
     * Passed on as updateGraph: true for the multi-day comparisons, which load and show the four
     * graphs, and false for the single-day choices, which hide them.
     */
    private var compareEnabled = false

    /**
     * Dates are yyyy-MM-dd strings formatted in Locale.US and sent as the startDate and endDate
     * query values; the current pair feeds fetchDurationData and fetchCurrentGraphData, the
     * previous pair feeds fetchPreviousData and fetchPreviousGraphData. onCreate fills all four
     * before any request is made.
     */
    private var endDate: String? = null
    private var previousEndDate: String? = null
    private var startDate: String? = null
    private var previousStartDate: String? = null

    /**
     * Calendar.DAY_OF_WEEK of the current range's first day, from 1 for Sunday to 7 for Saturday;
     * styleGraph adds each point's index to it to label the X axis.
     */
    private var dayOfWeek = 0

    /**
     * Created in onCreateView; all four data requests go through its getDurationWebsiteData with
     * the site URL, the access token and a query map.
     */
    private lateinit var searchConsoleAPI: SearchConsoleAPI


    /**
     * Requests a new access token with the stored refresh token, records the token and its expiry,
     * persists them, and then continues with fetchDurationData(updateGraph). The data request
     * therefore always runs after the new token is stored. Any failure only shows a message, and
     * the loading chain stops there.
     */
    private fun fetchAuthToken(updateGraph: Boolean) {

        // Built on each call from the OAuth Retrofit instance, which is separate from the data
        // service used for statistics.
        val service = RetrofitInstance.getOAuthAPIRetrofitInstance(requireContext()).create(OAuthAPI::class.java)

        // The liveData builder runs the suspend call once it is observed and hands its
        // NetworkResponse to the observer; because the observer is bound to viewLifecycleOwner, it
        // stops receiving once the view is destroyed.
        liveData {
            emit(service.getRefreshToken(refreshToken = Variables.refreshtoken ?: ""))
        }.observe(
            viewLifecycleOwner,
            { res ->
                when (res) {

                    is NetworkResponse.Success -> {


                        // The success body is cast to OAuthClass; access_token becomes the
                        // Variables.authcode value sent with every later data request.
                        val responseResult = res.body as OAuthClass

                        //Assigning values
                        Variables.authcode = responseResult.access_token
                        // expires_in is a count of seconds, turned into an absolute time in
                        // milliseconds; for example 3600 gives the current time plus 3,600,000 ms.
                        // Every token check compares System.currentTimeMillis() against this
                        // value.
                        Variables.expiresin = responseResult.expires_in?.toLong()
                        Variables.expiryTime = System.currentTimeMillis() + Variables.expiresin!! * 1000

                        //SAVING NEW DATA TO PERSISTENT STORAGE
                        Utils.saveData(requireContext())

                        //RETRIEVING DATA FROM SERVER WITH NEW AUTH CODE

                        fetchDurationData(updateGraph)


                    }
                    is NetworkResponse.ServerError -> {


                        // A server error body is read as SearchConsoleError; if the body has
                        // another type, the safe cast yields null and showToast is passed null.
                        val errorResponse = res.body
                        val errorMessages =
                            (errorResponse as? SearchConsoleError)?.error?.message

                        Utils.showToast(requireContext(), errorMessages)


                    }

                    is NetworkResponse.NetworkError -> {

                        // A connection failure opens the system Wi-Fi picker so the user can
                        // reconnect, then shows a toast; the request itself is not retried.
                        val settingsIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        startActivity(settingsIntent)
                        Utils.showToast(requireContext(), "Network Error")
                    }

                    is NetworkResponse.UnknownError -> {

                        // Any other failure shows the exception's message and ends the chain.
                        Utils.showToast(requireContext(), res.error.message)
                    }
                }
            })

    }

    /**
     * Renders the view's current drawing into a new ARGB_8888 bitmap of the given size. Width and
     * height must be positive, so the view must already be laid out, because Bitmap.createBitmap
     * throws otherwise; anything drawn beyond the given size is cut off.
     */
    private fun captureBitmap(view: View, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }


    /**
     * Turns on scrolling, zooming and a border, removes grid lines, makes labels black, and
     * installs a formatter that maps X values to weekday names and Y values to shortened numbers.
     * The formatter reads the dayOfWeek field each time it formats, so labels follow the range
     * most recently chosen.
     */
    private fun styleGraph(graph: GraphView) {

        graph.viewport.setScrollable(true)
        graph.viewport.setScalable(true)
        graph.gridLabelRenderer.setGridStyle(GridLabelRenderer.GridStyle.NONE)
        graph.viewport.setDrawBorder(true)
        graph.gridLabelRenderer.setLabelFormatter(object : DefaultLabelFormatter() {
            override fun formatLabel(value: Double, isValueX: Boolean): String {
                return if (isValueX) {
                    // X labels are weekday names counted from the first day of the range
                    var weekday = dayOfWeek + (value).toInt()
                    // Wraps sums above 7 back into 1..7. For example, a range starting on Friday
                    // (6) gives point 3 the sum 9, and (9 - 1) % 7 + 1 = 2, which is Monday.
                    if (weekday > 7) {
                        weekday = (weekday - 1) % 7 + 1
                    }
                    Utils.getWeekDayName(weekday)
                } else {
                    // Y values are truncated to Long before Utils.convertToNumberSuffix, so the
                    // fractional CTR and position values are labelled as whole numbers on the
                    // axis.
                    Utils.convertToNumberSuffix(value.toLong())
                }
            }
        })
        graph.gridLabelRenderer.setGridColor(Color.BLACK)
        graph.gridLabelRenderer.setHighlightZeroLines(false)
        graph.gridLabelRenderer.setVerticalLabelsColor(Color.BLACK)
        graph.gridLabelRenderer.setHorizontalLabelsColor(Color.BLACK)
        // reloadStyles is called after the setters so that the renderer picks up the new colours
        // and grid settings.
        graph.gridLabelRenderer.reloadStyles()

    }

    /**
     * Shows a dialog listing the duration names from R.array.duration_array. Tapping an item sets
     * the four dates, dayOfWeek, the footer and the comparison labels for that choice, runs the
     * token check and fetch, and then closes the dialog; the back button only closes it.
     */
    private fun showDurationDialog() {


        val dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.popup_duration)

        val backbutton: Button = dialog.findViewById(R.id.popup_btn)
        val listView: ListView = dialog.findViewById(R.id.popup_list)


        // The when block below compares these strings literally, so an entry whose text matches no
        // branch sets no dates and leaves both flags at their previous values.
        val durations = resources.getStringArray(R.array.duration_array)

        backbutton.setOnClickListener {
            dialog.dismiss()
        }

        // Each row is inflated from R.layout.listview_text, and its text is placed in
        // R.id.list_text.
        val adapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
            dialog.context,
            R.layout.listview_text,
            R.id.list_text,
            durations
        )
        listView.adapter = adapter


        listView.onItemClickListener =
            OnItemClickListener { parent, _, position, _ ->
                selectedDuration =
                    parent.getItemAtPosition(position).toString()

                // Locale.US keeps the digits and separators of the query dates independent of the
                // device locale.
                val pattern = "yyyy-MM-dd"
                val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)

                //Custom comparisons
                when (selectedDuration) {

                    "Recent Date" -> {
                        // A single day three days back is compared with the day before it: start
                        // and end are both today minus 3, and both previous dates are today minus
                        // 4. compareEnabled stays false, so the graphs are hidden for this choice.
                        fetchEnabled = true
                        compareEnabled = false


                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DAY_OF_MONTH, -3)
                        dayOfWeek = cal[Calendar.DAY_OF_WEEK]
                        startDate = simpleDateFormat.format(cal.time)


                        val cal2 = Calendar.getInstance()
                        cal2.add(Calendar.DAY_OF_MONTH, -3)
                        endDate = simpleDateFormat.format(cal2.time)

                        val cal3 = Calendar.getInstance()
                        cal3.add(Calendar.DAY_OF_MONTH, -4)
                        previousEndDate = simpleDateFormat.format(cal3.time)


                        val cal4 = Calendar.getInstance()
                        cal4.add(Calendar.DAY_OF_MONTH, -4)
                        previousStartDate = simpleDateFormat.format(cal4.time)


                        // DateFormatting.dateFormatting turns each yyyy-MM-dd string into the form
                        // shown on labelThree; single-day choices show only the two start dates,
                        // on two lines joined by "vs".
                        val finalStartDate = DateFormatting.dateFormatting(startDate!!)
                        val finalPreviousStartDate =
                            DateFormatting.dateFormatting(previousStartDate!!)

                        val finalDate =
                            finalStartDate + "\n" + "vs" + "    " + finalPreviousStartDate

                        // selectedDuration was assigned from the tapped item just above, so the
                        // footer shows that item's own text.
                        binding.footerText.text =
                            selectedDuration ?: "not_avlbl".lowercase()
                        binding.labelThree.text = finalDate
                        // Puts the same comparison caption on all four metric rows.
                        setComparisonLabel(getString(R.string.yesterday))
                    }


                    "Day Prior" -> {
                        // Same shape as Recent Date, moved one day earlier: today minus 4 is
                        // compared with today minus 5, and the graphs stay hidden.
                        fetchEnabled = true
                        compareEnabled = false
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DAY_OF_MONTH, -4)
                        dayOfWeek = cal[Calendar.DAY_OF_WEEK]
                        startDate = simpleDateFormat.format(cal.time)


                        val cal2 = Calendar.getInstance()
                        cal2.add(Calendar.DAY_OF_MONTH, -4)
                        endDate = simpleDateFormat.format(cal2.time)

                        val cal3 = Calendar.getInstance()
                        cal3.add(Calendar.DAY_OF_MONTH, -5)
                        previousEndDate = simpleDateFormat.format(cal3.time)


                        val cal4 = Calendar.getInstance()
                        cal4.add(Calendar.DAY_OF_MONTH, -5)
                        previousStartDate = simpleDateFormat.format(cal4.time)


                        val finalStartDate = DateFormatting.dateFormatting(startDate!!)
                        val finalPreviousStartDate =
                            DateFormatting.dateFormatting(previousStartDate!!)


                        val finalDate =
                            finalStartDate + "\n" + "vs" + "    " + finalPreviousStartDate


                        binding.footerText.text =
                            selectedDuration ?: "not_avlbl".lowercase()
                        binding.labelThree.text = finalDate
                        setComparisonLabel(getString(R.string.vs_prev))


                    }



                    "Last Week vs Previous Week" -> {
                        // The current range runs from today minus 9 through today minus 3, seven
                        // days counted inclusively. The previous range runs from minus 16 through
                        // minus 10, also seven days, ending the day before the current start.
                        // compareEnabled is true, so the graphs are loaded.
                        fetchEnabled = true
                        compareEnabled = true
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DAY_OF_MONTH, -9)
                        dayOfWeek = cal[Calendar.DAY_OF_WEEK]
                        startDate = simpleDateFormat.format(cal.time)


                        val cal2 = Calendar.getInstance()
                        cal2.add(Calendar.DAY_OF_MONTH, -3)
                        endDate = simpleDateFormat.format(cal2.time)

                        val cal3 = Calendar.getInstance()
                        cal3.add(Calendar.DAY_OF_MONTH, -10)
                        previousEndDate = simpleDateFormat.format(cal3.time)


                        val cal4 = Calendar.getInstance()
                        cal4.add(Calendar.DAY_OF_MONTH, -16)
                        previousStartDate = simpleDateFormat.format(cal4.time)



                        val finalStartDate = DateFormatting.dateFormatting(startDate!!)
                        val finalEndDate = DateFormatting.dateFormatting(endDate!!)

                        val finalPreviousStartDate =
                            DateFormatting.dateFormatting(previousStartDate!!)
                        val finalPreviousEndDate =
                            DateFormatting.dateFormatting(previousEndDate!!)

                        // Multi-day choices show each range as start - end, the current range on
                        // the first line and the previous one on the second.
                        val finalDate =
                            "$finalStartDate - $finalEndDate\nvs    $finalPreviousStartDate - $finalPreviousEndDate"


                        binding.footerText.text = selectedDuration ?: "not_avlbl".lowercase()
                        binding.labelThree.text = finalDate
                        setComparisonLabel(getString(R.string.vs_week))

                    }


                    "Last Month vs Previous Month" -> {
                        // The current range runs from minus 33 through minus 3, 31 days inclusive;
                        // the previous range runs from minus 64 through minus 34, also 31 days.
                        // The two ranges are equally long, so their daily points line up by index
                        // in the graphs.
                        fetchEnabled = true
                        compareEnabled = true
                        val cal = Calendar.getInstance()
                        cal.add(Calendar.DAY_OF_MONTH, -33)
                        dayOfWeek = cal[Calendar.DAY_OF_WEEK]
                        startDate = simpleDateFormat.format(cal.time)


                        val cal2 = Calendar.getInstance()
                        cal2.add(Calendar.DAY_OF_MONTH, -3)
                        endDate = simpleDateFormat.format(cal2.time)

                        val cal3 = Calendar.getInstance()
                        cal3.add(Calendar.DAY_OF_MONTH, -34)
                        previousEndDate = simpleDateFormat.format(cal3.time)


                        val cal4 = Calendar.getInstance()
                        cal4.add(Calendar.DAY_OF_MONTH, -64)
                        previousStartDate = simpleDateFormat.format(cal4.time)


                        val finalStartDate = DateFormatting.dateFormatting(startDate!!)
                        val finalEndDate = DateFormatting.dateFormatting(endDate!!)

                        val finalPreviousStartDate =
                            DateFormatting.dateFormatting(previousStartDate!!)
                        val finalPreviousEndDate =
                            DateFormatting.dateFormatting(previousEndDate!!)

                        val finalDate =
                            "$finalStartDate - $finalEndDate\nvs    $finalPreviousStartDate - $finalPreviousEndDate"


                        binding.footerText.text =
                            selectedDuration ?: "not_avlbl".lowercase()
                        binding.labelThree.text = finalDate

                        setComparisonLabel(getString(R.string.vs_month))


                    }

                    "Last Quarter vs Previous Quarter" -> {
                        // The current range runs from 93 to 3 days back, and the previous range
                        // from 184 to 94 days back.
                        if (AdActivity.isAPremiumUser()) {
                            // Each range spans 91 days counted inclusively, so both give the same
                            // number of daily points.
                            fetchEnabled = true
                            compareEnabled = true
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DAY_OF_MONTH, -93)
                            dayOfWeek = cal[Calendar.DAY_OF_WEEK]
                            startDate = simpleDateFormat.format(cal.time)


                            val cal2 = Calendar.getInstance()
                            cal2.add(Calendar.DAY_OF_MONTH, -3)
                            endDate = simpleDateFormat.format(cal2.time)

                            val cal3 = Calendar.getInstance()
                            cal3.add(Calendar.DAY_OF_MONTH, -94)
                            previousEndDate = simpleDateFormat.format(cal3.time)


                            val cal4 = Calendar.getInstance()
                            cal4.add(Calendar.DAY_OF_MONTH, -184)
                            previousStartDate = simpleDateFormat.format(cal4.time)


                            val finalStartDate = DateFormatting.dateFormatting(startDate!!)
                            val finalEndDate = DateFormatting.dateFormatting(endDate!!)

                            val finalPreviousStartDate =
                                DateFormatting.dateFormatting(previousStartDate!!)
                            val finalPreviousEndDate =
                                DateFormatting.dateFormatting(previousEndDate!!)

                            val finalDate =
                                "$finalStartDate - $finalEndDate\nvs    $finalPreviousStartDate - $finalPreviousEndDate"


                            binding.footerText.text =
                                selectedDuration ?: "not_avlbl".lowercase()
                            binding.labelThree.text = finalDate
                            setComparisonLabel(getString(R.string.vs_qtr))


                        } else {
                            // Non-premium users are sent to the ad screen through
                            // Utils.goToAdActivity; clearing fetchEnabled skips the request below,
                            // so the data already on screen stays in place.
                            Utils.goToAdActivity(requireActivity())
                            fetchEnabled = false
                            compareEnabled = false
                        }
                    }
                    "Last Year vs Previous Year" -> {
                        // The current range runs from 368 to 3 days back, and the previous range
                        // from 734 to 369 days back.
                        if (AdActivity.isAPremiumUser()) {
                            // Each range spans 366 days counted inclusively.
                            fetchEnabled = true
                            compareEnabled = true
                            val cal = Calendar.getInstance()
                            cal.add(Calendar.DAY_OF_MONTH, -368)
                            dayOfWeek = cal[Calendar.DAY_OF_WEEK]
                            startDate = simpleDateFormat.format(cal.time)


                            val cal2 = Calendar.getInstance()
                            cal2.add(Calendar.DAY_OF_MONTH, -3)
                            endDate = simpleDateFormat.format(cal2.time)

                            val cal3 = Calendar.getInstance()
                            cal3.add(Calendar.DAY_OF_MONTH, -369)
                            previousEndDate = simpleDateFormat.format(cal3.time)


                            val cal4 = Calendar.getInstance()
                            cal4.add(Calendar.DAY_OF_MONTH, -734)
                            previousStartDate = simpleDateFormat.format(cal4.time)


                            val finalStartDate = DateFormatting.dateFormatting(startDate!!)
                            val finalEndDate = DateFormatting.dateFormatting(endDate!!)

                            val finalPreviousStartDate =
                                DateFormatting.dateFormatting(previousStartDate!!)
                            val finalPreviousEndDate =
                                DateFormatting.dateFormatting(previousEndDate!!)

                            val finalDate =
                                "$finalStartDate - $finalEndDate\nvs    $finalPreviousStartDate - $finalPreviousEndDate"


                            binding.footerText.text =
                                selectedDuration ?: "not_avlbl".lowercase()
                            binding.labelThree.text = finalDate
                            setComparisonLabel(getString(R.string.vs_yr))

                        } else {
                            // Same gating as the quarter choice: no dates change and no request is
                            // made.
                            Utils.goToAdActivity(requireActivity())
                            fetchEnabled = false
                            compareEnabled = false
                        }
                    }
                    "Custom Duration" -> {
                        // Premium users get the calendar picker; its callback,
                        // onDateRangeSelected, sets the dates and starts its own fetch.
                        if (AdActivity.isAPremiumUser()) {
                            showCalendarPicker()
                        } else {
                            Utils.goToAdActivity(requireActivity())
                            fetchEnabled = false
                            compareEnabled = false
                        }
                    }
                }

                // Token check: a stored expiry still in the future lets the data be fetched at
                // once, while a past or missing expiry renews the token first. fetchAuthToken then
                // calls fetchDurationData with the same flag.
                if (fetchEnabled) {
                    if (Variables.expiryTime != null) {
                        if (System.currentTimeMillis() <= Variables.expiryTime!!) {
                            fetchDurationData(compareEnabled)
                        } else {
                            fetchAuthToken(compareEnabled)
                        }
                    } else {
                        fetchAuthToken(compareEnabled)
                    }
                }

                // The dialog closes after every tap, whether or not a fetch was started.
                dialog.dismiss()
            }


        // Centres the dialog and dims the screen behind it. Assigning flags replaces any existing
        // window flags with FLAG_DIM_BEHIND alone, and the transparent background leaves only the
        // layout's own drawing visible.
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.window!!.attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

    }

    /**
     * For Custom user defined date range picking
     */
    private fun showCalendarPicker() {
        // Built with this fragment as callback and with every colour resolved from attributes of
        // the current theme, so the picker follows the active theme.
        val calendarDialog = CalendarDialog()
            .setSingle(false)
            .setCallback(this)
            .setBackgroundColor(resolveThemeAttr(binding.root.context, R.attr.backgroundCardLightColor))
            .setHeaderColor(resolveThemeAttr(binding.root.context, R.attr.colorAccent))
            .setHeaderTextColor(resolveThemeAttr(binding.root.context, R.attr.mainTitleColor))
            .setTextColor(resolveThemeAttr(binding.root.context, R.attr.mainTitleColor))
            .setSelectedTextColor(resolveThemeAttr(binding.root.context, R.attr.mainTitleColor))
            .setSelectedColor(resolveThemeAttr(binding.root.context, R.attr.colorAccent))
        calendarDialog.show(parentFragmentManager, "TAG_SLYCALENDAR")
    }


    /**
     * Writes one caption into valueOne, labelFive, valueThree and labelTwo, so every metric row
     * names the same comparison.
     */
    private fun setComparisonLabel(labelName: String?) {
        binding.valueOne.text = labelName
        binding.labelFive.text = labelName
        binding.valueThree.text = labelName
        binding.labelTwo.text = labelName
    }

    /**
     * Builds a one-page PDF of fixed size 1240 by 1754, paints it white and stretches pdfBitmap
     * over the whole page. Below Android 10 it writes the file to the public Downloads folder. On
     * Android 10 and above it hides the export button and shows a message, and writes no file.
     */
    private fun createPdf() {

        val defaultPageWidth = 1240
        val defaultPageHeight = 1754

        val document = PdfDocument()

        val pageInfo: PdfDocument.PageInfo = PdfDocument.PageInfo.Builder(
            defaultPageWidth,
            defaultPageHeight,
            1
        ).create()

        val page = document.startPage(pageInfo)

        val canvas: Canvas = page.canvas

        val paint = Paint()
        paint.color = Color.WHITE
        canvas.drawPaint(paint)

        // The capture is scaled to exactly the page size with filtering on, without keeping its
        // aspect ratio; pdfBitmap is replaced by the scaled copy.
        pdfBitmap =
            Bitmap.createScaledBitmap(pdfBitmap, defaultPageWidth, defaultPageHeight, true)

        paint.color = Color.BLUE
        canvas.drawBitmap(pdfBitmap, 0F, 0F, null)
        // finishPage has to come before writeTo, and the page's canvas can no longer be drawn on
        // after it.
        document.finishPage(page)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            binding.actionButton.visibility = View.GONE
            Utils.showToast(
                binding.root.context,
                "Feature currently unavailable for Android 10 and above."
            )
        } else {

            // The file name includes the current time in milliseconds, so each export creates a
            // new file; a missing folder is created first, then the empty file, before anything is
            // written.
            val myDir = File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
            val file = File(
                myDir.absolutePath + "/ANO_SEO_" + System.currentTimeMillis() + ".pdf"
            )

            if (!myDir.exists()) {
                myDir.mkdir()
            }

            if (!file.exists()) {
                file.createNewFile()
            }

            try {

                // use closes the stream after writing even when writeTo throws; the IOException is
                // caught below and reported in a toast.
                FileOutputStream(file).use { document.writeTo(it) }

                Utils.showToast(
                    binding.root.context,
                    "PDF successfully saved in Downloads"
                )

            } catch (e: IOException) {
                e.printStackTrace()

                Utils.showToast(binding.root.context, "Something went wrong: $e")

            } finally {
                // Closes the document after both a successful write and a failed one, releasing
                // its pages.
                document.close()
            }

        }

    }


    /**
     * Receives the custom range from the calendar. A start date without an end date is compared
     * with the day before it. A start and an end are compared with a range of equal length that
     * ends the day before the start. In both cases the token check and fetch follow with graphs
     * requested; a null startCal changes nothing.
     */
    override fun onDateRangeSelected(
        startCal: Calendar?,
        endCal: Calendar?,
        startDayOfWeek: Int,
        endDayOfWeek: Int
    ) {

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (startCal != null) {

            if (endCal == null) {

                //ONLY START DATE IS SELECTED AND NO END DATE
                startDate = sdf.format(startCal.time)
                endDate = sdf.format(startCal.time)

                dayOfWeek = startCal[Calendar.DAY_OF_WEEK]

                // Previous dates are computed from the start instant by subtracting
                // DateUtils.DAY_IN_MILLIS, which gives the preceding calendar day once formatted.
                previousEndDate = sdf.format(startCal.time.time - DateUtils.DAY_IN_MILLIS)
                previousStartDate = sdf.format(startCal.time.time - DateUtils.DAY_IN_MILLIS)


                val finalStartDate = DateFormatting.dateFormatting(startDate!!)
                val finalPreviousStartDate =
                    DateFormatting.dateFormatting(previousStartDate!!)

                val finalDate =
                    finalStartDate + "\n" + "vs" + "    " + finalPreviousStartDate

                binding.footerText.text =
                    selectedDuration!!.lowercase(Locale.getDefault())
                binding.labelThree.text = finalDate
                setComparisonLabel(getString(R.string.vs_prev))

                fetchEnabled = true
                compareEnabled = false
            } else {

                //START DATE AND END DATE IS SELECTED
                startDate = sdf.format(startCal.time)
                dayOfWeek = startCal[Calendar.DAY_OF_WEEK]

                endDate = sdf.format(endCal.time)

                // previousEndDate is the day before the start, and previousStartDate moves back by
                // the range length plus one day. For example, a start on day 10 and an end on day
                // 16 are 6 days apart, so the previous range runs from day 3 to day 9, seven days
                // like the current one.
                previousEndDate = sdf.format(startCal.time.time - DateUtils.DAY_IN_MILLIS)
                previousStartDate =
                    sdf.format(startCal.time.time - ((endCal.time.time - startCal.time.time) + DateUtils.DAY_IN_MILLIS))


                val finalStartDate = DateFormatting.dateFormatting(startDate!!)
                val finalEndDate = DateFormatting.dateFormatting(endDate!!)

                val finalPreviousStartDate =
                    DateFormatting.dateFormatting(previousStartDate!!)
                val finalPreviousEndDate =
                    DateFormatting.dateFormatting(previousEndDate!!)

                val finalDate =
                    "$finalStartDate - $finalEndDate\nvs    $finalPreviousStartDate - $finalPreviousEndDate"


                binding.footerText.text =
                    selectedDuration!!.lowercase(Locale.getDefault())
                binding.labelThree.text = finalDate
                // The two-date case uses the R.string.vs_week caption whatever the length of the
                // range.
                setComparisonLabel(getString(R.string.vs_week))

                fetchEnabled = true
                compareEnabled = true
            }

            // Unlike the list dialog, this path always passes true, so the graphs are loaded even
            // for a single selected day.
            if (Variables.expiryTime != null) {
                if (System.currentTimeMillis() <= Variables.expiryTime!!) {
                    fetchDurationData(true)
                } else {
                    fetchAuthToken(true)
                }
            } else {
                fetchAuthToken(true)
            }


        }
    }





    /**
     * Sets the default range before the view exists: the single day three days back, compared with
     * the day before, which matches the "Recent Date" labels that onCreateView shows. onCreateView
     * relies on startDate and previousStartDate being non-null after this.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val pattern = "yyyy-MM-dd"
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)

        firebaseAnalytics = Firebase.analytics

        val cal2 = Calendar.getInstance()
        cal2.add(Calendar.DAY_OF_MONTH, -3)
        endDate = simpleDateFormat.format(cal2.time)


        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, -3)
        dayOfWeek = cal[Calendar.DAY_OF_WEEK]
        startDate = simpleDateFormat.format(cal.time)


        val cal3 = Calendar.getInstance()
        cal3.add(Calendar.DAY_OF_MONTH, -4)
        previousEndDate = simpleDateFormat.format(cal3.time)


        val cal4 = Calendar.getInstance()
        cal4.add(Calendar.DAY_OF_MONTH, -4)
        previousStartDate = simpleDateFormat.format(cal4.time)


    }

    /**
     * Inflates the layout, creates the data service, logs the screen view, shows the default
     * Recent Date labels and starts the first load without graphs. It also wires the PDF export
     * button, which is hidden from Android 10 on.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_fragment_statistics,
            container, false)


        // Scoped to the activity rather than to this fragment, so the site URL comes from state
        // kept by the activity.
        searchConsoleViewModel =
            ViewModelProvider(requireActivity()).get(SearchConsoleViewModel::class.java)


        searchConsoleAPI =
            RetrofitInstance.getSearchConsoleRetrofitInstance(requireContext())
                .create(SearchConsoleAPI::class.java)


        // Logs a SCREEN_VIEW event with a fixed screen name and class each time the view is
        // created.
        val screenViewParams = ParametersBuilder()
        screenViewParams.param(FirebaseAnalytics.Param.SCREEN_NAME, "StatisticsFragment")
        screenViewParams.param(FirebaseAnalytics.Param.SCREEN_CLASS, "StatsActivity")

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, screenViewParams.bundle)


        // cardSeven opens the duration list, which is also the only route to the custom calendar.
        binding.cardSeven.setOnClickListener {
            showDurationDialog()
        }


        // The loading animation and all four graphs start hidden; fetchDurationData shows the
        // animation, and the graph methods reveal the graphs.
        binding.lottieView.visibility = View.GONE
        binding.clicksGraph.visibility = View.GONE
        binding.impressionsGraph.visibility = View.GONE
        binding.positionGraph.visibility = View.GONE
        binding.ctrGraph.visibility = View.GONE


        selectedDuration = "Recent Date"
        binding.footerText.text = selectedDuration
        val labelNameText = getString(R.string.yesterday)
        setComparisonLabel(labelNameText)

        val finalStartDate = DateFormatting.dateFormatting(startDate!!)
        val finalPreviousStartDate = DateFormatting.dateFormatting(previousStartDate!!)

        val finalDate = finalStartDate + "\n" + "vs" + "    " + finalPreviousStartDate

        binding.labelThree.text = finalDate


        // Same token check as in the dialog. An unexpired token fetches at once; otherwise the
        // token is renewed first. The false flag keeps the graphs hidden for this single-day
        // default.
        if (Variables.expiryTime != null) {
            if (System.currentTimeMillis() <= Variables.expiryTime!!) {

                fetchDurationData(false)
            } else {


                fetchAuthToken(false)
            }
        } else {


            fetchAuthToken(false)
        }



        // Shows the same site URL that every request sends.
        binding.valueNine.text = searchConsoleViewModel.getSiteUrl()


        binding.actionButton.apply {


            // From Android 10 on, the export button is removed, which matches createPdf refusing
            // to write on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                binding.actionButton.visibility = View.GONE
            } else {

                // Premium users are asked for WRITE_EXTERNAL_STORAGE through Dexter with this
                // fragment as listener, so the outcome arrives in onPermissionGranted or
                // onPermissionDenied, and a Dexter error only shows a toast. Other users are sent
                // to the ad screen.
                setOnClickListener {
                    if (AdActivity.isAPremiumUser()) {
                        Dexter.withContext(activity)
                            .withPermission(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .withListener(this@FragmentStatistics).withErrorListener { error: DexterError? ->
                                Utils.showToast(
                                    requireContext(),
                                    "Error occurred, Please try again later!"
                                )
                            }
                            .check()

                    } else {
                        Utils.goToAdActivity(requireActivity())
                    }
                }

            }
        }



        return binding.root
    }


    /**
     * Requests the current range split by date and, after clearing every series, draws one point
     * per returned row on each of the four graphs. It then passes the Y maxima it used on to
     * fetchPreviousGraphData, which overlays the earlier range, so the two always run in that
     * order.
     */
    private fun fetchCurrentGraphData() {


        val queryMap: HashMap<String, String> = HashMap()
        queryMap["startDate"] = startDate ?: ""
        queryMap["endDate"] = endDate ?: ""
        // The date dimension asks for one row per date instead of a single total for the range.
        queryMap["dimensions"] = "date"


        liveData {


            emit(
                searchConsoleAPI.getDurationWebsiteData(
                    searchConsoleViewModel.getSiteUrl()
                        ?: "",
                    Variables.authcode
                        ?: "", queryMap
                )
            )
        }.observe(
            viewLifecycleOwner, { res ->


                when (res) {

                    is NetworkResponse.Success -> {

                        val myResponse = res.body
                        val myResponseRows =
                            myResponse.rows

//FETCHING ROWS DATA FOR THE GRAPHS AS WELL
                        var clicksSeries: LineGraphSeries<DataPoint?>?
                        var clicksData: MutableList<DataPoint> = ArrayList()
                        var impressionsData: MutableList<DataPoint> = ArrayList()
                        var ctrData: MutableList<DataPoint> = ArrayList()
                        var positionData: MutableList<DataPoint> = ArrayList()

                        var clicksValue: MutableList<Int> = ArrayList()
                        var impressionsValue: MutableList<Int> = ArrayList()
                        var ctrValue: MutableList<Double> = ArrayList()
                        var positionValue: MutableList<Double> = ArrayList()


                        // x starts at -1 and is raised before each point, so the first row is
                        // plotted at 0 and row n at n; styleGraph turns these indexes into weekday
                        // names.
                        var x = -1.0

                        // Clearing here makes each load start from empty; fetchPreviousGraphData
                        // adds the second series afterwards, so after a full load each graph holds
                        // one current series and one previous series.
                        binding.clicksGraph.removeAllSeries()
                        binding.impressionsGraph.removeAllSeries()
                        binding.ctrGraph.removeAllSeries()
                        binding.positionGraph.removeAllSeries()


                        // Sums impressions over all days; a total of 0 reveals cardSix with the
                        // not-listed message.
                        var impressionCheck = 0

                        if (myResponseRows != null) {
                            for (rowData in myResponseRows) {
                                x += 1.0


                                val clicks = rowData.clicks
                                val impressions = rowData.impressions
                                impressionCheck += impressions ?: 0

                                val ctr = rowData.ctr
                                val position = rowData.position


                                // Missing values are plotted as 0. CTR arrives as a fraction and
                                // is multiplied by 100 to plot percent, so 0.034 is plotted as
                                // 3.4.
                                clicksData.add(DataPoint(x, clicks?.toDouble() ?: 0.0))
                                impressionsData.add(DataPoint(x, impressions?.toDouble() ?: 0.0))
                                ctrData.add(DataPoint(x, (ctr ?: 0.0) * 100))
                                positionData.add(DataPoint(x, position ?: 0.0))


                                // These plain value lists are used only to find each series'
                                // maximum for its Y axis.
                                clicksValue.add(clicks ?: 0)
                                impressionsValue.add(impressions ?: 0)
                                ctrValue.add((ctr ?: 0.0) * 100)
                                positionValue.add(position ?: 0.0)

                            }

                            if (impressionCheck == 0) {
                                binding.cardSix.visibility = View.VISIBLE


                                binding.labelSeven.text =
                                    "This URL is not listed on Google search currently. Please wait for sometime or check other URLs of this website."

                            }

                        }

                        var maxClicks = 0.0
                        var maxImpressions = 0.0
                        var maxPosition = 0.0
                        var maxCTR = 0.0


                        //CHECKING IF EVEN LIST CONTAINS SOMETHING OR NOT CAUSE IF THERE IS NO DATA IN LIST
                        // THAN GRAPH WILL NOT BE DISPLAYED
                        if (clicksValue.size > 0) {

                            // The graphs are revealed only when at least one row arrived; with no
                            // rows nothing is drawn, and the maxima passed on to the previous
                            // range stay 0.
                            if (binding.clicksGraph.visibility == View.GONE
                                || binding.clicksGraph.visibility == View.INVISIBLE
                            ) {
                                binding.clicksGraph.visibility = View.VISIBLE
                                binding.impressionsGraph.visibility = View.VISIBLE
                                binding.positionGraph.visibility = View.VISIBLE
                                binding.ctrGraph.visibility = View.VISIBLE
                            }

                            // All four graphs are styled before their series are added.
                            styleGraph(binding.clicksGraph)
                            styleGraph(binding.impressionsGraph)
                            styleGraph(binding.positionGraph)
                            styleGraph(binding.ctrGraph)

                            //Clicks series

                            clicksSeries =
                                LineGraphSeries(clicksData.toTypedArray())
                            clicksSeries.setTitle("Clicks Graph")
                            clicksSeries.setDrawDataPoints(true)
                            clicksSeries.setDataPointsRadius(8f)
                            clicksSeries.setThickness(5)
                            clicksSeries.setAnimated(true)
                            clicksSeries.setDrawBackground(true)

                            // Colours come from the improved flags set by the latest
                            // fetchPreviousData response: true selects the green attributes and
                            // hides iconOne, false selects the red ones and hides iconTwo.
                            if (clicksImproved) {
                                clicksSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundGreenColor)
                                )
                                clicksSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLineGreenColor)
                                )
                                binding.iconOne.visibility = View.GONE
                            } else {
                                clicksSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundRedColor)
                                )
                                clicksSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLineRedColor)
                                )
                                binding.iconTwo.visibility = View.GONE
                            }

                            // Manual bounds fix the view: X runs up to the number of points, and Y
                            // up to the largest daily clicks plus 1. For example, daily clicks 3,
                            // 5 and 2 give an X maximum of 3 and a Y maximum of 6.
                            binding.clicksGraph.viewport.setXAxisBoundsManual(true)
                            binding.clicksGraph.viewport.setMaxX(clicksData.size.toDouble())
                            binding.clicksGraph.viewport.setYAxisBoundsManual(true)
                            binding.clicksGraph.viewport.setMaxY(
                                (Collections.max(clicksValue) + 1).toDouble()
                            )

                            // The same bound is kept to pass on, so the previous series can raise
                            // it but never lower it.
                            maxClicks = (Collections.max(clicksValue) + 1).toDouble()
                            binding.clicksGraph.addSeries(clicksSeries)
                            //End


                            //Impressions series


                            val impSeries: LineGraphSeries<DataPoint?> =
                                LineGraphSeries(
                                    impressionsData.toTypedArray()
                                )
                            impSeries.setTitle("Impressions Graph")
                            impSeries.setDrawDataPoints(true)
                            impSeries.setDataPointsRadius(8f)
                            impSeries.setThickness(5)
                            impSeries.setAnimated(true)
                            impSeries.setDrawBackground(true)

                            if (impressionsImproved) {
                                impSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundGreenColor)
                                )
                                impSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLineGreenColor)
                                )
                                binding.iconEight.visibility = View.GONE
                            } else {
                                impSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundRedColor)
                                )
                                impSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLineRedColor)
                                )
                                binding.iconNine.visibility = View.GONE
                            }

                            // The impressions axis takes its X maximum from the clicks list, which
                            // has the same size because both lists get one point per row; Y adds
                            // 10 to the largest daily impressions.
                            binding.impressionsGraph.viewport.setXAxisBoundsManual(true)
                            binding.impressionsGraph.viewport.setMaxX(clicksData.size.toDouble())
                            binding.impressionsGraph.viewport.setYAxisBoundsManual(true)
                            binding.impressionsGraph.viewport.setMaxY((Collections.max(impressionsValue) + 10).toDouble())

                            maxImpressions = (Collections.max(impressionsValue) + 10).toDouble()

                            binding.impressionsGraph.addSeries(impSeries)

                            //End


                            //Click Through Rate series

                            val ctrSeries: LineGraphSeries<DataPoint?> =
                                LineGraphSeries(ctrData.toTypedArray())
                            ctrSeries.setTitle("Click Through Rate Graph")
                            ctrSeries.setDrawDataPoints(true)
                            ctrSeries.setDataPointsRadius(8f)
                            ctrSeries.setThickness(5)
                            ctrSeries.setAnimated(true)
                            ctrSeries.setDrawBackground(true)

                            if (ctrImproved) {
                                ctrSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundGreenColor)
                                )
                                ctrSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLineGreenColor)
                                )
                                binding.iconFour.visibility = View.GONE
                            } else {
                                ctrSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundRedColor)
                                )
                                ctrSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLineRedColor)
                                )
                                binding.iconFive.visibility = View.GONE
                            }

                            binding.ctrGraph.viewport.setXAxisBoundsManual(true)
                            binding.ctrGraph.viewport.setMaxX(clicksData.size.toDouble())
                            binding.ctrGraph.viewport.setYAxisBoundsManual(true)
                            // The CTR axis adds 0.2 percent points to the largest daily CTR, while
                            // the maximum passed on to the previous range adds 1.
                            binding.ctrGraph.viewport.setMaxY(((Collections.max(ctrValue)) + 0.2))

                            maxCTR = (Collections.max(ctrValue) + 1).toDouble()

                            binding.ctrGraph.addSeries(ctrSeries)
                            //End


                            //Position series

                            val posSeries: LineGraphSeries<DataPoint?> =
                                LineGraphSeries(
                                    positionData.toTypedArray()
                                )
                            posSeries.setTitle("Avg. Position Graph")
                            posSeries.setDrawDataPoints(true)
                            posSeries.setDataPointsRadius(8f)
                            posSeries.setThickness(5)
                            posSeries.setAnimated(true)
                            posSeries.setDrawBackground(true)

                            // The colours are swapped compared with the other graphs:
                            // positionImproved true draws the red attributes and hides
                            // iconThirteen, false draws the green ones and hides iconTwelve.
                            if (positionImproved) {

                                posSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundRedColor)
                                )
                                posSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLineRedColor)
                                )
                                binding.iconThirteen.visibility = View.GONE
                            } else {

                                posSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundGreenColor)
                                )
                                posSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLineGreenColor)
                                )
                                binding.iconTwelve.visibility = View.GONE

                            }

                            binding.positionGraph.viewport.setXAxisBoundsManual(true)
                            binding.positionGraph.viewport.setMaxX(clicksData.size.toDouble())
                            binding.positionGraph.viewport.setYAxisBoundsManual(true)
                            // The position Y maximum is the largest daily average position plus
                            // 10; the same value is passed on as maxPosition.
                            binding.positionGraph.viewport.setMaxY(((Collections.max(positionValue)) + 10))

                            maxPosition = ((Collections.max(positionValue)) + 10)

                            binding.positionGraph.addSeries(posSeries)


                            //End

                        }

                        // Runs after every successful current response, even one with no rows, in
                        // which case all four maxima passed are 0.
                        fetchPreviousGraphData(maxClicks, maxImpressions, maxPosition, maxCTR)

                    }
                    is NetworkResponse.ServerError -> {


                        // Errors here stop the chain, so the previous-range graph is never
                        // requested.
                        val errorResponse = res.body
                        val errorMessages =
                            (errorResponse as? SearchConsoleError)?.error?.message

                        Utils.showToast(requireContext(), errorMessages)


                    }

                    is NetworkResponse.NetworkError -> {

                        val settingsIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        startActivity(settingsIntent)
                        Utils.showToast(requireContext(), "Network Error")
                    }

                    is NetworkResponse.UnknownError -> {

                        Utils.showToast(requireContext(), res.error.message)
                    }
                }


            })
    }

    /**
     * Loads the totals for the current range, fills the four summary values and hands them to
     * fetchPreviousData for comparison. While loading, it shows the animation and hides cardFive
     * (error), cardSix (no data) and rowSeven; the response then decides which of these comes
     * back.
     */
    private fun fetchDurationData(updateGraph: Boolean) {

        binding.lottieView.visibility = View.VISIBLE


        binding.cardFive.visibility = View.GONE
        binding.cardSix.visibility = View.GONE

        binding.rowSeven.visibility = View.GONE


        // Unlike the graph requests, no dimensions entry is sent here, and only the first returned
        // row is read, as the totals for the range.
        val queryMap: HashMap<String, String> = HashMap()
        queryMap["startDate"] = startDate ?: ""
        queryMap["endDate"] = endDate ?: ""

        liveData {


            emit(
                searchConsoleAPI.getDurationWebsiteData(
                    searchConsoleViewModel.getSiteUrl()
                        ?: "",
                    Variables.authcode
                        ?: "", queryMap
                )
            )


        }.observe(
            viewLifecycleOwner, { res ->

                binding.lottieView.visibility = View.GONE

                // The animation is hidden for every outcome before the response type is checked.
                when (res) {

                    is NetworkResponse.Success -> {
                        binding.cardFive.visibility = View.GONE

                        binding.cardSix.visibility = View.GONE

                        binding.rowSeven.visibility = View.VISIBLE


                        // The pattern groups digits by thousands and has no fraction digits, so
                        // 1234567.0 becomes 1,234,567.
                        val decimalFormatter = DecimalFormat("###,###,###,###,###")

                        val myResponse = res.body
                        val myResponseRows =
                            myResponse.rows

                        if (!myResponseRows.isNullOrEmpty()) {


                            // Counts are read as Double so they can go through the thousands
                            // formatter and into the differences later on; a missing value counts
                            // as 0.
                            val clicksValue = myResponseRows[0].clicks?.toDouble() ?: 0.0
                            val clicksText = decimalFormatter.format(clicksValue)

                            val impressionsValue = myResponseRows[0].impressions?.toDouble() ?: 0.0
                            val impressionsText =
                                decimalFormatter.format(impressionsValue)


                            // CTR is converted to percent and shown with two decimals and a %
                            // sign, so 0.0345 becomes 3.45%; position is shown with two decimals.
                            val ctrValue = (myResponseRows[0].ctr?.times(100))
                            val ctrText = "%.2f".format(ctrValue) + "%"


                            val positionValue =
                                myResponseRows[0].position

                            val positionText =
                                "%.2f".format(positionValue)


                            //Setting values

                            binding.valueTwo.text = clicksText
                            binding.labelSix.text = impressionsText
                            binding.labelOne.text = ctrText
                            binding.valueFour.text = positionText

                            // Zero impressions for the range reveal cardSix with the not-listed
                            // message, while the totals stay visible.
                            if (myResponseRows[0].impressions != null) {
                                if (myResponseRows[0].impressions == 0) {
                                    binding.cardSix.visibility = View.VISIBLE


                                    binding.labelSeven.text =
                                        "This URL is not listed on Google search currently. Please wait for sometime or check other URLs of this website."

                                }

                            }

//Fetch Previous Data

                            fetchPreviousData(
                                updateGraph,
                                clicksValue,
                                impressionsValue,
                                ctrValue ?: 0.0,
                                positionValue ?: 0.0
                            )


                            // The fetchPreviousData call above only starts its request, and a null
                            // CTR or position is passed to it as 0; the comparison text and any
                            // graph load arrive in later callbacks.
                            binding.lottieView.visibility = View.GONE


                        } else {

                            // An empty or missing row list shows cardSix with a no-data message
                            // and skips the comparison and the graphs entirely.
                            binding.cardSix.visibility = View.VISIBLE
                            binding.rowSeven.visibility = View.GONE
                            binding.cardFive.visibility = View.GONE
                            binding.labelSeven.text = "No data available for selected Time period"
                            Utils.showToast(
                                requireContext(),
                                "No data available for selected Time period"
                            )
                        }

                    }
                    is NetworkResponse.ServerError -> {

                        // A server error shows cardFive with the service's message in labelFour
                        // instead of a toast, and the chain stops here.
                        binding.cardFive.visibility = View.VISIBLE
                        binding.rowSeven.visibility = View.GONE
                        binding.cardSix.visibility = View.GONE


                        val errorResponse = res.body
                        val errorMessages =
                            (errorResponse as? SearchConsoleError)?.error?.message


                        binding.labelFour.text = errorMessages

                    }

                    is NetworkResponse.NetworkError -> {

                        // As in the token request, a connection failure opens the Wi-Fi picker and
                        // shows a toast.
                        val settingsIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        startActivity(settingsIntent)

                        Utils.showToast(requireContext(), "Network Error")


                    }
                    is NetworkResponse.UnknownError -> {
                        // Other failures also use cardFive, showing the exception's message.
                        binding.cardFive.visibility = View.VISIBLE
                        binding.rowSeven.visibility = View.GONE
                        binding.cardSix.visibility = View.GONE

                        binding.labelFour.text = res.error.message

                    }
                }


            })


    }

    /**
     * Loads the totals for the previous range. For each metric it shows the difference from the
     * current totals passed in, its percentage, an icon and a colour, and sets the matching
     * improved flag. It also decides whether the graphs are shown and, when updateGraph is true,
     * starts fetchCurrentGraphData.
     */
    private fun fetchPreviousData(
        updateGraph: Boolean,
        clicksValue: Double,
        impressionsValue: Double,
        ctrValue: Double,
        positionValue: Double
    ) {

        // Each comparison line shows the fetching text with the noc icon until the response
        // replaces it.
        binding.valueEight.text = getString(R.string.fetching_data)
        binding.valueEight.setTextColor(Color.parseColor("#fc9b00"))
        binding.iconFourteen.setBackgroundResource(R.drawable.noc)


        binding.valueSix.text = getString(R.string.fetching_data)
        binding.valueSix.setTextColor(Color.parseColor("#fc9b00"))
        binding.iconSeven.setBackgroundResource(R.drawable.noc)


        binding.valueFive.text = getString(R.string.fetching_data)
        binding.valueFive.setTextColor(Color.parseColor("#fc9b00"))
        binding.iconThree.setBackgroundResource(R.drawable.noc)


        binding.valueSeven.text = getString(R.string.fetching_data)
        binding.valueSeven.setTextColor(Color.parseColor("#fc9b00"))
        binding.iconEleven.setBackgroundResource(R.drawable.noc)




        val queryMap: HashMap<String, String> = HashMap()
        // The previous dates are sent without a dimensions entry, so this response is also read as
        // a single totals row.
        queryMap["startDate"] = previousStartDate ?: ""
        queryMap["endDate"] = previousEndDate ?: ""


        liveData {

            emit(
                searchConsoleAPI.getDurationWebsiteData(
                    searchConsoleViewModel.getSiteUrl()
                        ?: "",
                    Variables.authcode
                        ?: "", queryMap
                )
            )

        }.observe(
            viewLifecycleOwner, { res ->

                binding.cardFive.visibility = View.GONE

                val decimalFormatter = DecimalFormat("###,###,###,###,###")



                // The graph decision runs for every outcome, errors included, before the response
                // is examined; fetchCurrentGraphData reads the improved flags only when its own
                // response arrives.
                if (updateGraph) {
                    fetchCurrentGraphData()
                    binding.clicksGraph.visibility = View.VISIBLE
                    binding.impressionsGraph.visibility = View.VISIBLE
                    binding.ctrGraph.visibility = View.VISIBLE
                    binding.positionGraph.visibility = View.VISIBLE
                    binding.rowFive.visibility = View.VISIBLE
                    binding.rowEight.visibility = View.VISIBLE
                    binding.rowSix.visibility = View.VISIBLE
                    binding.rowNine.visibility = View.VISIBLE
                } else {
                    binding.clicksGraph.visibility = View.GONE
                    binding.impressionsGraph.visibility = View.GONE
                    binding.ctrGraph.visibility = View.GONE
                    binding.positionGraph.visibility = View.GONE
                    binding.rowFive.visibility = View.GONE
                    binding.rowEight.visibility = View.GONE
                    binding.rowSix.visibility = View.GONE
                    binding.rowNine.visibility = View.GONE
                }

                when (res) {

                    is NetworkResponse.Success -> {
                        val myResponse = res.body
                        val myResponseRows =
                            myResponse.rows

                        // Only a null row list is checked here; the first row is read as the
                        // previous totals.
                        if (myResponseRows != null) {


                            val previousClicksValue = myResponseRows[0].clicks?.toDouble() ?: 0.0

                            // The difference is current minus previous, and the percentage is
                            // relative to the previous value. For example, 150 now against 120
                            // before gives 30 and 25.00 %. A rise from a previous 0 is 100.00 %.
                            val clicksFinalValue: Double =
                                clicksValue - previousClicksValue


                            // The difference keeps its sign in the text, so a drop from 120 to 90
                            // shows -30 and -25.00 %.
                            val finalClicksValueString = decimalFormatter.format(clicksFinalValue)
                            val finalPercentage: String =
                                "%.2f".format((if (previousClicksValue == 0.0) 100.0 else (clicksFinalValue / previousClicksValue) * 100)) + " %"

                            // A positive difference uses the inc icon and sets clicksImproved;
                            // zero uses noc and also counts as improved, so the graph is coloured
                            // as a gain.
                            if (clicksFinalValue > 0) {
                                val clicksFinalString = finalClicksValueString +
                                        " " + getString(R.string.more_aka) + " " + finalPercentage + " " + getString(
                                    R.string.inc
                                )

                                binding.iconFourteen.setBackgroundResource(R.drawable.inc)
                                binding.valueEight.setTextColor(Color.parseColor("#00d683"))
                                binding.valueEight.text = clicksFinalString
                                clicksImproved = true
                            } else if (clicksFinalValue < 0) {
                                val clicksFinalString = finalClicksValueString +
                                        " " + getString(R.string.less_aka) + " " + finalPercentage + " " + getString(
                                    R.string.dec
                                )

                                binding.iconFourteen.setBackgroundResource(R.drawable.dec)
                                binding.valueEight.setTextColor(Color.parseColor("#e30024"))
                                binding.valueEight.text = clicksFinalString
                                clicksImproved = false
                            } else {

                                val clicksFinalString = finalClicksValueString +
                                        "  " + getString(R.string.nc)

                                binding.iconFourteen.setBackgroundResource(R.drawable.noc)
                                binding.valueEight.setTextColor(Color.parseColor("#ffbc00"))
                                binding.valueEight.text = clicksFinalString
                                clicksImproved = true

                            }

//Setting Impressions
                            val previousImpressionsValue = myResponseRows[0].impressions?.toDouble() ?: 0.0

                            // For example, 900 now against 1,000 before gives -100 and -10.00 %,
                            // the dec icon, and impressionsImproved false.
                            val impressionsFinalValue: Double =
                                impressionsValue - previousImpressionsValue


                            val finalImpValueString = decimalFormatter.format(impressionsFinalValue)
                            val finalImpPercentage = "%.2f".format(
                                (if (previousImpressionsValue == 0.0) 100.0 else (impressionsFinalValue / previousImpressionsValue) * 100)
                            ) + " %"

                            if (impressionsFinalValue > 0) {
                                val finalImpString = finalImpValueString +
                                        " " + getString(R.string.more_aka) + " " + finalImpPercentage + " " + getString(
                                    R.string.inc
                                )

                                binding.valueSix.text = finalImpString
                                binding.valueSix.setTextColor(Color.parseColor("#00d683"))
                                binding.iconSeven.setBackgroundResource(R.drawable.inc)
                                impressionsImproved = true
                            } else if (impressionsFinalValue < 0) {
                                val finalImpString = finalImpValueString +
                                        " " + getString(R.string.less_aka) + " " + finalImpPercentage + " " + getString(
                                    R.string.dec
                                )

                                binding.valueSix.text = finalImpString
                                binding.valueSix.setTextColor(Color.parseColor("#e30024"))
                                binding.iconSeven.setBackgroundResource(R.drawable.dec)
                                impressionsImproved = false
                            } else {
                                val finalImpString = finalImpValueString +
                                        "  " + getString(R.string.nc)

                                binding.iconSeven.setBackgroundResource(R.drawable.noc)
                                binding.valueSix.setTextColor(Color.parseColor("#ffbc00"))
                                binding.valueSix.text = finalImpString
                                impressionsImproved = true

                            }
//End

//Setting CTR
                            val previousCTRValue =
                                (myResponseRows[0].ctr ?: 0.0) * 100


                            // Both CTR values are in percent here, because ctrValue was multiplied
                            // by 100 in fetchDurationData, so the difference is in percent points:
                            // 5.00 now against 4.00 before gives 1.00 and 25.00 %.
                            val ctrFinalValue: Double = ctrValue - previousCTRValue


                            // The CTR difference is printed with two decimals rather than through
                            // the thousands formatter used for counts.
                            val finalCTRValueString = "%.2f".format(ctrFinalValue)
                            val finalCTRPercentage =
                                "%.2f".format((if (previousCTRValue == 0.0) 100.0 else (ctrFinalValue / previousCTRValue) * 100)) + " %"

                            if (ctrFinalValue > 0) {
                                val finalCTRString = finalCTRValueString +
                                        " " + getString(R.string.more_aka) + " " + finalCTRPercentage + " " + getString(
                                    R.string.inc
                                )

                                binding.valueFive.text = finalCTRString
                                binding.valueFive.setTextColor(Color.parseColor("#00d683"))
                                binding.iconThree.setBackgroundResource(R.drawable.inc)
                                ctrImproved = true
                            } else if (ctrFinalValue < 0) {
                                val finalCTRString = finalCTRValueString +
                                        " " + getString(R.string.less_aka) + " " + finalCTRPercentage + " " + getString(
                                    R.string.dec
                                )

                                binding.valueFive.text = finalCTRString
                                binding.valueFive.setTextColor(Color.parseColor("#e30024"))
                                binding.iconThree.setBackgroundResource(R.drawable.dec)
                                ctrImproved = false
                            } else {
                                val finalCTRString = finalCTRValueString +
                                        "  " + getString(R.string.nc)

                                binding.iconThree.setBackgroundResource(R.drawable.noc)
                                binding.valueFive.setTextColor(Color.parseColor("#ffbc00"))
                                binding.valueFive.text = finalCTRString
                                ctrImproved = true


                            }
//End

//Setting Position

                            val previousPositionValue =
                                myResponseRows[0].position!!


                            // A smaller average position number means a higher place in the
                            // results, so the branches below treat a positive difference as a
                            // fall, with the dec icon, and a negative one as a rise, with the inc
                            // icon.
                            val positionFinalValue: Double =
                                positionValue - previousPositionValue


                            val finalPositionValueString =
                                "%.2f".format(positionFinalValue)
                            // The percentage is made absolute, so the sign appears only in the
                            // difference. For example, 8.0 now against 10.0 before gives -2.00 and
                            // 20.00 %, shown as a rise.
                            val finalPositionPercentage = "%.2f".format(
                                Math.abs(((positionFinalValue / previousPositionValue) * 100))
                            ) + " %"

                            if (positionFinalValue > 0) {
                                val finalPositionString =
                                    finalPositionValueString +
                                            " " + getString(R.string.fall) + " " + finalPositionPercentage + " " + getString(
                                        R.string.decrement
                                    )

                                binding.valueSeven.text = finalPositionString
                                binding.valueSeven.setTextColor(Color.parseColor("#e30024"))
                                binding.iconEleven.setBackgroundResource(R.drawable.dec)
                                // positionImproved true here makes both position graphs use their
                                // red or negative colour attributes.
                                positionImproved = true
                            } else if (positionFinalValue < 0) {
                                val finalPositionString =
                                    finalPositionValueString +
                                            " " + getString(R.string.rise) + " " + finalPositionPercentage + " " + getString(
                                        R.string.improvement
                                    )

                                binding.valueSeven.text = finalPositionString
                                binding.valueSeven.setTextColor(Color.parseColor("#00d683"))
                                binding.iconEleven.setBackgroundResource(R.drawable.inc)
                                positionImproved = false
                            } else {
                                val finalPositionString =
                                    finalPositionValueString +
                                            " " + getString(R.string.nc)

                                binding.iconEleven.setBackgroundResource(R.drawable.noc)
                                binding.valueSeven.setTextColor(Color.parseColor("#ffbc00"))
                                binding.valueSeven.text = finalPositionString
                                positionImproved = true


                            }

//End

                        }

                    }
                    is NetworkResponse.ServerError -> {

                        // Errors for the previous range leave the fetching text in place on all
                        // four comparison lines.
                        val errorResponse = res.body
                        val errorMessages =
                            (errorResponse as? SearchConsoleError)?.error?.message

                        Utils.showToast(requireContext(), errorMessages)


                    }

                    is NetworkResponse.NetworkError -> {

                        val settingsIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        startActivity(settingsIntent)
                        Utils.showToast(requireContext(), "Network Error")

                    }
                    is NetworkResponse.UnknownError -> {

                        Utils.showToast(requireContext(), res.error.message)

                    }
                }


            })



    }

    /**
     * Requests the previous range split by date and adds a second series to each graph on top of
     * the current one, coloured with the Prev attributes, raising each Y bound so both ranges fit.
     * It does not clear the graphs, so it must only run after fetchCurrentGraphData has drawn.
     */
    private fun fetchPreviousGraphData(
        maxClicks: Double,
        maxImpressions: Double,
        maxPosition: Double,
        maxCTR: Double
    ) {


        // The previous dates with the date dimension give one row per day of the earlier range.
        val queryMap: HashMap<String, String> = HashMap()
        queryMap["startDate"] = previousStartDate ?: ""
        queryMap["endDate"] = previousEndDate ?: ""
        queryMap["dimensions"] = "date"


        liveData {


            emit(
                searchConsoleAPI.getDurationWebsiteData(
                    searchConsoleViewModel.getSiteUrl()
                        ?: "",
                    Variables.authcode
                        ?: "", queryMap
                )
            )
        }.observe(
            viewLifecycleOwner, { res ->

                when (res) {
                    is NetworkResponse.Success -> {
                        val myResponse = res.body
                        val myResponseRows =
                            myResponse.rows

                        var clicksSeries: LineGraphSeries<DataPoint?>?
                        var clicksData: MutableList<DataPoint> = ArrayList()
                        var impressionsData: MutableList<DataPoint> = ArrayList()
                        var ctrData: MutableList<DataPoint> = ArrayList()
                        var positionData: MutableList<DataPoint> = ArrayList()

                        var clicksValue: MutableList<Int> = ArrayList()
                        var impressionsValue: MutableList<Int> = ArrayList()
                        var ctrValue: MutableList<Double> = ArrayList()
                        var positionValue: MutableList<Double> = ArrayList()


                        // Points are indexed from 0 like the current series, so day n of the
                        // previous range overlays day n of the current one; the X maximum set by
                        // fetchCurrentGraphData is left unchanged.
                        var x = -1.0

                        if (myResponseRows != null) {
                            for (rowData in myResponseRows) {
                                x += 1.0


                                val clicks = rowData.clicks
                                val impressions = rowData.impressions


                                val ctr = rowData.ctr
                                val position = rowData.position


                                clicksData.add(DataPoint(x, clicks?.toDouble() ?: 0.0))
                                impressionsData.add(DataPoint(x, impressions?.toDouble() ?: 0.0))
                                ctrData.add(DataPoint(x, (ctr ?: 0.0) * 100))
                                positionData.add(DataPoint(x, position ?: 0.0))


                                clicksValue.add(clicks ?: 0)
                                impressionsValue.add(impressions ?: 0)
                                ctrValue.add((ctr ?: 0.0) * 100)
                                positionValue.add(position ?: 0.0)

                            }

                        }

                        //CHECKING IF EVEN LIST CONTAINS SOMETHING OR NOT CAUSE IF THERE IS NO DATA IN LIST
                        // THAN GRAPH WILL NOT BE DISPLAYED
                        if (clicksValue.size > 0) {


                            // With no previous rows nothing is added, and each graph keeps only
                            // its current series.
                            styleGraph(binding.clicksGraph)
                            styleGraph(binding.impressionsGraph)
                            styleGraph(binding.positionGraph)
                            styleGraph(binding.ctrGraph)

                            //Clicks series

                            clicksSeries =
                                LineGraphSeries(clicksData.toTypedArray())
                            clicksSeries.setTitle("Clicks Graph")
                            clicksSeries.setDrawDataPoints(true)
                            clicksSeries.setDataPointsRadius(8f)
                            clicksSeries.setThickness(5)
                            clicksSeries.setAnimated(true)
                            clicksSeries.setDrawBackground(true)

                            if (clicksImproved) {
                                clicksSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundPrevPositiveColor)
                                )
                                clicksSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLinePrevPositiveColor)
                                )
                            } else {
                                clicksSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundPrevNegativeColor)
                                )
                                clicksSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLinePrevNegativeColor)
                                )
                            }


                            binding.clicksGraph.viewport.setXAxisBoundsManual(true)
                            binding.clicksGraph.viewport.setYAxisBoundsManual(true)
                            // The Y bound is the larger of this range's daily maximum plus 1 and
                            // maxClicks; for example, maxClicks 41 and a previous daily high of 55
                            // give 56.
                            binding.clicksGraph.viewport.setMaxY(
                                Math.max((Collections.max(clicksValue) + 1).toDouble(), maxClicks)
                            )
                            binding.clicksGraph.addSeries(clicksSeries)
                            //End


                            //Impressions series


                            val impSeries =
                                LineGraphSeries(
                                    impressionsData.toTypedArray()
                                )
                            impSeries.setTitle("Impressions Graph")
                            impSeries.setDrawDataPoints(true)
                            impSeries.setDataPointsRadius(8f)
                            impSeries.setThickness(5)
                            impSeries.setAnimated(true)
                            impSeries.setDrawBackground(true)

                            if (impressionsImproved) {
                                impSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundPrevPositiveColor)
                                )
                                impSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLinePrevPositiveColor)
                                )

                            } else {
                                impSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundPrevNegativeColor)
                                )
                                impSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLinePrevNegativeColor)
                                )
                            }

                            binding.impressionsGraph.viewport.setXAxisBoundsManual(true)
                            binding.impressionsGraph.viewport.setYAxisBoundsManual(true)
                            binding.impressionsGraph.viewport.setMaxY(
                                Math.max(
                                    (Collections.max(impressionsValue) + 10).toDouble(),
                                    maxImpressions
                                )
                            )

                            binding.impressionsGraph.addSeries(impSeries)

                            //End


                            //Click Through Rate series

                            val ctrSeries =
                                LineGraphSeries(ctrData.toTypedArray())
                            ctrSeries.setTitle("Click Through Rate Graph")
                            ctrSeries.setDrawDataPoints(true)
                            ctrSeries.setDataPointsRadius(8f)
                            ctrSeries.setThickness(5)
                            ctrSeries.setAnimated(true)
                            ctrSeries.setDrawBackground(true)

                            if (ctrImproved) {
                                ctrSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundPrevPositiveColor)
                                )
                                ctrSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLinePrevPositiveColor)
                                )
                            } else {
                                ctrSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundPrevNegativeColor)
                                )
                                ctrSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLinePrevNegativeColor)
                                )
                            }

                            binding.ctrGraph.viewport.setXAxisBoundsManual(true)
                            binding.ctrGraph.viewport.setYAxisBoundsManual(true)
                            // Here CTR adds 2 percent points to this range's maximum before it is
                            // compared with maxCTR.
                            binding.ctrGraph.viewport.setMaxY(
                                Math.max(
                                    (Collections.max(ctrValue) + 2).toDouble(),
                                    maxCTR
                                )
                            )


                            binding.ctrGraph.addSeries(ctrSeries)
                            //End


                            //Position series

                            val posSeries =
                                LineGraphSeries(
                                    positionData.toTypedArray()
                                )
                            posSeries.setTitle("Avg. Position Graph")
                            posSeries.setDrawDataPoints(true)
                            posSeries.setDataPointsRadius(8f)
                            posSeries.setThickness(5)
                            posSeries.setAnimated(true)
                            posSeries.setDrawBackground(true)

                            // As in the current graph, positionImproved true selects the negative
                            // colours for position.
                            if (positionImproved) {
                                posSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundPrevNegativeColor)
                                )
                                posSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLinePrevNegativeColor)
                                )
                            } else {
                                posSeries.setBackgroundColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphBackgroundPrevPositiveColor)
                                )
                                posSeries.setColor(
                                    resolveThemeAttr(binding.root.context, R.attr.graphLinePrevPositiveColor)
                                )
                            }

                            binding.positionGraph.viewport.setXAxisBoundsManual(true)
                            binding.positionGraph.viewport.setYAxisBoundsManual(true)
                            binding.positionGraph.viewport.setMaxY(
                                Math.max(
                                    ((Collections.max(positionValue)) + 10).toDouble(),
                                    maxPosition
                                )
                            )

                            binding.positionGraph.addSeries(posSeries)


                            //End

                        }

                    }
                    is NetworkResponse.ServerError -> {

                        // As in the other requests, errors only show a toast, and the current
                        // series already drawn stay in place.
                        val errorResponse = res.body
                        val errorMessages =
                            (errorResponse as? SearchConsoleError)?.error?.message

                        Utils.showToast(requireContext(), errorMessages)


                    }
                    is NetworkResponse.NetworkError -> {

                        val settingsIntent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                        startActivity(settingsIntent)
                        Utils.showToast(requireContext(), "Network Error")
                    }

                    is NetworkResponse.UnknownError -> {

                        Utils.showToast(requireContext(), res.error.message)
                    }
                }


            })
    }


    /**
     * Looks up a theme attribute in the context's theme and returns the data of the result. With
     * resolveRefs true, references are followed, so a colour attribute yields a packed ARGB colour
     * int that the graphs and the calendar use directly. The result of resolveAttribute is
     * ignored, so a missing attribute returns the fresh TypedValue's data, 0.
     */
    private fun resolveThemeAttr(
        context: Context,
        @AttrRes attrRes: Int, typedValue: TypedValue = TypedValue(),
        resolveRefs: Boolean = true
    ): Int {
        context.theme.resolveAttribute(attrRes, typedValue, resolveRefs)
        return typedValue.data
    }


    /**
     * Runs once Dexter reports the storage permission as granted: captures printView at its
     * current laid-out size into pdfBitmap, then builds and saves the PDF.
     */
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {


        // you have permission go ahead

        val v: View = binding.printView
        pdfBitmap = captureBitmap(v, v.width, v.height)

        createPdf()
    }

    /**
     * A denial only shows a toast; tapping the export button again repeats the permission check.
     */
    override fun onPermissionDenied(response: PermissionDeniedResponse?) {

        Utils.showToast(
            requireActivity(),
            "Permission required to save PDF file on to your device."
        )

    }

    /**
     * Continues the pending request, so the system permission dialog is shown without an extra
     * explanation screen.
     */
    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest?,
        token: PermissionToken?
    ) {

        token!!.continuePermissionRequest()
    }

    /**
     * Part of the calendar listener; it does nothing, so the dates and the data on screen stay as
     * they were.
     */
    override fun onCancel() {

    }


    /**
     * Observers registered with viewLifecycleOwner are removed when the view is destroyed, so
     * responses that arrive later no longer reach the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
