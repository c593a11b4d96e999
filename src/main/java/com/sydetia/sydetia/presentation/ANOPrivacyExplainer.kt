/*
 * Shows the strings of privacy_explainer_pages one per ViewPager page, with a row of dots marking
 * the current page. The page-change listener redraws the dots and, on the last page, turns next
 * into start and hides skip. The next button moves the pager one page on, or finishes the activity
 * from the last page.
 */
package com.sydetia.sydetia.presentation

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sydetia.sydetia.R
import app.binding.OnboardingBinding

/**
 * Pager that explains how the app treats the user's data, in the way of WelcomeActivity. Next
 * walks the pages; skip, or next on the last page, returns to the screen that opened it.
 */
class ANOPrivacyExplainer : AppCompatActivity() {
    private lateinit var binding: OnboardingBinding
    private lateinit var pages: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_anoprivacy_explainer)
        pages = resources.getStringArray(R.array.privacy_explainer_pages)
        // The dots are drawn once here because ViewPager does not report the initial page 0
        // through onPageSelected.
        updateDots(0)
        binding.viewPager.adapter = object : PagerAdapter() {
            // Each page is a plain TextView that is returned as its own key, which is why
            // isViewFromObject compares by identity.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = TextView(this@ANOPrivacyExplainer).apply {
                    text = pages[position]
                    textSize = 18f
                    gravity = Gravity.CENTER
                    // These are raw pixels, not dp, so the margin looks smaller on denser screens.
                    setPadding(48, 48, 48, 48)
                }
                container.addView(view)
                return view
            }

            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
                container.removeView(obj as View)
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateDots(position)
                val last = position == pages.size - 1
                binding.btnNext.text = getString(if (last) R.string.start else R.string.next)
                binding.btnSkip.visibility = if (last) View.GONE else View.VISIBLE
            }
        })
        binding.btnSkip.setOnClickListener { finish() }
        binding.btnNext.setOnClickListener {
            val next = binding.viewPager.currentItem + 1
            if (next < pages.size) binding.viewPager.currentItem = next else finish()
        }
    }

    private fun updateDots(currentPage: Int) {
        // Both colour arrays are indexed by the current page, so each needs at least as many
        // entries as there are pages. The active colour marks the current dot and the inactive
        // colour marks every other dot.
        val colorActive = resources.getIntArray(R.array.array_dot_active)
        val colorInactive = resources.getIntArray(R.array.array_dot_inactive)
        // The row is rebuilt from scratch on each call, so it always holds exactly one dot per
        // page.
        binding.layoutDots.removeAllViews()
        for (i in pages.indices) {
            binding.layoutDots.addView(TextView(this).apply {
                text = Html.fromHtml("&#8226;")
                textSize = 35f
                setTextColor(if (i == currentPage) colorActive[currentPage] else colorInactive[currentPage])
            })
        }
    }
}
