/*
 * Loads the website named in the launching intent, scrapes its anchor hrefs on a background thread
 * and lists the distinct ones for the user to pick for auditing. It also shows a per-user audit
 * quota stored in Firebase Realtime Database. onCreate starts the scrape, while onResume
 * separately reads the stored counter, renews it when its reset time has passed, and shows it on a
 * progress bar. Either path can finish first, so the remaining limit is kept in a field and handed
 * to the list adapter by whichever finishes last.
 */
package com.sydetia.sydetia.presentation.audit

import com.sydetia.sydetia.util.ServerSetting
import app.adapter.WebpagesAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.ResultsBaseBinding
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.WrapContentLinearLayoutManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.io.IOException
import org.jsoup.Jsoup

class AuditActivity : AppCompatActivity() {

    companion object {
        /**
         * Lives in the companion, so every instance shares it. It is set true when a read counter
         * is below 1, and false when a counter of at least 1 is read or a new one is written.
         */
        var isPending : kotlin.Boolean = false
    }

    /**
     * Raw href values from the background scrape, in page order and possibly repeated. They are
     * only read after the scrape posts back to the UI thread.
     */
    private var links = ArrayList<String?>()
    private var urls : ArrayList<String?>? = null
    private var website : String? = null
    private var auth : FirebaseAuth? = null
    private var adapter : WebpagesAdapter? = null
    /**
     * Last known number of audits left; stays 0 until the database read arrives.
     */
    private var remainingLimit = 0L

    private lateinit var binding: ResultsBaseBinding


