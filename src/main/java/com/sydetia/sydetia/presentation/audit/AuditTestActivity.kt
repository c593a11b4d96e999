/*
 * Runs a PageSpeed Insights audit on the website passed in the intent and shows the overall score,
 * load time and screenshots. Unless it is a quick check, it also writes the SEO score, performance
 * score and analysis time under the user's Firebase audit list. onCreate reads the intent extras,
 * builds a database key from the URL and calls runAudit. runAudit fetches the JSON in a background
 * step and hands it to parseAuditResult. That method refills the companion's category list and the
 * per-audit list, gives the audits to the view model and lowers the Firebase counter. Back
 * navigation is blocked from the start of a request until parseAuditResult runs.
 */
package com.sydetia.sydetia.presentation.audit

import app.adapter.ScoreGaugeAdapter
import app.adapter.ScreenshotAdapter
import app.adapter.WebsitePagerAdapter
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.data.model.M_Audit
import com.sydetia.sydetia.data.model.ScreenshotData
import com.sydetia.sydetia.util.ServerSetting
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.executeAsyncTask
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import app.binding.AuditSummaryBinding
import app.home.AuditFragment
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request
import app.audit.detail.AuditViewModel

/**
 * Category results go into the companion's list, so they can be read through getAuditList without
 * holding an instance of this activity. Per-audit items and screen state live in the instance
 * fields below.
 */
class AuditTestActivity : AppCompatActivity() {

    /**
     * sharedAuditList is one list held by the companion and shared by every instance. Each parse
     * clears and refills it, so it only ever holds the categories of the most recent response.
     */
    companion object {
        
        // List to hold audit results
        private var sharedAuditList: MutableList<M_Audit> = ArrayList()
        
        /**
         * Counts the space-separated words that contain the substring, not the total number of
         * matches. For example, "aa aab b" with "a" gives 2, because "aa" counts once. Runs of
         * spaces produce empty words, and an empty substring matches every word, so ("", "") gives
         * 1. A null substring throws at the !! check.
         */
        fun countOccurrences(str: String, substring: String?): Int {
            var count = 0
            val words = str.split(" ")

            words.iterator().forEach {
                if (it.contains(substring!!)) {
                    count++
                }
            }

            return count
        }
        
        /**
         * Returns the live list, not a copy. Anything added to or cleared from the result changes
         * what every later caller sees.
         */
        fun getAuditList(): MutableList<M_Audit> {
            return sharedAuditList
        }
    }

    /**
     * Raw JSON of the last response that contained lighthouseResult; it is set only in that branch
     * of parseAuditResult.
     */
    var response: String? = null
    /**
     * Copied from analysisUTCTimestamp in the response and also written to Firebase under the
     * site's key as "time".
     */
    var analysisTimestamp: String? = null
    /**
     * Raw category scores in the 0..1 range as returned by the API; they are multiplied by 100
     * only when written to Firebase.
     */
    var seoScore = 0.0
    var perfScore = 0.0
    private lateinit var auditViewModel: AuditViewModel
    private lateinit var mAuth: FirebaseAuth
    /**
     * Points at audit/<uid>/list. Each site gets a child named by cleanUrl, which holds seoScore,
     * perfScore and time.
     */
    private lateinit var updateAuditList: DatabaseReference
    var webpageUrl: String? = null
    /**
     * Set to true when the audited site equals AuditFragment.selectedSiteName.
     */
    private var flagged = false
    var cleanUrl: String? = null
    /**
     * Read by onBackPressed. It is cleared when a request starts and set again in
     * parseAuditResult.
     */
    private var canGoBack = true
    /**
     * When true, parseAuditResult shows results but skips every write to updateAuditList.
     */
    private var quickCheck = false
    private var audits = ArrayList<M_Audit>()
    /**
     * Sent as the strategy query parameter. It starts as desktop and is switched to mobile only by
     * onMobileAuditClick.
     */
    private var strategy = "desktop"
    /**
     * Taken from the intent with a default of 1. It is checked before a mobile run and lowered by
     * one in every parseAuditResult call. The Firebase counter is updated separately through
     * updateRemainingLimitFor.
     */
    private var remainingLimit = 1L
    private lateinit var binding: AuditSummaryBinding


