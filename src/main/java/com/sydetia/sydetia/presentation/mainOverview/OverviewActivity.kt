/*
 * Runs the app's main tabbed screen. A bottom navigation bar swaps fragments into a single frame,
 * and a String field holds the simple class name of the chosen tab so that onResume can show it
 * again or follow a "navigate" extra instead. onCreate also applies the theme and creates the
 * notification channels once. For a signed-in user it tags the user for purchases and messaging
 * and refreshes the FCM token when due. It then copies a premium purchase record to Firebase
 * Realtime Database and schedules two periodic WorkManager jobs, each guarded by a flag in the
 * "tasks" preferences. Back presses open a dialog pinned to the bottom of the screen that leaves
 * to the home screen.
 */
package com.sydetia.sydetia.presentation.mainOverview

import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.binding.OverviewBinding
import app.home.AuditFragment
import app.home.BlogFragment
import home.HomeFragment
import app.home.KeywordsFragment
import com.sydetia.sydetia.presentation.mainOverview.Frag_SiteList as SiteListFragment
import work.WorkFragment
import com.sydetia.sydetia.R
import com.sydetia.sydetia.backgroundTasks.blog.BlogWorker
import com.sydetia.sydetia.backgroundTasks.site.DailyNotifyWorker
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.data.repository.PreferencesManager
import com.sydetia.sydetia.presentation.ANOPrivacyExplainer
import com.sydetia.sydetia.presentation.AccountManagerActivity
import com.sydetia.sydetia.util.AppRater
import com.sydetia.sydetia.util.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.revenuecat.purchases.Purchases
import java.util.concurrent.TimeUnit

class OverviewActivity : AppCompatActivity() {

    private lateinit var binding: OverviewBinding

