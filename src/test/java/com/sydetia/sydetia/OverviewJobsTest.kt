/*
 * Tests the overview screen and the site-management flows under Robolectric against the HTTP
 * server from TestSupport.server(). ConsoleKit gets a real token from that server's consent and
 * token endpoints and stores it where the app reads it. It also calls the server's Search Console
 * site endpoints directly to add or remove sites around a test, polls for conditions that network
 * callbacks set, and reads private fields by reflection. Each OverviewJobsTest test starts from
 * reset test data, the app's loaded auth state and a fresh synchronous WorkManager, then drives
 * activities and fragments and checks the resulting screens, started intents, toasts and server
 * state. Sites added with PUT are deleted in finally blocks, so later tests see the same list.
 */
package com.sydetia.sydetia

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.jjoe64.graphview.GraphView
import com.sydetia.sydetia.presentation.ANOPrivacyExplainer
import com.sydetia.sydetia.presentation.AccountManagerActivity
import com.sydetia.sydetia.presentation.appIntro.AddProperty
import com.sydetia.sydetia.presentation.appIntro.AddingWebsiteIntro
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.presentation.searchConsole.SearchConsoleActivity
import com.sydetia.sydetia.presentation.searchConsole.SiteVerificationActivity
import com.sydetia.sydetia.ConsoleKit.field
import com.sydetia.sydetia.ConsoleKit.waitFor
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A real OAuth token from the replacement server, kept as the app keeps it (Variables + Utils.saveData). */
object ConsoleKit {
    /**
     * Redirects are not followed, so grant() can read the Location header of the consent redirect.
     */
    private val http = OkHttpClient.Builder().followRedirects(false).build()
    private const val CLIENT = "YOUR_CLIENT_ID.apps.googleusercontent.com"
    private const val REDIRECT = "com.sydetia.sydetia:/oauth2redirect"

    /**
     * Runs consent and then the code exchange, sets the access token, refresh token and expiry in
     * Variables, and saves them with Utils.saveData. With expired = true the access token is
     * replaced by an unusable value and the expiry is set one second in the past, while the
     * refresh token stays real, so the app has to refresh before it calls the API.
     */
    fun grant(context: Context, expired: Boolean = false) {
        val base = TestSupport.server()
        // use closes each response once its header or body has been read.
        val location = http.newCall(Request.Builder().url("$base/accounts.google.com/o/oauth2/v2/auth?client_id=$CLIENT" +
            "&redirect_uri=$REDIRECT&response_type=code").build()).execute().use { it.header("Location")!! }
        val code = java.net.URLDecoder.decode(location.substringAfter("code=").substringBefore('&'), "UTF-8")
        val form = FormBody.Builder().add("client_id", CLIENT).add("redirect_uri", REDIRECT).add("code", code)
            .add("grant_type", "authorization_code").build()
        // Exchanges the code at this server's /oauth2/v4/token path, using the same client id and
        // redirect.
        val json = JSONObject(http.newCall(Request.Builder().url("$base/oauth2/v4/token").post(form).build()).execute().use { it.body!!.string() })
        Variables.authcode = if (expired) "ya29.stale" else json.getString("access_token")
        Variables.refreshtoken = json.getString("refresh_token")
        // expires_in is in seconds, so 3600 gives an expiry 3,600,000 ms from now.
        Variables.expiryTime = if (expired) System.currentTimeMillis() - 1000 else System.currentTimeMillis() + json.getLong("expires_in") * 1000
        Utils.saveData(context)
    }

    /** Calls the replacement Search Console API as any client would (to set up or check server state). */
    fun api(method: String, path: String): Int {
        // OkHttp rejects a body on GET but requires one for PUT, so every verb other than GET gets
        // an empty body.
        val body = if (method == "GET") null else okhttp3.RequestBody.create(null, ByteArray(0))
        return http.newCall(Request.Builder().url(TestSupport.server() + "/webmasters/v3/sites/" + path + "?access_token=" + Variables.authcode)
            .method(method, body).build()).execute().use { it.code }
    }

    /**
     * Encodes a site URL as a single path segment, turning its colons and slashes into %3A and
     * %2F.
     */
    fun enc(s: String) = java.net.URLEncoder.encode(s, "UTF-8")

