/*
 * Exercises the keywords feature against the Firebase database and the test server: the keywords
 * tab inside OverviewActivity (sign-in, jar creation, name rules, paywall, credits) and one jar's
 * KeywordsActivity (adding, refreshing, deleting and inspecting keywords). Tests sign a user in
 * through TestSupport or a built Google sign-in result and seed data under
 * keywords_v2/userData/<uid>. They then drive the UI by tapping views and read the database back
 * with JobScreens.read or poll it with waitFor. JobScreens holds the shared helpers: it opens tabs
 * through the bottom navigation, reaches private view bindings by reflection, lays out
 * RecyclerViews so rows exist, and builds Google sign-in results.
 */
package com.sydetia.sydetia

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.KeywordsFragment
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.jjoe64.graphview.GraphView
import com.revenuecat.purchases.Purchases
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.presentation.keywords.KeywordsActivity
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.JobScreens.bindingOf
import com.sydetia.sydetia.JobScreens.dialog
import com.sydetia.sydetia.JobScreens.googleResult
import com.sydetia.sydetia.JobScreens.listeners
import com.sydetia.sydetia.JobScreens.read
import com.sydetia.sydetia.JobScreens.row
import com.sydetia.sydetia.JobScreens.select
import com.sydetia.sydetia.JobScreens.tab
import com.sydetia.sydetia.JobScreens.waitFor
import com.sydetia.sydetia.JobScreens.workersScheduled
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** Jobs of the keywords tab (KeywordsFragment in OverviewActivity) and of one jar's screen (KeywordsActivity). */
@RunWith(RobolectricTestRunner::class)
class KeywordsJobsTest {
    /**
     * Firebase uid of the signed-in user; every database path here hangs off it, so it must be set
     * before user() is called.
     */
    private lateinit var uid: String

    /**
     * Runs before any activity is built so OverviewActivity finds its workers already scheduled.
     */
    @Before fun setUp() {
        TestSupport.server()
        TestSupport.reset()
        workersScheduled()
    }

    /**
     * Clears the paid plan that some tests switch on, so later tests start unpaid.
     */
    @After fun tearDown() = Purchases.sharedInstance.setPaidForTests(null)

    /**
     * Root of the signed-in user's keyword data; jars, keywords and limit all live below it.
     */
    private fun user(): DatabaseReference = FirebaseDatabase.getInstance().reference.child("keywords_v2/userData/$uid")

    private fun keywordsTab(): Pair<OverviewActivity, KeywordsFragment> = tab(R.id.manage_keywords)

    /**
     * Seeds a jar directly in the database with zero keywords; the jar's name doubles as its key
     * and its id.
     */
    private fun jar(name: String, country: String = "default", currency: String = "usd") = user().child("jars/$name").setValue(
        mapOf("name" to name, "id" to name, "addedOn" to 1L, "numbers" to 0, "value" to 0, "country" to country, "currency" to currency))

    @Test fun signedOutShowsSignUpCardAndGoogleSignInLoadsJars() {
        val (a, f) = keywordsTab()
        // The fragment's private binding, read by reflection, gives direct access to its views.
        val b = bindingOf<app.binding.KeywordsBaseBinding>(f)
        assertEquals(View.VISIBLE, b.keywordSignupCard.visibility)
        assertEquals(View.GONE, b.keywordsScroll.visibility)
        b.googleSignInButton.getChildAt(0).performClick() // the button inside SignInButton takes the tap
        val signIn = shadowOf(a).nextStartedActivityForResult
        // A cancelled sign-in (no account in the result) is reported and keeps the card.
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_CANCELED, Intent())
        TestSupport.idle()
        // The failure is shown as a toast whose text starts with a fixed prefix; the rest of the
        // text is not pinned.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google sign in failed"))
        assertNull(FirebaseAuth.getInstance().currentUser)

