/*
 * Robolectric tests for the account screen's links, account deletion, logout and the purchase
 * screen (AdActivity). Each test starts from TestSupport.reset() and signs in through
 * TestSupport.signIn() when it needs a user. It then drives the activity's views and checks the
 * results in FirebaseAuth, the realtime database, shared preferences, toasts and the intents the
 * activity started. Database reads are one-shot listeners that TestSupport.idle() flushes. Paid
 * status is forced with Purchases.sharedInstance.setPaidForTests and reset to null after every
 * test.
 */
package com.sydetia.sydetia

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.revenuecat.purchases.Purchases
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.presentation.AccountManagerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private val db = FirebaseDatabase.getInstance().reference
    private val auth = FirebaseAuth.getInstance()

    @Before fun setUp() = TestSupport.reset()
    /**
     * Clearing the forced paid status keeps a premium test from making the next test's user look
     * paid.
     */
    @After fun tearDown() = Purchases.sharedInstance.setPaidForTests(null)

    /**
     * setup() takes the activity through create, start and resume, so its views are bound and its
     * listeners are attached before the test touches them.
     */
    private fun account() = Robolectric.buildActivity(AccountManagerActivity::class.java).setup().get()
    /**
     * The idle after the click lets the dialog's asynchronous auth and database work finish before
     * the caller asserts anything.
     */
    private fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick().also { TestSupport.idle() }
    private fun read(path: String): Any? {
        // The "unread" sentinel separates a listener that never fired (for example after
        // onCancelled) from a path that is empty, which yields null.
        var v: Any? = "unread"
        db.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { v = s.value }
            override fun onCancelled(e: com.google.firebase.database.DatabaseError) {}
        })
        // Without this idle the single-value callback would not have run yet, and v would still
        // hold the sentinel.
        TestSupport.idle()
        return v
    }
    /**
     * Walks the view tree depth first and collects the text of every TextView in child order;
     * views that show no text add nothing.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())
    /**
     * nextStartedActivity removes the intent it returns from the queue, so each call checks the
     * next activity started.
     */
    private fun startedMain(a: android.app.Activity) =
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

    @Test fun accountShowsUserAndVersionAndOpensLinks() {
        TestSupport.signIn()
        val a = account()
        assertEquals(auth.currentUser!!.email, a.binding.accountInfoText.text.toString())
        assertTrue(a.binding.appUpdateInfoText.text.toString().contains("Current app version: v5.2.1"))
        a.binding.subscriptionButton.performClick()
        assertEquals("https://play.google.com/store/account/subscriptions?package=${a.packageName}", shadowOf(a).nextStartedActivity.dataString)
        a.binding.checkUpdateButton.performClick()
        assertEquals("market://details?id=${a.packageName}", shadowOf(a).nextStartedActivity.dataString)
        // Without a mail app the support tap starts nothing; with one it opens a mailto: send to support.
        a.binding.contactSupportButton.performClick()
        // No installed activity handles the mailto send intent yet, so the tap starts nothing.
        assertNull(shadowOf(a).nextStartedActivity)
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        // Registers an activity with a SENDTO filter for the mailto scheme, so the second tap has
        // an activity to resolve to.
        shadowOf(a.packageManager).addActivityIfNotPresent(mail)
        shadowOf(a.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        a.binding.contactSupportButton.performClick()
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals(listOf("support@helpdesk.example"), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test fun deleteAccountRemovesUserAndTheirData() {
        // The first user's row is written before the second sign-in, so the test can show that
        // deletion removes only the current user's data.
        val other = TestSupport.signIn()
        db.child("users_db").child(other).setValue("kept")
        val uid = TestSupport.signIn()
        val email = auth.currentUser!!.email!!
        // Seeds each of the four per-user paths that the delete flow is expected to clear.
        for (p in listOf("users_db/$uid", "keywords_v2/userData/$uid", "keywords/userData/$uid", "audit/$uid")) db.child(p).setValue(mapOf("x" to 1L))
        TestSupport.idle()
        val a = account()
        a.binding.deleteAccountButton.performClick()
        dialogClick(R.id.dialog_delete_yes_btn)
        assertNull(auth.currentUser)
        // A new sign-in with the old credentials fails, which shows the account itself was removed
        // and not just signed out.
        assertFalse(auth.signInWithEmailAndPassword(email, "secret123").isSuccessful)
        for (p in listOf("users_db/$uid", "keywords_v2/userData/$uid", "keywords/userData/$uid", "audit/$uid")) assertNull(p, read(p))
        assertEquals("kept", read("users_db/$other"))
        // Deletion leaves a record under deleted_acc, keyed by the uid, that holds that uid.
        assertEquals(uid, (read("deleted_acc/$uid") as Map<*, *>)["uid"])
        startedMain(a)
        assertTrue(a.isFinishing)
    }

    @Test fun failedDeleteShowsReauthDialogThatSignsOut() {
        val uid = TestSupport.signIn()
        db.child("audit").child(uid).setValue("kept")
        // Firebase refuses to delete an account whose sign-in is older than five minutes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        val a = account()
        a.binding.deleteAccountButton.performClick()
        dialogClick(R.id.dialog_delete_yes_btn)
        // A refused delete keeps the user signed in and removes none of their data.
        assertTrue(auth.currentUser != null)
        assertEquals("kept", read("audit/$uid"))
        // The newest dialog is now the re-authentication prompt, which reuses the delete dialog's
        // view ids.
        val reauth = ShadowDialog.getLatestDialog()
        assertTrue(reauth.isShowing)
        assertTrue(reauth.findViewById<TextView>(R.id.dialog_delete_title).text.contains("recent authentication"))
        // Cancelling the prompt signs the user out and sends them to the main screen.
        dialogClick(R.id.dialog_delete_cancel_btn)
        assertNull(auth.currentUser)
        startedMain(a)
    }

    @Test fun logoutClearsLocalDataAndSignsOut() {
        TestSupport.signIn()
        val ctx = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so both preference files hold values before the screen
        // opens.
        ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit().putString("secCode", "tok").commit()
        ctx.getSharedPreferences("dashboard", Context.MODE_PRIVATE).edit().putString("website", "https://www.example.com/").commit()
        val a = account()
        a.binding.logoutButton.performClick()
        dialogClick(R.id.dialog_delete_yes_btn)
        assertNull(auth.currentUser)
        assertTrue(ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE).all.isEmpty())
        assertTrue(ctx.getSharedPreferences("dashboard", Context.MODE_PRIVATE).all.isEmpty())
        startedMain(a)
        assertTrue(a.isFinishing)
    }

    private fun ad(): Pair<AdActivity, RecyclerView> {
        val a = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        TestSupport.idle(2)
        // Searches the window's view tree level by level: each step replaces the current level
        // with the children of its ViewGroups, ifEmpty ends the sequence when a level has no
        // children, and the first RecyclerView found is returned.
        val rv = generateSequence(listOf<View>(a.window.decorView)) { l -> l.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<RecyclerView>().first()
        return a to rv
    }

    @Test fun adListsOfferingsWithPricePeriodDiscountAndBestValue() {
        val (a, rv) = ad()
        assertEquals(3, rv.adapter!!.itemCount)
        val rows = (0 until rv.childCount).map { texts(rv.getChildAt(it)) }
        // Each discount equals one minus the ratio of the two prices; for example, 1 − 4.99/6.99 ≈
        // 0.286 is shown as 29%.
        assertTrue(rows[0].containsAll(listOf("Monthly", "\$4.99", "\$6.99", "29% OFF")))
        assertTrue(rows[1].containsAll(listOf("Semi-annual", "\$19.99", "\$29.99", "33% OFF")))
        assertTrue(rows[2].containsAll(listOf("Annually", "\$24.99", "\$49.99", "50% OFF + 2 MONTHS + EXTRA CREDITS")))
        val best = (0 until 3).map { rv.getChildAt(it).findViewById<View>(R.id.best_value_text).visibility }
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), best)
        // The weekly figure matches the annual price over 52 weeks: 24.99 / 52 ≈ 0.48.
        assertTrue(texts(a.window.decorView).contains("Manage SEO at\nUSD 0.48 / Week"))
    }

    @Test fun unpaidPurchaseEndsCancelled() {
        TestSupport.signIn()
        val (a, rv) = ad()
        // Row 2 is the annual offering. With no paid status forced, the purchase does not
        // complete.
        rv.getChildAt(2).performClick()
        TestSupport.idle()
        assertEquals("User Cancelled!", ShadowToast.getTextOfLatestToast())
        // A cancelled purchase writes no keyword credits and leaves the screen open.
        assertNull(read("keywords_v2"))
        assertFalse(a.isFinishing)
    }

    @Test fun premiumUserIsSentBackFromTheAd() {
        // Paid status is forced before the screen is built, so the premium check runs during
        // setup.
        Purchases.sharedInstance.setPaidForTests("Premium 2022")
        val a = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        assertEquals("Already Premium", ShadowToast.getTextOfLatestToast())
        startedMain(a)
        assertTrue(a.isFinishing)
    }

    @Test fun paidPurchaseThanksSavesAndUpdatesCredits() {
        val uid = TestSupport.signIn()
        val (a, rv) = ad()
        // Paid status is forced only after the list has loaded, so the screen still shows the
        // offerings and the tap counts as a successful purchase.
        Purchases.sharedInstance.setPaidForTests("Premium 2022")
        rv.getChildAt(2).performClick()
        TestSupport.idle(2)
        val thanks = ShadowDialog.getLatestDialog()
        assertTrue(thanks.isShowing)
        assertEquals(View.VISIBLE, thanks.findViewById<View>(R.id.wait_rl).visibility)
        // The SKU is stored in the bracketed form of a list's toString.
        assertEquals("[yearly_5x_final]", a.getSharedPreferences("purchase", Context.MODE_PRIVATE).getString("sku", null))
        assertEquals(15000L, read("keywords_v2/userData/$uid/limit/counter"))
        assertEquals(200L, read("audit/$uid/limit/counter"))
        assertTrue(read("prem_db/$uid") != null)
        // Advancing the clock by five seconds lets the delayed return to the main screen run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        startedMain(a)
        assertTrue(a.isFinishing)
    }
}