    /** Waits (bounded) for a condition that network callbacks make true. */
    fun waitFor(what: () -> Boolean): Boolean { repeat(60) { if (what()) return true; TestSupport.idle(2) }; return what() }

    /**
     * Walks from the receiver's class up through its superclasses to the first one that declares a
     * field with this name, makes the field accessible, and returns its value with an unchecked
     * cast to T. The sequence ends after Object, whose superclass is null, and firstNotNullOf
     * throws NoSuchElementException when no class declares the field.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> Any.field(name: String): T = generateSequence<Class<*>>(javaClass) { it.superclass }
        .firstNotNullOf { c -> c.declaredFields.find { it.name == name } }.apply { isAccessible = true }.get(this) as T
}

@RunWith(RobolectricTestRunner::class)
class OverviewJobsTest {
    private val ctx: Context = org.robolectric.RuntimeEnvironment.getApplication()

    @Before fun setUp() {
        TestSupport.server()
        TestSupport.reset()
        Utils.loadData(ctx) // as MainActivity does at launch
        // WorkManager keeps its instance in statics across tests; start each test on a fresh one.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(ctx, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After fun tearDown() {
        // Deletes the saved auth data and passes null to setPaidForTests on the shared Purchases
        // instance, so no test inherits either.
        Utils.deleteData(ctx)
        com.revenuecat.purchases.Purchases.sharedInstance.setPaidForTests(null)
    }

    /**
     * Builds OverviewActivity through its full start-up, then idles so its first fragment and
     * callbacks settle.
     */
    private fun overview(intent: Intent = Intent(ctx, OverviewActivity::class.java)) =
        Robolectric.buildActivity(OverviewActivity::class.java, intent).setup().get().also { TestSupport.idle(2) }

    /**
     * Gives the simple class name of the fragment in overview_frame; the !! fails when the frame
     * is empty.
     */
    private fun shown(a: FragmentActivity) = a.supportFragmentManager.findFragmentById(R.id.overview_frame)!!.javaClass.simpleName

    /**
     * Opens the overview and switches the bottom bar to the site list tab.
     */
    private fun siteList(): OverviewActivity = overview().also {
        it.findViewById<BottomNavigationView>(R.id.overview_bottomnav).selectedItemId = R.id.manage_seo
        TestSupport.idle(2)
    }

    /**
     * Only rows currently attached to the RecyclerView are read, and children without a site_URL
     * view are skipped by mapNotNull.
     */
    private fun rows(a: OverviewActivity): List<String> = a.findViewById<RecyclerView>(R.id.recycler_siteList).let { r ->
        (0 until r.childCount).mapNotNull { r.getChildAt(it).findViewById<TextView>(R.id.site_URL)?.text?.toString() } }

    @Test fun overviewTabsBlogButtonsAndBack() {
        TestSupport.signIn()
        val a = overview()
        assertEquals("HomeFragment", shown(a))
        val nav = a.findViewById<BottomNavigationView>(R.id.overview_bottomnav)
        // Each pair is a tab and the fragment it must show; ending on manage_home checks that the
        // first tab comes back.
        for ((id, name) in listOf(R.id.manage_seo to "Frag_SiteList", R.id.manage_keywords to "KeywordsFragment",
                R.id.manage_audit to "AuditFragment", R.id.manage_work to "WorkFragment", R.id.manage_home to "HomeFragment")) {
            nav.selectedItemId = id
            TestSupport.idle()
            assertEquals(name, shown(a))
        }
        a.findViewById<View>(R.id.profile_img).performClick()
        assertEquals(AccountManagerActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.findViewById<View>(R.id.profile_notif_lottie).performClick()
        assertEquals(ANOPrivacyExplainer::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Back shows a confirmation dialog instead of finishing, and confirming sends the user to
        // the home screen with a CATEGORY_HOME intent.
        a.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing && !a.isFinishing)
        dialog.findViewById<Button>(R.id.dialog_delete_yes_btn).performClick()
        assertTrue(shadowOf(a).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))

        // Back from another screen, the Work tab is still the one shown.
        val work = Robolectric.buildActivity(OverviewActivity::class.java).setup()
        work.get().findViewById<BottomNavigationView>(R.id.overview_bottomnav).selectedItemId = R.id.manage_work
        TestSupport.idle()
        // Runs the activity through a full stop and restart, as happens when coming back from
        // another screen.
        work.pause().stop().restart().start().resume()
        TestSupport.idle()
        assertEquals("WorkFragment", shown(work.get()))

        // A "navigate" extra with the value "blog" opens the blog fragment directly.
        val blog = overview(Intent(ctx, OverviewActivity::class.java).putExtra("navigate", "blog"))
        assertEquals("BlogFragment", shown(blog))
    }

