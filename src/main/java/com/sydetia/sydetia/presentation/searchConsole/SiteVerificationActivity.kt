/*
 * Tells the user their site was added to Google Search Console and sends them to Google's
 * verification page for it. The SITE_NAME extra is shown bold in an HTML message and appended to
 * the verification URL that the button opens.
 */
package com.sydetia.sydetia.presentation.searchConsole

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.VerificationBaseBinding
import com.sydetia.sydetia.R

class SiteVerificationActivity : AppCompatActivity() {
    lateinit var binding: VerificationBaseBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Builds the URL by appending the site name as it is and hands it to whichever app handles
        // ACTION_VIEW.
        fun openVerificationPage(website: String?, view: View) {
            val url =
                "https://www.google.com/webmasters/verification/verification?hl=en&authuser=2&theme=wmt&siteUrl=$website"
            val verificationProcessIntent = Intent(Intent.ACTION_VIEW)
            verificationProcessIntent.setData(Uri.parse(url))
            startActivity(verificationProcessIntent)
        }

        // Forces the light theme app-wide before the layout is inflated.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        binding = DataBindingUtil.setContentView(this@SiteVerificationActivity, R.layout.activity_site_verification)
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)
        if (intent != null) {
            val website = intent.getStringExtra("SITE_NAME")

            binding.backBtn.setOnClickListener { v: View -> navigateBack(v) }
            val text =
                "Congrats you've added the website <b>$website</b> to the Google Search Console database. Now verify the ownership of the website <b>$website</b> so Google can show results from your website on its search engine.<br><br>Click on the Button below to open a webpage that'll help you in the verification process."
            // Html.fromHtml turns the <b> and <br> tags into bold text and line breaks.
            binding.verificationText.setText(Html.fromHtml(text))
            binding.verificationButton.setOnClickListener { v: View? ->
                openVerificationPage(
                    website,
                    v!!
                )
            }
        } else finish()
    }

    private fun navigateBack(view: View) {
        onBackPressed()
    }
}
