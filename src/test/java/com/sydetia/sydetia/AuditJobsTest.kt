/*
 * Robolectric tests that drive the audit screens against the server whose base URL
 * TestSupport.server() returns, with each user's data under audit/<uid> in the realtime database.
 * Where results depend on the server, the expected values come from the same responses: pageSpeed
 * fetches them, and overall and fixes turn them into the numbers the screens should show. setUp
 * and tearDown both drop database listeners left by open screens and clear the static state
 * (AuditActivity.isPending, the Variables tokens, the forced paid status). This keeps one test's
 * screens and tokens out of the next test. Shared helpers from JobScreens find bindings, dialogs,
 * rows and listener counts.
 */
package com.sydetia.sydetia

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AuditItemAdapter
import app.audit.detail.AuditTestDetailFragment
import app.binding.AuditFragmentBinding
import app.binding.AuditSummaryBinding
import app.binding.ResultsBaseBinding
import app.home.AuditFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.revenuecat.purchases.Purchases
import com.sydetia.sydetia.app.dialog.AuditHelpDialog
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.presentation.audit.AuditActivity
import com.sydetia.sydetia.presentation.audit.AuditHistory
import com.sydetia.sydetia.presentation.audit.AuditHistoryView
import com.sydetia.sydetia.presentation.audit.AuditTestActivity
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.util.Variables
import com.sydetia.sydetia.JobScreens.bindingOf
import com.sydetia.sydetia.JobScreens.dialog
import com.sydetia.sydetia.JobScreens.googleResult
import com.sydetia.sydetia.JobScreens.laidOut
import com.sydetia.sydetia.JobScreens.listeners
import com.sydetia.sydetia.JobScreens.read
import com.sydetia.sydetia.JobScreens.row
import com.sydetia.sydetia.JobScreens.select
import com.sydetia.sydetia.JobScreens.tab
import com.sydetia.sydetia.JobScreens.waitFor
import com.sydetia.sydetia.JobScreens.workersScheduled
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.pawelkleczkowski.customgauge.CustomGauge
import java.net.URLDecoder