        b.googleSignInButton.getChildAt(0).performClick()
        // An OK result carrying a built account signs the user into Firebase, and three idle
        // rounds let sign-in and the jar listener settle.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, googleResult("kim${System.nanoTime()}@example.com").second)
        TestSupport.idle(3)
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        assertEquals(View.GONE, b.keywordSignupCard.visibility)
        assertEquals(View.VISIBLE, b.addWebsiteKeywordFab.visibility)
        assertEquals(View.VISIBLE, b.noDataLayout.visibility)
        // Signing in also creates the user's entry under users_db.
        assertTrue(read(FirebaseDatabase.getInstance().reference.child("users_db").child(uid)).exists())
        // Leaving the tab and coming back leaves one jars listener.
        select(a, R.id.manage_audit, R.id.manage_keywords)
        // A count above 1 would mean the fragment adds a jars listener on each visit without
        // removing the old one.
        assertEquals(1, listeners(user().child("jars")))
    }

    @Test fun createsJarWithCountryAndCurrencyAndOpensIt() {
        uid = TestSupport.signIn()
        val (a, f) = keywordsTab()
        val b = bindingOf<app.binding.KeywordsBaseBinding>(f)
        b.addWebsiteKeywordFab.performClick()
        val d = dialog()
        val go = d.findViewById<Button>(R.id.audit_cust_btn)
        // The first tap on the empty dialog leaves the button reading Create Jar; the spinners are
        // then set by their visible labels.
        go.performClick()
        assertEquals("Create Jar", go.text.toString())
        val country = d.findViewById<Spinner>(R.id.keyword_settings_country_spinner)
        val currency = d.findViewById<Spinner>(R.id.keyword_settings_currency_spinner)
        country.setSelection((0 until country.count).first { country.getItemAtPosition(it) == "India" })
        currency.setSelection((0 until currency.count).first { currency.getItemAtPosition(it) == "INR - Indian Rupee" })
        TestSupport.idle()
        d.findViewById<EditText>(R.id.audit_cust_text).setText("My Shop")
        // The second tap, now with a name, creates the jar.
        go.performClick()
        TestSupport.idle(2)
        assertEquals("My Shop added", ShadowToast.getTextOfLatestToast())
        val stored = read(user().child("jars/My Shop"))
        // Spinner labels are stored as lower-case codes (India as in, the rupee as inr), while the
        // row shows the full labels again.
        assertEquals("in", stored.child("country").value)
        assertEquals("inr", stored.child("currency").value)
        val r = row(b.keywordsRecycler, 0)
        assertEquals("0 keywords added\nCurrency: INR - Indian Rupee\nReach: India", r.findViewById<TextView>(R.id.update_text).text.toString())
        // Opening a jar passes its name as siteID together with the stored country and currency
        // codes.
        r.findViewById<View>(R.id.key_card).performClick()
        val open = shadowOf(a).nextStartedActivity
        assertEquals(KeywordsActivity::class.java.name, open.component!!.className)
        assertEquals("My Shop", open.getStringExtra("siteID"))
        assertEquals("in", open.getStringExtra("country"))
        assertEquals("inr", open.getStringExtra("currency"))
    }

    @Test fun jarNameRulesRefuseForbiddenCharactersAndEmptyNames() {
        uid = TestSupport.signIn()
        val (_, f) = keywordsTab()
        bindingOf<app.binding.KeywordsBaseBinding>(f).addWebsiteKeywordFab.performClick()
        val d = dialog()
        val go = d.findViewById<Button>(R.id.audit_cust_btn)
        go.performClick()
        // The first tap changes the button, so only the second one submits and meets the
        // empty-name check.
        go.performClick()
        assertEquals("Please name the Jar", ShadowToast.getTextOfLatestToast())
        // Each name carries one character that Firebase does not allow in keys, or a backslash,
        // and each is refused with a toast.
        for (bad in listOf("a.b", "a\$b", "a#b", "a[b", "a]b", "a/b", "a\\b")) {
            d.findViewById<EditText>(R.id.audit_cust_text).setText(bad)
            go.performClick()
            assertTrue(bad, ShadowToast.getTextOfLatestToast().startsWith("Jar name cannot contain"))
        }
        TestSupport.idle()
        // No jar node exists after all the refused attempts.
        assertTrue(!read(user().child("jars")).exists())
    }

    @Test fun unpaidUserWithAJarMeetsThePaywall() {
        uid = TestSupport.signIn()
        // Two jars are seeded before the tab opens.
        jar("First"); jar("Second")
        val (a, f) = keywordsTab()
        val b = bindingOf<app.binding.KeywordsBaseBinding>(f)
        // An unpaid user sees one jar only.
        assertEquals(1, b.keywordsRecycler.adapter!!.itemCount)
        assertEquals(View.VISIBLE, b.unlockImage.visibility)
        b.addWebsiteKeywordFab.performClick()
        // Adding while unpaid is refused with a toast and sends the user to AdActivity.
        assertEquals("Please buy a Premium Plan to add more websites for Keywords", ShadowToast.getTextOfLatestToast())
        assertEquals(AdActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        b.unlockImage.performClick()
        assertEquals(AdActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test fun creditCounterShowsAndRefillsForAPaidPlan() {
        uid = TestSupport.signIn()
        // limit/counter holds the user's coins; with no plan the dashboard shows them with the
        // progress bar hidden.
        user().child("limit").setValue(mapOf("counter" to 7))
        val (_, f) = keywordsTab()
        val b = bindingOf<app.binding.KeywordsBaseBinding>(f)
        assertEquals("7 coins", b.dashboardCreditText.text.toString())
        assertEquals(View.VISIBLE, b.dashboardCard.visibility)
        assertEquals(View.GONE, b.keywordProgress.visibility)

        // A yearly plan whose reset time has passed gets its coins back.
        Purchases.sharedInstance.setPaidForTests("Premium 2022", "yearly_5x_final")
        // A reset of 1000 milliseconds since the epoch is long past, so the next check treats the
        // period as expired.
        user().child("limit").setValue(mapOf("counter" to 3, "reset" to 1000L))
        // Pausing and resuming re-runs the fragment's limit check.
        f.onPause(); f.onResume()
        TestSupport.idle(2)
        val limit = read(user().child("limit"))
        // The yearly plan refills to 15000 coins and moves reset into the future; the progress
        // bar's max matches the refill amount.
        assertEquals(15000L, limit.child("counter").value)
        assertTrue((limit.child("reset").value as Long) > System.currentTimeMillis())
        assertEquals("15000 coins", b.dashboardCreditText.text.toString())
        assertEquals(15000, b.keywordProgress.max)
    }

    /**
     * Signs in, seeds jar Shop (country us, currency eur) with the given coins and one keyword per
     * word, then opens KeywordsActivity for it. Keys run k0, k1 and on with timestamps 1000, 1001
     * and on, so later words are newer, and each keyword gets two trend months, 90 then 110.
     */
    private fun keywordsScreen(vararg words: String, credits: Long = 5): KeywordsActivity {
        uid = TestSupport.signIn()
        jar("Shop", "us", "eur")
        user().child("limit/counter").setValue(credits)
        words.forEachIndexed { i, w ->
            user().child("keywords/Shop/k$i").setValue(mapOf("key" to "k$i", "keyword" to w, "timestamp" to 1000L + i, "volume" to 100L,
                "comp" to "0.3", "cpc" to mapOf("currency" to "€", "value" to "1.00"),
                "trend" to listOf(mapOf("month" to "January", "year" to 2025, "value" to 90), mapOf("month" to "February", "year" to 2025, "value" to 110))))
        }
        val i = Intent(RuntimeEnvironment.getApplication(), KeywordsActivity::class.java)
            .putExtra("siteID", "Shop").putExtra("siteName", "Shop").putExtra("country", "us").putExtra("currency", "eur")
        // Two idle rounds let the activity load keywords and coins from the database.
        return Robolectric.buildActivity(KeywordsActivity::class.java, i).setup().get().also { TestSupport.idle(2) }
    }

    @Test fun keywordIsAddedThroughTheKeywordServiceSpendingACredit() {
        val a = keywordsScreen("backlink checker")
        val b = bindingOf<app.binding.KeywordsBinding>(a)
        assertEquals(1, b.keywordsRecyclerView.adapter!!.itemCount)
        assertEquals("5 coins", b.keyDashCreditLeft.text.toString())
        b.keyAddBtn.performClick()
        val d = dialog()
        d.findViewById<EditText>(R.id.audit_cust_text).setText("seo audit tool")
        d.findViewById<Button>(R.id.audit_cust_btn).performClick()
        // Adding finishes asynchronously, so the spent coin, 5 going to 4, is polled as the sign
        // of completion.
        waitFor { read(user().child("limit/counter")).value == 4L }
        val added = read(user().child("keywords/Shop")).children.first { it.child("keyword").value == "seo audit tool" }
        // keywords.json: 14800 searches, 42 % of them in the US; CPC 9.75 USD at 0.92 EUR.
        assertEquals(6216L, added.child("volume").value)
        assertEquals("€", added.child("cpc/currency").value)
        assertEquals("8.97", added.child("cpc/value").value)
        // The stored trend comes from the service's twelve months, not from a seeded pair.
        assertEquals(12, added.child("trend").childrenCount.toInt())
        // The jar's keyword count goes from 1 to 2.
        assertEquals(2L, read(user().child("jars/Shop/numbers")).value)
        TestSupport.idle()
        assertEquals(2, b.keywordsRecyclerView.adapter!!.itemCount)
        // The newest keyword lists first and its name is shown in title case.
        assertEquals("Seo Audit Tool", row(b.keywordsRecyclerView, 0).findViewById<TextView>(R.id.keyword_name).text.toString())
    }

    @Test fun addingIsRefusedWithoutCreditsAndPastTheFreeRows() {
        var b = bindingOf<app.binding.KeywordsBinding>(keywordsScreen("seo", credits = 0))
        b.keyAddBtn.performClick()
        val d = dialog()
        d.findViewById<Button>(R.id.audit_cust_btn).performClick()
        // An empty submit sets an error on the field instead of showing a toast.
        assertEquals("Invalid Input", d.findViewById<EditText>(R.id.audit_cust_text).error.toString())
        d.findViewById<EditText>(R.id.audit_cust_text).setText("sitemap generator")
        d.findViewById<Button>(R.id.audit_cust_btn).performClick()
        // With zero coins a valid keyword is refused with a toast.
        assertEquals("No credits left", ShadowToast.getTextOfLatestToast())

        // Clears state so keywordsScreen can sign in and seed again below.
        TestSupport.reset()
        val a = keywordsScreen("seo", "keyword research", "sitemap generator")
        b = bindingOf(a)
        // An unpaid user sees two keywords and cannot add a third.
        assertEquals(2, b.keywordsRecyclerView.adapter!!.itemCount)
        b.keyAddBtn.performClick()
        assertEquals("Please buy a Premium Plan to add more keywords", ShadowToast.getTextOfLatestToast())
        assertEquals(AdActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test fun paidUserRefreshesAndDeletesAKeyword() {
        Purchases.sharedInstance.setPaidForTests("Premium 2022", "yearly_5x_final")
        val a = keywordsScreen("keyword research", "seo")
        val b = bindingOf<app.binding.KeywordsBinding>(a)
        // Rows run newest first: k1 "seo" (timestamp 1001) sits at 0, so "keyword research", which
        // is k0, sits at 1.
        val r = row(b.keywordsRecyclerView, 1)
        assertEquals("Keyword Research", r.findViewById<TextView>(R.id.keyword_name).text.toString())
        // Refresh asks for confirmation in a dialog that uses the delete dialog's yes button.
        r.findViewById<View>(R.id.keyword_refresh_iv).performClick()
        dialog().findViewById<Button>(R.id.dialog_delete_yes_btn).performClick()
        // Refreshing rewrites k0's volume from the service, spends one coin and leaves the jar's
        // keyword count at 2.
        waitFor { read(user().child("keywords/Shop/k0/volume")).value == 25410L }
        assertEquals(4L, read(user().child("limit/counter")).value)
        assertEquals(2L, read(user().child("jars/Shop/numbers")).value)

        TestSupport.idle()
        val first = row(b.keywordsRecyclerView, 0)
        // After the refresh Keyword Research has moved to the top row.
        assertEquals("Keyword Research", first.findViewById<TextView>(R.id.keyword_name).text.toString())
        first.findViewById<View>(R.id.keyword_delete_iv).performClick()
        dialog().findViewById<Button>(R.id.dialog_delete_yes_btn).performClick()
        // Deleting k0 removes its node, drops the jar count to 1 and leaves one row.
        TestSupport.idle(2)
        assertTrue(!read(user().child("keywords/Shop/k0")).exists())
        assertEquals(1L, read(user().child("jars/Shop/numbers")).value)
        assertEquals(1, b.keywordsRecyclerView.adapter!!.itemCount)
    }

    @Test fun detailDialogShowsTrendGraphAndOpensGoogleSearchAndTrends() {
        val a = keywordsScreen("seo tools")
        row(bindingOf<app.binding.KeywordsBinding>(a).keywordsRecyclerView, 0).findViewById<View>(R.id.keyword_card).performClick()
        val d = dialog()
        assertTrue(d.isShowing)
        assertEquals("Seo Tools", d.findViewById<TextView>(R.id.keyword_info_name).text.toString())
        // Competition stored as 0.3 is shown as the percentage 30.
        assertEquals("30", d.findViewById<TextView>(R.id.keyword_comp_tv).text.toString())
        val graph = d.findViewById<GraphView>(R.id.keyword_info_graph)
        assertEquals(1, graph.series.size)
        // The graph's top is 110, the larger of the two seeded trend values.
        assertEquals(110.0, graph.viewport.getMaxY(false), 0.0)
        d.findViewById<Button>(R.id.ranking_data_btn).performClick()
        // Both buttons put the keyword in the query with its space encoded as %20.
        assertEquals("https://www.google.com/search?q=seo%20tools", shadowOf(a).nextStartedActivity.dataString)
        d.findViewById<Button>(R.id.trends_data_btn).performClick()
        assertEquals("https://trends.google.com/trends/explore?q=seo%20tools", shadowOf(a).nextStartedActivity.dataString)
    }
}

/** Screen helpers of the keywords and audit job tests. */
internal object JobScreens {
    /** OverviewActivity schedules its workers once per install; this install has them scheduled. */
    fun workersScheduled() = RuntimeEnvironment.getApplication().getSharedPreferences("tasks", 0).edit()
        .putBoolean("isStatsTaskScheduled", true).putBoolean("blogCheck", true).commit()

    /** Opens a tab of the overview as the user does, through the bottom navigation. */
    @Suppress("UNCHECKED_CAST")
    fun <F> tab(item: Int): Pair<OverviewActivity, F> {
        // Two idle rounds for the overview, then the selection, then three more so the new
        // fragment is committed before it is looked up.
        val a = Robolectric.buildActivity(OverviewActivity::class.java).setup().get()
        TestSupport.idle(2)
        a.findViewById<BottomNavigationView>(R.id.overview_bottomnav).selectedItemId = item
        TestSupport.idle(3)
        // The cast to F is unchecked, so a wrong type argument fails only where the caller uses
        // the fragment.
        return a to a.supportFragmentManager.findFragmentById(R.id.overview_frame) as F
    }

    /**
     * getDeclaredField searches only the object's own class, so a binding declared in a superclass
     * makes this throw NoSuchFieldException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <B> bindingOf(o: Any): B = o.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(o) as B

    /**
     * Registers a one-shot listener and idles once; returns the snapshot delivered in that time,
     * and throws NullPointerException if none arrived, including when onCancelled ran.
     */
    fun read(ref: DatabaseReference): DataSnapshot {
        var s: DataSnapshot? = null
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(d: DataSnapshot) { s = d }
            override fun onCancelled(e: DatabaseError) {}
        })
        TestSupport.idle()
        return s!!
    }

    /**
     * done is checked before each pair of idle rounds, at most rounds times; the final assert
     * fails with "timed out" if it is still false.
     */
    fun waitFor(rounds: Int = 60, done: () -> Boolean) {
        var n = 0
        while (!done() && n++ < rounds) TestSupport.idle(2)
        assertTrue("timed out", done())
    }

    /**
     * Selects each bottom navigation item in turn, idling after each so its fragment comes up.
     */
    fun select(a: OverviewActivity, vararg items: Int) = items.forEach {
        a.findViewById<BottomNavigationView>(R.id.overview_bottomnav).selectedItemId = it
        TestSupport.idle(2)
    }

    /** How many lasting listeners the database stand-in holds at [ref]'s location. */
    fun listeners(ref: DatabaseReference): Int {
        // Reads by reflection the list in regs of the INSTANCE of com.google.firebase.database.Db
        // and counts the entries whose Query field resolves to the same location string as ref.
        val db = Class.forName("com.google.firebase.database.Db")
        val regs = db.getDeclaredField("regs").apply { isAccessible = true }.get(db.getField("INSTANCE").get(null)) as List<*>
        return regs.count { (it!!.javaClass.getDeclaredField("q").apply { isAccessible = true }.get(it) as Query).ref.toString() == ref.toString() }
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Measures at exactly 1080 px wide and at most 5000 px tall, then lays out, so a RecyclerView
     * binds its visible rows without a window.
     */
    fun <V : ViewGroup> laidOut(v: V): V = v.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 5000)
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so a position below the
     * 5000 px height fails here.
     */
    fun row(rv: RecyclerView, i: Int): View = laidOut(rv).findViewHolderForAdapterPosition(i)!!.itemView

    /** What Google's sign-in screen returns for [email]: an account, without a photo, whose ID token (a JWT) the auth stand-in reads. */
    fun googleResult(email: String): Pair<Int, Intent> {
        // URL-safe Base64 without padding or line wrapping, the encoding JWT segments use.
        fun b64(s: String) = Base64.encodeToString(s.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // The header is an empty JSON object and the signature literal text; only the payload's
        // sub, email and name carry data.
        val token = b64("{}") + "." + b64("""{"sub":"$email","email":"$email","name":"Kim"}""") + ".sig"
        // expirationTime lies one hour ahead, counted in seconds since the epoch.
        val account = GoogleSignInAccount.zaa("""{"id":"$email","tokenId":"$token","email":"$email","displayName":"Kim",
            "expirationTime":"${System.currentTimeMillis() / 1000 + 3600}","obfuscatedIdentifier":"$email","grantedScopes":[]}""")
        // The account travels under the googleSignInAccount extra of an OK result.
        return Activity.RESULT_OK to Intent().putExtra("googleSignInAccount", account)
    }
}
