/*
 * Drives the daily statistics worker, the notification it posts, the activity that notification
 * opens and the app-rating dialog under Robolectric, against the HTTP server whose base URL
 * TestSupport.server() returns. Helpers fetch a real access token and refresh token through that
 * server's consent and token endpoints. They store the tokens and the site in the preferences the
 * worker reads, and set the local hour by switching the default time zone. Each test then runs
 * DailyNotifyWorker through TestSupport.runWorker, polls the shadow NotificationManager and
 * compares what was posted with figures queried from the same server. setUp gives every test a
 * fresh synchronous WorkManager, and tearDown restores the server property and the time zone that
 * the tests change.
 */
package com.sydetia.sydetia

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import com.sydetia.sydetia.backgroundTasks.site.DailyNotifyWorker
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class NotifyJobsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * Base URL saved before each test so tearDown can write it back into the "sydetia.server"
     * property, which dailyWorkerFailedFetchPostsReminder overrides.
     */
    private lateinit var server: String
    /**
     * Default zone captured at construction so tearDown can undo what localHour set.
     */
    private val zone = TimeZone.getDefault()
    /**
     * Redirects are not followed, so tokens() can read the Location header of the consent redirect
     * itself instead of following it to the app scheme.
     */
    private val client = OkHttpClient.Builder().followRedirects(false).build()
    private val site = "https://www.example.com/"

    @Before fun setUp() {
        server = TestSupport.server()
        TestSupport.reset()
        // WorkManager keeps its singleton in a static field. Clearing that field and the delegate
        // lets initialize run again for this test instead of failing on an existing instance, and
        // SynchronousExecutor runs enqueued work on the calling thread.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(ctx, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After fun tearDown() { System.setProperty("sydetia.server", server); TimeZone.setDefault(zone) }

    /** Puts the local clock at [hour] o'clock by choosing the time zone. */
    private fun localHour(hour: Int) {
        // Hours since the epoch, modulo 24, give the current UTC hour; minutes are ignored, so
        // only the hour is set.
        val utc = ((System.currentTimeMillis() / 3_600_000) % 24).toInt()
        // The offset lands in -12..+11. For hour 12 at UTC hour 20, (12-20)%24 is -8 in Kotlin,
        // adding 36 gives 28, %24 gives 4, and minus 12 gives -8, so GMT-8 shows 12 o'clock; the
        // added 36 keeps the remainder non-negative before the shift.
        val offset = ((hour - utc) % 24 + 36) % 24 - 12
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (if (offset < 0) "-" else "+") + abs(offset)))
    }

    /** Consents on the replacement server's OAuth page and exchanges the code: (access token, refresh token). */
    private fun tokens(): Pair<String, String> {
        val id = "YOUR_CLIENT_ID.apps.googleusercontent.com"
        val redirect = "com.sydetia.sydetia:/oauth2redirect"
        // The consent endpoint answers with a redirect and the code is read from its Location
        // header, so a missing header fails here with a NullPointerException.
        val location = client.newCall(Request.Builder().url("$server/accounts.google.com/o/oauth2/v2/auth?client_id=$id&redirect_uri=" +
            URLEncoder.encode(redirect, "UTF-8") + "&response_type=code").build()).execute().header("Location")!!
        // Takes the value after code= up to the next parameter and URL-decodes it before sending
        // it back.
        val code = URLDecoder.decode(location.substringAfter("code=").substringBefore('&'), "UTF-8")
        val form = FormBody.Builder().add("client_id", id).add("redirect_uri", redirect).add("grant_type", "authorization_code").add("code", code).build()
        // Exchanges the code using the same client id and redirect URI that the consent request
        // used.
        val json = JSONObject(client.newCall(Request.Builder().url("$server/oauth2.googleapis.com/token").post(form).build()).execute().body!!.string())
        return json.getString("access_token") to json.getString("refresh_token")
    }

    private fun saveSite(expiry: Long): String {
        val (access, refresh) = tokens()
        // commit() writes synchronously, so the worker started next already sees the token,
        // refresh token, expiry and site.
        ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit().putString("secCode", access).putString("refresh", refresh).putLong("expiry", expiry).commit()
        ctx.getSharedPreferences("scheduleSite", Context.MODE_PRIVATE).edit().putString("siteName", site).commit()
        return access
    }

    /** The day's totals straight from the replacement server. */
    private fun day(access: String, hoursBack: Int): JSONObject {
        // The date is formatted in the current default zone, so it follows whatever zone localHour
        // set.
        val date = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - hoursBack * 3_600_000L))
        // This is a single-day query for the site's totals, and only the first row of the answer
        // is returned.
        val url = "$server/www.googleapis.com/webmasters/v3/sites/" + URLEncoder.encode(site, "UTF-8") + "/searchAnalytics/query?access_token=$access"
        val body = "{\"startDate\":\"$date\",\"endDate\":\"$date\"}".toRequestBody("application/json".toMediaType())
        return JSONObject(client.newCall(Request.Builder().url(url).post(body).build()).execute().body!!.string()).getJSONArray("rows").getJSONObject(0)
    }

    private fun runWorker() = TestSupport.runWorker { DailyNotifyWorker(ctx, it) }

    private fun notification(): Notification? {
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        // Polls up to 40 times, idling between checks, until something is posted; singleOrNull
        // then gives null both for no notification and for more than one.
        repeat(40) { if (nm.allNotifications.isEmpty()) TestSupport.idle(2) }
        return nm.allNotifications.singleOrNull()
    }

    @Test fun dailyWorkerPostsStatsThatOpenNotificationActivity() {
        localHour(12)
        // The token stays valid for another hour, so this run needs no refresh.
        val access = saveSite(System.currentTimeMillis() + 3_600_000)
        assertEquals(ListenableWorker.Result.success(), runWorker())
        val n = notification()!!
        assertEquals("stat_notif", n.channelId)
        assertEquals(site, n.extras.getString(Notification.EXTRA_TITLE))
        // The notification compares the day 72 hours back with the day 96 hours back, and the same
        // two days are fetched here to rebuild the expected text.
        val now = day(access, 72)
        val before = day(access, 96)
        val fmt = DecimalFormat("###,###,###,###,###")
        // Equal counts are treated as a drop, so a delta of 0 reads "less".
        val up = now.getDouble("impressions") > before.getDouble("impressions")
        // The difference is grouped by thousands: 2,500 now against 1,200 before gives "1,300"
        // with "↑ more".
        val delta = fmt.format(abs(now.getDouble("impressions") - before.getDouble("impressions")))
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT)!!.startsWith("Received $delta " + if (up) "↑ more" else "↓ less"))
        // savedIntent is the Intent wrapped by the notification's PendingIntent; it is then used
        // to start NotificationActivity directly.
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(NotificationActivity::class.java.name, open.component!!.className)
        val a = Robolectric.buildActivity(NotificationActivity::class.java, open).setup().get()
        val b = bindingOf(a)
        assertEquals(site, b.siteNameText.text.toString())
        // The doubled quote prints a literal apostrophe before the two-digit year.
        val label = SimpleDateFormat("MMM d, ''yy")
        assertEquals(label.format(Date(System.currentTimeMillis() - 72 * 3_600_000L)) + " vs " + label.format(Date(System.currentTimeMillis() - 96 * 3_600_000L)), b.dateText.text.toString())
        assertEquals(fmt.format(now.getDouble("clicks")), b.clicksText.text.toString())
        assertEquals(fmt.format(now.getDouble("impressions")), b.impressionText.text.toString())
        // Position shows two decimals in the default locale, while clicks and impressions use the
        // grouped format.
        assertEquals(String.format("%.2f", now.getDouble("position")), b.positionText.text.toString())
        assertEquals(delta + if (up) " more " else " less ", b.deltaImpressionText.text.toString())
        // createdFromResId names the drawable resource the icon was loaded from.
        assertEquals(if (up) R.drawable.inc else R.drawable.dec, shadowOf(b.deltaImpressionIcon.drawable).createdFromResId)
        // A later notification opens the newest statistics, not those the first one held.
        ctx.getSharedPreferences("date", Context.MODE_PRIVATE).edit().clear().commit()
        // The second run reports a different site on the same day after the "date" preferences are
        // cleared.
        ctx.getSharedPreferences("scheduleSite", Context.MODE_PRIVATE).edit().putString("siteName", "sc-domain:example.org").commit()
        runWorker()
        val nm = shadowOf(ctx.getSystemService(NotificationManager::class.java))
        // Waits, up to 40 idles, for a second notification.
        repeat(40) { if (nm.allNotifications.size < 2) TestSupport.idle(2) }
        // All posted notifications' "sitename" extras collapse to a set holding only the new name,
        // so the first notification's intent carries it too.
        assertEquals(setOf("sc-domain:example.org"), nm.allNotifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("sitename") }.toSet())
    }

    /**
     * Reads the activity's private view binding by reflection and casts it to
     * ActivityNotificationBinding.
     */
    private fun bindingOf(a: NotificationActivity) = NotificationActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(a) as app.binding.ActivityNotificationBinding

    @Test fun notificationActivityWithoutStatsShowsPlaceholders() {
        // Started without any extras, so the activity has no statistics to show.
        val b = bindingOf(Robolectric.buildActivity(NotificationActivity::class.java).setup().get())
        // The date field is the only one left empty rather than showing dashes.
        assertEquals(listOf("---", "---", "---", "---", "---", ""), listOf(b.siteNameText, b.clicksText, b.impressionText, b.ctrText, b.positionText, b.dateText).map { it.text.toString() })
        assertEquals(ctx.getString(R.string.no_data), b.deltaImpressionText.text.toString())
        assertEquals(android.view.View.VISIBLE, b.upgradeButton.visibility)
    }

    @Test fun dailyWorkerFailedFetchPostsReminder() {
        localHour(12)
        saveSite(System.currentTimeMillis() + 3_600_000)
        // Points the app at an address where the test expects the fetch to fail; tearDown restores
        // the property afterwards.
        System.setProperty("sydetia.server", "http://127.0.0.1:1")
        runWorker()
        val n = notification()!!
        // On failure the text is the reminder string, and a tap opens MainActivity rather than
        // NotificationActivity.
        assertEquals(ctx.getString(R.string.reminder), n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        // With an expired token the failed refresh is not started again at once: the day is left to WorkManager's retry.
        val prefs = ctx.getSharedPreferences("date", Context.MODE_PRIVATE)
        prefs.edit().clear().commit()
        // An expiry of 0 forces a token refresh, which the unreachable address also makes fail.
        ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit().putLong("expiry", 0L).commit()
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        // Idles, up to 20 times, while "datum" still holds a non-empty value.
        repeat(20) { if (prefs.getString("datum", "") != "") TestSupport.idle(2) }
        // Because the default is null, this passes only when "datum" is stored as an empty string,
        // not when the key is absent.
        assertEquals("", prefs.getString("datum", null))
    }

    @Test fun dailyWorkerWaitsForDaytimeAndReportsADayOnce() {
        saveSite(System.currentTimeMillis() + 3_600_000)
        // At 3 o'clock local time the worker does not report and asks for a retry.
        localHour(3)
        assertEquals(ListenableWorker.Result.retry(), runWorker())
        localHour(12)
        // An expired token is refreshed first; the day is then reported.
        ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit().putLong("expiry", 0L).commit()
        runWorker()
        assertTrue(notification() != null)
        // The refresh stored a new expiry later than now.
        assertTrue(ctx.getSharedPreferences("authInfo", Context.MODE_PRIVATE).getLong("expiry", 0L) > System.currentTimeMillis())
        // A second run on the same day succeeds without posting, so exactly one notification
        // remains.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        TestSupport.idle(4)
        assertEquals(1, shadowOf(ctx.getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    /**
     * Seeds the rating counters with count launches so far and a first launch daysAgo days back,
     * then starts OverviewActivity and idles so the dialog can appear.
     */
    private fun launch(count: Long, daysAgo: Long): OverviewActivity {
        ctx.getSharedPreferences("apprater", 0).edit().putLong("launch_count", count)
            .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * 86_400_000).commit()
        return Robolectric.buildActivity(OverviewActivity::class.java).setup().get().also { TestSupport.idle(4) }
    }

    /**
     * Only a showing dialog that contains the rating subtitle counts, so other dialogs give null.
     */
    private fun rateDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.rate_app_subtitle) != null }

    @Test fun appRaterAsksForReviewAfterThreeLaunchesAndThreeDays() {
        // The launch raises the count to 2, which is still too few; launch(2, 4) then reaches 3
        // with four days elapsed and shows the dialog.
        launch(1, 4)
        assertNull(rateDialog())
        val a = launch(2, 4)
        rateDialog()!!.findViewById<TextView>(R.id.yes_sure).performClick()
        // Choosing yes opens the store page through a market URI and sets dontshowagain.
        assertEquals("market://details?id=com.sydetia.sydetia", shadowOf(a).nextStartedActivity.dataString)
        assertTrue(ctx.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false))
    }

    @Test fun appRaterWaitsThreeDaysAndLaterResetsTheCount() {
        // Five launches but only one day since the first give no dialog, yet this launch still
        // raises the count to 6.
        launch(5, 1)
        assertNull(rateDialog())
        assertEquals(6L, ctx.getSharedPreferences("apprater", 0).getLong("launch_count", 0))
        launch(5, 4)
        // Choosing no-later resets the launch count to 0.
        rateDialog()!!.findViewById<TextView>(R.id.no_later).performClick()
        assertEquals(0L, ctx.getSharedPreferences("apprater", 0).getLong("launch_count", -1))
    }
}
