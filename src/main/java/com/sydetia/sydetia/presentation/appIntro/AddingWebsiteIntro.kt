/*
 * Runs a four-slide intro before the add-property screen. A ViewPager, fed by the inner adapter,
 * shows one inflated layout for each entry of layouts. The page-change listener redraws the dot
 * indicator and switches the next and skip buttons. onCreate must assign layouts before
 * updateDots, the adapter or the listener read it. Skip, or next on the last slide, opens
 * AddProperty and finishes this activity, while back leads to OverviewActivity.
 */
package com.sydetia.sydetia.presentation.appIntro

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.sydetia.sydetia.R
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.util.Utils

class AddingWebsiteIntro : AppCompatActivity() {

    /**
     * Slide layout ids in display order. Its size gives the page count and the number of dots, and
     * its last index marks the final slide.
     */
    private lateinit var layouts: IntArray

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // With four layouts, index 3 is the final slide: next reads start and skip is hidden. Any
        // earlier index restores both, which covers swiping backwards.
        override fun onPageSelected(position: Int) {
            updateDots(position)
            if (position == layouts.size - 1) {
                findViewById<Button>(R.id.btn_next)!!.text = getString(R.string.start)
                findViewById<Button>(R.id.btn_skip)!!.visibility = View.GONE
            } else {
                findViewById<Button>(R.id.btn_next)!!.text = getString(R.string.next)
                findViewById<Button>(R.id.btn_skip)!!.visibility = View.VISIBLE
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * super.onBackPressed finishes this activity, and OverviewActivity is then started, so back
     * leads to the overview.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(
                Intent(this, OverviewActivity::class.java)
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val selectedTheme = Utils.loadMyTheme(this)
        setTheme(selectedTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adding_website_intro)

        findViewById<Button>(R.id.btn_skip).setOnClickListener(View.OnClickListener {
            goToAddProperty()
        })


        // getPageOffset(1) is the index after the current one. From index 2 it gives 3, which is
        // below 4, so the pager advances; from index 3 it gives 4, so the intro ends.
        findViewById<Button>(R.id.btn_next).setOnClickListener(View.OnClickListener {
            val current = getPageOffset(1)
            if (current < layouts.size) {
                findViewById<ViewPager>(R.id.view_pager).currentItem = current
            } else {
                goToAddProperty()
            }
        })

        // Together with makeStatusBarTransparent, these flags let the slides draw under the status
        // bar.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Must come before updateDots and the adapter below, since both read this lateinit array.
        layouts = intArrayOf(R.layout.add_1, R.layout.add_2, R.layout.add_3, R.layout.add_4)

        // The initial page gets no onPageSelected call, so the dots are drawn here once.
        updateDots(0)
        makeStatusBarTransparent()

        val myViewPagerAdapter = AddingWebsiteSlideAdapter()
        findViewById<ViewPager>(R.id.view_pager).adapter = myViewPagerAdapter
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Rebuilds the indicator on every call. Each bullet is tinted with the inactive color at the
     * current page's index, and then the current bullet gets the active color at that same index,
     * so the color pair follows the page.
     */
    private fun updateDots(currentPage: Int) {
        val dotsCount = layouts.size
        val dots = arrayOfNulls<TextView>(dotsCount)
        val colorActive = resources.getIntArray(R.array.array_dot_active)
        val colorInactive = resources.getIntArray(R.array.array_dot_inactive)

        findViewById<LinearLayout>(R.id.layoutDots)!!.removeAllViews()
        for (i in 0 until dotsCount) {
            dots[i] = TextView(this)
            dots[i]!!.text = Html.fromHtml("&#8226;")
            dots[i]!!.textSize = 35f
            dots[i]!!.setTextColor(colorInactive[currentPage])
            findViewById<LinearLayout>(R.id.layoutDots)!!.addView(dots[i])
        }

        if (dotsCount > 0)
            dots[currentPage]!!.setTextColor(colorActive[currentPage])
    }

    private fun makeStatusBarTransparent() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun goToAddProperty() {
        startActivity(
                Intent(this, AddProperty::class.java)
        )
        finish()
    }

    private fun getPageOffset(change: Int): Int {
        return findViewById<ViewPager>(R.id.view_pager)!!.currentItem + change
    }


    /**
     * Each page key is the inflated view itself, so isViewFromObject is an identity check and
     * destroyItem removes that key directly.
     */
    inner class AddingWebsiteSlideAdapter : androidx.viewpager.widget.PagerAdapter() {

        private var inflater: LayoutInflater? = null

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The view is inflated unattached to take the container's layout params, then added by
            // hand on the next line.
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
}
