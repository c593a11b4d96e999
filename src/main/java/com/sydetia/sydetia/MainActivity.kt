/*
 * Runs the splash screen that decides where the app goes next. onCreate can stop a rooted device
 * with a dialog. Otherwise startAuthFlow creates notification channels, builds the OAuth API
 * client, syncs purchases and, when a network is up, picks the welcome, login selector or overview
 * screen, refreshing an expired access token first. onResume handles the OAuth redirect: it checks
 * the returned state, exchanges the code for tokens and stores them through Utils.saveData. The
 * welcome, login and overview screens each open through a delayed main-thread post that checks
 * isFinishing, and the context and isForeground fields set in startAuthFlow gate later launches
 * and the retry button.
 */
package com.sydetia.sydetia

import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.liveData

import app.binding.SplashBaseBinding
import com.sydetia.sydetia.data.repository.OAuthAPI
import com.sydetia.sydetia.data.repository.OAuthServer
import com.sydetia.sydetia.data.repository.OAuthToken
import com.sydetia.sydetia.data.repository.PreferencesManager
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.presentation.appIntro.WelcomeActivity
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.presentation.userSign.LoginSelectorActivity
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import com.google.firebase.auth.FirebaseAuth
import com.revenuecat.purchases.Purchases

import com.haroldadmin.cnradapter.NetworkResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {

    private lateinit var binding: SplashBaseBinding

    /**
     * True only while the activity is resumed after startAuthFlow has run. showRetryButton reads
     * it at the moment its delayed post fires.
     */
    private var isForeground: Boolean = false

    /**
     * Set to this in startAuthFlow and read by isNetworkConnected, the token callbacks and the
     * launch methods. onResume tests isInitialized on it to learn whether the auth flow started.
     */
    private lateinit var context: Context

    /**
     * Built in startAuthFlow and used by getRefreshToken, so a refresh can only run after that
     * step.
     */
    private lateinit var oauthAPI: OAuthAPI

    /**
     * A null currentUser sends startAuthFlow to the login selector.
     */
    private lateinit var mAuth: FirebaseAuth

    /**
     * Finishes the splash after the default handling, so a pending delayed launch then sees
     * isFinishing as true and opens no screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme is applied before super.onCreate so that the views inflated below use it.
        setTheme(Utils.loadMyTheme(this))
        super.onCreate(savedInstanceState)

        // Forces the light configuration for the whole app process, whatever the system setting
        // is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorAccent)

        mAuth = FirebaseAuth.getInstance()

        // Runs before startAuthFlow, which reads the Variables token fields to choose a branch.
        Utils.loadData(this)

        // Devices already verified by Utils.isAppVerified skip the root check entirely.
        if (!Utils.isAppVerified(this)) {
            // isDeviceRooted returns false, so the outcome here rests on the RootBeer result.
            if (com.scottyab.rootbeer.RootBeer(this).isRooted || isDeviceRooted()) {
                binding.splashLottie.visibility = View.GONE
                showRootedDialog()
                // Returning here leaves startAuthFlow and all of its navigation unrun, so the
                // dialog's button is the only way out.
                return
            }
        }
        startAuthFlow()
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    override fun onResume() {
        super.onResume()
        // Set again on every return (cleared in onPause); it stays false behind the rooted dialog,
        // where startAuthFlow never ran.
        isForeground = ::context.isInitialized

        // Carries the redirect URI when the app is opened through a link. A plain launch has no
        // data and takes the else branch below.
        val uri = intent.data
        if (uri != null && !TextUtils.isEmpty(uri.scheme)) {
            // A code counts only with the state that openGoogleOAuth sent. The data is taken off
            // the intent, so a later resume does not exchange the single-use code again.
            val state = PreferencesManager.getOAuthState(this)
            val code = uri.getQueryParameter("code")?.takeIf { !state.isNullOrEmpty() && uri.getQueryParameter("state") == state }
            intent.data = null
            if (!TextUtils.isEmpty(code)) {
                Utils.showToast(this@MainActivity, getString(R.string.success))

                Variables.AUTHORIZATION_CODE = code

                // Sends the code to the token endpoint with the client id, the same redirect URI
                // and the authorization_code grant type. If oAuthServerInterface is null, no
                // request is made and nothing further happens.
                val accessToken = OAuthServer.oAuthServerInterface?.getAccessToken(
                    Variables.AUTHORIZATION_CODE!!,
                    "YOUR_CLIENT_ID.apps.googleusercontent.com",
                    "com.sydetia.sydetia:/oauth2redirect",
                    "authorization_code"
                )
                // Retrofit runs the request off the main thread and delivers onResponse and
                // onFailure back on it, so the toasts and the scheduled launch inside are allowed.
                accessToken?.enqueue(object : Callback<OAuthToken> {
                    override fun onResponse(call: Call<OAuthToken>, response: Response<OAuthToken>) {
                        // A refused code comes back as an error status, not as a failure.
                        if (!response.isSuccessful) return onFailure(call, retrofit2.HttpException(response))
                        response.body()?.let {
                            Variables.authcode = it.accessToken
                            Variables.tokentype = it.tokenType
                            Variables.expiresin = it.expiresIn
                            Variables.refreshtoken = it.refreshToken
                            // expiresIn is in seconds. For example, 3600 at a clock of 1,000,000
                            // ms gives an expiryTime of 4,600,000 ms, which startAuthFlow later
                            // compares with the clock to choose between a refresh and direct
                            // entry.
                            Variables.expiryTime = System.currentTimeMillis() + Variables.expiresin!! * 1000
                            Utils.saveData(context)
                        }
                        // Runs for every accepted code, so the overview opens once the tokens are
                        // stored.
                        scheduleOverview(200)
                    }

                    // Reached for network failures and, through onResponse, for error statuses.
                    // Only a toast is shown, so the activity stays on the splash.
                    override fun onFailure(call: Call<OAuthToken>, t: Throwable) {
                        Utils.showToast(
                            context,
                            this@MainActivity.getString(R.string.token_error)
                        )
                    }
                })
            }
            // A redirect without a code parameter, or with another state, only shows a toast. No
            // token request is made.
            if (TextUtils.isEmpty(code)) {
                Utils.showToast(this@MainActivity, getString(R.string.email))
            }
        } else {
            // With no redirect data, the retry button appears after 1.5 s if the activity is still
            // in the foreground. This also runs after returning from the Wi-Fi settings screen,
            // which gives the user a way to restart the check.
            Handler(Looper.getMainLooper()).postDelayed({
                showRetryButton(this)
            }, 1500)
        }
    }

    /**
     * Performs setup, then picks one destination. Because when takes the first matching branch,
     * the intro check wins over sign-in, and sign-in wins over token state.
     */
    private fun startAuthFlow() {
        createNotificationChannels()

        // Must come before isNetworkConnected below, which reads context.
        context = this
        // Cleared in onPause and set again in onResume. showRetryButton checks it so the button
        // only appears while the activity is visible.
        isForeground = true

        oauthAPI = RetrofitInstance.getOAuthAPIRetrofitInstance(this)
            .create(OAuthAPI::class.java)

        Purchases.sharedInstance.syncPurchases()

        if (isNetworkConnected()) {
            when {
                !PreferencesManager.getHasSeenIntro(this) -> {
                    scheduleWelcome()
                    // The flag is saved at once, before the delayed launch runs, so a later start
                    // skips the intro even if this one is interrupted.
                    PreferencesManager.saveSeenIntro(this, true)
                }

                mAuth.currentUser == null -> {
                    scheduleLoginSelector()
                }

                // With no stored authorization code there is no token to refresh, so the overview
                // opens after 1 s.
                Variables.AUTHORIZATION_CODE == null || Variables.AUTHORIZATION_CODE == "" -> {
                    scheduleOverview(1000)
                }

                // Handles an expired token. With an expiryTime of 10,000 and a clock of 12,000,
                // this branch refreshes before entering. At a clock of 9,000, the next branch goes
                // straight to the overview.
                Variables.AUTHORIZATION_CODE != "" && System.currentTimeMillis() > Variables.expiryTime!! -> {
                    getRefreshToken()

                }

                Variables.AUTHORIZATION_CODE != "" && System.currentTimeMillis() <= Variables.expiryTime!! -> {
                    scheduleOverview(1000)
                }
            }
        } else {
            // Without a network none of the branches runs, and the dialog's buttons decide what
            // happens next.
            showNoWifiDialog()
        }
    }

    /**
     * Creates the four channels once. The preference flag is set even below Android O, where no
     * channel is created, so the check does not repeat on every launch.
     */
    private fun createNotificationChannels() {
        if (!PreferencesManager.areNotificationChannelCreated(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val statChannel = NotificationChannel(
                    "stat_notif",
                    "Quick Statistics",
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    description =
                        "Quick Statistics Notification about selected Website or Android App Property."
                }
                getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                    statChannel
                )
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val blogChannel = NotificationChannel(
                    "blog_notif",
                    "Webmaster Blog",
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    description = "Updates from Google Webmaster Blog"
                }
                getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                    blogChannel
                )
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val reminderChannel = NotificationChannel(
                    "audit_notif",
                    "Website Audit",
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    description = "Weekly reminds you to audit your Website Speed"
                }
                getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                    reminderChannel
                )
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val generalChannel = NotificationChannel(
                    "gen_notif",
                    "General",
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply {
                    description = "General Notifications about app update"
                }
                getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
                    generalChannel
                )
            }

            PreferencesManager.setNotificationChannelCreated(this, true)
        }
    }

    // Exchanges the stored refresh token for a new access token, then moves on to the overview
    private fun getRefreshToken() {
        // The liveData block runs its suspend call once it is observed and is tied to this
        // activity's lifecycle. observe delivers the NetworkResponse on the main thread.
        liveData {
            val response = oauthAPI.getRefreshToken(
                "YOUR_CLIENT_ID.apps.googleusercontent.com",
                Variables.refreshtoken ?: ""
            )
            emit(response)
        }.observe(this) { result ->
            when (result) {
                is NetworkResponse.Success -> {
                    val token = result.body
                    // Only the access token and expiry change; the stored refresh token is kept
                    // for the next refresh.
                    Variables.authcode = token.access_token
                    Variables.expiresin = token.expires_in?.toLong()
                    Variables.expiryTime =
                        System.currentTimeMillis() + Variables.expiresin!! * 1000
                    Utils.saveData(context)
                }
                is NetworkResponse.ServerError -> {
                    Utils.showToast(context, result.body?.error?.message)
                }
                is NetworkResponse.NetworkError -> {
                    // A network error opens the system Wi-Fi picker on top of this screen.
                    startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
                    Utils.showToast(this@MainActivity, "Network Error")
                }
                is NetworkResponse.UnknownError -> {
                    Utils.showToast(context, result.error.message)
                }
            }
            // Runs after every result, errors included, so the overview opens in 500 ms even when
            // the refresh failed.
            scheduleOverview(500)
        }
    }

    private fun isNetworkConnected(): Boolean {
        val cm =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // On Android 10 and newer, only the active network is checked for the internet capability.
        // On older versions, any connected network gives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+
            val networkCapabilities =
                cm.getNetworkCapabilities(cm.activeNetwork)
                    ?: return false
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            // Android 9 and below
            @Suppress("DEPRECATION")
            val networks = cm.allNetworks
            for (network in networks) {
                @Suppress("DEPRECATION")
                val networkInfo = cm.getNetworkInfo(network)
                if (networkInfo != null && networkInfo.isConnected) {
                    return true
                }
            }
            return false
        }
    }

    private fun showRetryButton(activity: MainActivity) {
        // The check happens when the delayed post fires, not when it was scheduled, so a screen
        // paused at that moment shows no button.
        if (activity.isForeground) {
            binding.restartButton.visibility = View.VISIBLE
            binding.restartButton.setOnClickListener {
                restartActivity(activity, it)
            }
        }
    }

    /**
     * Starts a fresh MainActivity and finishes this one, so the whole splash flow, network check
     * included, runs again with a single instance left.
     */
    private fun restartActivity(activity: MainActivity, it: View?) {
        val intent = Intent(this@MainActivity, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun showNoWifiDialog() {
        val wifiDialog = Dialog(this)
        wifiDialog.setContentView(R.layout.popup_nowifi)
        // Not cancelable, so back or an outside tap cannot dismiss it, and one of the two buttons
        // must be chosen.
        wifiDialog.setCancelable(false)
        val yesButton = wifiDialog.findViewById<Button>(R.id.yes_sure)
        val noButton = wifiDialog.findViewById<Button>(R.id.no_later)
        yesButton.setOnClickListener {
            // Opens Wi-Fi settings and closes the dialog. This activity stays, and on return
            // onResume schedules the retry button.
            openWifiSettings(this, wifiDialog, it)
        }

        noButton.setOnClickListener {
            // Leaves for the launcher and finishes the splash, so no flow continues.
            goToHomeScreen(this, it)
        }

        val window = wifiDialog.window!!
        val windowLayoutParams = window.attributes
        windowLayoutParams.gravity = Gravity.CENTER
        // The assignment replaces any other window flags with the dim flag alone.
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        // A transparent window background lets only the layout's own drawing show around the
        // content.
        wifiDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wifiDialog.show()
    }

    private fun openWifiSettings(
        activity: MainActivity,
        wifiDialog: Dialog,
        it: View?
    ) {
        activity.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
        wifiDialog.dismiss()
    }

    private fun goToHomeScreen(activity: MainActivity, it: View?) {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(startMain)
        activity.finish()
    }

    private fun isDeviceRooted(): Boolean {
        return false
    }

    private fun showRootedDialog() {
        val rootedDialog = Dialog(this)
        // Reuses the no-Wi-Fi layout and rewrites its title, message and image for the rooted
        // case. The yes button is hidden, so the remaining button can only leave the app.
        rootedDialog.setContentView(R.layout.popup_nowifi)
        rootedDialog.setCancelable(false)
        val rootedTitle = rootedDialog.findViewById<TextView>(R.id.rate_app_title)
        val rootedMessage = rootedDialog.findViewById<TextView>(R.id.rate_app_subtitle)
        val rootedImage = rootedDialog.findViewById<ImageView>(R.id.img)
        val yesButton = rootedDialog.findViewById<Button>(R.id.yes_sure)
        val noButton = rootedDialog.findViewById<Button>(R.id.no_later)
        rootedTitle.text = getString(R.string.phn_rooted)
        rootedMessage.text =
            "This device appears to be rooted. Please install the app on some other device."
        rootedImage.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.rooted_img
            )
        )
        yesButton.visibility = View.GONE
        noButton.setOnClickListener {
            exitToHomeScreen(this, it)
        }
        val window = rootedDialog.window!!
        val windowLayoutParams = window.attributes
        windowLayoutParams.gravity = Gravity.CENTER
        windowLayoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        rootedDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rootedDialog.show()
    }

    /**
     * Same steps as goToHomeScreen: a home intent, then finishing this activity.
     */
    private fun exitToHomeScreen(activity: MainActivity, it: View?) {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(startMain)
        activity.finish()
    }

    private fun scheduleWelcome() {
        // The 1 s delay keeps the splash visible. The isFinishing check drops the launch if the
        // screen was closed meanwhile, for example by back.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing) launchWelcome(this@MainActivity)
        }, 1000)
    }

    private fun launchWelcome(activity: MainActivity) {
        // The intent is built from context, which startAuthFlow set. finish removes the splash, so
        // back from the welcome screen does not return here.
        activity.startActivity(Intent(activity.context, WelcomeActivity::class.java))
        finish()
    }

    private fun scheduleLoginSelector() {
        // Same delayed and guarded launch as scheduleWelcome, targeting the login selector.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing) launchLoginSelector(this@MainActivity)
        }, 1000)
    }

    private fun launchLoginSelector(activity: MainActivity) {
        activity.startActivity(Intent(activity.context, LoginSelectorActivity::class.java))
        finish()
    }

    /**
     * Callers pass 1000 ms from startAuthFlow, 500 ms after a refresh and 200 ms after a redirect
     * token exchange.
     */
    private fun scheduleOverview(delay: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            // Skipped once another scheduled launch (onCreate's or the redirect's) finished this
            // screen, so the next screen opens once.
            if (!isFinishing) launchOverview(this@MainActivity)
        }, delay)
    }

    private fun launchOverview(activity: MainActivity) {
        // finish removes the splash, so back from the overview does not return to it.
        activity.startActivity(Intent(activity.context, OverviewActivity::class.java))
        finish()
    }


}
