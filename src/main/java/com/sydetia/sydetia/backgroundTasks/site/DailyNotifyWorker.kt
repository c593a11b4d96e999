/*
 * Runs as a WorkManager job that, at most once per report day and only between 9:00 and 21:59,
 * queries Google Search Console for one site and posts a notification comparing the day 72 hours
 * back with the day 96 hours back. doWork works out the report day and records it in the date
 * preferences so that later runs return early. It then either starts a token refresh or goes
 * straight to the first query. The work continues as a chain of AsyncTasks: TokenRefreshTask
 * stores a new access token and starts BaselineFetchTask, which parses the report day into the
 * worker's fields and starts ComparisonNotifyTask, which compares against those fields and builds
 * the notification. The tasks share state only through the worker's mutable fields, and the chain
 * keeps them in order by starting each task from the previous one's onPostExecute. doWork never
 * waits for any task.
 */
package com.sydetia.sydetia.backgroundTasks.site

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.AsyncTask
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.sydetia.sydetia.MainActivity
import com.sydetia.sydetia.NotificationActivity
import com.sydetia.sydetia.R
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * WorkManager builds a new instance for each run, so every field below starts at its initializer
 * each time. The tasks are inner classes, so they read and write these fields directly.
 */
class DailyNotifyWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    /**
     * Current-day figures. BaselineFetchTask parses each string, keeps the number in the matching
     * Double field, and then overwrites the string with display text. ComparisonNotifyTask uses
     * the Double fields for its differences and the strings for the notification extras.
     */
    var clicks: String? = null
    var impression: String? = null
    var clicksDouble: Double = 0.0
    var impressionDouble: Double = 0.0
    var positionDouble: Double = 0.0
    var ctrDouble: Double = 0.0
    var ctr: String? = null
    var position: String? = null
    /**
     * Report day as yyyy-MM-dd, 72 hours before now. It is both the query date of
     * BaselineFetchTask and the value saved to stop repeat runs.
     */
    private var dateKey: String? = null
    /**
     * Full weekday name of the report day. An empty value makes ComparisonNotifyTask fall back to
     * generic notification text.
     */
    private var dayName: String = ""
    private var prevDayName: String? = null

    /**
     * True from 9:00 up to 21:59 local time, because the range excludes its end. At hour 22 it is
     * false, and doWork asks for a retry.
     */
    private val isDaytime: Boolean
        get() {
            val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            val start = 9 // 9 AM
            val end = 22 // 10 PM
            return currentHour in start..<end
        }

    /**
     * Returns the last report day a run started on, or an empty string when none is stored, so the
     * first run never matches a dateKey.
     */
    private fun getLastDate(): String? {
        val sharedPreferences = applicationContext.getSharedPreferences("date", Context.MODE_PRIVATE)
        return sharedPreferences.getString("datum", "")
    }

    /**
     * dateLabel and prevDateLabel hold formatDateString output for the report day and the day
     * before it. olderDate holds that older day as yyyy-MM-dd; it is the query date of
     * ComparisonNotifyTask and is set before that task starts.
     */
    private var dateLabel = ""
    private var olderDate: String? = null
    private var prevDateLabel: String? = null

    /**
     * Expects MM/dd/yyyy: characters 0-1 are the month, 3-4 the day, and everything from index 8
     * the last two year digits. For month 03 and day 22 the result starts 22nd Mar, followed by an
     * apostrophe and those two digits. The day keeps its leading zero, so day 02 gives 02nd.
     */
    private fun formatDateString(raw: String): String {
        val month = monthName(raw.substring(0, 2).toInt())
        val day = raw.substring(3, 5)
        val year = raw.substring(8)

        return "$day${daySuffix(day.toInt())} $month '$year"
    }

    /**
     * Month numbers outside 1..12 come back as plain digits instead of a name.
     */
    private fun monthName(month: Int): String = when (month) {
        1 -> "Jan"
        2 -> "Feb"
        3 -> "Mar"
        4 -> "Apr"
        5 -> "May"
        6 -> "Jun"
        7 -> "Jul"
        8 -> "Aug"
        9 -> "Sept"
        10 -> "Oct"
        11 -> "Nov"
        12 -> "Dec"
        else -> month.toString()
    }

    /**
     * 11, 12 and 13 are checked first so they take th rather than st, nd or rd. For example, 12
     * gives th, 22 gives nd and 31 gives st.
     */
    private fun daySuffix(day: Int): String = when {
        day in 11..13 -> "th"
        day % 10 == 1 -> "st"
        day % 10 == 2 -> "nd"
        day % 10 == 3 -> "rd"
        else -> "th"
    }

    /**
     * Both fetch tasks cancel themselves in onPreExecute while this is true, and a cancelled
     * AsyncTask gets onCancelled instead of onPostExecute.
     */
    var isQuietHours = false
        private set

    /**
     * Token state mirrored from the authInfo preferences by loadAuthInfo and written back by
     * saveAuthInfo. accessToken goes into the query string of both Search Console requests, and
     * refreshToken goes into the refresh request body.
     */
    private var authCode: String? = null
    private var accessToken: String? = null
    /**
     * Epoch milliseconds after which doWork starts a token refresh. It is 0 when nothing is
     * stored, which always forces a refresh.
     */
    private var tokenExpiry = 0L
    private var refreshToken: String? = null
    private var siteName: String? = null
    private var displayDate: String? = null
    private var prevDisplayDate: String? = null

    /**
     * Missing keys load as empty strings and expiry as 0, so a device with no stored values takes
     * the refresh path.
     */
    fun loadAuthInfo() {
        val sharedPreferences = applicationContext.getSharedPreferences("authInfo", Context.MODE_PRIVATE)
        authCode = sharedPreferences.getString("AuthCode", "")
        accessToken = sharedPreferences.getString("secCode", "")
        refreshToken = sharedPreferences.getString("refresh", "")
        tokenExpiry = sharedPreferences.getLong("expiry", 0)
    }

    /**
     * Returns the stored siteName, or null when the key is absent, in which case doWork finishes
     * without a query. BaselineFetchTask calls this again on its own thread rather than using its
     * parameter.
     */
    fun getSiteName(): String? {
        val sharedPreferences =
            applicationContext.getSharedPreferences("scheduleSite", Context.MODE_PRIVATE)
        return sharedPreferences.getString("siteName", null)
    }

    /**
     * Writes all four token values back, including the unchanged refresh token, so the next run's
     * loadAuthInfo sees the new access token and expiry.
     */
    fun saveAuthInfo() {
        val sharedPreferences = applicationContext.getSharedPreferences("authInfo", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("AuthCode", authCode)
        editor.putString("secCode", accessToken)
        editor.putString("refresh", refreshToken)
        editor.putLong("expiry", tokenExpiry)
        editor.apply()
    }

    /**
     * apply() writes to disk in the background, but getLastDate in the same process sees the new
     * value at once.
     */
    fun saveDate(date: String?) {
        val sharedPreferences = applicationContext.getSharedPreferences("date", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString("datum", date)
        editor.apply()
    }

    /**
     * Does no network work itself; it only decides whether this run has anything to do and then
     * hands off to the AsyncTask chain. It returns success when the day was already handled, when
     * a fetch was started or when no site is stored. It returns retry outside daytime hours or
     * after starting a refresh.
     */
    override fun doWork(): Result {
        // 72 hours in milliseconds: 1000*60*60*72 is 259,200,000, which fits in Int before the
        // assignment to Long.
        val threeDays: Long = 1000 * 60 * 60 * 72

        val todaysDate = Date(System.currentTimeMillis() - threeDays)
        dateKey = SimpleDateFormat("yyyy-MM-dd").format(todaysDate)
        dayName = SimpleDateFormat("EEEE").format(todaysDate)
        dateLabel = formatDateString(SimpleDateFormat("MM/dd/yyyy").format(todaysDate))
        displayDate = SimpleDateFormat("MMM d, ''yy").format(todaysDate)
        // threeDays / 3 * 4 is 96 hours back: the older day the report compares with, one day
        // before dateKey.
        prevDisplayDate = SimpleDateFormat("MMM d, ''yy").format(Date(System.currentTimeMillis() - threeDays / 3 * 4))
        // A saved key equal to the current report day means an earlier run already started this
        // day's chain.
        if (dateKey == getLastDate()) {
            return Result.success()
        }

        // Outside 9:00-21:59 nothing is saved, so the retried run checks the same day again.
        if (!isDaytime) {
            return Result.retry()
        }

        // The key is saved before any request starts. A failed fetch later on does not cause the
        // same day to be fetched again; only a failed token refresh clears it.
        saveDate(dateKey)
        loadAuthInfo()
        // An expired token starts TokenRefreshTask, whose onPostExecute starts BaselineFetchTask.
        // doWork then falls through to the retry at the end without waiting.
        if (System.currentTimeMillis() > tokenExpiry) TokenRefreshTask().execute()
        else {
            // Recomputes the same 72-hours-back values set at the start of doWork, from a fresh
            // clock reading.
            val dummyDate = Date(System.currentTimeMillis() - threeDays)
            dateKey = SimpleDateFormat("yyyy-MM-dd").format(dummyDate)
            dayName = SimpleDateFormat("EEEE").format(dummyDate)
            dateLabel = formatDateString(SimpleDateFormat("MM/dd/yyyy").format(dummyDate))
            siteName = getSiteName()
            // A missing site still returns success, and because the key was already saved, this
            // day is not tried again.
            if (siteName != null) {
                BaselineFetchTask().execute(siteName)
                return Result.success()
            } else {
                return Result.success()
            }
        }
        // Reached only after a refresh was started. When that refresh succeeds the saved key still
        // matches, so the retried run on the same report day returns success at once.
        return Result.retry()
    }

    /**
     * Figures for the older day as received, plus the absolute differences from the current day as
     * display text. The deltas stay 0 when the comparison finds no rows.
     */
    var clicksPrev: String? = null
    var impressionPrev: String? = null
    var ctrPrev: String? = null
    var positionPrev: String? = null
    var deltaClicks: String = "0"
    var deltaCTR: String = "0"
    var deltaImpressions: String = "0"
    var deltaPosition: String = "0"

    /**
     * Direction words inserted into the notification text. Each starts as same and changes only
     * when a difference is strictly positive or negative, so equal figures keep same.
     */
    var signClicks: String = " same "
    var signImpressions: String = " same "
    var signPosition: String = " same "
    var signCTR: String = " same "

    /**
     * Exchanges the stored refresh token for a new access token and then continues the chain with
     * BaselineFetchTask. It uses no parameters.
     */
    inner class TokenRefreshTask : AsyncTask<String?, Void?, String?>() {
        override fun doInBackground(vararg params: String?): String? {
            val JSON = "application/x-www-form-urlencoded".toMediaTypeOrNull()
            // Form-encoded body of an OAuth 2.0 refresh_token grant, sent with the form media type
            // declared above.
            val post =
                "client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&refresh_token=$refreshToken&grant_type=refresh_token"
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(com.sydetia.sydetia.util.ServerSetting.url("https://www.googleapis.com/oauth2/v4/token"))
                .post(post.toRequestBody(JSON))
                .build()
            try {
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                // Any HTTP status returns its body text here; only an IOException makes the result
                // null.
                return response.body!!.string()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the main thread once the request ends. A successful response supplies
         * access_token and expires_in, and the stored refresh token is kept as it was.
         */
        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            try {
                if (s != null) {
                    val jsonObject = JSONObject(s)
                    val expiresIn = jsonObject.getString("expires_in")
                    accessToken = jsonObject.getString("access_token")
                    // expires_in is in seconds, so a value of 3600 sets the expiry 3,600,000 ms
                    // from now.
                    tokenExpiry = System.currentTimeMillis() + 1000 * expiresIn.toLong()
                    saveAuthInfo()
                    // dateKey is recomputed 72 hours back and olderDate 96 hours back (259,200,000
                    // / 3 * 4 = 345,600,000 ms), the same days doWork and BaselineFetchTask use.
                    val date = Date(System.currentTimeMillis() - (1000 * 60 * 60 * 72).toLong())
                    val olderdate = Date(System.currentTimeMillis() - (1000 * 60 * 60 * 72 / 3 * 4).toLong())
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    dateKey = format.format(date)
                    olderDate = format.format(olderdate)
                    siteName = getSiteName()
                    BaselineFetchTask().execute(
                        siteName
                    )
                } else {
                    // A null response means the request failed. The saved date is cleared, so the
                    // retry that doWork returned reports this day later. JSON errors are only
                    // logged and end the chain.
                    saveDate("")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Queries the report day for the site and stores its figures in the worker's fields before
     * starting the comparison. A request that yields no body posts a reminder instead.
     */
    inner class BaselineFetchTask : AsyncTask<String?, Void?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            if (isQuietHours) {
                this.cancel(true)
            }
        }

        /**
         * Reads the site name again from preferences. A missing site returns null, which leads to
         * the reminder notification.
         */
        override fun doInBackground(vararg params: String?): String? {
            var result: String? = null
            var url: String?
            val siteName = getSiteName()
            if (siteName != null) {
                val siteURL = siteName
                    .replace(":".toRegex(), "%3A")
                    .replace("/".toRegex(), "%2F")
                url =
                    com.sydetia.sydetia.util.ServerSetting.url("https://www.googleapis.com/webmasters/v3/sites/$siteURL/searchAnalytics/query?access_token=$accessToken")
                val JSON = "application/json".toMediaTypeOrNull()
                // Start and end are both dateKey, so the query covers exactly the report day and
                // names no dimensions.
                val post = "{ \"startDate\": \"$dateKey\", \"endDate\": \"$dateKey\"}"
                val client = OkHttpClient()
                val request = Request.Builder()
                    .url(url)
                    .post(post.toRequestBody(JSON))
                    .build()
                // An IOException leaves result null. An HTTP error still returns its body text,
                // and a body without rows leads to no notification at all.
                try {
                    val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                    /*
                     * Get response body-- an instance of ResponseBody class.
                     * If response body not null then parse content by .string() method to String object value
                     * */
                    result = response.body!!.string()
                } catch (e: IOException) {
                }
            }
            return result
        }

        /**
         * Parses the report day's rows and hands off to ComparisonNotifyTask. Its only own
         * notification is the reminder for a null response.
         */
        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            if (s != null) {
                try {
                    val format = DecimalFormat("###,###,###,###,###")
                    val jsonObject = JSONObject(s)
                    if (jsonObject.has("rows")) {
                        val jsonArray = jsonObject.getJSONArray("rows")
                        // Each row overwrites the current-day fields and starts its own
                        // ComparisonNotifyTask, so the fields hold the last row's values once the
                        // loop ends.
                        for (i in 0 until jsonArray.length()) {
                            val row = jsonArray.getJSONObject(i)

                            clicks = row.getString("clicks")
                            // For a clicks value of 12345, the Double holds 12345.0 and the string
                            // becomes 12,345 through the grouping pattern.
                            clicksDouble = clicks!!.toDouble()
                            clicks = format.format(clicksDouble)
                            impression = row.getString("impressions")
                            impressionDouble = impression!!.toDouble()
                            impression = format.format(impressionDouble)
                            ctr = row.getString("ctr")
                            // ctr arrives as a fraction: 0.0345 becomes 3.45 here and 3.45% below.
                            // String.format uses the default locale for the decimal separator.
                            ctrDouble = ctr!!.toDouble() * 100
                            ctr = String.format("%.2f", ctrDouble).plus("%")
                            position = row.getString("position")
                            positionDouble = position!!.toDouble()
                            position = String.format("%.2f", positionDouble)
                            // 96 hours back, one day before dateKey. This local name shadows the
                            // field, hence the qualified assignment to the field below.
                            val olderDate =
                                Date(System.currentTimeMillis() - (1000 * 60 * 60 * 72 / 3 * 4).toLong())
                            val olderdateKey = SimpleDateFormat("yyyy-MM-dd").format(olderDate)
                            prevDayName = SimpleDateFormat("EEEE").format(olderDate)
                            this@DailyNotifyWorker.olderDate = olderdateKey
                            prevDateLabel =
                                formatDateString(SimpleDateFormat("MM/dd/yyyy").format(olderDate))
                            // Passes the outer siteName field. The new task reads the Double
                            // fields set above once its own response arrives.
                            ComparisonNotifyTask().execute(siteName)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                // Request failed: show a reminder notification
                val pendingIntent = Intent(applicationContext, MainActivity::class.java)
                val contentText =
                    applicationContext.getString(R.string.reminder)
                val notificationIntent = PendingIntent.getActivity(
                    applicationContext,
                    0,
                    pendingIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                val builder: NotificationCompat.Builder =
                    NotificationCompat.Builder(applicationContext, "stat_notif")
                        .setSmallIcon(R.drawable.rocket_outline)
                        .setContentTitle(siteName)
                        .setContentText(contentText)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(notificationIntent)

                        .setAutoCancel(true)
                val notificationManager = NotificationManagerCompat.from(applicationContext)
                // The id is the clock in milliseconds cut to Int, so each reminder is posted as a
                // new notification rather than replacing an earlier one.
                notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
            }
        }
    }

    /**
     * Queries the older day and compares it with the current-day fields to post the statistics
     * notification. It relies on BaselineFetchTask having filled clicksDouble, impressionDouble,
     * ctrDouble, positionDouble and olderDate first.
     */
    inner class ComparisonNotifyTask : AsyncTask<String?, Void?, String?>() {
        override fun onPreExecute() {
            super.onPreExecute()
            if (isQuietHours) {
                this.cancel(true)
            }
        }

        override fun doInBackground(vararg params: String?): String? {
            // params[0] is the site name passed by BaselineFetchTask, escaped the same way for the
            // path.
            val siteURL = params[0]!!
                .replace(":".toRegex(), "%3A")
                .replace("/".toRegex(), "%2F")
            val url =
                com.sydetia.sydetia.util.ServerSetting.url("https://www.googleapis.com/webmasters/v3/sites/$siteURL/searchAnalytics/query?access_token=$accessToken")
            val JSON = "application/json".toMediaTypeOrNull()
            // A one-day range on olderDate, the day before the report day.
            val post = "{ \"startDate\": \"$olderDate\", \"endDate\": \"$olderDate\"}"
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(url)
                .post(post.toRequestBody(JSON))
                .build()
            var result: String? = null
            try {
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                /*
                * Get response body-- an instance of ResponseBody class.
                * If response body not null then parse content by .string() method to String object value
                * */
                result = response.body!!.string()
            } catch (e: IOException) {
            }
            return result
        }

        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            if (s != null) {
                try {
                    val jsonObject = JSONObject(s)
                    val format = DecimalFormat("###,###,###,###,###")
                    if (jsonObject.has("rows")) {
                        val jsonArray = jsonObject.getJSONArray("rows")
                        var prevClicksDouble: Double
                        var prevImpressionDouble: Double
                        var prevPositionDouble: Double
                        var prevCTRDouble: Double
                        var delta: Double
                        // Each row recomputes every delta and sign against the current-day values;
                        // with several rows the last one wins.
                        for (i in 0 until jsonArray.length()) {
                            val row = jsonArray.getJSONObject(i)
                            clicksPrev = row.getString("clicks")
                            prevClicksDouble = clicksPrev!!.toDouble()
                            // Differences are absolute, and direction goes into the sign fields
                            // below. For 120 current clicks and 100 older ones, deltaClicks is 20
                            // and signClicks becomes more.
                            delta = abs(clicksDouble - prevClicksDouble)
                            deltaClicks = format.format(delta)
                            impressionPrev = row.getString("impressions")
                            prevImpressionDouble = impressionPrev!!.toDouble()
                            delta = abs(impressionDouble - prevImpressionDouble)
                            deltaImpressions = format.format(delta)
                            ctrPrev = row.getString("ctr")
                            // Scaled by 100 like ctrDouble, so deltaCTR is in percentage points:
                            // 3.45 against 2.95 gives 0.50%.
                            prevCTRDouble = ctrPrev!!.toDouble() * 100
                            delta = abs(ctrDouble - prevCTRDouble)
                            deltaCTR = String.format("%.2f", delta).plus("%")
                            positionPrev = row.getString("position")
                            prevPositionDouble = positionPrev!!.toDouble()
                            delta = abs(positionDouble - prevPositionDouble)
                            deltaPosition = String.format("%.2f", delta)
                            if ((clicksDouble - prevClicksDouble) > 0) {
                                signClicks = " more "
                            } else if ((clicksDouble - prevClicksDouble) < 0) {
                                signClicks = " less "
                            }
                            if ((impressionDouble - prevImpressionDouble) > 0) {
                                signImpressions = " more "
                            } else if ((impressionDouble - prevImpressionDouble) < 0) {
                                signImpressions = " less "
                            }
                            if ((ctrDouble - prevCTRDouble) > 0) {
                                signCTR = " more "
                            } else if ((ctrDouble - prevCTRDouble) < 0) {
                                signCTR = " less "
                            }
                            // Position follows the same rule as the other figures: a higher number
                            // than the older day gives more.
                            if ((positionDouble - prevPositionDouble) > 0) {
                                signPosition = " more "
                            } else if ((positionDouble - prevPositionDouble) < 0) {
                                signPosition = " less "
                            }
                        }
                        // Zero impressions on the report day ends the task here with no
                        // notification.
                        if (impressionDouble == 0.0) {
                            return
                        }
                        val contentText: String
                        // dayName is normally the full weekday name set by doWork. The generic
                        // text is used only when it is empty or a single character.
                        if (dayName.length > 1) {
                            // Only more picks the rising wording; less and same both take the
                            // falling wording.
                            contentText = if (signImpressions.contains("more")) {
                                "Received $deltaImpressions ↑ more impressions on $dateLabel ($dayName) when compared with previous day $prevDateLabel ($prevDayName). Click Notification for Quick Statistics."
                            } else {
                                "Received $deltaImpressions ↓ less impressions on $dateLabel ($dayName) when compared with previous day $prevDateLabel ($prevDayName). Click Notification for Quick Statistics"
                            }
                        } else {
                            contentText = "Website update. Click Notification for Quick Statistics."
                        }
                        // The date extras use the MMM d, 'yy form set in doWork, not the dateLabel
                        // form used in the notification text.
                        val pendingIntent = Intent(applicationContext, NotificationActivity::class.java)
                        pendingIntent.putExtra("clicks", clicks)
                        pendingIntent.putExtra("impression", impression)
                        pendingIntent.putExtra("ctr", ctr)
                        pendingIntent.putExtra("position", position)
                        pendingIntent.putExtra("sitename", getSiteName())
                        pendingIntent.putExtra("date", displayDate)
                        pendingIntent.putExtra("prevdate", prevDisplayDate)
                        pendingIntent.putExtra("deltaclicks", deltaClicks)
                        pendingIntent.putExtra("deltaimpression", deltaImpressions)
                        pendingIntent.putExtra("deltactr", deltaCTR)
                        pendingIntent.putExtra("deltaposition", deltaPosition)
                        pendingIntent.putExtra("signclicks", signClicks)
                        pendingIntent.putExtra("signimpression", signImpressions)
                        pendingIntent.putExtra("signctr", signCTR)
                        pendingIntent.putExtra("signposition", signPosition)
                        // NEW_TASK is needed to start an activity from a non-activity context, and
                        // CLEAR_TASK removes the activities of the existing task first.
                        pendingIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        // Request code 0 and an intent that differs only in extras match an
                        // existing PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
                        // Tapping an older notification therefore opens the newest figures.
                        val notificationIntent = PendingIntent.getActivity(
                            applicationContext,
                            0,
                            pendingIntent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        val drawable: Int
                        // The large icon follows the text: any text containing less gets dec,
                        // while the rising and generic texts get inc.
                        if (contentText.contains("less")) {
                            drawable = R.drawable.dec
                        } else {
                            drawable = R.drawable.inc
                        }
                        val builder: NotificationCompat.Builder =
                            NotificationCompat.Builder(applicationContext, "stat_notif")
                                .setSmallIcon(R.drawable.rocket_outline)
                                .setLargeIcon(
                                    BitmapFactory.decodeResource(
                                        applicationContext.resources,
                                        drawable
                                    )
                                )
                                .setContentTitle(siteName)
                                .setContentText(contentText)
                                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(notificationIntent)

                                .setAutoCancel(true)
                        val notificationManager = NotificationManagerCompat.from(applicationContext)
                        // As with the reminder, the millisecond-based id leaves earlier
                        // notifications in place.
                        notificationManager.notify(
                            System.currentTimeMillis().toInt(),
                            builder.build()
                        )
                    } else {
                        // No rows for the older day: the text reports only the current impressions
                        // and the raw yyyy-MM-dd dateKey, joined from string resources.
                        val contentText =
                            applicationContext.getString(R.string.rec) + " " + impression + " " + applicationContext.getString(
                                R.string.impr_on_google
                            ) + " " + dateKey + " " + applicationContext.getString(R.string.click_notif)
                        val pendingIntent = Intent(applicationContext, NotificationActivity::class.java)
                        pendingIntent.putExtra("clicks", clicks)
                        pendingIntent.putExtra("impression", impression)
                        pendingIntent.putExtra("ctr", ctr)
                        pendingIntent.putExtra("position", position)
                        pendingIntent.putExtra("date", displayDate)
                        pendingIntent.putExtra("prevdate", prevDisplayDate)
                        pendingIntent.putExtra("sitename", getSiteName())
                        // N/A replaces every delta and sign because there is nothing to compare
                        // with.
                        pendingIntent.putExtra("deltaclicks", "N/A")
                        pendingIntent.putExtra("deltaimpression", "N/A")
                        pendingIntent.putExtra("deltactr", "N/A")
                        pendingIntent.putExtra("deltaposition", "N/A")
                        pendingIntent.putExtra("signclicks", "N/A")
                        pendingIntent.putExtra("signimpression", "N/A")
                        pendingIntent.putExtra("signctr", "N/A")
                        pendingIntent.putExtra("signposition", "N/A")
                        pendingIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        val notificationIntent = PendingIntent.getActivity(
                            applicationContext,
                            0,
                            pendingIntent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                        // The title comes from a string resource here, while the other
                        // notifications use the site name.
                        val builder: NotificationCompat.Builder =
                            NotificationCompat.Builder(applicationContext, "stat_notif")
                                .setSmallIcon(R.drawable.rocket_outline)
                                .setContentTitle(applicationContext.getString(R.string.ano_update))
                                .setContentText(contentText)
                                .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(notificationIntent)

                                .setAutoCancel(true)
                        val notificationManager = NotificationManagerCompat.from(applicationContext)
                        notificationManager.notify(
                            System.currentTimeMillis().toInt(),
                            builder.build()
                        )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                // Request failed: show a reminder notification
                val pendingIntent = Intent(applicationContext, MainActivity::class.java)
                val contentText =
                    applicationContext.getString(R.string.reminder)
                val notificationIntent = PendingIntent.getActivity(
                    applicationContext,
                    0,
                    pendingIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )
                val builder: NotificationCompat.Builder =
                    NotificationCompat.Builder(applicationContext, "stat_notif")
                        .setSmallIcon(R.drawable.rocket_outline)
                        .setContentTitle(siteName)
                        .setContentText(contentText)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(contentText))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(notificationIntent)

                        .setAutoCancel(true)
                val notificationManager = NotificationManagerCompat.from(applicationContext)
                // Posted when the older-day request yields no body, even though the current-day
                // figures were already parsed.
                notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
            }
        }
    }

}
