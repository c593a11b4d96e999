/*
 * Shows a single-screen report that compares a site's clicks, impressions, CTR and position
 * between two dates, using string extras from the launching intent. onCreate forces light mode,
 * inflates the data-bound layout, logs a screen view to Firebase Analytics and hides the upgrade
 * button for premium users. It then fills four delta rows, styling each by its matching sign
 * string, and four absolute values plus the site name and date line, with fallbacks for missing
 * extras. The displayed values live only in nullable String fields that are filled once, in
 * onCreate. The upgrade button leads to the ad screen through Utils, and the done button starts
 * MainActivity.
 */
package com.sydetia.sydetia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.util.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.binding.ActivityNotificationBinding

class NotificationActivity : AppCompatActivity() {
    private var clicks: String? = null
    private var impression: String? = null
    private var ctr: String? = null
    private var position: String? = null
    private var siteName: String? = null
    private var deltaClicks: String? = null
    private var deltaImpression: String? = null
    private var deltaCtr: String? = null
    private var deltaPosition: String? = null
    private var date: String? = null
    private var prevDate: String? = null

    /**
     * Each sign string is appended after its delta and also picks the row's style: containing
     * "more" gives the green attribute and the inc icon, containing "less" gives red and dec, and
     * anything else gives colorPrimary and noc.
     */
    private var signClicks: String? = " same "
    private var signImpression: String? = " same "
    private var signPosition: String? = " same "
    private var signCtr: String? = " same "


    /**
     * Assigned by DataBindingUtil at the start of onCreate; every view access below goes through
     * it, so it must be set before the listeners and text updates run.
     */
    private lateinit var binding: ActivityNotificationBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    // Resolves a theme attribute and returns its raw data value (e.g. a color)
    private fun resolveThemeData(context : Context,attr: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
        // With resolveRefs true, a reference is followed to its final value, so data holds the
        // resolved color int rather than a resource id; if the attribute is missing, data stays at
        // the fresh TypedValue's default of 0.
        context.theme.resolveAttribute(attr, typedValue, resolveRefs)
        return typedValue.data
    }

    private fun openAdActivity(view: View) {
        // Called from the upgrade button's click listener; the navigation itself is done by Utils
        // with this activity as context.
        Utils.goToAdActivity(this)
    }

    private fun openMainActivity(view: View) {
        // Uses an explicit intent with no flags and does not call finish(), so this screen remains
        // on the back stack beneath MainActivity.
        val intent = Intent(
            this@NotificationActivity,
            MainActivity::class.java
        )
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This sets the night mode for the whole app, not just this screen, and it runs before the
        // layout is inflated so the day resources are used.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // DataBindingUtil inflates activity_notification, sets it as the content view and returns
        // the generated binding in one step.
        binding = DataBindingUtil.setContentView<ActivityNotificationBinding>(
            this@NotificationActivity,
            R.layout.activity_notification
        )

        window.statusBarColor = ContextCompat.getColor(this@NotificationActivity, R.color.colorPrimary)

        Utils.loadData(this@NotificationActivity)

        firebaseAnalytics = Firebase.analytics
        // The bundle carries the screen name and class so the SCREEN_VIEW event identifies this
        // screen in analytics.
        val params = ParametersBuilder()
        params.param(FirebaseAnalytics.Param.SCREEN_NAME, "NotificationViewed")
        params.param(FirebaseAnalytics.Param.SCREEN_CLASS, "NotificationActivity")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params.getBundle())

        val goToButton = binding.upgradeButton
        goToButton.setOnClickListener {
            openAdActivity(it)
        }

        // Visibility is set in both branches, so the result does not depend on the layout's
        // default for the upgrade button.
        if (AdActivity.isAPremiumUser()) {
            goToButton.visibility = View.GONE
        } else {
            goToButton.visibility = View.VISIBLE
        }