    @Test fun workersScheduledOnceAndFcmTokenSaved() {
        val uid = TestSupport.signIn()
        overview()
        val wm = WorkManager.getInstance(ctx)
        // Each unique work name must have exactly one entry, because single() fails on none and on
        // duplicates.
        val ids = listOf("SCONS", "BLOG").map { wm.getWorkInfosForUniqueWork(it).get().single().id }
        overview()
        // The same ids after a second launch mean the work was not enqueued again.
        assertEquals(ids, listOf("SCONS", "BLOG").map { wm.getWorkInfosForUniqueWork(it).get().single().id })
        val token = ctx.getSharedPreferences("fcmToken", Context.MODE_PRIVATE).getString("token", null)
        assertNotNull(token)
        var stored: Any? = null
        // Reads users_db/<uid>/token once, and a missing value becomes "none" so waitFor can tell
        // a missing value from no answer yet.
        FirebaseDatabase.getInstance().reference.child("users_db").child(uid).child("token")
            .addListenerForSingleValueEvent(object : com.google.firebase.database.ValueEventListener {
                override fun onDataChange(s: com.google.firebase.database.DataSnapshot) { stored = s.value ?: "none" }
                override fun onCancelled(e: com.google.firebase.database.DatabaseError) {}
            })
        assertTrue(waitFor { stored != null })
        assertEquals(token, stored)
    }

    @Test fun siteListWithoutTokenAsksForAccessAndOpensConsent() {
        Utils.deleteData(ctx) // as signing out leaves it: no expiry at all
        val a = siteList()
        // With no expiry stored, the site list shows the permission card instead of sites.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.seo_permission_card).visibility)
        a.findViewById<View>(R.id.seo_grant_access_btn).performClick()
        // The grant button starts an intent whose data is the consent URL on the test server.
        val data = shadowOf(a).nextStartedActivity.data.toString()
        assertTrue(data, data.startsWith(TestSupport.server() + "/accounts.google.com/o/oauth2/v2/auth?client_id="))
        // The consent page accepts the app's client and redirect, and sends the code back to the app.
        val answer = OkHttpClient.Builder().followRedirects(false).build().newCall(Request.Builder().url(data).build()).execute()
        // A 302 means the server accepted the app's client id and redirect, and the code comes
        // back on the app's own scheme.
        assertEquals(302, answer.code)
        assertTrue(answer.header("Location")!!.startsWith("com.sydetia.sydetia:/oauth2redirect?code="))
        // The state parameter sent back must equal the one PreferencesManager holds for the app.
        assertTrue(answer.header("Location")!!.contains("&state=" + com.sydetia.sydetia.data.repository.PreferencesManager.getOAuthState(ctx)))
    }