/** Jobs of the audit tab (AuditFragment), a site's pages (AuditActivity), a page audit (AuditTestActivity) and its history. */
@RunWith(RobolectricTestRunner::class)
class AuditJobsTest {
    /**
     * Each test sets this before it calls audit(); calling audit() earlier throws, because the
     * property is not yet initialized.
     */
    private lateinit var uid: String
    private val site = "https://www.example.com/"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        TestSupport.server()
        // Listeners are dropped before the reset, so the wipe reaches no screen left open by an
        // earlier test.
        dropListeners()
        TestSupport.reset()
        AuditActivity.isPending = false
        workersScheduled()
    }

    /** Screens left open keep their database listeners; a reset would wake them. */
    private fun dropListeners() {
        // Reads the static INSTANCE field, then uses reflection to reach its private regs list and
        // empties that list in place.
        val db = Class.forName("com.google.firebase.database.Db")
        (db.getDeclaredField("regs").apply { isAccessible = true }.get(db.getField("INSTANCE").get(null)) as MutableList<*>).clear()
    }

    /**
     * Static flags and tokens outlive the activities, so they are cleared here as well as in
     * setUp.
     */
    @After fun tearDown() {
        dropListeners()
        AuditActivity.isPending = false
        Purchases.sharedInstance.setPaidForTests(null)
        Variables.refreshtoken = null
        Variables.authcode = null
    }

    /**
     * The path is appended as given, so callers pass a leading slash; an empty path gives the
     * user's root node.
     */
    private fun audit(path: String = ""): DatabaseReference = FirebaseDatabase.getInstance().reference.child("audit/$uid$path")

    /**
     * Each call consumes the next started intent, so repeated calls see successive launches.
     */
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity

    private fun auditTab(): Pair<OverviewActivity, AuditFragment> = tab(R.id.manage_audit)

    private fun addSite(name: String, tag: String? = null) =
        audit("/list/" + name.replace(Regex("https?://|www\\.|[.:/]"), "")).setValue(mapOf("siteName" to name, "addedOn" to "1", "time" to "--- never ---", "tag" to tag))

    /** The replacement server's answer for a page, as the app asks for it. */
    private fun pageSpeed(url: String, strategy: String): JSONObject {
        // Only ':' and '/' are percent-encoded, so the site becomes
        // https%3A%2F%2Fwww.example.com%2F, and the query must match the app's own request
        // exactly.
        val q = url.replace(":", "%3A").replace("/", "%2F")
        val body = OkHttpClient().newCall(Request.Builder().url(TestSupport.server() + "/www.googleapis.com/pagespeedonline/v5/runPagespeed?url=$q" +
            "&category=accessibility&category=best-practices&category=performance&category=pwa&category=seo&strategy=$strategy").build()).execute().body!!.string()
        // Only the lighthouseResult object is returned; the helpers and assertions read categories
        // and audits from it.
        return JSONObject(body).getJSONObject("lighthouseResult")
    }

    private fun overall(lh: JSONObject): Int {
        val c = lh.getJSONObject("categories")
        // Averages the score of every category and scales it to a percentage; toInt truncates, so
        // a mean of 0.866 gives 86.6 and then 86.
        return (c.keys().asSequence().map { c.getJSONObject(it).getDouble("score") }.average() * 100).toInt()
    }

    @Test fun signedOutSignsInWithGoogleAndSeesItsSites() {
        val (a, f) = auditTab()
        val b = bindingOf<AuditFragmentBinding>(f)
        assertEquals(View.VISIBLE, b.signInLayout.visibility)
        assertEquals(View.GONE, b.auditContent.visibility)
        b.signInButton.getChildAt(0).performClick() // the button inside SignInButton takes the tap
        // The nanoTime suffix makes the address unique, so every run signs in a new account.
        val email = "ann${System.nanoTime()}@example.com"
        val (code, data) = googleResult(email)
        // Delivers the sign-in result to the activity, answering the intent it launched for a
        // result.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, code, data)
        TestSupport.idle(3)
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        // A new account gets a users_db entry whose image is "n/a".
        assertEquals("n/a", read(FirebaseDatabase.getInstance().reference.child("users_db/$uid/image")).value)
        assertEquals(View.GONE, b.signInLayout.visibility)
        assertEquals(View.VISIBLE, b.auditContent.visibility)
        assertEquals(View.VISIBLE, b.addButton.visibility)
        assertEquals(View.VISIBLE, b.emptyView.visibility)
        // Leaving the tab and coming back leaves one list listener.
        select(a, R.id.manage_keywords, R.id.manage_audit)
        // Exactly one listener means leaving the tab detached the first one before returning
        // attached another.
        assertEquals(1, listeners(audit("/list")))
    }

    @Test fun addsACustomUrlListsItAndOpensIt() {
        uid = TestSupport.signIn()
        val (a, f) = auditTab()
        val b = bindingOf<AuditFragmentBinding>(f)
        b.addButton.performClick()
        val d = dialog()
        val text = d.findViewById<EditText>(R.id.audit_cust_text)
        text.setText("www.example.com")
        d.findViewById<View>(R.id.audit_cust_btn).performClick()
        // An address without a scheme is refused at once, before any network check.
        assertEquals("Invaild Web Address, URL must contain http:// or https://", ShadowToast.getTextOfLatestToast())
        text.setText("https://")
        d.findViewById<View>(R.id.audit_cust_btn).performClick()
        TestSupport.idle()
        assertEquals("Invalid Web Address", ShadowToast.getTextOfLatestToast())
        text.setText(site)
        d.findViewById<View>(R.id.audit_cust_btn).performClick()
        TestSupport.idle(2)
        assertEquals("$site added", ShadowToast.getTextOfLatestToast())
        assertFalse(d.isShowing)
        // The app stored the site under examplecom, the key addSite also derives, with the tag
        // "custom".
        assertEquals("custom", read(audit("/list/examplecom/tag")).value)
        assertEquals(0L, (read(audit("/list/examplecom/perfScore")).value as Number).toLong()) // the name the list reads
        val r = row(b.auditRecycler, 0)
        assertEquals(site, r.findViewById<TextView>(R.id.rec_audit_sitename).text.toString())
        assertEquals("Last Updated on: --- never ---", r.findViewById<TextView>(R.id.update_text).text.toString())
        // The premium sign shows on this row.
        assertEquals(View.VISIBLE, r.findViewById<View>(R.id.premiumSign).visibility)
        r.findViewById<View>(R.id.audit_linear).performClick()
        val open = started(a)
        assertEquals(AuditActivity::class.java.name, open.component!!.className)
        assertEquals(site, open.getStringExtra("website"))
    }

    private fun accessToken(): String {
        val base = TestSupport.server()
        // Redirects are disabled so the authorization response's Location header, which carries
        // the code, can be read directly.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val client = "YOUR_CLIENT_ID.apps.googleusercontent.com"
        val redirect = "com.sydetia.sydetia:/oauth2redirect"
        val location = http.newCall(Request.Builder().url("$base/accounts.google.com/o/oauth2/v2/auth?client_id=$client&redirect_uri=$redirect&response_type=code")
            .build()).execute().header("Location")!!
        // The code is the text between "code=" and the next '&', URL-decoded before it is posted
        // to the token endpoint.
        val code = URLDecoder.decode(location.substringAfter("code=").substringBefore('&'), "UTF-8")
        val form = FormBody.Builder().add("grant_type", "authorization_code").add("code", code).add("client_id", client).add("redirect_uri", redirect).build()
        return JSONObject(http.newCall(Request.Builder().url("$base/oauth2.googleapis.com/token").post(form).build()).execute().body!!.string()).getString("access_token")
    }

    @Test fun addsASearchConsoleProperty() {
        uid = TestSupport.signIn()
        // A stored refresh token with an unusable auth code makes the property request fail, and
        // the service's error text shows as a toast.
        Variables.refreshtoken = "stored"
        Variables.authcode = "expired"
        val (_, f) = auditTab()
        val b = bindingOf<AuditFragmentBinding>(f)
        b.addButton.performClick()
        TestSupport.idle(3)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request had invalid authentication credentials"))

        Variables.authcode = accessToken()
        b.addButton.performClick()
        val list = dialog().findViewById<ListView>(R.id.audit_list)
        // The property list fills asynchronously; item 1 is the domain property.
        waitFor { list.adapter?.count == 2 }
        assertEquals("sc-domain:example.org", list.adapter.getItem(1))
        // laidOut lays the list out first, so child views exist for performItemClick.
        list.performItemClick(laidOut(list).getChildAt(1), 1, 1)
        TestSupport.idle(2)
        // The domain property is stored as an https address under the key exampleorg.
        assertEquals("https://example.org", read(audit("/list/exampleorg/siteName")).value)
        assertEquals("sc-domain:example.org added", ShadowToast.getTextOfLatestToast())
    }

    @Test fun helpDialogAndThePaywallForAnUnpaidUsersSecondSite() {
        uid = TestSupport.signIn()
        // The user already has one site, so an unpaid user's next add leads to the paywall.
        addSite(site)
        val (a, f) = auditTab()
        val b = bindingOf<AuditFragmentBinding>(f)
        b.helpButton.performClick()
        assertTrue(dialog() is AuditHelpDialog && dialog().isShowing)
        // The upgrade image shows for an unpaid user.
        assertEquals(View.VISIBLE, b.upgradeImage.visibility)
        b.addButton.performClick()
        assertEquals("Please buy a Premium Plan to add more websites for SEO Audit", ShadowToast.getTextOfLatestToast())
        assertEquals(AdActivity::class.java.name, started(a).component!!.className)
    }

    private fun pagesScreen(website: String = site): Pair<AuditActivity, ResultsBaseBinding> {
        val a = Robolectric.buildActivity(AuditActivity::class.java, Intent(app, AuditActivity::class.java).putExtra("website", website)).setup().get()
        val b = bindingOf<ResultsBaseBinding>(a)
        // The wait ends on either a bound adapter or the error text, so both success and failure
        // tests can use this helper.
        waitFor { b.recyclerView.adapter != null || b.valueText.text.startsWith("Something went wrong") }
        return a to b
    }

    @Test fun sitePagesAreListedWithTheRenewedLimitAndOpenTheAudit() {
        uid = TestSupport.signIn()
        val (a, b) = pagesScreen()
        // First visit of the day: the free limit is written.
        val limit = read(audit("/limit"))
        assertEquals(10L, limit.child("counter").value)
        // The renewal time is written in the future.
        assertTrue((limit.child("reset").value as Long) > System.currentTimeMillis())
        // The title shows the remaining counter.
        assertEquals("10", b.titleText.text.toString())
        // index.html's links, each once, as the page writes them
        assertEquals(6, b.recyclerView.adapter!!.itemCount)
        assertEquals("/keywords", row(b.recyclerView, 2).findViewById<TextView>(R.id.webpages_text).text.toString())
        assertEquals("External Link", row(b.recyclerView, 5).findViewById<TextView>(R.id.status_blog_type).text.toString())
        row(b.recyclerView, 0).performClick()
        val open = started(a)
        assertEquals(AuditTestActivity::class.java.name, open.component!!.className)
        // Row 0's page is the site joined with /audit, and the remaining limit travels with it as
        // an extra.
        assertEquals("https://www.example.com/audit", open.getStringExtra("webpage"))
        assertEquals(10L, open.getLongExtra("remainingLimit", -1))
    }

    @Test fun spentLimitLeadsToThePaywallOrTheLimitDialogUntilRenewed() {
        uid = TestSupport.signIn()
        // The counter is spent and the reset is an hour away, so no renewal happens on open.
        audit("/limit").setValue(mapOf("counter" to 0, "reset" to System.currentTimeMillis() + 3_600_000, "monthCode" to 1))
        var (a, b) = pagesScreen()
        assertEquals("0", b.titleText.text.toString())
        row(b.recyclerView, 0).performClick()
        // An unpaid user with no audits left is sent to the purchase screen.
        assertEquals(AdActivity::class.java.name, started(a).component!!.className)
        Purchases.sharedInstance.setPaidForTests("Premium 2022")
        row(b.recyclerView, 0).performClick()
        // A paid user with no audits left gets the limit dialog instead, identified by its
        // back_btn.
        assertTrue(dialog().findViewById<View>(R.id.back_btn) != null && dialog().isShowing)

        // Audits granted elsewhere (a purchase writes the counter) open the pages again.
        audit("/limit").setValue(mapOf("counter" to 200, "reset" to System.currentTimeMillis() + 3_600_000, "monthCode" to 1))
        // a and b are replaced so later started() calls read the new activity's launches.
        pagesScreen().let { a = it.first; b = it.second }
        row(b.recyclerView, 0).performClick()
        assertEquals(AuditTestActivity::class.java.name, started(a).component!!.className)

        // A reset time in the past renews a spent counter, and the pages open again.
        Purchases.sharedInstance.setPaidForTests(null)
        // A reset time of 1000 ms after the epoch is long past, so opening the pages renews the
        // counter to 10.
        audit("/limit").setValue(mapOf("counter" to 0, "reset" to 1000L, "monthCode" to -1))
        pagesScreen().let { a = it.first; b = it.second }
        assertEquals(10L, read(audit("/limit/counter")).value)
        assertEquals("10", b.titleText.text.toString())
        row(b.recyclerView, 0).performClick()
        assertEquals(AuditTestActivity::class.java.name, started(a).component!!.className)
    }

    @Test fun unreachableSiteShowsAnError() {
        uid = TestSupport.signIn()
        val (_, b) = pagesScreen("https://missing.example.net/")
        assertEquals("Something went wrong! Please try again", b.valueText.text.toString())
        assertEquals(null, b.recyclerView.adapter)
    }

    private fun auditScreen(page: String = site, limit: Long = 10, quick: Boolean = false): Pair<AuditTestActivity, AuditSummaryBinding> {
        // The counter is written first, so the stored limit matches the remainingLimit extra the
        // screen receives.
        audit("/limit/counter").setValue(limit)
        val i = Intent(app, AuditTestActivity::class.java).putExtra("webpage", page).putExtra("remainingLimit", limit).putExtra("quick_check", quick)
        val a = Robolectric.buildActivity(AuditTestActivity::class.java, i).setup().get()
        val b = bindingOf<AuditSummaryBinding>(a)
        // The screen is ready once its loading layout is gone; two more idle rounds let the
        // follow-up work settle.
        waitFor { b.loadingLayout.visibility == View.GONE }
        TestSupport.idle(2)
        return a to b
    }

    /** How many scored audits of a result belong in the "fixes needed" (or "looks good") tab. */
    private fun fixes(lh: JSONObject, good: Boolean = false): Int {
        val audits = lh.getJSONObject("audits")
        // Only binary and numeric audits are counted. A score of at least 0.9 counts as good, so
        // 0.89 lands in fixes and 0.9 in looks good.
        return audits.keys().asSequence().map { audits.getJSONObject(it) }
            .count { it.getString("scoreDisplayMode") in listOf("binary", "numeric") && (it.getDouble("score") >= 0.9) == good }
    }

    private fun detailTab(a: AuditTestActivity, b: AuditSummaryBinding, i: Int): AuditTestDetailFragment {
        b.auditTabLayout.getTabAt(i)!!.select()
        TestSupport.idle(3)
        // More than one detail fragment for a position may be held; the last resumed one with a
        // matching position argument is taken.
        return a.supportFragmentManager.fragments.last { it is AuditTestDetailFragment && it.arguments!!.getInt("position") == i && it.isResumed } as AuditTestDetailFragment
    }

    private fun listed(f: AuditTestDetailFragment) = bindingOf<app.binding.AuditTestLayoutBinding>(f).recyclerView.adapter!!.itemCount

    @Test fun desktopAuditShowsScoresDialogsAndTabsAndIsStored() {
        uid = TestSupport.signIn()
        addSite(site, "custom")
        val (a, b) = auditScreen()
        val lh = pageSpeed(site, "desktop")
        val score = overall(lh)
        assertEquals(score.toString(), b.scoreText.text.toString())
        // Colour bands for the score: below 70 red, below 85 orange, otherwise green, so 84 is
        // orange and 85 is green.
        val band = if (score < 70) R.color.card_red else if (score < 85) R.color.card_orange else R.color.card_green
        assertEquals(ContextCompat.getColor(a, band), b.scoreCard.cardBackgroundColor.defaultColor)
        val frames = lh.getJSONObject("audits").getJSONObject("screenshot-thumbnails").getJSONObject("details").getJSONArray("items")
        // The load time is the last thumbnail frame's timing in milliseconds; a timing of 1500
        // shows as 1.50.
        val secs = frames.getJSONObject(frames.length() - 1).getInt("timing") / 1000.0
        assertEquals("Website loaded in " + String.format("%.2f", secs) + " second(s)", b.loadTimeText.text.toString())
        // Load-time colours: under 2.1 s green, under 4 s orange, otherwise red.
        assertEquals(ContextCompat.getColor(a, if (secs < 2.1) R.color.card_green else if (secs < 4) R.color.card_orange else R.color.card_red),
            b.loadTimeCard.cardBackgroundColor.defaultColor)

        // Stored on the site's entry, one audit taken from the limit
        val entry = read(audit("/list/examplecom"))
        // Stored scores are the category score times 100, compared with a tolerance of 1e-9 for
        // floating-point error.
        assertEquals(lh.getJSONObject("categories").getJSONObject("seo").getDouble("score") * 100, (entry.child("seoScore").value as Number).toDouble(), 1e-9)
        assertEquals(lh.getJSONObject("categories").getJSONObject("performance").getDouble("score") * 100, (entry.child("perfScore").value as Number).toDouble(), 1e-9)
        // The stored time begins with today's date in UTC.
        assertTrue((entry.child("time").value as String).startsWith(java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString()))
        // One audit is taken from the limit of 10.
        assertEquals(9L, read(audit("/limit/counter")).value)

        b.screenshotLayout.performClick()
        var d = dialog()
        assertEquals("Total load time ---> " + String.format("%.2f", secs) + " seconds", d.findViewById<TextView>(R.id.total_load_time_tv).text.toString())
        assertEquals(View.VISIBLE, d.findViewById<ImageView>(R.id.main_iv).visibility)
        assertEquals(10, d.findViewById<RecyclerView>(R.id.screenshot_recycler).adapter!!.itemCount)
        b.categoryLayout.performClick()
        d = dialog()
        assertEquals(5, d.findViewById<RecyclerView>(R.id.audit_category_recycler).adapter!!.itemCount)

        assertEquals(listOf("Fixes Needed", "Looks Good!", "On-Page SEO"), (0..2).map { b.auditTabLayout.getTabAt(it)!!.text.toString() })
        assertEquals(fixes(lh), listed(detailTab(a, b, 0)))
        assertEquals(fixes(lh, good = true), listed(detailTab(a, b, 1)))
        val seo = bindingOf<app.binding.AuditTestLayoutBinding>(detailTab(a, b, 2))
        // The On-Page SEO tab loads its details asynchronously.
        waitFor { seo.detailsLayout.visibility == View.VISIBLE }
        assertEquals("Example SEO - audits, keywords and speed", seo.title.text.toString())
        // The comments report the title and description lengths; 66 falls below the description's
        // minimum of 70.
        assertEquals("Length of Title is Good | Current Length: 40", seo.titleComment.text.toString())
        assertEquals("Length of Description must be at least 70 but less than 320 | Current Length: 66", seo.descriptionComment.text.toString())
        assertEquals(listOf("1", "1", "1", "0"), listOf(seo.h1, seo.h2, seo.h3, seo.h4).map { it.text.toString() })
    }

    @Test fun mobileAuditIsForPaidUsers() {
        uid = TestSupport.signIn()
        var (a, b) = auditScreen()
        assertEquals(View.VISIBLE, b.mobileAuditButton.visibility)
        assertEquals("Unlock Auditing performance on Mobile", b.mobileAuditText.text.toString())
        // For an unpaid user, the mobile button leads to the purchase screen.
        b.mobileAuditButton.performClick()
        assertEquals(AdActivity::class.java.name, started(a).component!!.className)

        Purchases.sharedInstance.setPaidForTests("Premium 2022")
        // A new screen is built after paid status is forced, so it shows the unlocked text.
        auditScreen().let { a = it.first; b = it.second }
        assertEquals("Audit performance on Mobile Device", b.mobileAuditText.text.toString())
        b.mobileAuditButton.performClick()
        waitFor { b.loadingLayout.visibility == View.GONE }
        TestSupport.idle(2)
        val mobile = pageSpeed(site, "mobile")
        assertEquals(overall(mobile).toString(), b.scoreText.text.toString())
        assertEquals(View.GONE, b.mobileAuditButton.visibility)
        // The tabs list the mobile run's audits alone.
        assertEquals(fixes(mobile, good = true), listed(detailTab(a, b, 1)))
        // The desktop and mobile runs each take one audit, so 10 becomes 8.
        assertEquals(8L, read(audit("/limit/counter")).value)
    }

    @Test fun quickCheckStoresNothingButSpendsAUnitAndServiceErrorsAreShown() {
        uid = TestSupport.signIn()
        val (_, b) = auditScreen(quick = true)
        assertEquals(overall(pageSpeed(site, "desktop")).toString(), b.scoreText.text.toString())
        // A quick check writes no site entry under /list.
        assertFalse(read(audit("/list")).exists())
        // Every lighthouseResult is charged, a quick check's too.
        assertEquals(9L, read(audit("/limit/counter")).value)

        // A page that cannot be fetched: the On-Page SEO tab reports it.
        val (m, mb) = auditScreen("https://www.example.com/missing", quick = true)
        val seo = bindingOf<app.binding.AuditTestLayoutBinding>(detailTab(m, mb, 2))
        waitFor { seo.progressBar.visibility == View.GONE }
        // The missing page's fetch error shows as a toast, and the details layout stays hidden.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP error fetching URL"))
        assertEquals(View.GONE, seo.detailsLayout.visibility)

        // PageSpeed refuses a page it cannot reach; nothing is charged.
        val (_, e) = auditScreen("https://localhost/", limit = 5)
        // The error text carries the service's status code and message, and the counter stays at
        // 5.
        assertEquals("ERROR 400: Invalid value at 'url' (https://localhost/)", e.statusText.text.toString())
        assertEquals(5L, read(audit("/limit/counter")).value)
    }

    @Test fun auditHistoryIsReachedFromThePageAuditAndOpensAReport() {
        uid = TestSupport.signIn()
        // The same key is used under both synopsis and data for the site's stored audits.
        val key = "www__example__com_"
        // Scores whose product with 100 is not exact (0.29), and an audit without a link
        val lh = pageSpeed(site, "desktop")
        lh.getJSONObject("categories").getJSONObject("seo").put("score", 0.29)
        lh.getJSONObject("audits").getJSONObject("speed-index").put("score", 0.29)
        lh.getJSONObject("audits").getJSONObject("document-title").put("description", "The title summarizes the page.")
        // The report is stored as a JSON string wrapping lighthouseResult, the same shape the
        // server returns.
        val report = JSONObject().put("lighthouseResult", lh).toString()
        // The synopsis scores 0.9 and 0.75 show as 90 / 100 and 75 / 100.
        audit("/synopsis/$key/r1").setValue(mapOf("time" to "2026-03-21T10:00:00.000Z", "seo" to 0.9, "perf" to 0.75, "key" to "r1"))
        audit("/data/$key/r1").setValue(mapOf("time" to "2026-03-21T10:00:00.000Z", "data" to report))
        val (a, _) = auditScreen()
        a.findViewById<View>(R.id.audit_history_btn).performClick()
        val open = started(a)
        assertEquals(AuditHistory::class.java.name, open.component!!.className)
        assertEquals(site, open.getStringExtra("webpage"))

        // The controller is kept so the screen can be destroyed later for the listener check.
        val hc = Robolectric.buildActivity(AuditHistory::class.java, open).setup()
        val h = hc.get()
        TestSupport.idle(2)
        val rv = h.findViewById<RecyclerView>(R.id.history_recycler)
        assertEquals(1, rv.adapter!!.itemCount)
        val r = row(rv, 0)
        // The stored time is shown in the row's short day, month and two-digit-year form.
        assertEquals("21st Mar '26", r.findViewById<TextView>(R.id.sy_time).text.toString())
        assertEquals("75 / 100", r.findViewById<TextView>(R.id.sy_perf).text.toString())
        assertEquals("90 / 100", r.findViewById<TextView>(R.id.sy_seo).text.toString())
        r.performClick()
        val vc = Robolectric.buildActivity(AuditHistoryView::class.java, started(h)).setup()
        val view = vc.get()
        TestSupport.idle(3)
        assertEquals(site, view.findViewById<TextView>(R.id.website_text).text.toString())
        assertEquals("21st Mar '26", view.findViewById<TextView>(R.id.website_time).text.toString())
        // There is one gauge per category (five) and one row per audit in the report.
        assertEquals(5, view.findViewById<RecyclerView>(R.id.audit_category_recycler).adapter!!.itemCount)
        assertEquals(JSONObject(report).getJSONObject("lighthouseResult").getJSONObject("audits").length(),
            view.findViewById<RecyclerView>(R.id.audit_test_recycler).adapter!!.itemCount)
        val gauges = laidOut(view.findViewById<RecyclerView>(R.id.audit_category_recycler))
        val seoGauge = (0 until gauges.childCount).map { gauges.getChildAt(it) }.first { it.findViewById<TextView>(R.id.t_title).text == "SEO" }
        // 0.29 * 100 evaluates to 28.999999999999996; the gauge and its text both show 29, not a
        // truncated 28.
        assertEquals("29" to 29, seoGauge.findViewById<TextView>(R.id.t_score).text.toString() to seoGauge.findViewById<CustomGauge>(R.id.t_gauge).value)
        // The scrolling list reuses a row for other audits: an informative one, then scored ones, then one without a link.
        val list = view.findViewById<RecyclerView>(R.id.audit_test_recycler)
        val ad = list.adapter as AuditItemAdapter
        val vh = ad.onCreateViewHolder(list, 0)
        // One holder is rebound position by position until its id matches, so every check runs on
        // a holder that still carries the previous row's state.
        fun bind(id: String) = (0 until ad.itemCount).first { ad.onBindViewHolder(vh, it); vh.id.text == id }
        bind("final-screenshot")
        bind("speed-index")
        // Binding speed-index after an informative row still shows its score.
        assertEquals(View.VISIBLE to "29", vh.score.visibility to vh.score.text.toString())
        bind("document-title")
        // The document-title description has no link, so its row gets no click listener.
        assertFalse(vh.itemView.hasOnClickListeners())
        // Closed screens leave no listeners.
        vc.pause().stop().destroy(); hc.pause().stop().destroy()
        // Destroying both screens must detach their listeners on the report and the synopsis.
        assertEquals(0, listeners(audit("/data/$key/r1")) + listeners(audit("/synopsis/$key")))

        // A page with no stored audits shows the empty animation.
        val none = Robolectric.buildActivity(AuditHistory::class.java, Intent(app, AuditHistory::class.java).putExtra("webpage", "https://example.org/")).setup().get()
        TestSupport.idle()
        assertEquals(View.VISIBLE, none.findViewById<View>(R.id.lottie_empty).visibility)
    }
}