        // Any extra that is absent comes back as null from getStringExtra, and that null selects
        // the fallback text further down.
        if (intent != null){
            clicks = intent.getStringExtra("clicks")
            impression = intent.getStringExtra("impression")
            ctr = intent.getStringExtra("ctr")
            position = intent.getStringExtra("position")
            deltaClicks = intent.getStringExtra("deltaclicks")
            deltaImpression = intent.getStringExtra("deltaimpression")
            deltaCtr = intent.getStringExtra("deltactr")
            deltaPosition = intent.getStringExtra("deltaposition")
            siteName = intent.getStringExtra("sitename")
            signClicks = intent.getStringExtra("signclicks")
            signImpression = intent.getStringExtra("signimpression")
            signCtr = intent.getStringExtra("signctr")
            signPosition = intent.getStringExtra("signposition")
            date = intent.getStringExtra("date")
            prevDate = intent.getStringExtra("prevdate")

            // Example: deltaClicks "12" with signClicks " more " shows "12 more " in green with
            // the inc icon. "more" is tested before "less", so a sign containing both is styled as
            // an increase. When the delta is null, only the no_data text is set, and the color and
            // icon keep whatever the layout defines.
            if (deltaClicks != null) {
                if (signClicks!!.contains("more")) {
                    binding.deltaClicksText.text = deltaClicks + signClicks
                    binding.deltaClicksText.setTextColor(resolveThemeData(binding.root.context,R.attr.greenColor))
                    binding.deltaClicksIcon.setImageDrawable(getDrawable(R.drawable.inc))
                } else if (signClicks!!.contains("less")) {
                    binding.deltaClicksText.text = deltaClicks + signClicks
                    binding.deltaClicksText.setTextColor(resolveThemeData(binding.root.context,R.attr.redColor))
                    binding.deltaClicksIcon.setImageDrawable(getDrawable(R.drawable.dec))
                } else {
                    binding.deltaClicksText.text = deltaClicks + signClicks
                    binding.deltaClicksText.setTextColor(resolveThemeData(binding.root.context,R.attr.colorPrimary))
                    binding.deltaClicksIcon.setImageDrawable(getDrawable(R.drawable.noc))
                }
            }
            else {
                binding.deltaClicksText.text = getString(R.string.no_data)
            }

            // Same three-way styling as the clicks row, keyed on signImpression and written to the
            // impression views.
            if (deltaImpression != null) {

                if (signImpression!!.contains("more")) {
                    binding.deltaImpressionText.text = deltaImpression + signImpression
                    binding.deltaImpressionText.setTextColor(resolveThemeData(binding.root.context,R.attr.greenColor))
                    binding.deltaImpressionIcon.setImageDrawable(getDrawable(R.drawable.inc))
                } else if (signImpression!!.contains("less")) {
                    binding.deltaImpressionText.text = deltaImpression + signImpression
                    binding.deltaImpressionText.setTextColor(resolveThemeData(binding.root.context,R.attr.redColor))
                    binding.deltaImpressionIcon.setImageDrawable(getDrawable(R.drawable.dec))
                } else {
                    binding.deltaImpressionText.text = deltaImpression + signImpression
                    binding.deltaImpressionText.setTextColor(resolveThemeData(binding.root.context,R.attr.colorPrimary))
                    binding.deltaImpressionIcon.setImageDrawable(getDrawable(R.drawable.noc))
                }
            }
            else{
                binding.deltaImpressionText.text = getString(R.string.no_data)
            }

            // Same styling pattern for CTR; the delta and sign are joined as raw strings, so any
            // percent sign or formatting has to be present in the extras.
            if (deltaCtr != null) {
                if (signCtr!!.contains("more")) {
                    binding.deltaCtrText.text = deltaCtr + signCtr
                    binding.deltaCtrText.setTextColor(resolveThemeData(binding.root.context,R.attr.greenColor))
                    binding.deltaCtrIcon.setImageDrawable(getDrawable(R.drawable.inc))
                } else if (signCtr!!.contains("less")) {
                    binding.deltaCtrText.text = deltaCtr + signCtr
                    binding.deltaCtrText.setTextColor(resolveThemeData(binding.root.context,R.attr.redColor))
                    binding.deltaCtrIcon.setImageDrawable(getDrawable(R.drawable.dec))
                } else {
                    binding.deltaCtrText.text = deltaCtr + signCtr
                    binding.deltaCtrText.setTextColor(resolveThemeData(binding.root.context,R.attr.colorPrimary))
                    binding.deltaCtrIcon.setImageDrawable(getDrawable(R.drawable.noc))
                }
            }
            else{
                binding.deltaCtrText.text = getString(R.string.no_data)
            }

            // Same pattern for position; here too "more" maps to green and inc, exactly as for the
            // other rows.
            if (deltaPosition != null) {

                if (signPosition!!.contains("more")) {
                    binding.deltaPositionText.text = deltaPosition + signPosition
                    binding.deltaPositionText.setTextColor(resolveThemeData(binding.root.context,R.attr.greenColor))
                    binding.deltaPositionIcon.setImageDrawable(getDrawable(R.drawable.inc))
                } else if (signPosition!!.contains("less")) {
                    binding.deltaPositionText.text = deltaPosition + signPosition
                    binding.deltaPositionText.setTextColor(resolveThemeData(binding.root.context,R.attr.redColor))
                    binding.deltaPositionIcon.setImageDrawable(getDrawable(R.drawable.dec))
                } else {
                    binding.deltaPositionText.text = deltaPosition + signPosition
                    binding.deltaPositionText.setTextColor(resolveThemeData(binding.root.context,R.attr.colorPrimary))
                    binding.deltaPositionIcon.setImageDrawable((getDrawable(R.drawable.noc)))
                }
            }
            else{
                binding.deltaPositionText.text = getString(R.string.no_data)
            }

            }

        // Unlike the delta rows, these fallbacks also run when the intent is null, because this
        // code sits outside the intent check.
        if (siteName != null) {
            binding.siteNameText.text = siteName
        } else{
            binding.siteNameText.text = "---"
        }

        // Both dates are needed: date D and prevDate P give "D vs P", and if either is missing the
        // line is cleared to an empty string instead of showing a placeholder.
        if (date != null && prevDate != null) {
            binding.dateText.text = date + " vs " + prevDate
        }
        else{
            binding.dateText.text = ""
        }

        // Absolute values are shown exactly as received, with no parsing or formatting; "---"
        // marks a missing extra.
        if (clicks != null) {
            binding.clicksText.text = clicks
        } else{
            binding.clicksText.text = "---"
        }

        if (impression != null) {
            binding.impressionText.text = impression
        } else{
            binding.impressionText.text = "---"
        }

        if (ctr != null) {
            binding.ctrText.text = ctr
        } else{
            binding.ctrText.text = "---"
        }

        if (position != null) {
            binding.positionText.text = position
        } else{
            binding.positionText.text = "---"
        }

        // The done button always goes to MainActivity, regardless of premium status or which
        // extras were present.
        val done = binding.doneButton
        done.setOnClickListener { view: View ->
            openMainActivity(view)
        }

    }
}
