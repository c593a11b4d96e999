/*
 * Runs the four-slide welcome intro shown before the user enters the app. A ViewPager backed by
 * WelcomeSlideAdapter inflates one layout for each entry of layouts, and pageChangeListener
 * redraws the dots and toggles the next and skip buttons. layouts and binding are lateinit and are
 * assigned in onCreate before the adapter, the listener or updateDots read them. Skip, or next on
 * the last slide, ends in navigateAfterIntro, which picks the next screen from the Firebase
 * sign-in state. Back does nothing.
 */
package com.sydetia.sydetia.presentation.appIntro

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sydetia.sydetia.R
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.presentation.userSign.LoginSelectorActivity
import com.google.firebase.auth.FirebaseAuth
import app.binding.ActivityWelcomeBinding

class WelcomeActivity : AppCompatActivity() {
    /**
     * The Firebase auth instance, fetched in onCreate. Only its currentUser is read, at the moment
     * the intro ends.
     */
    private lateinit var mAuth: FirebaseAuth

    /**
     * Back is swallowed, so the intro can only be left through skip or next.
     */
    override fun onBackPressed() {
        /*do nothing*/
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the activity is created with light mode already in place.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome)

        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        mAuth = FirebaseAuth.getInstance()
        layouts = intArrayOf(
            R.layout.wel_1,
            R.layout.wel_2,
            R.layout.wel_3,
            R.layout.wel_4
        )
        updateDots(0)
        makeStatusBarTransparent()
        val myViewPagerAdapter = WelcomeSlideAdapter()
        binding.pager.setAdapter(myViewPagerAdapter)
        binding.pager.addOnPageChangeListener(pageChangeListener)
        binding.skipButton.setOnClickListener { navigateAfterIntro() }
        // From index 2 the target is 3 and the pager moves. From index 3 it is 4, equal to the
        // slide count, so the intro ends.
        binding.nextButton.setOnClickListener {
            val current = getPageOffset(1)
            if (current < layouts.size) {
                binding.pager.setCurrentItem(current)
            } else {
                navigateAfterIntro()
            }
        }
    }

    /**
     * Rebuilds every bullet on each call. All bullets take the inactive color at the current
     * page's index, and then the current bullet takes the active color at that index.
     */
    private fun updateDots(currentPage: Int) {
        val dotsCount = layouts.size
        val dots = arrayOfNulls<TextView>(dotsCount)
        val colorActive = resources.getIntArray(R.array.array_dot_active)
        val colorInactive = resources.getIntArray(R.array.array_dot_inactive)
        binding.dotsLayout.removeAllViews()
        for (i in 0 until dotsCount) {
            dots[i] = TextView(this)
            dots[i]?.run {
                text = Html.fromHtml("&#8226;")
                textSize = 35f
                setTextColor(colorInactive[currentPage])
                binding.dotsLayout.addView(this)
            }
        }
        if (dotsCount > 0) dots[currentPage]!!.setTextColor(colorActive[currentPage])
    }

    private fun makeStatusBarTransparent() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * A null currentUser means no one is signed in, so the user goes to LoginSelectorActivity;
     * otherwise the user goes to OverviewActivity. Both branches finish this activity, so back
     * cannot return to the intro.
     */
    private fun navigateAfterIntro() {
        if (mAuth.currentUser == null) {
            startActivity(
                Intent(this, LoginSelectorActivity::class.java)
            )
            finish()
        } else {
            startActivity(
                Intent(this, OverviewActivity::class.java)
            )
            finish()
        }
    }

    private fun getPageOffset(change: Int): Int {
        return binding.pager.currentItem + change

    }

    /**
     * View pager adapter
     */
    inner class WelcomeSlideAdapter : PagerAdapter() {
        private var inflater: LayoutInflater? = null
        /**
         * Each inflated view is its own page key. It is inflated unattached, added by hand, and
         * later removed as the same object in destroyItem.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater!!.inflate(layouts[position], container, false)
            container.addView(view)
            return view
        }

        override fun getCount(): Int {
            return layouts.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val view = obj as View
            container.removeView(view)
        }
    }

    /**
     * Created as a property initializer, but it reads layouts and binding only when a page is
     * selected, after onCreate has set them.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            updateDots(position)
            // The last index shows start and hides skip. Other indices restore next and skip,
            // which covers swiping backwards.
            if (position == layouts.size - 1) {
                binding.nextButton.text = getString(R.string.start)
                binding.skipButton.visibility = View.GONE
            } else {
                binding.nextButton.text = getString(R.string.next)
                binding.skipButton.visibility = View.VISIBLE
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Slide layout ids in order. Its size drives the adapter count, the dots and the last-page
     * check.
     */
    private lateinit var layouts: IntArray
    private lateinit var binding: ActivityWelcomeBinding
}
