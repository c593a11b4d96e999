/*
 * Shows a fixed privacy policy as styled text. onCreate forces light mode, tints the status bar,
 * inflates the layout through data binding, and fills policyText with the HTML from
 * privacyPolicyHtml after Html.fromHtml parses it. Both the system back key and the on-screen back
 * button go through onBackPressed, which opens MainActivity and finishes this screen.
 */
package com.sydetia.sydetia.presentation.appIntro

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.sydetia.sydetia.MainActivity
import com.sydetia.sydetia.R
import app.binding.PrivacyPolicyLayoutBinding

class PrivacyPolicy : AppCompatActivity() {

    /**
     * Assigned in onCreate by DataBindingUtil.setContentView. Reading it before that throws,
     * because it is lateinit.
     */
    private lateinit var binding: PrivacyPolicyLayoutBinding

    /**
     * After super.onBackPressed, MainActivity is started, so leaving the policy lands on
     * MainActivity whether it was triggered by the back key or by backButton.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(
                Intent(this, MainActivity::class.java)
        )
        finish()
    }

    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In AppCompat, setDefaultNightMode applies to the whole process, so later screens also
        // get the light theme, not only this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Uses app_background so the status bar blends with this screen.
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)
        // Inflates the layout and sets it as content in one step. The returned binding exposes
        // views by id, such as backButton and policyText.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_policy)
        // Reusing onBackPressed puts the on-screen button and the system back key on the same
        // route to MainActivity.
        binding.backButton.setOnClickListener(View.OnClickListener { onBackPressed() })
        // Html.fromHtml turns the markup into styled text and decodes entities such as &rsquo;.
        // The \n characters in the string collapse as ordinary HTML whitespace.
        binding.policyText.setText(Html.fromHtml(privacyPolicyHtml()))

    }

    /**
     * Returns the whole policy as one HTML string literal. It holds paragraphs, bold headings
     * inside paragraphs, two bulleted lists and one hyperlink, with typographic quotes and
     * apostrophes written as named entities. Changing the wording means editing this literal.
     * Attribute quotes must stay escaped as \" so the Kotlin string remains valid, and entities
     * must stay well formed so Html.fromHtml decodes them instead of showing raw text.
     */
    private fun privacyPolicyHtml(): String {
        return "<p>We have created an application called <strong>ANO SEO Tool (&ldquo;Application&rdquo;).</strong> to help people manage and monitor their website performance on different Search Engines</p>\n<p>This page is intended to inform the visitors about our policy regarding the collection, use and disclosure of personal information whenever someone chooses to utilize our Service.</p>\n<p>If you choose to use our service, you agree to the collection, and use of information regarding this Policy. The personal information, collected by our application, is used for the Service provision and improvement. The application will not use or share your information with anyone except the persons listed in this Privacy Policy.</p>\n<p>The terms used in this Privacy Policy have the same meanings as in our Terms of Use unless otherwise specified.</p>\n<p><strong>General information</strong></p>\n<p>For the best experience when using our Service, an application may need to provide us with the certain personal information listed below in this Policy.</p>\n<p>The application uses third-party services that may collect information used in order to identify you.</p>\n<p>Link to the privacy policy of third-party service providers:</p>\n<ul>\n    <li><a href=\"https://www.google.com/policies/privacy/\">Google Play Services</a>.</li>\n</ul>\n<p><strong>Guide</strong></p>\n<p>We would like to inform you that whenever you utilize our application, we collect data and information (via third-party products) on your device which is called &quot;Log Data&quot;. This Log Data may include information such as your device&rsquo;s IP address, the name of the device, the version of the operating system, the configuration of the application, the time and date of your utilizing of the Service, and other statistics.</p>\n<p><strong>Cookies</strong></p>\n<p>Cookies are files with a small amount of data, which are commonly used as anonymous unique identifiers. They are sent to your browser from the websites you visit and are stored in your device&rsquo;s internal memory.</p>\n<p>Our application does not use these cookies. However, the application can use third-party code and libraries that use cookies to collect information and improve their services. You have the option to accept or cancel these cookies and find out when they are sent to your device. If you choose to cancel our cookies, you won&rsquo;t be able to utilize some of the features of this Service.</p>\n<p><strong>Service providers</strong></p>\n<p>We may use third-party companies and individuals for the following reasons:</p>\n<ul>\n    <li>To provide you detailed data for SEO Optimisation</li>\n    <li>To improve the performance of our Service;</li>\n    <li>To submit the Service on our behalf;</li>\n    <li>For the performance of services;</li>\n    <li>To assist us in analysing the work of our Service.</li>\n</ul>\n<p>We would like to inform the users of our application that these third parties have access to your personal information. The reason for this is the execution of tasks assigned to them on our behalf. However, they are required not to disclose / not use the information for any other purposes.</p>\n<p><strong>Security</strong></p>\n<p>We value your trust in providing us with your personal information, that&rsquo;s why we strive to use commercially relevant means to protect it. Please remember that there is no method of Internet connection or method of electronic storage is 100% safe and reliable, and we can not guarantee the absolute security of your information.</p>\n<p><strong>Links to the other sites</strong></p>\n<p>The Service may contain links to the other sites. If you click on a link from a third-party, you will be redirected to their site. Please note that we do not manage these external sites. Therefore, we strongly recommend that you study the privacy policies of these websites. We do not control and are not responsible for the content, privacy policy or practices of third-party websites or services.</p>\n<p><strong>Limit of age</strong></p>\n<p>Our application is not addressed to persons under the age of 13 years. If we become aware that a child under the age of 13 has provided us with personal information, we will immediately delete this data from our servers. If you are a parent or guardian and you know that your child has provided us with personal information, please contact us in order to take the necessary measures.</p>\n<p><strong>Advertising ID</strong></p>\n<p>We notify you that our application uses advertising identifiers. This function is intended for a more convenient selection of advertising for you. It is necessary to show you targeted ads based on your personal interests.</p>\n<p><strong>Policy change</strong></p>\n<p>We may update our Privacy Policy from time to time. Therefore, it is recommended that you periodically review this page for any changes. We will notify you of any changes by posting a new Privacy Policy on this page. These changes take effect immediately upon posting on this page.</p>\n<p><strong>Contacts</strong></p>\n<p>If you have any questions or suggestions about our Privacy Policy, please don&rsquo;t hesitate to contact us.</p>"
    }
}