    @Test fun siteListShowsPropertiesAndSearchRoutes() {
        // A valid token lets the site list load from the server.
        ConsoleKit.grant(ctx)
        val unverified = "https://unverified.example.com/"
        // Adds a site that the app treats as unverified, and the finally block removes it again.
        ConsoleKit.api("PUT", ConsoleKit.enc(unverified))
        try {
            val a = siteList()
            // At least three rows are expected: the two sites already on the server plus the one
            // just added.
            assertTrue(waitFor { rows(a).size >= 3 })
            assertTrue(rows(a).containsAll(listOf("https://www.example.com/", "sc-domain:example.org", unverified)))
            assertEquals(View.GONE, a.findViewById<View>(R.id.seo_permission_card).visibility)
            val box = a.findViewById<AutoCompleteTextView>(R.id.website_autoComplete_tv)
            // Typing a site and pressing Done routes it by state, sending verified sites to
            // SearchConsoleActivity and unverified ones to SiteVerificationActivity, each with the
            // name in SITE_NAME.
            for ((site, target) in listOf("sc-domain:example.org" to SearchConsoleActivity::class.java, unverified to SiteVerificationActivity::class.java)) {
                box.setText(site)
                box.onEditorAction(EditorInfo.IME_ACTION_DONE)
                val started = shadowOf(a).nextStartedActivity
                assertEquals(target.name, started.component!!.className)
                assertEquals(site, started.getStringExtra("SITE_NAME"))
            }
            // A site missing from the list only shows a toast.
            box.setText("https://unknown.example.net/")
            box.onEditorAction(EditorInfo.IME_ACTION_DONE)
            assertEquals("No access available to this Website", ShadowToast.getTextOfLatestToast())
            // The unverified row opens verification and can't be pinned; a verified row opens Search Console.
            val recycler = a.findViewById<RecyclerView>(R.id.recycler_siteList)
            // Finds the attached row whose site_URL text equals url; first() throws if that row is
            // not laid out.
            fun row(url: String) = (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { it.findViewById<TextView>(R.id.site_URL).text == url }
            row(unverified).findViewById<View>(R.id.site_card).performClick()
            assertEquals(SiteVerificationActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            row(unverified).findViewById<View>(R.id.pin_mark).performClick()
            assertEquals("Please verify the website first", ShadowToast.getTextOfLatestToast())
            // The refused pin leaves no dashboard site set.
            assertEquals(null, Utils.getDashboardWebsite(ctx))
            row("sc-domain:example.org").findViewById<View>(R.id.site_card).performClick()
            assertEquals(SearchConsoleActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            // The same fragment's view made again (back from the back stack) lists the sites again.
            a.supportFragmentManager.beginTransaction().replace(R.id.overview_frame, androidx.fragment.app.Fragment()).addToBackStack(null).commit()
            TestSupport.idle()
            a.supportFragmentManager.popBackStackImmediate()
            assertTrue(waitFor { rows(a).size >= 3 })
        } finally { ConsoleKit.api("DELETE", ConsoleKit.enc(unverified)) }
    }

    @Test fun pinningShowsDashboardCardAndSwipeRefreshes() {
        ConsoleKit.grant(ctx)
        val a = siteList()
        // Both server sites must be listed before a row can be pinned.
        assertTrue(waitFor { rows(a).size >= 2 })
        val recycler = a.findViewById<RecyclerView>(R.id.recycler_siteList)
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.site_URL)?.text == "https://www.example.com/" }
        // Pinning stores the site as the dashboard website.
        row.findViewById<View>(R.id.pin_mark).performClick()
        assertEquals("https://www.example.com/", Utils.getDashboardWebsite(ctx))
        // The dashboard card is the first child once its graph holds at least one series.
        assertTrue(waitFor { recycler.getChildAt(0)?.findViewById<GraphView>(R.id.dash_graph)?.series?.isNotEmpty() == true })
        val card = recycler.getChildAt(0)
        assertEquals("https://www.example.com/", card.findViewById<TextView>(R.id.dashboard_siteName).text)
        // Counts are shown as digits and dots with an optional K, M or B suffix, such as 12.5K.
        assertTrue(card.findViewById<TextView>(R.id.dashboard_pageviews).text.matches(Regex("[0-9.]+[KMB]?")))
        assertTrue(card.findViewById<TextView>(R.id.dashboard_impression).text.matches(Regex("[0-9.]+[KMB]?")))

        // Swipe to refresh reloads the list from the server.
        val added = "https://added.example.com/"
        ConsoleKit.api("PUT", ConsoleKit.enc(added))
        try {
            val frag = a.supportFragmentManager.findFragmentById(R.id.overview_frame)!!
            // The fragment's binding and the layout's listener are private, so both are reached
            // through ConsoleKit.field.
            val swipe = frag.field<Any>("binding").field<SwipeRefreshLayout>("swipeRefreshLayout")
            swipe.isRefreshing = true
            // isRefreshing is set first and the stored listener is then called directly, which is
            // what a swipe gesture triggers.
            swipe.field<SwipeRefreshLayout.OnRefreshListener>("mListener").onRefresh()
            // Accepts either the new row appearing or four adapter items, since the new row may
            // not be attached.
            assertTrue(waitFor { added in rows(a) || recycler.adapter?.itemCount == 4 })
            // The refresh must turn the spinner off once loading ends.
            assertTrue(!swipe.isRefreshing)
        } finally { ConsoleKit.api("DELETE", ConsoleKit.enc(added)) }
    }

    @Test fun expiredTokenIsRefreshedBeforeListing() {
        // Starts with a stale access token and a real refresh token.
        ConsoleKit.grant(ctx, expired = true)
        val a = siteList()
        assertTrue(waitFor { rows(a).isNotEmpty() })
        // The server's new token replaced the stale one in memory and was also saved under
        // authInfo as secCode.
        assertTrue(Variables.authcode!!.startsWith("ya29.") && Variables.authcode != "ya29.stale")
        assertEquals(Variables.authcode, ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE).getString("secCode", null))
    }