    /**
     * While a request is running, canGoBack is false, so the press is swallowed and a toast
     * explains why.
     */
    override fun onBackPressed() {
        if (canGoBack) {
            super.onBackPressed()
        } else {
            Utils.showToast(this@AuditTestActivity, "Testing website, can't go back.")
        }
    }

    /**
     * Sets up the binding, view model and Firebase reference first, because runAudit and the click
     * handlers below use them. If there is no intent, the activity finishes at once.
     */
    override fun onCreate(mSavedInstanceState: Bundle?) {
        super.onCreate(mSavedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audit_test)
        window.statusBarColor = ContextCompat.getColor(
            this, R.color.app_background)
        auditViewModel = ViewModelProvider(this).get(AuditViewModel::class.java)

        binding.backButton.setOnClickListener(this::onBackButtonClick)
        // The page's stored audits
        findViewById<View>(R.id.audit_history_btn).setOnClickListener {
            startActivity(Intent(this, AuditHistory::class.java).putExtra("webpage", webpageUrl))
        }

        mAuth = FirebaseAuth.getInstance()
        // mAuth.uid!! throws if no user is signed in. The activity relies on a signed-in user
        // before it reaches this point.
        updateAuditList = FirebaseDatabase.getInstance().reference.child("audit").child(mAuth.uid!!).child("list")
        if (intent != null) {
            val site = intent.getStringExtra("webpage")
            remainingLimit = intent.getLongExtra("remainingLimit", 1L)
            quickCheck = intent.getBooleanExtra("quick_check", false)
            webpageUrl = site
            cleanUrl = intent.getStringExtra("webpage")!!
                .replace(".", "")
            cleanUrl = cleanUrl!!.replace("//", "")
            cleanUrl = cleanUrl!!.replace("https", "")
            cleanUrl = cleanUrl!!.replace("http", "")
            cleanUrl = cleanUrl!!.replace("www", "")
            cleanUrl = cleanUrl!!.replace(":", "")
            cleanUrl = cleanUrl!!.replace("#", "")
            cleanUrl = cleanUrl!!.replace("$", "")
            cleanUrl = cleanUrl!!.replace("[", "")
            cleanUrl = cleanUrl!!.replace("]", "")
            binding.webpageText.setText(site)
            // runAudit only starts an asynchronous task, so the listeners set up below are in
            // place before any result is parsed.
            runAudit(site)
            if (site == AuditFragment.selectedSiteName) {
                flagged = true
            }
            // Premium users get a listener that reruns the audit with the mobile strategy. Other
            // users are sent to AdActivity instead.
            if (AdActivity.isAPremiumUser()) {
                binding.mobileAuditButton.setOnClickListener { v: View ->
                    onMobileAuditClick(
                        site,
                        binding,
                        v
                    )
                }
                binding.mobileAuditText.setText("Audit performance on Mobile Device")
            } else {
                binding.mobileAuditButton.setOnClickListener(this::onUpgradeClick)
                binding.mobileAuditText.setText("Unlock Auditing performance on Mobile")
            }
            // The button stays hidden until parseAuditResult finishes a desktop run and shows it
            // again.
            binding.mobileAuditButton.setVisibility(View.GONE)
        } else {
            finish()
        }
    }

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }

    /**
     * strategy must change before runAudit, because the request URL reads the field when the
     * background step builds it. Hiding the button keeps it hidden after a mobile run, since
     * parseAuditResult only shows it again for desktop. When remainingLimit is 0 or less, nothing
     * is requested.
     */
    private fun onMobileAuditClick(
        site: String?,
        binding: AuditSummaryBinding,
        view: View
    ) {
        if (remainingLimit > 0) {
            strategy = "mobile"
            runAudit(site)
            binding.mobileAuditButton.setVisibility(View.GONE)
        } else {
            Utils.showToast(this@AuditTestActivity, "Limit exhausted!")
        }
    }

    private fun onUpgradeClick(view: View) {
        startActivity(Intent(this@AuditTestActivity, AdActivity::class.java))
    }

    // method to create points in a tab
    private fun styleTabDividers(tabs: TabLayout) {

        // using the first child linear layout
        val first = tabs.getChildAt(0)

        // The tab strip is styled only when the TabLayout's first child is a LinearLayout;
        // otherwise nothing changes. The padding of 20 is in pixels.
        if (first is LinearLayout) {
            val tintDrawable = GradientDrawable()
            tintDrawable.setColor(
                resources.getColor(R.color.colorSecondaryDark)
            )
            tintDrawable.setSize(5, 1)

            // Dividers are drawn only between tabs, using a 5x1 drawable.
            first.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
            first.setDividerPadding(20)
            first.setDividerDrawable(tintDrawable)
        }
    }

    /**
     * Maps pager positions to tab titles: 1 gives "Looks Good!", 2 gives "On-Page SEO", and
     * position 0 or any other value gives "Fixes Needed".
     */
    private fun categoryLabel(index: Int): String {
        return when (index) {
            1 -> "Looks Good!"
            2 -> "On-Page SEO"
            else -> "Fixes Needed"
        }
    }

    /**
     * Builds a new dialog on each call that shows the given category results as gauges in a
     * two-column staggered grid. Closing is possible through the close icon or, because the dialog
     * is cancelable, by tapping outside or pressing back.
     */
    private fun showCategoryDialog(list: List<M_Audit>) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_category_layout)

        val closeIv = dialog.findViewById<ImageView>(R.id.close_iv)
        closeIv.setOnClickListener { v: View ->
            onCategoryCloseClick(
                dialog,
                v
            )
        }

        val recycler = dialog.findViewById<RecyclerView>(R.id.audit_category_recycler)
        recycler.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val adapter = ScoreGaugeAdapter(this, list)
        recycler.adapter = adapter
        adapter.notifyDataSetChanged()

        dialog.show()
        // The window size is set after show(), so the dialog spans the screen width and wraps its
        // content height.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun onCategoryCloseClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Shows every thumbnail in a two-column grid, the total load time and, when scr is a JPEG data
     * URI, the final screenshot at full size. The list must not be empty, because its last element
     * is read.
     */
    private fun showScreenshotDialog(screenshots: List<ScreenshotData>, scr: String?) {
        val dialog = Dialog(this@AuditTestActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_screenshot_layout)

        val closeIv = dialog.findViewById<ImageView>(R.id.close_iv)
        closeIv.setOnClickListener { v: View ->
            onScreenshotCloseClick(
                dialog,
                v
            )
        }

        val main = dialog.findViewById<ImageView>(R.id.main_iv)
        val load = dialog.findViewById<TextView>(R.id.total_load_time_tv)
        // Takes the last thumbnail's timing in milliseconds and converts it to seconds, so 3450
        // becomes 3.45 and is shown as "3.45". A null timing is shown as 0.00.
        val loadSecs = screenshots[screenshots.size - 1].timing?.times(1.0)?.div(1000) ?: 0.0
        load.text = "Total load time ---> " + String.format("%.2f", loadSecs) + " seconds"

        // Only JPEG data URIs are decoded. The Base64 payload is whatever follows the first comma.
        // Any other value hides the image view.
        if (scr != null && scr.contains("data:image/jpeg;base64,")) {
            main.visibility = View.VISIBLE
            val base64Image = scr.substring(scr.indexOf(",") + 1)
            val decodedString = Base64.decode(base64Image, Base64.DEFAULT)
            main.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size))
        } else {
            main.visibility = View.GONE
        }

        val recycler = dialog.findViewById<RecyclerView>(R.id.screenshot_recycler)
        recycler.layoutManager = GridLayoutManager(this@AuditTestActivity, 2)
        // The adapter gets the dialog's context, while the grid layout manager uses the activity.
        val adapter = ScreenshotAdapter(dialog.context, screenshots)
        recycler.adapter = adapter

        dialog.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun onScreenshotCloseClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Reads audit/<uid>/limit/counter once and writes it back reduced by limit, so a counter of 5
     * with limit 1 becomes 4. If no counter exists yet, it is created as 199 for premium users or
     * 9 otherwise, without subtracting this run. A null uid throws before anything is read.
     */
    private fun updateRemainingLimitFor(limit: Long, uid: String?) {
        FirebaseDatabase.getInstance().reference.child("audit")
            .child(uid!!).child("limit").child("counter")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    val remaining = dataSnapshot.getValue(Long::class.java)
                    if (remaining != null) {
                        dataSnapshot.ref.setValue(remaining - limit)
                    } else {
                        if (AdActivity.isAPremiumUser()) dataSnapshot.ref.setValue(199) else dataSnapshot.ref.setValue(9)
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // A cancelled read, such as one denied by database rules, only shows the error
                    // message; the counter is left as it was.
                    Utils.showToast(this@AuditTestActivity, databaseError.message)
                }
            })
    }

    /**
     * Opens the dialog with the current contents of the shared category list, filled by the last
     * parse.
     */
    private fun onCategoriesClick(view: View) {
        showCategoryDialog(getAuditList())
    }

    private fun onScreenshotClick(
        screenshots: ArrayList<ScreenshotData>,
        scr: String?,
        view: View
    ) {
        showScreenshotDialog(screenshots, scr)
    }

    /**
     * Used by TabLayoutMediator to title each tab from its pager position.
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = categoryLabel(position)
    }

    /**
     * Runs the request through executeAsyncTask on lifecycleScope, using three lambdas in order:
     * UI setup, the network call, and parsing of the returned body. The background step returns
     * the raw response body as a String, which the last lambda passes to parseAuditResult.
     */
    private fun runAudit(site: String?) {
        executeAsyncTask(lifecycleScope, {
            // Hides earlier results and shows the loading layout, so a rerun, such as the mobile
            // audit, does not leave old scores visible while the new request runs.
            binding.scoreLayout.visibility = View.GONE
            binding.auditLayout.visibility = View.GONE
            canGoBack = false
            binding.loadingLayout.visibility = View.VISIBLE
            binding.statusText.text = getString(R.string.minute)
        }, {
            // doInBackground
            // The URL is percent-encoded before it is put in the query, so reserved characters
            // such as "?" or "&" in the site stay part of it.
            val auditWebsite = site?.let { URLEncoder.encode(it, "UTF-8") }
            // A new client is built for each run, with 300-second connect, read and write
            // timeouts, because a PageSpeed run can take well over the OkHttp defaults.
            val client = OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .build()
            // All five Lighthouse categories are requested. screenshot=true makes the response
            // include the screenshot-thumbnails and final-screenshot audits that parseAuditResult
            // reads. A null site makes the template insert the text "null" as the url value.
            val request = Request.Builder()
                .url(ServerSetting.url("https://www.googleapis.com/pagespeedonline/v5/runPagespeed?url=$auditWebsite" +
                        "&category=accessibility" +
                        "&category=best-practices" +
                        "&category=performance" +
                        "&category=pwa" +
                        "&category=seo" +
                        "&strategy=$strategy" +
                        "&screenshot=true" +
                        "&key=YOUR_API_KEY"))
                .build()
            // The call is executed synchronously inside the background lambda.
            // FirebasePerfOkHttpClient wraps it so Firebase Performance Monitoring records the
            // request.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // The body is returned whatever the HTTP status is. Error replies still arrive as JSON
            // with an "error" object, which parseAuditResult handles.
            response.body!!.string()
        }, {
                result ->
            // onPostExecute
            parseAuditResult(result)
        })

        // This check runs right after the task has been started, not after it ends, so the toast
        // appears while the request is already under way.
        if (site == null) {
            Utils.showToast(this@AuditTestActivity, "No webpage is available for audit")
        }
    }

    /**
     * Turns one PageSpeed response into screen state. It fills the shared category list and the
     * per-audit list, colours the score and load-time cards, sets up the screenshot views and the
     * tabbed pager, and writes scores to Firebase. It runs for every response, including error
     * replies, so the loading layout is hidden and back navigation is re-enabled first.
     */
    private fun parseAuditResult(result: String) {
        binding.loadingLayout.visibility = View.GONE
        // Both lists are cleared, so a second run, such as the mobile audit, replaces the earlier
        // results instead of appending to them.
        getAuditList().clear()
        audits.clear()

        if (strategy == "desktop") {
            binding.mobileAuditButton.visibility = View.VISIBLE
        }
        // The local limit drops by one for every parsed response, including error replies and
        // malformed ones. The Firebase counter drops only in the lighthouseResult branch.
        remainingLimit--

        canGoBack = true
        try {
            val json = JSONObject(result)  /// PARENT OBJECT
            if (json.has("lighthouseResult")) {
                val lighthouseResult = json.optJSONObject("lighthouseResult")  ////////////////////////    LIGHTHOUSERESULT
                binding.scoreLayout.visibility = View.VISIBLE
                // The gauge runs from 0 to 100, matching the overall score computed below as a
                // percentage.
                binding.scoreGauge.setStartValue(0)
                binding.scoreGauge.setEndValue(100)
                binding.auditLayout.visibility = View.VISIBLE

                if (lighthouseResult.has("categories")) {
                    val categories = lighthouseResult.optJSONObject("categories") ////////////////    CATEGORIES
                    val categoryKeys = categories.names()
                    // Category keys are read in the order names() returns them. Each category's
                    // score is on a 0..1 scale; optDouble returns NaN when the score is missing.
                    for (index in 0 until categories.length()) {
                        if (categories.has(categoryKeys.optString(index))) {
                            val category =
                                categories.optJSONObject(categoryKeys.optString(index))  ////////////////CATEOGRY
                            val catScore = category.optDouble("score")
                            var catDescription = ""
                            if (category.has("description")) {
                                catDescription =
                                    category.optString("description")
                                // The description is cut at the first "[", which drops trailing
                                // link text. For example, "Measures speed. [Learn more](url)"
                                // becomes "Measures speed. ".
                                if (catDescription.contains("[")) {
                                    catDescription =
                                        catDescription.substring(0, catDescription.indexOf("["))
                                }
                            }
                            var time = ""
                            // Extracts the text between the first "(" and the first ")" of the
                            // full description. For example, "Loads fast (2.3 s)" gives "(2.3 s"
                            // from substring and then "2.3 s" after the parentheses are removed.
                            // Because the untrimmed description is used, a markdown link's "(url)"
                            // can be picked up instead.
                            if (category.optString("description").contains("(")) {
                                time = category.optString("description")
                                time = time.substring(
                                    time.indexOf("("),
                                    time.indexOf(")")
                                )
                                time = time.replace("(", "").replace(")", "")
                            }
                            val catTitle = category.optString("title")
                            val catId = category.optString("id")
                            // The SEO score is stored as a percentage under
                            // list/<cleanUrl>/seoScore, so 0.92 becomes 92.0. Removing dots again
                            // changes nothing, because onCreate already removed them.
                            if (catId == "seo") {
                                seoScore = catScore
                                val seoValues: MutableMap<String, Any> = HashMap()
                                seoValues["seoScore"] = seoScore * 100
                                cleanUrl = cleanUrl!!.replace(".", "")
                                if (!quickCheck) updateAuditList.child(cleanUrl!!).updateChildren(
                                    seoValues
                                )
                            }
                            // The same write as above, for perfScore. updateChildren merges, so
                            // the SEO and performance values sit side by side under one site key.
                            if (catId == "performance") {
                                perfScore = catScore
                                val perfValues: MutableMap<String, Any> = HashMap()
                                perfValues["perfScore"] = perfScore * 100
                                cleanUrl = cleanUrl!!.replace(".", "")
                                if (!quickCheck) updateAuditList.child(cleanUrl!!).updateChildren(
                                    perfValues
                                )
                            }
                            val audit = M_Audit(
                                catId,
                                catTitle,
                                catDescription,
                                catScore,
                                time
                            )
                            getAuditList().add(audit)
                        }
                    }
                    // The overall score is the mean of the category scores, times 100, truncated
                    // to an Int. For example, 0.9, 0.8, 0.75, 1.0 and 0.6 sum to 4.05, and 4.05 /
                    // 5 × 100 gives 81. With no categories, or any NaN score, the result is NaN,
                    // which toInt turns into 0.
                    var overall = 0.0
                    var overallCount = 0
                    for (audit in getAuditList()) {
                        overall += audit.score
                        overallCount++
                    }
                    val overallScore = (overall / overallCount * 100).toInt()
                    binding.scoreText.text = overallScore.toString()
                    binding.scoreGauge.setValue(overallScore)
                    binding.categoryLayout.setOnClickListener(this::onCategoriesClick)
                    // Colour bands for the score card: below 70 is red, 70 to 84 is orange, and 85
                    // and above is green. A score of 81 therefore takes the orange colours.
                    if (overallScore < 70) {
                        binding.scoreCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_red
                            )
                        )
                        binding.scoreTitleText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_red_text
                            )
                        )
                        binding.scoreLabelText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_red_text
                            )
                        )
                        binding.scoreText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_red_text
                            )
                        )
                        binding.scoreGauge.setPointEndColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_red_text
                            )
                        )
                        binding.scoreGauge.setPointStartColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_red_text
                            )
                        )
                        binding.scoreGauge.setStrokeColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_red_gauge
                            )
                        )
                    } else if (70 <= overallScore && overallScore < 85) {
                        binding.scoreCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_orange
                            )
                        )
                        binding.scoreTitleText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_orange_text
                            )
                        )
                        binding.scoreLabelText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_orange_text
                            )
                        )
                        binding.scoreText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_orange_text
                            )
                        )
                        binding.scoreGauge.setPointEndColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_orange_text
                            )
                        )
                        binding.scoreGauge.setPointStartColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_orange_text
                            )
                        )
                        binding.scoreGauge.setStrokeColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_orange_gauge
                            )
                        )
                    } else {
                        binding.scoreCard.setCardBackgroundColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_green
                            )
                        )
                        binding.scoreTitleText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_green_text
                            )
                        )
                        binding.scoreLabelText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_green_text
                            )
                        )
                        binding.scoreText.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_green_text
                            )
                        )
                        binding.scoreGauge.setPointEndColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_green_text
                            )
                        )
                        binding.scoreGauge.setPointStartColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_green_text
                            )
                        )
                        binding.scoreGauge.setStrokeColor(
                            ContextCompat.getColor(
                                this,
                                R.color.card_green_gauge
                            )
                        )
                    }
                }
                // The audits object supplies both the screenshot data and the per-audit items that
                // feed the tabbed pager.
                if (lighthouseResult.has("audits")) {
                    val auditsObject = lighthouseResult.optJSONObject("audits")  ///////       AUDITS
                    val keys = auditsObject.names()
                    if (auditsObject.has("screenshot-thumbnails")) {

                        val screenshotThumbNails = auditsObject.optJSONObject(
                            "screenshot-thumbnails"
                        ) ////// SCREENSHOT
                        if (screenshotThumbNails.has("details")) {
                            val details = screenshotThumbNails.optJSONObject("details")
                            if (details.has("items")) {
                                val items = details.optJSONArray("items")
                                // The screenshot views are set up only when at least one thumbnail
                                // exists. The reads of the last element below depend on that
                                // check.
                                if (items != null && items.length() > 0) {
                                    val list = ArrayList<ScreenshotData>()
                                    for (index in 0 until items.length()) {

                                        val item = items.getJSONObject(index)
                                        val data = item.optString("data")
                                        val timestamp = item.optLong("timestamp")
                                        // timing is the thumbnail's offset in milliseconds. The
                                        // last thumbnail's timing is treated as the page's total
                                        // load time.
                                        val timing = item.optInt("timing")
                                        val screenshot = ScreenshotData(
                                            data,
                                            timestamp,
                                            timing
                                        )
                                        list.add(screenshot)
                                    }


                                    // read final screenshot

                                    //////////find the final screenShot
                                    var finalScreenShot: String? = null
                                    // The final screenshot's data string is captured here and
                                    // later shown full size by showScreenshotDialog; it stays null
                                    // when that audit is missing.
                                    if(auditsObject.has("final-screenshot")){

                                        finalScreenShot = auditsObject
                                            .optJSONObject("final-screenshot")
                                            .optJSONObject("details")
                                            .optString("data")
                                    }

                                    // Converts milliseconds to seconds for the label. For example,
                                    // 3450 becomes "Website loaded in 3.45 second(s)".
                                    val time = list[list.size - 1].timing?.times(1.0)?.div(1000)
                                    val msg = "Website loaded in " + String.format("%.2f", time) + " second(s)"
                                    binding.loadTimeText.text = msg
                                    val loadSecs =
                                        list[list.size - 1].timing?.times(1.0)?.div(1000) ?: 0.0
                                    // Bands: below 2.1 s is green, 2.1 s up to 4 s is orange (the
                                    // first branch wins for values just over 2), and 4 s or more
                                    // is red. For example, 3.45 s is orange and 2.05 s is green.
                                    if (loadSecs < 2.1) {
                                        binding.loadTimeCard.setCardBackgroundColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_green
                                            )
                                        )
                                        binding.loadTimeText.setTextColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_green_text
                                            )
                                        )
                                        binding.loadTimeLabelText.setTextColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_green_text
                                            )
                                        )
                                    } else if (loadSecs > 2 && loadSecs < 4) {
                                        binding.loadTimeCard.setCardBackgroundColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_orange
                                            )
                                        )
                                        binding.loadTimeText.setTextColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_orange_text
                                            )
                                        )
                                        binding.loadTimeLabelText.setTextColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_orange_text
                                            )
                                        )
                                    } else {
                                        binding.loadTimeCard.setCardBackgroundColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_red
                                            )
                                        )
                                        binding.loadTimeText.setTextColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_red_text
                                            )
                                        )
                                        binding.loadTimeLabelText.setTextColor(
                                            ContextCompat.getColor(
                                                this@AuditTestActivity,
                                                R.color.card_red_text
                                            )
                                        )
                                    }

                                    // The listener captures this run's list and final screenshot,
                                    // so the dialog shows the data of the last parse even after
                                    // the fields change.
                                    binding.screenshotLayout.setOnClickListener {
                                            view ->
                                        onScreenshotClick(list, finalScreenShot, view)
                                    }

                                    // The last thumbnail becomes the preview image. The layout is
                                    // made visible only when that item holds a JPEG data URI.
                                    val obj = items.getJSONObject(items.length() - 1)////////////////     LAST IMAGE
                                    if (obj != null) {
                                        val base64Image = obj.getString("data")
                                        if (base64Image != null && base64Image.contains("data:image/jpeg;base64,")) {
                                            val image = base64Image.substring(base64Image.indexOf(",") + 1)
                                            val decodedString = Base64.decode(image, Base64.DEFAULT)
                                            val bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                                            binding.screenshotImage.setImageBitmap(bitmap)
                                            binding.screenshotLayout.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // This layout is hidden only when the whole screenshot-thumbnails audit is
                        // missing.
                        binding.screenshotLayout.visibility = View.GONE
                    }
                    // Every audit becomes a list item, using the same key order as names() above.
                    for (index in 0 until auditsObject.length()) {
                        val catObj =
                            auditsObject.optJSONObject(keys.optString(index)) /////////////// List ITeM

                        val itemTitle = catObj.optString("title")
                        var itemDesc = catObj.optString("description")
                        if (itemDesc.contains("[")) {
                            itemDesc = itemDesc.substring(0, itemDesc.indexOf("["))
                        }
                        // Only audits whose scoreDisplayMode is binary or numeric keep their
                        // score. Other modes, such as informative or manual, get 0.0.
                        val itemScore =
                            if (catObj.optString("scoreDisplayMode") == "binary" || catObj.optString("scoreDisplayMode") == "numeric") {
                                catObj.optDouble("score")
                            } else {
                                0.0
                            }

                        // Same parenthesis extraction as for categories: "(1.2 s)" in the
                        // description gives "1.2 s".
                        var itValue = ""
                        if (catObj.optString("description").contains("(")) {
                            itValue = catObj.optString("description")
                            itValue = itValue.substring(
                                itValue.indexOf("("),
                                itValue.indexOf(")")
                            )
                            itValue = itValue.replace("(", "").replace(")", "")
                        }

                        val itemScoreDisplay = catObj.optString("scoreDisplayMode")
                        val auditItem = catObj.optString("id")

                        // The six-argument M_Audit keeps the display mode, unlike the
                        // five-argument form used for categories.
                        val audit = M_Audit(
                            auditItem,
                            itemTitle,
                            itemDesc,
                            itemScore,
                            itemScoreDisplay,
                            itValue
                        )
                        audits.add(audit)
                    }
                    styleTabDividers(binding.auditTabLayout)
                    binding.auditTabLayout.visibility = View.VISIBLE
                    binding.auditViewPager.visibility = View.VISIBLE
                    // The adapter receives only the URL. The parsed audits reach it through
                    // auditViewModel.addAudits below.
                    binding.auditViewPager.adapter =
                        WebsitePagerAdapter(
                            this@AuditTestActivity,
                            webpageUrl ?: ""
                        )
                    // With saving disabled, the pager does not restore earlier page state, so each
                    // parse builds its pages from scratch.
                    binding.auditViewPager.isSaveEnabled = false

                    // attach the tabs to the pager
                    TabLayoutMediator(binding.auditTabLayout, binding.auditViewPager) {
                            tab,
                            position ->
                        configureTab(
                            tab,
                            position
                        )
                    }.attach()

                    auditViewModel.addAudits(audits)
                }

                response = result
                // The Firebase counter is reduced by one only for a response that has
                // lighthouseResult.
                updateRemainingLimitFor(1, mAuth.uid)
            } else if (json.has("error")) {
                val error = json.optJSONObject("error")
                val code = error.optString("code")
                val message = error.optString("message")
                Utils.showToast(this@AuditTestActivity, "ERROR $code: $message")
                binding.statusText.text = "ERROR $code: $message"
            } else {
                Utils.showToast(this@AuditTestActivity, "INVALID SERVER RESPONSE")
                binding.statusText.text = "INVALID SERVER RESPONSE"
            }
            // The analysis time is stored for any response that carries it, in whichever branch
            // above ran, unless this is a quick check.
            if (json.has("analysisUTCTimestamp")) {
                analysisTimestamp = json.optString("analysisUTCTimestamp")
                val timestamp = HashMap<String, Any?>()
                timestamp["time"] = analysisTimestamp
                cleanUrl = cleanUrl!!.replace(".", "")
                if (!quickCheck) updateAuditList.child(cleanUrl!!).updateChildren(timestamp)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            binding.statusText.text = e.message
        }
    }
}