    override fun onCreate(savedInstanceState: Bundle?) {

        setTheme(Utils.loadMyTheme(this))

        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_audit)
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)
        binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(this, LinearLayout.VERTICAL, false)
        binding.lottieView.visibility = View.INVISIBLE


        auth = FirebaseAuth.getInstance()

        // Fetch URLs or All Links Page Wise from the website
        if (intent != null) {

            website = intent.getStringExtra("website")
            binding.captionText.text = website
            binding.valueText.text = "Fetching URLs from website $website"
            Utils.showToast(this, getString(R.string.a_min))
            // Returns at once; the result arrives later through showLinks or showError on the UI
            // thread.
            fetchLinks(website)

        } else {
            // When there is no intent the overview screen is started, but this activity is not
            // finished.
            startActivity(Intent(this, OverviewActivity::class.java))
        }

        findViewById<ImageView>(R.id.backBtn).setOnClickListener { view -> openOverview(view) }

    }


    override fun onResume() {
        super.onResume()

        // A single-value read, so it runs once per resume. It expects a signed-in user, because
        // uid is dereferenced with !!.
        FirebaseDatabase.getInstance().reference
            .child("audit")
            .child(auth!!.uid!!)
            .child("limit")
            .addListenerForSingleValueEvent(object : ValueEventListener {

                override fun onDataChange(dataSnapshot: DataSnapshot) {

                    val counter = dataSnapshot.child("counter").getValue(kotlin.Long::class.java)
                    val reset = dataSnapshot.child("reset").getValue(kotlin.Long::class.java)
                    val month = dataSnapshot.child("monthCode").getValue(kotlin.Int::class.java)

                    // Kept for the list too, which the link fetch usually creates after this read.
                    remainingLimit = counter ?: 0L

                    // A null counter leaves the title and progress bar untouched. A non-premium
                    // counter of 4 shows as 4 of 10, and a premium 150 shows as 150 of 200.
                    if (counter != null) {
                        if (counter < 1) {
                            isPending = true
                            binding.titleText.text = counter.toString()
                        } else {
                            isPending = false
                            binding.titleText.text = counter.toString()
                        }

                        if (AdActivity.isAPremiumUser()) {
                            binding.progressBar.max = 200
                        } else {
                            binding.progressBar.max = 10
                        }

                        binding.progressBar.progress = counter.toInt()

                    }

                    // A missing reset time counts as expired, so a user with no stored limit gets
                    // one written on first visit. Runs after the stored counter is shown, so a
                    // renewed counter replaces it.
                    if (reset != null) {
                        if (reset < System.currentTimeMillis()) {
                            // A missing monthCode is passed on as 0.
                            updateLimit(dataSnapshot, month ?: 0)
                        }
                    } else {
                        updateLimit(dataSnapshot, month ?: 0)
                    }

                    // The adapter exists only after the link fetch finishes; showLinks hands it a
                    // limit read that arrives earlier.
                    if (adapter != null) {
                        adapter?.setRemainingLimit(remainingLimit)
                    }

                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Utils.showToast(this@AuditActivity, databaseError.message)
                }

            })


    }



    // Method to fetch links from a web page
    private fun fetchLinks(url: String?) {
        url ?: return

        binding.lottieView.visibility = View.VISIBLE

        Thread {
            try {
                // Jsoup's connect().get() does blocking network I/O, which is why this runs off
                // the main thread. The URL is first passed through ServerSetting.url.
                val document = Jsoup.connect(ServerSetting.url(url)).get()
                val link = document.select("a")

                // Each href is stored exactly as the page wrote it, so relative and absolute links
                // sit side by side.
                for (web in link) {
                    val href = web.attr("href")
                    links.add(href)
                }

                // Views may only be changed on the UI thread, so the result is posted back.
                runOnUiThread {
                    showLinks(url)
                }

            } catch (e: IOException) {
                runOnUiThread {
                    showError()
                }
                e.printStackTrace()
            }
        }.start()
    }


    private fun showLinks(url: String) {


        binding.valueText.text = "Select any url given below for Auditing"
        binding.lottieView.visibility = View.GONE
        binding.footerText.visibility = View.VISIBLE

        // Hrefs ["/a", "/b", "/a"] become ["/a", "/b"]. A page with no anchors yields a list
        // holding only the site URL, so there is still one page to audit.
        if (links.size != 0) {
            urls = removeDuplicates(links)
            adapter = WebpagesAdapter(urls, this, url)
            binding.recyclerView.adapter = adapter

        } else {
            urls = arrayListOf()
            urls!!.add(url)
            adapter = WebpagesAdapter(urls, this, url)
            binding.recyclerView.adapter = adapter
            Utils.showToast(this, "No other web pages found!")
        }
        // Passes on the limit known so far; a later database read updates it again from onResume.
        adapter!!.setRemainingLimit(remainingLimit)

    }


    private fun showError() {
        binding.valueText.text = "Something went wrong! Please try again"
        binding.lottieView.visibility = View.GONE
        binding.footerText.visibility = View.GONE
    }

    private fun openOverview(view: View?) {
        startActivity(Intent(this, OverviewActivity::class.java))
    }

    /**
     * Keeps the first occurrence of each element and preserves order. Equality is by equals, so
     * "/a" and "/a/" stay distinct, and the contains check makes the cost quadratic in list size.
     */
    private fun <T> removeDuplicates(list: ArrayList<T>): ArrayList<T> {
        val uniqueElements = ArrayList<T>()

        for (item in list) {
            if (!uniqueElements.contains(item)) {
                uniqueElements.add(item)
            }
        }

        return uniqueElements
    }


    // Premium users get 200 audits for 30 days, others get 10 with a daily reset
    private fun updateLimit(snapshot: DataSnapshot, month: Int) {

        // Writes go to the same limit node the snapshot came from. The screen is updated locally
        // without waiting for those writes to finish.
        if (AdActivity.isAPremiumUser()) {
            snapshot.child("counter").ref.setValue(200)
            remainingLimit = 200L
            isPending = false

            // 2592000000 ms is 30 × 86,400,000, that is 30 days from now.
            val reset = System.currentTimeMillis() + 2592000000L
            snapshot.child("reset").ref.setValue(reset)

            // The value stored as monthCode is the current week of the year, and later reads pass
            // it to Utils.isRenewMonth.
            val monthCode = java.util.Calendar.getInstance().get(java.util.Calendar.WEEK_OF_YEAR)
            snapshot.child("monthCode").ref.setValue(monthCode)

            binding.titleText.text = "200"
            binding.progressBar.max = 200

        } else {
            // 86400000 ms is 24 hours, so every renewal check moves a non-premium reset one day
            // ahead.
            val reset = System.currentTimeMillis() + 86400000L
            snapshot.child("reset").ref.setValue(reset)
            binding.progressBar.max = 10

            // The counter is refilled to 10 only when Utils.isRenewMonth accepts the stored code.
            // Otherwise the counter, title and isPending stay as they were, and only the reset
            // time moves.
            if (Utils.isRenewMonth(month)) {
                snapshot.child("counter").ref.setValue(10)
                remainingLimit = 10L
                isPending = false

                val monthCode = java.util.Calendar.getInstance().get(java.util.Calendar.WEEK_OF_YEAR)
                snapshot.child("monthCode").ref.setValue(monthCode)

                binding.titleText.text = "10"
            }

        }

    }

}
