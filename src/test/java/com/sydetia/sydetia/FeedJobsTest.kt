/*
 * Drives the overview screen's feed jobs end to end under Robolectric: home content written to the
 * Firebase database, the blog tab fed from the test server, and BlogWorker's notifications. Each
 * test starts from TestSupport.reset and a freshly initialised WorkManager whose
 * SynchronousExecutor runs work on the calling thread. Tests that point the sydetia.server system
 * property at an address where requests are expected to fail get the server URL restored
 * afterwards. Screens are read through small helpers that collect TextView texts, wait for a
 * RecyclerView to fill and take the next started activity.
 */
package com.sydetia.sydetia

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import com.sydetia.sydetia.backgroundTasks.blog.BlogWorker
import com.sydetia.sydetia.presentation.contentManagement.ContentActivity
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.presentation.searchConsole.LargeImageViewActivity
import com.sydetia.sydetia.printPreview.StatsPrint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Server base URL from TestSupport.server(), kept so tearDown can put it back into the
     * sydetia.server property.
     */
    private lateinit var server: String

    @Before fun setUp() {
        server = TestSupport.server()
        TestSupport.reset()
        // Clears WorkManagerImpl's private singleton by reflection, because WorkManager.initialize
        // throws when an instance already exists, so a later test in the same process would fail
        // here.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // Drops any delegate installed earlier so getInstance hands out the instance initialised
        // on the next line.
        WorkManagerImpl.setDelegate(null)
        // The SynchronousExecutor runs enqueued work inline, so it finishes before the test's next
        // step.
        WorkManager.initialize(ctx, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    /**
     * Undoes the property override made by the offline tests, which would otherwise leak into
     * later tests.
     */
    @After fun tearDown() { System.setProperty("sydetia.server", server) }

    /**
     * setup() takes the activity through create, start and resume, and the two idle rounds let its
     * database and network callbacks land.
     */
    private fun overview(intent: Intent = Intent(ctx, OverviewActivity::class.java)) =
        Robolectric.buildActivity(OverviewActivity::class.java, intent).setup().get().also { TestSupport.idle(2) }

    /**
     * Depth-first walk that collects the text of every TextView under v in child order; views that
     * show no text add nothing.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())

    private fun filled(a: Activity, id: Int): RecyclerView {
        val rv = a.findViewById<RecyclerView>(id)
        // Up to 40 extra idle rounds, skipped once the list has rows; if it stays empty the
        // RecyclerView is still returned and the caller's getChildAt assertions fail.
        repeat(40) { if (rv.childCount == 0) TestSupport.idle(2) }
        return rv
    }

    /**
     * Robolectric removes the intent it returns, so consecutive calls walk through the starts in
     * order and each tap's start is read once.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity

    @Test fun homeShowsFeedCarouselAndPromoFromDatabase() {
        val img = "$server/www.example.com/img/chart.png"
        // The three news items cover a shareable link (newsType 0 with a tag), an image item with
        // sharing off (newsType 1) and a colour string that is not a colour; carousel and promo
        // reuse one image URL served by the test server.
        FirebaseDatabase.getInstance().getReference("home").setValue(mapOf(
            "news" to mapOf("title" to "Latest", "viewId" to 0L, "data" to listOf(
                mapOf("newsType" to 0L, "title" to "SEO news", "url" to "https://www.example.com/blog/sitemaps", "color" to "#112233", "tag" to "new"),
                mapOf("newsType" to 1L, "title" to "Chart", "imageUrl" to img, "isShareable" to false),
                mapOf("newsType" to 0L, "title" to "Odd colour", "color" to "orange-ish"))),
            "carousel" to listOf(mapOf("image" to img)),
            "promo" to mapOf("imageUrl" to img, "dialog" to mapOf("title" to "Sale", "message" to "Half off",
                "hasActionButton" to true, "action" to "https://www.example.com/", "yesBtnText" to "Get it"))))
        val a = overview()
        val rv = filled(a, R.id.main_rv)
        assertEquals("Latest", a.findViewById<TextView>(R.id.mainRvTitle).text.toString())
        // The tag is written as "new" and asserted as "NEW", so the row upper-cases it.
        assertTrue(texts(rv.getChildAt(0)).containsAll(listOf("NEW", "SEO news")))
        assertTrue(texts(rv.getChildAt(1)).contains("Chart"))
        assertTrue(texts(rv.getChildAt(2)).contains("Odd colour"))
        // isShareable false hides the share control of the image item.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById<View>(R.id.mainrv_news_share_ll).visibility)
        rv.getChildAt(0).findViewById<View>(R.id.mainrv_news_share_ll).performClick()
        // Sharing starts a chooser; the real share intent rides in EXTRA_INTENT and carries the
        // title and the URL joined by a newline.
        val share = started(a).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("SEO news\nhttps://www.example.com/blog/sitemaps", share.getStringExtra(Intent.EXTRA_TEXT))
        rv.getChildAt(0).findViewById<View>(R.id.mainrv_news_next_ll).performClick()
        assertEquals("https://www.example.com/blog/sitemaps", started(a).dataString)
        // An image item opens LargeImageViewActivity with its imageUrl instead of a browser.
        rv.getChildAt(1).findViewById<View>(R.id.mainrv_news_next_ll).performClick()
        started(a).let { assertEquals(LargeImageViewActivity::class.java.name, it.component!!.className); assertEquals(img, it.getStringExtra("imageUrl")) }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.whyNotCarousel).visibility)
        val banner = a.findViewById<View>(R.id.marketingPromoBanner)
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Sale", "Half off", "Get it")))
        // The dialog's yes button both opens the promo action URL and dismisses the dialog.
        dialog.findViewById<View>(R.id.dialog_marketing_yes_btn).performClick()
        assertEquals("https://www.example.com/", started(a).dataString)
        assertTrue(!dialog.isShowing)
    }

    @Test fun blogTabListsPostsThroughRss2json() {
        // The navigate extra set to "blog" opens the blog tab directly; its posts come from the
        // test server.
        val a = overview(Intent(ctx, OverviewActivity::class.java).putExtra("navigate", "blog"))
        val rv = filled(a, R.id.recycler_blog)
        val row = rv.getChildAt(0)
        assertEquals("Sitemaps: what they are and when you need one", row.findViewById<TextView>(R.id.blog_title).text.toString())
        assertEquals("A sitemap tells search engines which pages matter.", row.findViewById<TextView>(R.id.blog_subtitle).text.toString())
        assertEquals("01st Dec 2026", row.findViewById<TextView>(R.id.blog_timestamp).text.toString())
        row.findViewById<View>(R.id.blog_button).performClick()
        assertEquals("https://www.example.com/blog/sitemaps", started(a).dataString)
    }

    @Test fun blogTabWithoutNetworkOffersWifiSettings() {
        // Points the app at an address where the request is expected to fail.
        System.setProperty("sydetia.server", "http://127.0.0.1:1")
        val a = overview(Intent(ctx, OverviewActivity::class.java).putExtra("navigate", "blog"))
        // Idles until a toast appears, for at most 20 rounds.
        repeat(20) { if (ShadowToast.getTextOfLatestToast() == null) TestSupport.idle(2) }
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast())
        // After the error toast the screen starts the Wi-Fi picker settings action.
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", started(a).action)
    }

    private fun runBlogWorker() = TestSupport.runWorker { BlogWorker(ctx, it) }

    @Test fun blogWorkerNotifiesANewPostOnce() {
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        // The first run posts exactly one notification; single() fails on zero or several.
        assertEquals(ListenableWorker.Result.success(), runBlogWorker())
        val n = nm.allNotifications.single()
        assertEquals("blog_notif", n.channelId)
        assertEquals("Sitemaps: what they are and when you need one", n.extras.getString("android.title"))
        // The notification's PendingIntent reopens OverviewActivity on the blog tab.
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(OverviewActivity::class.java.name, open.component!!.className)
        assertEquals("blog", open.getStringExtra("navigate"))
        // A second run over the same feed succeeds but adds no notification, so a post is
        // announced only once even though each call builds a new BlogWorker.
        assertEquals(ListenableWorker.Result.success(), runBlogWorker())
        assertEquals(1, nm.allNotifications.size)
        System.setProperty("sydetia.server", "http://127.0.0.1:1")
        // With the server unreachable the worker returns retry rather than failure.
        assertEquals(ListenableWorker.Result.retry(), runBlogWorker())
    }

    @Test fun workTabStatsPrintAndContentOpenWithTheirLayouts() {
        val a = overview()
        // Switches tabs through the bottom navigation, as a user would, then idles so the new
        // fragment is attached.
        a.findViewById<BottomNavigationView>(R.id.overview_bottomnav).selectedItemId = R.id.manage_work
        TestSupport.idle(2)
        assertTrue(texts(a.findViewById(R.id.overview_frame)).contains(a.getString(R.string.txt_work_plan_and_track_the_seo_task)))
        // StatsPrint and ContentActivity are launched without extras; only their inflated labels
        // are checked.
        val print = Robolectric.buildActivity(StatsPrint::class.java).setup().get()
        assertTrue(texts(print.window.decorView).containsAll(listOf(print.getString(R.string.txt_search_performance), print.getString(R.string.txt_clicks))))
        val content = Robolectric.buildActivity(ContentActivity::class.java).setup().get()
        assertTrue(texts(content.window.decorView).contains(content.getString(R.string.txt_content)))
    }
}
