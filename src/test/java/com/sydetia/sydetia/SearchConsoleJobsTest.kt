/*
 * Robolectric tests that drive SearchConsoleActivity for one fixed site through its insights,
 * trend, sitemap and statistics tabs, and through its title and back icons. Before each test the
 * test server starts, TestSupport is reset and a ConsoleKit grant is made. After each test the
 * stored data and the paid flag are cleared. The helpers open the activity on a given tab, take
 * the fragment in frame_container and read views from that fragment's private binding by name, and
 * waitFor polls until the asynchronous loads arrive. Each unpaid path is expected to start
 * AdActivity, and paid() turns those paths into the real features. Tests that change the server's
 * data put it back in finally blocks.
 */
package com.sydetia.sydetia

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jjoe64.graphview.GraphView
import com.revenuecat.purchases.Purchases
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.presentation.audit.AuditTestActivity
import com.sydetia.sydetia.presentation.searchConsole.SearchConsoleActivity
import com.sydetia.sydetia.ConsoleKit.field
import com.sydetia.sydetia.ConsoleKit.waitFor
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SearchConsoleJobsTest {
    /**
     * The application context used by setUp, tearDown and every intent the tests build.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Sent as the SITE_NAME extra on each open; the page-row prefix checks, the sitemap dialog's
     * prefill and the audit "webpage" extra are all compared with this value.
     */
    private val site = "https://www.example.com/"

    /**
     * Every test starts from TestSupport.server, then TestSupport.reset, then a fresh grant; tests
     * that need an expired token call grant again with expired = true, which replaces this one.
     */
    @Before fun setUp() {
        TestSupport.server()
        TestSupport.reset()
        ConsoleKit.grant(ctx)
    }

    /**
     * Clearing the paid flag here keeps a paid() call in one test from hiding the paywall checks
     * of the next.
     */
    @After fun tearDown() {
        Utils.deleteData(ctx)
        Purchases.sharedInstance.setPaidForTests(null)
    }

    /**
     * setup() runs the activity through create, start and resume, and then the test idles; with a
     * tab id the bottom navigation is switched and idled again, so the returned activity already
     * shows that tab's fragment. Without a tab, the first fragment stays, which the tests expect
     * to be InsightsFragment.
     */
    private fun open(tab: Int? = null): SearchConsoleActivity {
        val a = Robolectric.buildActivity(SearchConsoleActivity::class.java,
            Intent(ctx, SearchConsoleActivity::class.java).putExtra("SITE_NAME", site)).setup().get()
        TestSupport.idle()
        if (tab != null) { a.binding.bottomNavigation.selectedItemId = tab; TestSupport.idle() }
        return a
    }

    /**
     * The !! fails the test at once if no fragment is attached to the container.
     */
    private fun frag(a: SearchConsoleActivity): Fragment = a.supportFragmentManager.findFragmentById(R.id.frame_container)!!
    /**
     * Both the binding property and the view are looked up by string name, so renaming a layout id
     * is not caught by the compiler, only when the test runs.
     */
    private fun <T> Fragment.bound(name: String): T = field<Any>("binding").field(name)
    /**
     * Each call removes one intent from the shadow's queue, so two calls in a row check two
     * separate launches; it returns null when nothing more was started.
     */
    private fun started(a: android.app.Activity) = shadowOf(a).nextStartedActivity?.component?.className
    /**
     * Depth-first over the children, so index 0 of a row's list is its first TextView; Buttons and
     * EditTexts are TextViews too and are counted, while other leaf views add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }
    /**
     * One entry per attached child view, that is per row laid out, not per adapter item; this is
     * why some waits check childCount and adapter itemCount separately.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { texts(getChildAt(it)) }
    /**
     * Tests call this before open; tearDown resets it to null.
     */
    private fun paid() = Purchases.sharedInstance.setPaidForTests("pro")

    /**
     * The Insights headline total must match the impressions figure in the details dialog once
     * that figure is shortened with Utils.convertToNumberSuffix.
     */
    @Test fun insightsShowTotalsInfoGraphQueriesAndPages() {
        val a = open()
        val f = frag(a)
        assertEquals("InsightsFragment", f.javaClass.simpleName)
        val pages = f.bound<RecyclerView>("trendPagesList")
        // Only the page list is waited for; the total, the graph and the keyword list are read
        // without waiting, so they must already be filled by the time the page rows appear.
        assertTrue(waitFor { pages.childCount > 0 })
        val total = f.bound<TextView>("totalViewsText").text.toString()
        // A digit-and-dot number with an optional K, M or B suffix; the text is passed as the
        // message so a failure shows what was found.
        assertTrue(total, total.matches(Regex("[0-9.]+[KMB]?")))
        assertEquals(1, f.bound<GraphView>("impressionsGraph").series.size)
        assertTrue(f.bound<GraphView>("impressionsGraph").series[0].highestValueX >= 25)
        val queries = f.bound<RecyclerView>("trendKeywordsList")
        assertEquals(5, queries.adapter!!.itemCount)
        // The rows may be in either order, so either known keyword is accepted.
        assertTrue(queries.rows().flatten().contains("keyword research") || queries.rows().flatten().contains("seo audit tool"))
        assertTrue(pages.rows().flatten().any { it.startsWith("https://www.example.com/") })
        f.bound<View>("allViewsIcon").performClick()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        // Commas are stripped before parsing, so a value such as "12,345" becomes 12345 and is
        // then shortened the same way as the headline.
        val imp = d.findViewById<TextView>(R.id.imp_val).text.toString().replace(",", "").toLong()
        assertEquals(total, Utils.convertToNumberSuffix(imp))
        assertTrue(d.findViewById<TextView>(R.id.ctr_val).text.endsWith("%"))
        // The close button must dismiss the dialog and not only hide its content.
        d.findViewById<View>(R.id.closeBtn).performClick()
        assertTrue(!d.isShowing)
    }

    /**
     * The extra site is added to the server with PUT and always removed with DELETE in finally,
     * even if an assertion fails.
     */
    @Test fun insightsOfUnverifiedSiteKeepPlaceholder() {
        ConsoleKit.api("PUT", ConsoleKit.enc("https://empty.example.net/"))
        try {
            val a = Robolectric.buildActivity(SearchConsoleActivity::class.java, Intent(ctx, SearchConsoleActivity::class.java)
                .putExtra("SITE_NAME", "https://empty.example.net/")).setup().get()
            TestSupport.idle()
            // An unverified site is refused by the API: the placeholder stays, no lists load and the refusal is shown.
            val f = frag(a)
            // The longer idle gives the refused request time to finish; without it, the
            // placeholder check could pass only because nothing had run yet.
            TestSupport.idle(10)
            assertEquals("Fetching Data . . .", f.bound<TextView>("totalViewsText").text.toString())
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("User does not have sufficient permission"))
        } finally { ConsoleKit.api("DELETE", ConsoleKit.enc("https://empty.example.net/")) }
    }

    /**
     * On the trend tab, the popup's spinners update the fragment's lowercase labels before the
     * popup is confirmed. Tapping a row opens a bottom sheet whose graph metric can be switched,
     * and for an unpaid user both the audit button and a long range start the paywall.
     */
    @Test fun trendChoicesRowsSheetAndMetric() {
        val a = open(R.id.keys)
        val f = frag(a)
        assertEquals("TrendFragment", f.javaClass.simpleName)
        f.bound<View>("trendLayout").performClick()
        val popup = ShadowDialog.getLatestDialog()
        TestSupport.idle()
        // The false argument asks for no animation; the idle that follows lets the selection
        // listeners update the labels.
        popup.findViewById<Spinner>(R.id.popup_time_list).setSelection(1, false) // Weekly
        popup.findViewById<Spinner>(R.id.popup_trend_list).setSelection(1, false) // Trending Pages
        TestSupport.idle()
        assertEquals("weekly", f.bound<TextView>("selectTimeText").text)
        assertEquals("trending pages", f.bound<TextView>("selectParameterText").text)
        // Only the confirm button loads the list with the chosen period and dimension.
        popup.findViewById<View>(R.id.popup_trend_btn).performClick()
        val list = f.bound<RecyclerView>("trendRecycler")
        assertTrue(waitFor { list.childCount > 0 })
        assertTrue(list.rows().all { it[0].startsWith("https://www.example.com/") })
        list.getChildAt(0).performClick()
        // The sheet is read from the fragment's own bottomSheetDialog field, not from
        // ShadowDialog.
        val sheet = f.field<BottomSheetDialog>("bottomSheetDialog")
        assertTrue(sheet.isShowing)
        val graph = sheet.findViewById<GraphView>(R.id.keyword_graph)!!
        assertTrue(waitFor { graph.series.isNotEmpty() })
        assertEquals("Clicks Graph", graph.series[0].title)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.trend_cta_btn)!!.visibility)
        // Index 1 of the parameter spinner switches the first series from the clicks graph to the
        // impressions graph.
        sheet.findViewById<Spinner>(R.id.parameter_spinner)!!.setSelection(1, false)
        TestSupport.idle()
        assertEquals("Impressions Graph", graph.series[0].title)
        // Unpaid: the page-audit call to action leads to the paywall.
        assertEquals("Unlock Webpage Auditing", sheet.findViewById<Button>(R.id.trend_cta_btn)!!.text)
        sheet.findViewById<View>(R.id.trend_cta_btn)!!.performClick()
        assertEquals(AdActivity::class.java.name, started(a))
        // Unpaid: a long graph range leads to the paywall too.
        sheet.findViewById<Spinner>(R.id.time_spinner)!!.setSelection(3, false)
        TestSupport.idle()
        assertEquals(AdActivity::class.java.name, started(a))
        // A row tapped after the token expired refreshes it before loading the graph.
        sheet.dismiss()
        ConsoleKit.grant(ctx, expired = true)
        list.getChildAt(1).performClick()
        // The wait only passes once Variables.authcode no longer holds the expired value and the
        // graph has data again, so a load made with the old token does not count.
        assertTrue(waitFor { Variables.authcode != "ya29.stale" && graph.series.isNotEmpty() })
    }

    /**
     * A paid user can pick the quarterly period without a paywall. A keyword row offers keyword
     * data, a page row offers the audit, and the countries dimension lists country names.
     */
    @Test fun trendKeywordDataForPaidUserAndLongRange() {
        paid()
        val a = open(R.id.keys)
        val f = frag(a)
        f.bound<View>("trendLayout").performClick()
        val popup = ShadowDialog.getLatestDialog()
        TestSupport.idle()
        popup.findViewById<Spinner>(R.id.popup_time_list).setSelection(3, false) // Quarterly
        TestSupport.idle()
        assertEquals("quarterly", f.bound<TextView>("selectTimeText").text)
        // null here means nothing was started, and so no paywall appeared for the paid user's long
        // range.
        assertEquals(null, started(a))
        popup.findViewById<View>(R.id.popup_trend_btn).performClick()
        val list = f.bound<RecyclerView>("trendRecycler")
        assertTrue(waitFor { list.childCount > 0 })
        // The row is picked by its text because the test never checks the order of the list.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it)[0] == "keyword research" }
        row.performClick()
        val sheet = f.field<BottomSheetDialog>("bottomSheetDialog")
        val cta = sheet.findViewById<Button>(R.id.trend_cta_btn)!!
        assertEquals("Show Keyword Data", cta.text)
        cta.performClick()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(waitFor { d.findViewById<TextView>(R.id.keyword_volume_tv).text.isNotBlank() })
        // The dialog shows the keyword in title case, while the row shows it in lower case.
        assertEquals("Keyword Research", d.findViewById<TextView>(R.id.keyword_info_name).text)
        assertTrue(waitFor { d.findViewById<GraphView>(R.id.keyword_info_graph).series.isNotEmpty() })
        // The highest x plus one must be 12, so the series' last x value is 11.
        assertEquals(12, d.findViewById<GraphView>(R.id.keyword_info_graph).series[0].highestValueX.toInt() + 1)
        d.findViewById<View>(R.id.keyword_close_btn).performClick()
        sheet.dismiss()
        // Countries are named; a paid user's page row offers the audit.
        for ((choice, check) in listOf<Pair<Int, (List<String>) -> Boolean>>(2 to { r -> "India" in r }, 1 to { r -> r.isNotEmpty() })) {
            f.bound<View>("trendLayout").performClick()
            TestSupport.idle()
            ShadowDialog.getLatestDialog().findViewById<Spinner>(R.id.popup_trend_list).setSelection(choice, false)
            TestSupport.idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.popup_trend_btn).performClick()
            // Requiring the first row to differ from "keyword research" shows the list was
            // replaced and is not still showing the keyword rows; the message names the choice and
            // rows if it fails.
            assertTrue("$choice ${list.rows()}", waitFor { list.rows().isNotEmpty() && check(list.rows().map { it[0] }) && list.rows()[0][0] != "keyword research" })
        }
        // A trend type picked in the popup but not confirmed leaves the listed pages' dimension.
        f.bound<View>("trendLayout").performClick()
        TestSupport.idle()
        // Index 2 is picked and the popup is dismissed without confirming, so the list keeps the
        // page rows from the loop's last pass (index 1).
        ShadowDialog.getLatestDialog().apply { findViewById<Spinner>(R.id.popup_trend_list).setSelection(2, false); TestSupport.idle(); dismiss() }
        list.getChildAt(0).performClick()
        assertEquals("Audit webpage", cta.text)
        cta.performClick()
        val audit = shadowOf(a).nextStartedActivity
        assertEquals(AuditTestActivity::class.java.name, audit.component!!.className)
        // The audit receives the first text of the tapped row as its "webpage" extra.
        assertEquals(texts(list.getChildAt(0))[0], audit.getStringExtra("webpage"))
    }

    /**
     * Adds a second sitemap through the dialog, then deletes it. The delete only happens once the
     * confirmation field holds exactly "delete".
     */
    @Test fun sitemapsListAddAndDeleteAfterTypingDelete() {
        val a = open(R.id.maps)
        val f = frag(a)
        assertEquals("SiteMapFragment", f.javaClass.simpleName)
        val list = f.bound<RecyclerView>("sitemapRecycler")
        assertTrue(waitFor { list.childCount > 0 })
        assertTrue(list.rows()[0].contains("https://www.example.com/sitemap.xml"))
        f.bound<View>("sitemapLayout").performClick()
        val add = ShadowDialog.getLatestDialog()
        // The add dialog is prefilled with the site URL.
        assertEquals(site, add.findViewById<EditText>(R.id.edit_sitemap).text.toString())
        add.findViewById<EditText>(R.id.edit_sitemap).setText("https://www.example.com/news-sitemap.xml")
        add.findViewById<View>(R.id.submit_sitemap).performClick()
        // Both counts are checked so the new row is laid out and not just present in the adapter.
        assertTrue(waitFor { list.adapter?.itemCount == 2 && list.childCount == 2 })
        val added = (0 until list.childCount).map { list.getChildAt(it) }.first { "https://www.example.com/news-sitemap.xml" in texts(it) }
        added.findViewById<View>(R.id.sitemapDelete).performClick()
        val del = ShadowDialog.getLatestDialog()
        val et = del.findViewById<EditText>(R.id.delete_sitemap_et)
        et.setText("remove")
        del.findViewById<View>(R.id.yes_del_sitemap_btn).performClick()
        // Any other word keeps the dialog open and sets an error on the field.
        assertTrue(del.isShowing && et.error != null)
        et.setText("delete")
        del.findViewById<View>(R.id.yes_del_sitemap_btn).performClick()
        assertTrue(waitFor { list.adapter?.itemCount == 1 })
        assertEquals(a.getString(R.string.sm_del), ShadowToast.getTextOfLatestToast())
        // Deleting the last sitemap empties the list.
        try {
            list.getChildAt(0).findViewById<View>(R.id.sitemapDelete).performClick()
            ShadowDialog.getLatestDialog().apply { findViewById<EditText>(R.id.delete_sitemap_et).setText("delete"); findViewById<View>(R.id.yes_del_sitemap_btn).performClick() }
            assertTrue(waitFor { (list.adapter?.itemCount ?: 0) == 0 })
        } finally { ConsoleKit.api("PUT", ConsoleKit.enc(site) + "/sitemaps/" + ConsoleKit.enc("https://www.example.com/sitemap.xml")) }
    }

    @Test fun sitemapOfAnotherHostIsRefusedWithServerMessage() {
        val a = open(R.id.maps)
        val f = frag(a)
        val list = f.bound<RecyclerView>("sitemapRecycler")
        assertTrue(waitFor { list.childCount > 0 })
        f.bound<View>("sitemapLayout").performClick()
        val add = ShadowDialog.getLatestDialog()
        add.findViewById<EditText>(R.id.edit_sitemap).setText("https://other.example.net/sitemap.xml")
        add.findViewById<View>(R.id.submit_sitemap).performClick()
        // The toast shows the server's refusal text, and the list keeps its single sitemap.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast()?.contains("is not a URL of the site") == true })
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test fun expiredTokenIsRefreshedBeforeSitemapsAndStatistics() {
        // Each pass grants an expired token again and opens a new activity, so both tabs must
        // refresh the token on their own.
        for (tab in listOf(R.id.maps, R.id.stats)) {
            ConsoleKit.grant(ctx, expired = true)
            val f = frag(open(tab))
            assertTrue(waitFor { Variables.authcode != "ya29.stale" })
            if (tab == R.id.maps) assertTrue(waitFor { f.bound<RecyclerView>("sitemapRecycler").childCount > 0 })
            else assertTrue(waitFor { f.bound<TextView>("valueTwo").text.matches(Regex("[0-9,]+")) })
        }
    }

    /**
     * Opens the duration popup from cardSeven and clicks the item whose adapter text equals name;
     * first throws NoSuchElementException if no item has that text.
     */
    private fun chooseDuration(f: Fragment, name: String) {
        f.bound<View>("cardSeven").performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.popup_list)
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
        list.performItemClick(null, i, i.toLong())
        TestSupport.idle()
    }

    @Test fun statisticsComparisonRanges() {
        val a = open(R.id.stats)
        val f = frag(a)
        assertEquals("FragmentStatistics", f.javaClass.simpleName)
        val clicks = f.bound<TextView>("valueTwo")
        assertTrue(waitFor { clicks.text.matches(Regex("[0-9,]+")) })
        val fmt = SimpleDateFormat("yyyy-MM-dd")
        for ((name, label) in listOf("Day Prior" to R.string.vs_prev, "Last Week vs Previous Week" to R.string.vs_week,
                "Last Month vs Previous Month" to R.string.vs_month)) {
            // The clicks text is cleared so that the wait below proves new data arrived for this
            // range, not the previous one.
            clicks.text = ""
            chooseDuration(f, name)
            assertEquals(a.getString(label), f.bound<TextView>("valueOne").text)
            // For example, if startDate is the 10th, previousEndDate must be the 9th; on the 1st,
            // Calendar.add rolls back into the previous month.
            val day = Calendar.getInstance().apply { time = fmt.parse(f.field<String>("startDate"))!!; add(Calendar.DAY_OF_MONTH, -1) }
            assertEquals(name, fmt.format(day.time), f.field<String>("previousEndDate")) // the previous range ends the day before
            assertTrue(name, waitFor { clicks.text.matches(Regex("[0-9,]+")) })
            // The eighth value must have left its fetching text, so the second request of the
            // comparison has returned too.
            assertTrue(waitFor { f.bound<TextView>("valueEight").text.toString() != a.getString(R.string.fetching_data) })
        }
        assertTrue(waitFor { f.bound<GraphView>("clicksGraph").series.size == 2 })
        assertEquals(View.VISIBLE, f.bound<View>("clicksGraph").visibility)
        assertEquals(View.GONE, f.bound<View>("actionButton").visibility) // PDF export is not offered from Android 10 on
        // Unpaid: quarter, year and custom ranges lead to the paywall and keep the last range.
        for (name in listOf("Last Quarter vs Previous Quarter", "Last Year vs Previous Year", "Custom Duration")) {
            chooseDuration(f, name)
            assertEquals(name, AdActivity::class.java.name, started(a))
            assertEquals(a.getString(R.string.vs_month), f.bound<TextView>("valueOne").text)
        }
    }

    /**
     * A paid user gets the quarter comparison and a custom range set through the calendar dialog.
     * The previous range is derived from the custom range's length.
     */
    @Test fun statisticsPaidQuarterAndCustomRangeThroughCalendar() {
        paid()
        val a = open(R.id.stats)
        val f = frag(a)
        val clicks = f.bound<TextView>("valueTwo")
        chooseDuration(f, "Last Quarter vs Previous Quarter")
        assertEquals(a.getString(R.string.vs_qtr), f.bound<TextView>("valueOne").text)
        assertTrue(waitFor { f.bound<GraphView>("clicksGraph").series.size == 2 })
        chooseDuration(f, "Custom Duration")
        // The calendar is a DialogFragment found by its tag in the parent fragment manager.
        val cal = f.parentFragmentManager.findFragmentByTag("TAG_SLYCALENDAR") as DialogFragment
        fun pickers(v: View): List<DatePicker> = if (v is DatePicker) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) } else emptyList()
        // The destructuring relies on the first two DatePickers, in depth-first order, being the
        // start and end pickers.
        val (from, to) = pickers(cal.requireView())
        // The range runs from 20 days ago to 14 days ago, seven days counting both ends.
        val d = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -20) }
        from.updateDate(d[Calendar.YEAR], d[Calendar.MONTH], d[Calendar.DAY_OF_MONTH])
        d.add(Calendar.DAY_OF_MONTH, 6)
        to.updateDate(d[Calendar.YEAR], d[Calendar.MONTH], d[Calendar.DAY_OF_MONTH])
        clicks.text = ""
        // The dialog's confirm button is found by its "OK" text.
        fun button(v: View): Button? = if (v is Button && v.text == "OK") v else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it)) } else null
        button(cal.requireView())!!.performClick()
        TestSupport.idle()
        assertEquals("custom duration", f.bound<TextView>("footerText").text)
        val fmt = SimpleDateFormat("yyyy-MM-dd")
        assertEquals(fmt.format(d.time), f.field<String>("endDate"))
        // For the seven days ending 14 days ago, the previous seven days end 21 days ago and start
        // 27 days ago; 14 + 13 = 27.
        d.add(Calendar.DAY_OF_MONTH, -13)
        assertEquals(fmt.format(d.time), f.field<String>("previousStartDate"))
        assertTrue(waitFor { clicks.text.matches(Regex("[0-9,]+")) })
    }

    /**
     * For an unpaid user, tapping the title starts the paywall, and so does the back icon, which
     * also finishes the activity. For a paid user, the title opens the site audit, and back first
     * returns to the insights tab and only finishes on the second tap.
     */
    @Test fun titleTapAndBackForUnpaidAndPaidUsers() {
        val a = open()
        a.binding.titleText.performClick()
        assertEquals(AdActivity::class.java.name, started(a))
        a.binding.iconImage.performClick()
        assertEquals(AdActivity::class.java.name, started(a))
        assertTrue(a.isFinishing)
        paid()
        val b = open(R.id.maps)
        b.binding.titleText.performClick()
        val audit = shadowOf(b).nextStartedActivity
        assertEquals(AuditTestActivity::class.java.name, audit.component!!.className)
        assertEquals(site, audit.getStringExtra("webpage"))
        b.binding.iconImage.performClick() // back to the earlier tab first
        assertEquals("InsightsFragment", frag(b).javaClass.simpleName)
        assertEquals(R.id.insight, b.binding.bottomNavigation.selectedItemId)
        assertTrue(!b.isFinishing)
        b.binding.iconImage.performClick()
        // The second back tap starts nothing and only finishes.
        assertEquals(null, started(b))
        assertTrue(b.isFinishing)
    }
}
