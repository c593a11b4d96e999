/*
 * Hosts the Search Console screens for one site, swapping four tab fragments in frame_container as
 * the bottom navigation changes. onCreate stores the SITE_NAME extra in SearchConsoleViewModel,
 * pushes InsightsFragment and fades the navigation bar in. handleMenuItem then pushes a new
 * fragment for each tab change and records its class name in currentFragmentTag. onBackPressed
 * walks that back stack and re-checks the matching navigation item. Once only the first entry is
 * left, it closes the activity. Tapping the title opens a quick audit for premium users or the ad
 * screen for others.
 */
package com.sydetia.sydetia.presentation.searchConsole

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.MainBaseBinding
import app.trend.FragmentStatistics
import app.trend.InsightsFragment
import app.trend.SearchConsoleViewModel
import app.trend.SiteMapFragment
import app.trend.TrendFragment
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.presentation.audit.AuditTestActivity
import com.sydetia.sydetia.util.Utils

class SearchConsoleActivity : AppCompatActivity() {
    lateinit var searchConsoleViewModel: SearchConsoleViewModel
    lateinit var binding: MainBaseBinding

    private var launchScheduled: Boolean? = null

    /**
     * Simple class name of the fragment in frame_container, for example "InsightsFragment";
     * handleMenuItem compares against it to skip a tab that is already showing.
     */
    private var currentFragmentTag: String? = null
    /**
     * Each call adds a back-stack entry, including the first Insights fragment from onCreate,
     * which is why onBackPressed tests for more than one entry.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frame_container, fragment)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Reads the "launch" flag from the private "scheduleSite" preferences, giving false when it
     * has never been stored.
     */
    private fun readLaunchFlag(): Boolean {
        return getSharedPreferences("scheduleSite", MODE_PRIVATE)
            .getBoolean("launch", false)
    }
    /**
     * Sends the site to AuditTestActivity as "webpage" with "quick_check" set, but only for
     * premium users; others land on AdActivity.
     */
    private fun openAuditTest(webpage: String?, view: View) {
        if (AdActivity.Companion.isAPremiumUser()) {
            val intent = Intent(this@SearchConsoleActivity, AuditTestActivity::class.java)
            intent.putExtra("webpage", webpage)
            intent.putExtra("quick_check", true)
            startActivity(intent)
        } else {
            val adUnlockerActivity = Intent(this@SearchConsoleActivity, AdActivity::class.java)
            startActivity(adUnlockerActivity)
        }
    }

    /**
     * Returns true only when the tapped tab differs from the one shown, which lets the navigation
     * bar move its selection. Tapping the current tab, or any item while currentFragmentTag is
     * null, returns false and changes nothing. Example: with Insights showing, tapping maps pushes
     * SiteMapFragment and returns true, while tapping insight returns false.
     */
    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.keys -> {
                if (currentFragmentTag != null && currentFragmentTag != TrendFragment().javaClass.simpleName) {
                    showFragment(TrendFragment())
                    currentFragmentTag = TrendFragment().javaClass.simpleName
                    return true
                }
            }

            R.id.insight -> {
                if (currentFragmentTag != null && currentFragmentTag != InsightsFragment().javaClass.simpleName) {
                    showFragment(InsightsFragment())
                    currentFragmentTag = InsightsFragment().javaClass.simpleName
                    return true
                }
            }

            R.id.maps -> {
                if (currentFragmentTag != null && currentFragmentTag != SiteMapFragment().javaClass.simpleName) {
                    showFragment(SiteMapFragment())
                    currentFragmentTag = SiteMapFragment().javaClass.simpleName
                    return true
                }
            }

            R.id.stats -> {
                if (currentFragmentTag != null && currentFragmentTag != FragmentStatistics().javaClass.simpleName) {
                    showFragment(FragmentStatistics())
                    currentFragmentTag = FragmentStatistics().javaClass.simpleName
                    return true
                }
            }
        }
        return false
    }

    /**
     * With an earlier tab on the back stack, back returns to it and marks its item in the bottom
     * navigation. Otherwise premium users get the normal back step, others go to the ad screen
     * first, and finish() closes this activity in both cases.
     */
    override fun onBackPressed() {
        // One entry is the initial Insights fragment, so more than one means an earlier tab can be
        // restored. Example: Insights then Maps gives two entries, and back pops to Insights.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStackImmediate()
            val shown = supportFragmentManager.findFragmentById(R.id.frame_container)
            currentFragmentTag = shown?.javaClass?.simpleName
            // Unmatched fragments, including a null one, fall back to the insight item.
            binding.bottomNavigation.menu.findItem(when (shown) {
                is TrendFragment -> R.id.keys
                is SiteMapFragment -> R.id.maps
                is FragmentStatistics -> R.id.stats
                else -> R.id.insight
            }).isChecked = true
            return
        }
        if (AdActivity.Companion.isAPremiumUser()) {
            super.onBackPressed()
        } else {
            Utils.Companion.goToAdActivity(this@SearchConsoleActivity)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the views inflated below use it.
        setTheme(Utils.loadMyTheme(this))
        super.onCreate(savedInstanceState)


        fun navigateBack(view: View) {
            onBackPressed()
        }

        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_data)
        searchConsoleViewModel =
            ViewModelProvider(this)[SearchConsoleViewModel::class.java]

        val website = intent.getStringExtra("SITE_NAME")

        searchConsoleViewModel.setSiteName(website ?: "")
        if (website == null) {
            finish()
        }
        // Matches the fragment pushed below, so the first insight tap is treated as already shown.
        currentFragmentTag = InsightsFragment().javaClass.simpleName

        launchScheduled = readLaunchFlag()
        binding.iconImage.setOnClickListener { v: View -> navigateBack(v) }
        binding.titleText.setOnClickListener { v1: View -> openAuditTest(website, v1) }

        showFragment(InsightsFragment())
        // Initial position (hidden)
        binding.bottomNavigation.alpha = 0f
        // Starts 50 px lower and transparent; translationYBy(-50) over 1000 ms brings it back to 0
        // while alpha reaches 1.
        binding.bottomNavigation.translationY = 50f

        // Animate to visible
        binding.bottomNavigation.animate()
            .alpha(1f)
            .translationYBy(-50f)
            .setDuration(1000)
        binding.bottomNavigation.setOnNavigationItemSelectedListener { menuItem: MenuItem ->
            handleMenuItem(menuItem)
        }
    }
}