    /**
     * Simple class name of the tab last chosen. onCreate sets it to the Home name before anything
     * reads it, and every later assignment is non-null, so the null checks below pass once
     * onCreate has run.
     */
    private var currentFragment: String? = null
    private var firebaseAuth: FirebaseAuth? = null
    /**
     * Per-instance guard so the purchase record is written at most once, even though the database
     * listener can fire many times while the activity lives.
     */
    private var isPurchaseSynced = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the chosen theme is in place before any view is inflated.
        setTheme(Utils.loadMyTheme(this))
        super.onCreate(savedInstanceState)
        // Forces the light theme for the whole app, whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_overview)
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)
        firebaseAuth = FirebaseAuth.getInstance();

        createNotificationChannels()

        // The Home name matches none of the named branches in restoreSelectedFragment, so the
        // first onResume shows HomeFragment through its else branch.
        currentFragment = HomeFragment::class.java.simpleName

        // Runs only when a user is signed in. The backslash escapes the Kotlin template, so the
        // keys are the literal strings "$email" and "$displayName".
        firebaseAuth?.currentUser?.let { user ->
            val purchaseAttribute = mapOf(
                "\$email" to user.email,
                "\$displayName" to user.displayName,
                "userId" to user.uid
            )
            Purchases.sharedInstance.setAttributes(purchaseAttribute)

            if (PreferencesManager.isTimeToRefreshToken(this)) requestFcmToken()
            FirebaseMessaging.getInstance().subscribeToTopic("signedInUser")
        }

        binding.accountButton.setOnClickListener { openAccountManager(it) }
        binding.privacyButton.setOnClickListener {
            openPrivacyExplainer(it)
        }
        syncPremiumPurchaseFlag()

        // handleNavigationItem always returns true, so every tap marks the tapped item as
        // selected.
        binding.bottomNavigation.setOnNavigationItemSelectedListener {
            handleNavigationItem(it)
        }
        // The flag in the "tasks" preferences persists across launches, so the job is enqueued
        // again only while the flag is false.
        if (!isStatsTaskScheduled()) {
            scheduleDailyNotifyWorker()
            setStatsTaskScheduled(true)
        }
        if (!isBlogChecked()) {
            scheduleBlogWorker()
            setBlogChecked(true)
        }
        // Counts this launch; after enough launches and days it asks for a review.
        AppRater.app_launched(this)

    }

    override fun onResume() {
        super.onResume()
        // This reads the intent that launched the activity, so the extra is seen again on every
        // resume. "blog" shows BlogFragment and any other value shows the site list. Neither the
        // selected navigation item nor currentFragment is changed here.
        if (intent.getStringExtra("navigate") != null) {
            showFragmentByName(intent.getStringExtra("navigate")!!)
        } else {

            // In onResume the name passed on is currentFragment itself, so the guard in
            // handleNavigationItem finds no change when the matching item is selected below.
            val fragmentName = currentFragment ?: SiteListFragment::class.java.simpleName
            restoreSelectedFragment(fragmentName)
        }
    }

    /**
     * Maps a stored tab name to a fresh fragment and its navigation item. Any name not listed,
     * including the Home name, falls through to HomeFragment and manage_home.
     */
    private fun restoreSelectedFragment(fragmentName: String) {

        val isAuditFragment = AuditFragment::class.java.simpleName == fragmentName
        if (isAuditFragment) {
            replaceFragment(AuditFragment())
            binding.bottomNavigation.selectedItemId = R.id.manage_audit
        } else if (KeywordsFragment::class.java.simpleName == fragmentName) {
            replaceFragment(KeywordsFragment())
            binding.bottomNavigation.selectedItemId =
                R.id.manage_keywords
        } else if (SiteListFragment::class.java.simpleName == fragmentName) {
            replaceFragment(SiteListFragment())
            binding.bottomNavigation.selectedItemId = R.id.manage_seo
        } else if (WorkFragment::class.java.simpleName == fragmentName) {
            replaceFragment(WorkFragment())
            binding.bottomNavigation.selectedItemId = R.id.manage_work
        } else {
            replaceFragment(HomeFragment())
            binding.bottomNavigation.selectedItemId = R.id.manage_home
        }
    }

    /**
     * Sets currentFragment before selecting the item, so the equality guard in
     * handleNavigationItem skips a second replace for the same tab.
     */
    fun showAuditFragment() {
        currentFragment = AuditFragment::class.java.simpleName
        replaceFragment(AuditFragment())
        binding.bottomNavigation.selectedItemId = R.id.manage_audit
    }

    fun showKeywordsFragment() {
        currentFragment = KeywordsFragment::class.java.simpleName
        replaceFragment(KeywordsFragment())
        binding.bottomNavigation.selectedItemId = R.id.manage_keywords
    }

    /**
     * Each call adds a back stack entry. Because onResume calls this too, coming back from another
     * activity places a new fragment instance and pushes one more entry.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.overview_frame, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun showFragmentByName(fragmentName: String) {
        if (fragmentName == "blog") replaceFragment(BlogFragment())
        else replaceFragment(SiteListFragment())
    }

    /**
     * The View argument only matches the click-listener lambda that calls this.
     */
    private fun openAccountManager(v: View) {
        val intent = Intent(this, AccountManagerActivity::class.java)
        startActivity(intent)
    }

    private fun openPrivacyExplainer(v: View) {
        val intent = Intent(this, ANOPrivacyExplainer::class.java)
        startActivity(intent)
    }

    /**
     * Replaces the fragment only when the tapped tab differs from currentFragment. For example,
     * with Home shown, a tap on manage_keywords stores the Keywords name and swaps the fragment. A
     * second tap on it matches and does nothing. Unlisted ids also return true.
     */
    private fun handleNavigationItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.manage_home -> {
                if (currentFragment != null && currentFragment != HomeFragment::class.java.simpleName) {
                    currentFragment = HomeFragment::class.java.simpleName
                    replaceFragment(HomeFragment())
                }
            }

            R.id.manage_seo -> {
                if (currentFragment != null && currentFragment != SiteListFragment::class.java.simpleName) {
                    currentFragment = SiteListFragment::class.java.simpleName
                    replaceFragment(SiteListFragment())
                }
            }

            R.id.manage_keywords -> {
                if (currentFragment != null && currentFragment != KeywordsFragment::class.java.simpleName) {
                    currentFragment = KeywordsFragment::class.java.simpleName
                    replaceFragment(KeywordsFragment())
                }
            }

            R.id.manage_audit -> {
                if (currentFragment != null && currentFragment != AuditFragment::class.java.simpleName) {
                    currentFragment = AuditFragment::class.java.simpleName
                    replaceFragment(AuditFragment())
                }
            }

            R.id.manage_work -> {
                if (currentFragment != null && currentFragment != WorkFragment::class.java.simpleName) {
                    currentFragment = WorkFragment::class.java.simpleName
                    replaceFragment(WorkFragment())
                }
            }

        }
        return true
    }

    private fun showCloseAppDialog() {
        val closeDialog = Dialog(this)
        // A transparent window background lets the dialog layout's own shape and corners show.
        closeDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        closeDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        closeDialog.setCancelable(true)
        closeDialog.setContentView(R.layout.dialog_close_app)


        val yesBtn = closeDialog.findViewById<Button>(R.id.dialog_delete_yes_btn)
        // Confirming brings the home screen to the front and then finishes this activity.
        yesBtn.setOnClickListener {
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            this@OverviewActivity.startActivity(homeIntent)
            closeDialog.dismiss()
            // Finishes here rather than through the default back handling, which would only pop a
            // tab from the back stack.
            finish()
        }

        val cancelBtn = closeDialog.findViewById<Button>(R.id.dialog_delete_cancel_btn)
        cancelBtn.setOnClickListener { closeDialog.dismiss() }

        val window = closeDialog.window
        val layoutParams = window?.attributes
        layoutParams?.gravity = android.view.Gravity.BOTTOM
        // This is an assignment, so the window's flags become FLAG_DIM_BEHIND alone rather than
        // keeping earlier flags alongside it.
        layoutParams?.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        closeDialog.window?.attributes = layoutParams
        closeDialog.show()

        // Called after show so the width is applied to the window once it is displayed, spanning
        // the screen width with a height that wraps the content.
        closeDialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Creates four channels with the ids stat_notif, blog_notif, audit_notif and gen_notif. Below
     * Android O no channel API exists, yet the preference flag is still set at the end, so this
     * body runs once per install either way.
     */
    private fun createNotificationChannels() {
        if (PreferencesManager.areNotificationChannelCreated(this)) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Quick Statistics"
            val description = "Quick Statistics Notification about selected Website or Android App Property."
            val channel = NotificationChannel("stat_notif", name, NotificationManager.IMPORTANCE_DEFAULT).apply {  this.description = description  }

            val notificationManager: NotificationManager =  getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Webmaster Blog"
            val description = "Updates from Google Webmaster Blog";
            val channel = NotificationChannel("blog_notif", name, NotificationManager.IMPORTANCE_DEFAULT).apply {  this.description = description  }
            val notificationManager: NotificationManager =  getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }

        // Channel for audit reminders
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Website Audit"
            val description = "Weekly reminds you to audit your Website Speed";
            val channel = NotificationChannel("audit_notif", name, NotificationManager.IMPORTANCE_DEFAULT).apply {  this.description = description  }
            val notificationManager: NotificationManager =  getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "General"
            val description = "General Notifications about app update";
            val channel = NotificationChannel("gen_notif", name, NotificationManager.IMPORTANCE_DEFAULT).apply {  this.description = description  }
            val notificationManager: NotificationManager =  getSystemService(NotificationManager::class.java)!!
            notificationManager.createNotificationChannel(channel)
        }

        PreferencesManager.setNotificationChannelCreated(this, true)
    }

    /**
     * Asynchronous: on failure nothing is stored. On success the same timestamp goes to both local
     * preferences and the database, so the two copies match.
     */
    private fun requestFcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) return@addOnCompleteListener
            val token = task.result
            val tokenTimestamp = System.currentTimeMillis()
            PreferencesManager.saveFCMToken(this, token, tokenTimestamp)
            saveFcmTokenToDatabase(token, tokenTimestamp)
        }
    }

    private fun saveFcmTokenToDatabase(token: String, tokenTimestamp: Long) {
        // Without a signed-in uid, nothing is written remotely. The local copy saved just before
        // still stands.
        val userId = firebaseAuth?.uid ?: return
        val usersDb = FirebaseDatabase.getInstance().getReference().child("users_db").child(userId)
        val data = HashMap<String, Any>()
        data["token"] = token
        data["token_ts"] = tokenTimestamp
        // updateChildren merges only token and token_ts into users_db/<uid>, leaving that user's
        // other children as they are.
        usersDb.updateChildren(data)
    }

    /**
     * Only premium users get past the first check. The listener watches flag_mgt/<order id>,
     * firing once with the current data and again on each later change.
     */
    private fun syncPremiumPurchaseFlag() {
        if (!AdActivity.isAPremiumUser()) return

        val firebaseDatabase = FirebaseDatabase.getInstance()
        val fm = firebaseDatabase.reference.child("flag_mgt")
        val prefs = getSharedPreferences("purchase", MODE_PRIVATE)
        // Firebase keys may not contain '.', '#', '$', '[' or ']'
        val orderId = prefs.getString("order_id", "na")!!.replace(".", "_", false)
            .replace("#", "_ha_", false).replace("$", "_do_", false)
            .replace("[", "_d_", false).replace("]", "_b_", false)

        fm.child(orderId).addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (!snapshot.exists()) return

                // Runs before the flag check, while the purchase fields are still in preferences.
                // The isPurchaseSynced guard then keeps the cleared values below from being
                // written back on a later callback.
                syncPurchaseToDatabase(orderId)

                if (!snapshot.hasChild("flag")) return

                val flag = snapshot.child("flag").value as Long
                // A flag of 1 wipes the locally stored purchase fields and calls
                // AdActivity.saveCard with true.
                if (flag == 1L) {
                    prefs.edit().putString("sku", "")
                        .putLong("expiry", 0L).putString("order_id", "")
                        .putString("token", "").apply()
                    AdActivity.saveCard(this@OverviewActivity, true)
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })

    }

    private fun setBlogChecked(checked: Boolean) {
        val sharedPreferences = applicationContext.getSharedPreferences("tasks", MODE_PRIVATE)
        sharedPreferences.edit().putBoolean("blogCheck", checked).apply()
    }

    private fun isBlogChecked(): Boolean {
        val prefs = applicationContext.getSharedPreferences("tasks", MODE_PRIVATE)
        return prefs.getBoolean("blogCheck", false)
    }

    /**
     * Repeats every 15 hours, and only while a network connection is available. Under the unique
     * name "BLOG" with REPLACE, enqueuing again swaps out any earlier request.
     */
    private fun scheduleBlogWorker() {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val blogRequest = PeriodicWorkRequest.Builder(BlogWorker::class.java, 15, TimeUnit.HOURS)
            .addTag("BLOG_TASK")
            .setConstraints(constraints)
            .build()

        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniquePeriodicWork("BLOG", ExistingPeriodicWorkPolicy.REPLACE, blogRequest)
    }

    /**
     * Public, and it throws when orderId is null because of the !! below. It copies sku, expiry,
     * order_id and token from the "purchase" preferences into flag_mgt/<orderId>, stamping
     * update_dt with the current time.
     */
    fun syncPurchaseToDatabase(orderId: String?) {
        if (isPurchaseSynced) return
        val firebaseDatabase = FirebaseDatabase.getInstance()
        val dbRef = firebaseDatabase.reference.child("flag_mgt")
        val usrTree = dbRef.child(orderId!!)

        val sharedPreferences = getSharedPreferences("purchase", MODE_PRIVATE)
        val updates = HashMap<String, Any?>()
        updates["sku"] = sharedPreferences.getString("sku", "")
        updates["expiry"] = sharedPreferences.getLong("expiry", 0L)
        updates["order_id"] = sharedPreferences.getString("order_id", "")
        updates["token"] = sharedPreferences.getString("token", "")
        updates["update_dt"] = System.currentTimeMillis()

        usrTree.updateChildren(updates)
        isPurchaseSynced = true
    }

    /**
     * Repeats every 6 hours when connected. The unique name "SCONS" with REPLACE keeps a single
     * request for this job.
     */
    private fun scheduleDailyNotifyWorker() {
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val dailyNotifyRequest = PeriodicWorkRequest.Builder(DailyNotifyWorker::class.java, 6, TimeUnit.HOURS)
            .addTag("SCONS_DATA").setConstraints(constraints).build()
        val workManager = WorkManager.getInstance(this)
        workManager.enqueueUniquePeriodicWork("SCONS", ExistingPeriodicWorkPolicy.REPLACE, dailyNotifyRequest)

    }

    /**
     * Read together with setStatsTaskScheduled from the "tasks" preferences. The key is separate
     * from "blogCheck", so each job's scheduling is tracked on its own.
     */
    private fun isStatsTaskScheduled(): Boolean {
        val sharedPreferences = applicationContext.getSharedPreferences("tasks", MODE_PRIVATE)
        return sharedPreferences.getBoolean("isStatsTaskScheduled", false)
    }

    private fun setStatsTaskScheduled(scheduled: Boolean) {
        val sharedPreferences = applicationContext.getSharedPreferences("tasks", MODE_PRIVATE)
        sharedPreferences.edit().putBoolean("isStatsTaskScheduled", scheduled).apply()
    }


    /**
     * Never calls super, so back presses never pop the fragment back stack built by
     * replaceFragment. They only open the close dialog.
     */
    override fun onBackPressed() {
        showCloseAppDialog()
    }

}
