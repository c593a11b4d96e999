/*
 * Robolectric tests drive the splash activity through its launch checks, routing, token refresh,
 * offline handling and OAuth redirect, against the replacement server. setUp gives each test a
 * fresh state: server running, user signed out, database empty, Wi-Fi connected. Helpers start the
 * activity, pop the next activity it started, advance the main looper and read the "authInfo"
 * preferences where the app keeps its tokens. Codes and refresh tokens come from the server's own
 * consent and token routes, so the server accepts the values the app stores. Network work finishes
 * on background threads, so tests poll with TestSupport.idle rather than only advancing the looper
 * clock.
 */
package com.sydetia.sydetia

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.sydetia.sydetia.data.repository.PreferencesManager
import com.sydetia.sydetia.presentation.appIntro.WelcomeActivity
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.presentation.userSign.LoginSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Splash (MainActivity): root check, channels, routing, token refresh, offline dialog, retry; OAuth redirect. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val redirect = "com.sydetia.sydetia:/oauth2redirect"
    private val client = "YOUR_CLIENT_ID.apps.googleusercontent.com"

    @Before fun setUp() {
        // Order matters: server() sets the sydetia.server property before any activity is built,
        // and reset() signs out and clears data left by earlier tests.
        TestSupport.server(); TestSupport.reset(); TestSupport.connectWifi()
    }

    /**
     * setup() runs create, start and resume, so dialogs shown in onCreate exist when it returns; a
     * null intent gives Robolectric's default intent.
     */
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    /**
     * Robolectric removes the intent it returns, so a second call yields the next start or null,
     * which is how later asserts check for no extra navigation.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    /**
     * Only advances the main looper's clock and runs posts that fall due; no real time passes for
     * background calls.
     */
    private fun idleMs(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun auth() = app.getSharedPreferences("authInfo", Context.MODE_PRIVATE)

    /** The redirect the consent page sends back (what the browser hands to MainActivity), with the request's state. */
    private fun consentRedirect(state: String = ""): Uri {
        val enc = { s: String -> URLEncoder.encode(s, "UTF-8") }
        // The state is appended without encoding; callers pass only "", "s1" or "other".
        val c = URL("${TestSupport.server()}/accounts.google.com/o/oauth2/v2/auth?client_id=${enc(client)}&redirect_uri=${enc(redirect)}&response_type=code&state=$state")
            .openConnection() as HttpURLConnection
        // The consent route answers with a redirect to the app's custom scheme, which must be read
        // from the Location header and not followed.
        c.instanceFollowRedirects = false
        return Uri.parse(c.getHeaderField("Location"))
    }

    /** A refresh token from the server's token endpoint, for an authorization code of its consent route. */
    private fun refreshToken(): String {
        val c = URL("${TestSupport.server()}/oauth2/v4/token").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        // Each call takes a fresh authorization code, so the token endpoint sees a new one each
        // time.
        val code = consentRedirect().getQueryParameter("code")!!
        c.outputStream.use { it.write(listOf("code" to code, "client_id" to client, "redirect_uri" to redirect, "grant_type" to "authorization_code")
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray()) }
        // The token endpoint answers with JSON; only its refresh_token field is kept.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject["refresh_token"].asString
    }

    /**
     * Without the clean-device shadow, root detection reports the host as rooted.
     */
    @Test fun launcherShowsRootedDialogOnThisHost() {
        val a = start(app.packageManager.getLaunchIntentForPackage(app.packageName))
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        // The dialog reuses one layout: rate_app_title carries the message and yes_sure/no_later
        // are its buttons.
        assertEquals(a.getString(R.string.phn_rooted), d.findViewById<TextView>(R.id.rate_app_title).text)
        assertNotNull(d.findViewById<ImageView>(R.id.img).drawable)
        assertEquals(View.GONE, d.findViewById<View>(R.id.yes_sure).visibility)
        // Three seconds later nothing has been started, so the rooted dialog stops routing.
        idleMs(3000)
        assertNull(next(a))
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_restart).visibility)
        d.findViewById<View>(R.id.no_later).performClick()
        assertTrue(shadowOf(a).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME) && a.isFinishing)
    }

    /**
     * The shadows report a clean device and post Retrofit callbacks to the main looper; both
     * packages must be instrumented for Robolectric to shadow non-SDK classes.
     */
    @Test @Config(shadows = [CleanDeviceRootBeer::class, AndroidRetrofitPlatform::class], instrumentedPackages = ["com.scottyab.rootbeer", "retrofit2"])
    fun firstRunThenSignedOutThenSignedInRouting() {
        val nm = app.getSystemService(NotificationManager::class.java)
        var a = start()
        assertEquals(setOf("stat_notif", "blog_notif", "audit_notif", "gen_notif"), nm.notificationChannels.map { it.id }.toSet())
        // The intro flag is already saved on this first start, while the route still goes to
        // WelcomeActivity.
        assertTrue(PreferencesManager.getHasSeenIntro(app))
        idleMs(1000)
        assertEquals(WelcomeActivity::class.java.name, next(a))
        // With one channel deleted, the next start finds three channels and does not recreate the
        // fourth.
        nm.deleteNotificationChannel("gen_notif")
        a = start()
        idleMs(1000)
        assertEquals(LoginSelectorActivity::class.java.name, next(a))
        assertEquals(3, nm.notificationChannels.size) // created once only
        TestSupport.signIn()
        a = start()
        idleMs(1000)
        assertEquals(OverviewActivity::class.java.name, next(a))
    }

    @Test @Config(shadows = [CleanDeviceRootBeer::class, AndroidRetrofitPlatform::class], instrumentedPackages = ["com.scottyab.rootbeer", "retrofit2"])
    fun expiredTokenIsRefreshedThenOverview() {
        PreferencesManager.saveSeenIntro(app, true)
        TestSupport.signIn()
        // An expiry one second in the past makes the splash refresh before routing.
        val expired = System.currentTimeMillis() - 1000
        auth().edit().putString("AuthCode", "4/old").putString("secCode", "ya29.old").putString("refresh", refreshToken())
            .putLong("expiry", expired).commit()
        val a = start()
        var n = 0
        // Waits up to 30 polls of about 600 ms each for the stored access token to change.
        while (auth().getString("secCode", "") == "ya29.old" && n++ < 30) TestSupport.idle(2)
        // A refreshed token lasts more than 3,000,000 ms, i.e. 50 minutes, from now.
        assertTrue(auth().getString("secCode", "")!!.startsWith("ya29.") && auth().getLong("expiry", 0) > System.currentTimeMillis() + 3_000_000)
        idleMs(500)
        assertEquals(OverviewActivity::class.java.name, next(a))
        // a revoked refresh token: the server's message is shown, and the splash still moves on
        auth().edit().putString("refresh", "1//revoked").putLong("expiry", expired).commit()
        val b = start()
        n = 0
        // Polls for the server's invalid_grant error; the asserted toast text is the app's wording
        // of it.
        while (ShadowToast.getTextOfLatestToast()?.contains("invalid_grant") != true && n++ < 30) TestSupport.idle(2)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("expired or revoked"))
        idleMs(500)
        assertEquals(OverviewActivity::class.java.name, next(b))
    }

    @Test @Config(shadows = [CleanDeviceRootBeer::class, AndroidRetrofitPlatform::class], instrumentedPackages = ["com.scottyab.rootbeer", "retrofit2"])
    fun offlineShowsNoWifiDialogAndRetry() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A null active network makes the splash treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        // The controller is kept so the activity can later be paused and resumed.
        val splash = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = splash.get()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        assertEquals(app.getString(R.string.txt_no_internet_connection), d.findViewById<TextView>(R.id.rate_app_title).text)
        d.findViewById<View>(R.id.yes_sure).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).nextStartedActivity.action)
        assertTrue(!d.isShowing)
        splash.pause().resume() // back from the Wi-Fi settings
        // the retry button shows after 1.5 s while in the foreground, and restarts the splash
        val retry = a.findViewById<View>(R.id.btn_restart)
        // 1000 ms still hides the button and 1600 ms shows it, bracketing the 1.5 s delay.
        idleMs(1000)
        assertEquals(View.GONE, retry.visibility)
        idleMs(600)
        assertEquals(View.VISIBLE, retry.visibility)
        retry.performClick()
        // Retry starts a new splash and finishes this one rather than rerunning in place.
        assertEquals(MainActivity::class.java.name, next(a))
        assertTrue(a.isFinishing)
        // leaving: home screen; a splash paused before 1.5 s shows no retry button
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.no_later).performClick()
        assertTrue(shadowOf(c.get()).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME) && c.get().isFinishing)
        // Pausing before the delay runs means no retry button appears, even 2000 ms later.
        c.pause()
        idleMs(2000)
        assertEquals(View.GONE, c.get().findViewById<View>(R.id.btn_restart).visibility)
    }

    @Test @Config(shadows = [CleanDeviceRootBeer::class, AndroidRetrofitPlatform::class], instrumentedPackages = ["com.scottyab.rootbeer", "retrofit2"])
    fun oauthRedirectExchangesCodeAndStoresTokens() {
        PreferencesManager.saveSeenIntro(app, true)
        TestSupport.signIn()
        // The saved state must equal the redirect's state for the code to be exchanged.
        PreferencesManager.saveOAuthState(app, "s1") // as the site list's grant button does
        val uri = consentRedirect("s1")
        val a = start(Intent(Intent.ACTION_VIEW, uri))
        var n = 0
        // Polls until the exchange has stored a refresh token, up to 30 rounds.
        while (auth().getString("refresh", "").isNullOrEmpty() && n++ < 30) TestSupport.idle(2)
        // The received authorization code itself is stored under AuthCode.
        assertEquals(uri.getQueryParameter("code"), auth().getString("AuthCode", null))
        assertTrue(auth().getString("secCode", "")!!.startsWith("ya29.") && auth().getString("refresh", "")!!.startsWith("1//"))
        assertTrue(auth().getLong("expiry", 0) > System.currentTimeMillis() + 3_000_000)
        idleMs(200)
        assertEquals(OverviewActivity::class.java.name, next(a))
        // Only one OverviewActivity is started: the redirect's and onCreate's routing do not both
        // navigate.
        idleMs(1000) // onCreate's own navigation opens no second overview
        assertNull(next(a))
    }

    @Test @Config(shadows = [CleanDeviceRootBeer::class, AndroidRetrofitPlatform::class], instrumentedPackages = ["com.scottyab.rootbeer", "retrofit2"])
    fun oauthRedirectWithoutCodeOrWithRefusedCodeToasts() {
        PreferencesManager.saveSeenIntro(app, true)
        PreferencesManager.saveOAuthState(app, "s1")
        // A redirect carrying an error and no code shows the R.string.email toast at once, without
        // a network call.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("$redirect?error=access_denied")))
        assertEquals(app.getString(R.string.email), ShadowToast.getTextOfLatestToast())
        // The server refuses this code, so the exchange fails and shows token_error.
        val refused = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("$redirect?code=4/refused&state=s1"))).setup()
        var n = 0
        while (ShadowToast.getTextOfLatestToast() != app.getString(R.string.token_error) && n++ < 30) TestSupport.idle(2)
        assertEquals(app.getString(R.string.token_error), ShadowToast.getTextOfLatestToast())
        // A failed exchange stores no access token.
        assertEquals("", auth().getString("secCode", ""))
        // a later resume does not send the used code again
        val shown = ShadowToast.shownToastCount()
        // Resuming again must not resend the already used code; the unchanged toast count shows no
        // second attempt.
        refused.pause().resume()
        TestSupport.idle(6)
        assertEquals(shown, ShadowToast.shownToastCount())
        // a code whose state is not the one this app sent is not exchanged
        start(Intent(Intent.ACTION_VIEW, consentRedirect("other")))
        assertEquals(app.getString(R.string.email), ShadowToast.getTextOfLatestToast())
        TestSupport.idle(6)
        assertEquals("", auth().getString("secCode", ""))
    }
}