    @Test fun expiredTokenWithRevokedOrNoRefreshToken() {
        ConsoleKit.grant(ctx, expired = true)
        // The server rejects this refresh token, and its error text appears as a toast.
        Variables.refreshtoken = "1//revoked"
        siteList()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "invalid_grant: Token has been expired or revoked." })
        // With no refresh token at all, the screen starts MainActivity and finishes.
        Variables.refreshtoken = ""
        val a = siteList()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test fun addingSiteIntroLeadsToAddProperty() {
        val a = Robolectric.buildActivity(AddingWebsiteIntro::class.java).setup().get()
        val next = a.findViewById<Button>(R.id.btn_next)
        // Three taps move the pager from page 0 to page 3, the last page.
        repeat(3) { next.performClick(); TestSupport.idle() }
        assertEquals(3, a.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem)
        // On the last page the next button reads Start and skip is hidden; tapping it then opens
        // AddProperty and finishes the intro.
        assertEquals(a.getString(R.string.start), next.text)
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_skip).visibility)
        next.performClick()
        assertEquals(AddProperty::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
        // From a fresh intro, skip goes straight to AddProperty.
        val b = Robolectric.buildActivity(AddingWebsiteIntro::class.java).setup().get()
        b.findViewById<Button>(R.id.btn_skip).performClick()
        assertEquals(AddProperty::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
    }

    @Test fun addingSiteRefusesBadInputAndAddsValidSite() {
        ConsoleKit.grant(ctx)
        val c = Robolectric.buildActivity(AddProperty::class.java).setup()
        val a = c.get()
        TestSupport.idle()
        // Back from another app, the form and what it holds stay, with one back-stack entry.
        a.findViewById<EditText>(R.id.edit_site).setText("typed")
        // A full stop and restart must neither add a back-stack entry nor clear the typed text.
        c.pause().stop().restart().start().resume()
        TestSupport.idle()
        assertEquals(1, a.supportFragmentManager.backStackEntryCount)
        val edit = a.findViewById<EditText>(R.id.edit_site)
        assertEquals("typed", edit.text.toString())
        edit.setText("")
        val submit = a.findViewById<View>(R.id.submit_site)
        // Empty input is refused with a toast.
        submit.performClick()
        assertEquals(a.getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast())
        edit.setText("not a domain")
        submit.performClick()
        // Text that is not a domain is refused with an error on the field itself.
        assertEquals("Invalid Domain Name, Please check.", edit.error)
        // A domain the form accepts but Search Console refuses (no scheme) stays on the form with the server's message.
        edit.setText("plain.example.net")
        submit.performClick()
        // The server's refusal is shown as the field's error, and the form stays open.
        assertTrue(waitFor { edit.error?.contains("not a valid Search Console site URL") == true })
        assertTrue(!a.isFinishing)

        val site = "https://new.example.net/"
        edit.setText(site)
        submit.performClick()
        // A valid site closes the form once the server has accepted it.
        assertTrue(waitFor { a.isFinishing })
        try {
            // A GET answering 200 confirms the site now exists on the server.
            assertEquals(200, ConsoleKit.api("GET", ConsoleKit.enc(site)))
            val started = shadowOf(a).nextStartedActivity
            assertEquals(SiteVerificationActivity::class.java.name, started.component!!.className)
            // The started intent is fed to SiteVerificationActivity, whose button opens the
            // verification page in a browser with the site as siteUrl.
            val v = Robolectric.buildActivity(SiteVerificationActivity::class.java, started).setup().get()
            v.findViewById<View>(R.id.verification_button).performClick()
            val open = shadowOf(v).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertTrue(open.dataString!!.startsWith("https://www.google.com/webmasters/verification/verification?"))
            assertTrue(open.data!!.getQueryParameter("siteUrl") == site)
        } finally { ConsoleKit.api("DELETE", ConsoleKit.enc(site)) }
    }
}
