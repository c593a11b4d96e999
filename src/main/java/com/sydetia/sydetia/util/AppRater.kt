/*
 * Decides when to ask for an app rating using counters kept in the "apprater" shared preferences.
 * app_launched counts launches and records the first-launch time. Once both thresholds are met, it
 * calls showRateDialog, which tries Play's in-app review flow and falls back to a custom dialog
 * that links to the Play Store. The editor from app_launched is passed along: "dontshowagain"
 * stops all further checks, while "No" resets the launch count.
 */
package com.sydetia.sydetia.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.sydetia.sydetia.R
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

class AppRater {

    companion object{
        // number of days to wait before asking user to rate the app and launches of the app required
        private const val DAYS_UNTIL_PROMPT = 3
        /**
         * Compared with >=, so the third launch already qualifies.
         */
        private const val LAUNCHES_UNTIL_PROMPT = 3
        private const val APP_TITLE = "ANO SEO Tool"
        private const val APP_PNAME = "com.sydetia.sydetia"

        // uses the In-App Review API
        private fun showRateDialog(mContext: Activity, editor: SharedPreferences.Editor) {
            val mReviewManager : ReviewManager = ReviewManagerFactory.create(mContext)
            val inAppReview = mReviewManager.requestReviewFlow()
            inAppReview.addOnCompleteListener{ taskRequest ->
                if (taskRequest.isSuccessful) {
                    // request succeeded
                    val reviewInfo : ReviewInfo = taskRequest.result
                    // Play decides whether the review sheet is actually shown. No preference is
                    // changed on this path, so the request repeats on every later launch once the
                    // thresholds hold.
                    val flow = mReviewManager.launchReviewFlow(mContext,reviewInfo)
                    flow.addOnCompleteListener {
                    }
                } else {
                    // show the old rateDialog popup
                    showRateFailDialog(mContext,editor)

                }
            }
        }

        // rate popup after review dialog failure
        private fun showRateFailDialog(mContext: Context, editor: SharedPreferences.Editor?) {

            val dialogTitle = "${mContext.getString(R.string.enjoy)} $APP_TITLE${mContext.getString(R.string.enjoy_using)}"
            val dialog = Dialog(mContext)
            dialog.setContentView(R.layout.popup_userrating)
            val yesButton = dialog.findViewById<Button>(R.id.yes_sure)
            val noButton = dialog.findViewById<Button>(R.id.no_later)
            val title = dialog.findViewById<TextView>(R.id.rate_app_subtitle)

            title.text = dialogTitle

            yesButton.setOnClickListener {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$APP_PNAME")
                    )
                )
                // commit writes synchronously. By now app_launched has usually already applied its
                // own edits, because this click happens later.
                editor?.putBoolean("dontshowagain", true)
                editor?.commit()
                dialog.dismiss()
            }

            noButton.setOnClickListener {
                // reset the launch count
                editor!!.putLong("launch_count", 0)
                editor.commit()
                dialog.dismiss()
            }

            dialog.window!!.attributes.gravity = Gravity.CENTER
            // Dims the activity behind the dialog, while the transparent background lets the
            // layout's own shape show.
            dialog.window!!.attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.show()
        }



        /**
         * Meant to be called on each launch with an Activity, which the review flow needs.
         */
        fun app_launched(mContext: Activity) {

            // find the shared preference
            val prefs = mContext.getSharedPreferences("apprater", 0)
            // get boolean - dontshowagain
            if (prefs.getBoolean("dontshowagain", false)) {
                // Once "dontshowagain" is set, launches are no longer counted.
                return
            }

            // declare editor for preference
            val editor = prefs.edit()

            // get the launch count
            val launch_count = prefs.getLong("launch_count", 0) + 1
            editor.putLong("launch_count", launch_count)

            // get the date
            var date_firstLaunch = prefs.getLong("date_firstlaunch", 0)
            // Zero means no date is stored yet, so the first qualifying call stores the current
            // time.
            if (date_firstLaunch == 0L) {
                date_firstLaunch = System.currentTimeMillis()
                editor.putLong("date_firstlaunch", date_firstLaunch)
            }

            // check how many days the user used the app and how many times, also to show when to prompt to rateDialog
            if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
                // 3*24*60*60*1000 = 259,200,000 ms, which fits in an Int before it is added to the
                // Long; the prompt becomes possible 259,200,000 ms after the first launch.
                if (System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) {
                    showRateDialog(mContext, editor)
                }
            }
            // Saves the count and date asynchronously whether or not a dialog is shown.
            editor.apply()
        }

    }

}
