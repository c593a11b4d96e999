/*
 * Robolectric tests for the onboarding and sign-in screens, run against the test server. They
 * check which activity each action starts, what Firebase Auth and the Realtime Database hold
 * afterwards, and which field errors or toasts appear. Every test begins with TestSupport.server
 * and reset. The helpers start an activity through setup(), click a view and idle, take the next
 * started component, and read a database path once. Email addresses get a System.nanoTime suffix
 * so accounts made by other tests or runs do not collide.
 */
package com.sydetia.sydetia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.revenuecat.purchases.Purchases
import com.sydetia.sydetia.presentation.ANOPrivacyExplainer
import com.sydetia.sydetia.presentation.appIntro.PrivacyPolicy
import com.sydetia.sydetia.presentation.appIntro.WelcomeActivity
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.presentation.userSign.LoginActivity
import com.sydetia.sydetia.presentation.userSign.LoginSelectorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Base64

/** Welcome pager, LoginSelector (Google sign-in and links), LoginActivity (sign-up, sign-in, reset), privacy screens. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    @Before fun setUp() { TestSupport.server(); TestSupport.reset() }

    /**
     * setup() runs the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> start(c: Class<T>) = Robolectric.buildActivity(c).setup().get()
    /**
     * Removes the next started intent from the queue; null means nothing more was launched.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className
    /**
     * The idle after the click lets the click's work run before the test asserts.
     */
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); TestSupport.idle() }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Reads the value at path once: the listener copies it into v, and v is returned after idling.
     * The result is null if the path is empty or nothing was delivered, and a cancelled read is
     * ignored.
     */
    private fun db(path: String): Any? {
        var v: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { v = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        TestSupport.idle()
        return v
    }

    /** Walks a pager with its next button: four pages, "Start" and no skip on the last one. */
    private fun walkPages(a: Activity) {
        val pager = a.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(4, pager.adapter!!.count)
        // Three clicks move the pager from page 0 to page 3, the last one; the fourth click below
        // leaves the pager.
        repeat(3) { click(a, R.id.btn_next) }
        assertEquals(3, pager.currentItem)
        assertEquals(a.getString(R.string.start), text(a, R.id.btn_next))
        assertEquals(View.GONE, a.findViewById<View>(R.id.btn_skip).visibility)
        click(a, R.id.btn_next)
    }

    /**
     * Walking to the end sends a user who is not signed in to LoginSelectorActivity and finishes
     * the welcome screen; once signed in, skip goes straight to OverviewActivity.
     */
    @Test fun welcomePagesThenLoginSelectorOrOverview() {
        val a = start(WelcomeActivity::class.java)
        walkPages(a)
        assertEquals(LoginSelectorActivity::class.java.name, next(a))
        assertTrue(a.isFinishing)
        TestSupport.signIn()
        val b = start(WelcomeActivity::class.java)
        click(b, R.id.btn_skip)
        assertEquals(OverviewActivity::class.java.name, next(b))
    }

    /** Answers the Google sign-in intent as the account picker does, with an ID token of [email] (and [name] and [photo] if given). */
    private fun googleSignIn(email: String, name: String? = "Ann Lee", photo: String? = "https://lh3.googleusercontent.com/a/photo"): Activity {
        val a = start(LoginSelectorActivity::class.java)
        click(a, R.id.signInButton)
        val asked = shadowOf(a).nextStartedActivity
        // URL-safe Base64 without padding encodes each part of the token; the token is the header,
        // the payload and a literal "sig", joined by dots.
        val b64 = { s: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray()) }
        // The name and picture claims are only written when those arguments are not null; "sub" is
        // the email with a "g-" prefix.
        val idToken = b64("{\"alg\":\"RS256\"}") + "." + b64("{\"sub\":\"g-$email\",\"email\":\"$email\"" +
            (name?.let { ",\"name\":\"$it\"" } ?: "") + (photo?.let { ",\"picture\":\"$it\"" } ?: "") + "}") + ".sig"
        // The name is split at its first space, so "Ann Lee" gives "Ann" and "Lee"; a name with no
        // space gives the whole name for both parts, because substringAfter returns the whole
        // string when the space is missing. The expiry is one hour from now, in seconds.
        val account = GoogleSignInAccount.zab("g-$email", idToken, email, name, name?.substringBefore(' '), name?.substringAfter(' '),
            photo?.let(Uri::parse), System.currentTimeMillis() / 1000 + 3600, "g-$email", HashSet())
        // The account is handed back as the picker's RESULT_OK result under the
        // "googleSignInAccount" extra.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        TestSupport.idle(2)
        return a
    }

    @Test fun googleSignInSavesNewUserThenUpdatesKnownUser() {
        // The nanoTime suffix makes the first sign-in create a new user record.
        val email = "ann${System.nanoTime()}@example.com"
        val a = googleSignIn(email)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        @Suppress("UNCHECKED_CAST") val user = db("users_db/$uid") as Map<String, Any?>
        // A new user is saved with premium set to "n/a" and with its uid stored inside the record
        // as well.
        assertEquals(listOf("Ann Lee", email, "https://lh3.googleusercontent.com/a/photo", "n/a", uid),
            listOf(user["name"], user["email"], user["image"], user["premium"], user["uid"]))
        // The purchases user id is set to the Firebase uid.
        assertEquals(uid, Purchases.sharedInstance.appUserID)
        assertEquals(OverviewActivity::class.java.name, next(a))
        // a known user: only last_signin changes
        FirebaseDatabase.getInstance().getReference("users_db/$uid/signup_dt").setValue(1L)
        FirebaseAuth.getInstance().signOut()
        val b = googleSignIn(email)
        assertEquals(uid, FirebaseAuth.getInstance().currentUser!!.uid)
        assertEquals(1L, db("users_db/$uid/signup_dt"))
        assertTrue((db("users_db/$uid/last_signin") as Long) > 1L)
        assertEquals(OverviewActivity::class.java.name, next(b))
        // a new account without a name or photo is saved with "n/a" for both
        FirebaseAuth.getInstance().signOut()
        val c = googleSignIn("nophoto${System.nanoTime()}@example.com", null, null)
        @Suppress("UNCHECKED_CAST") val bare = db("users_db/${FirebaseAuth.getInstance().currentUser!!.uid}") as Map<String, Any?>
        assertEquals(listOf("n/a", "n/a"), listOf(bare["name"], bare["image"]))
        assertEquals(OverviewActivity::class.java.name, next(c))
    }

    /**
     * A cancelled result gives a toast, leaves no Firebase user signed in and starts nothing.
     */
    @Test fun cancelledGoogleSignInToastsAndStays() {
        val a = start(LoginSelectorActivity::class.java)
        click(a, R.id.signInButton)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_CANCELED,
            Intent().putExtra("googleSignInStatus", Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)))
        TestSupport.idle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Google sign in failed"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(next(a))
    }

    @Test fun loginSelectorLinks() {
        val a = start(LoginSelectorActivity::class.java)
        // Each link must start its own screen; the same explainer is reached from two different
        // views.
        for ((id, target) in listOf(R.id.login_selector_signup_email to LoginActivity::class.java, R.id.privacy_policy to PrivacyPolicy::class.java,
                R.id.profile_notif_lottie to ANOPrivacyExplainer::class.java, R.id.dataTv to ANOPrivacyExplainer::class.java,
                R.id.intro_tv to WelcomeActivity::class.java)) {
            click(a, id)
            assertEquals(target.name, next(a))
        }
        // This is only checked after all the links, so it does not show which click finished the
        // activity.
        assertTrue(a.isFinishing)
    }

    /**
     * A null password or confirmation leaves that field as it was; the same button submits
     * sign-up, sign-in and reset, depending on the screen's mode.
     */
    private fun fill(a: Activity, email: String, password: String?, confirm: String? = null) {
        a.findViewById<EditText>(R.id.user_email_et).setText(email)
        password?.let { a.findViewById<EditText>(R.id.password_et).setText(it) }
        confirm?.let { a.findViewById<EditText>(R.id.confirm_password_et).setText(it) }
        click(a, R.id.new_acc_btn)
    }
    /**
     * null when the field shows no error.
     */
    private fun error(a: Activity, id: Int) = a.findViewById<EditText>(id).error?.toString()

    /**
     * Sign-up checks a password mismatch, then an invalid email, then a password shorter than
     * seven characters; the last also gives a failure toast. After the failures the button is
     * still enabled, and a valid sign-up signs in and goes to the overview.
     */
    @Test fun emailSignUpWithItsChecks() {
        val a = start(LoginActivity::class.java)
        assertEquals(View.GONE, a.findViewById<View>(R.id.forgot_password_btn).visibility)
        fill(a, "x${System.nanoTime()}@example.com", "secret1", "secret2")
        assertEquals("Password Mismatch", error(a, R.id.confirm_password_et))
        fill(a, "not-an-email", "secret12", "secret12")
        assertEquals("Invalid Email", error(a, R.id.user_email_et))
        fill(a, "x${System.nanoTime()}@example.com", "12345", "12345")
        assertEquals("Minimum password length is 7 letters", error(a, R.id.password_et))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed")) // the stand-in refuses a weak password
        assertTrue(a.findViewById<Button>(R.id.new_acc_btn).isEnabled)
        val email = "x${System.nanoTime()}@example.com"
        fill(a, email, "secret12", "secret12")
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals(OverviewActivity::class.java.name, next(a))
        assertTrue(a.isFinishing)
    }

    /**
     * The user is created directly through FirebaseAuth and signed out, so the screen has a known
     * account to sign in to.
     */
    @Test fun emailSignInAndPasswordReset() {
        val email = "y${System.nanoTime()}@example.com"
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret12")
        FirebaseAuth.getInstance().signOut()
        val a = start(LoginActivity::class.java)
        click(a, R.id.existing_user_btn)
        // Switching to the existing-user mode changes the title and hides the confirmation field.
        assertEquals("Login with Email", text(a, R.id.title_tv))
        assertEquals(View.GONE, a.findViewById<View>(R.id.confirm_password_et).visibility)
        fill(a, email, "wrong123")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed"))
        fill(a, "nobody${System.nanoTime()}@example.com", "secret12")
        // An unknown address leaves no user signed in.
        assertNull(FirebaseAuth.getInstance().currentUser)
        fill(a, email, "secret12")
        assertEquals(email, FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals(OverviewActivity::class.java.name, next(a))
        // reset: the password fields go, a known address gets the mail, an unknown one the stand-in's refusal
        val b = start(LoginActivity::class.java)
        click(b, R.id.existing_user_btn)
        click(b, R.id.forgot_password_btn)
        assertEquals("Reset Password", text(b, R.id.title_tv))
        assertEquals(View.GONE, b.findViewById<View>(R.id.password_et).visibility)
        fill(b, email, null)
        assertEquals("Please check your Email", ShadowToast.getTextOfLatestToast())
        fill(b, "nobody${System.nanoTime()}@example.com", null)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is no user record"))
        // After a refused reset the button is enabled again.
        assertTrue(b.findViewById<Button>(R.id.new_acc_btn).isEnabled)
    }

    /**
     * The back button leads to MainActivity and finishes the policy screen.
     */
    @Test fun privacyPolicyShowsTextAndGoesBackToSplash() {
        val a = start(PrivacyPolicy::class.java)
        assertTrue(text(a, R.id.privacy_policy_tv).contains("ANO SEO Tool"))
        click(a, R.id.back_btn)
        assertEquals(MainActivity::class.java.name, next(a))
        assertTrue(a.isFinishing)
    }

    @Test fun privacyExplainerPagesThenBack() {
        val a = start(ANOPrivacyExplainer::class.java)
        val first = a.findViewById<ViewPager>(R.id.view_pager).getChildAt(0) as TextView
        // The pager's first child must show the first entry of privacy_explainer_pages.
        assertEquals(a.resources.getStringArray(R.array.privacy_explainer_pages)[0], first.text.toString())
        walkPages(a)
        assertTrue(a.isFinishing)
        val b = start(ANOPrivacyExplainer::class.java)
        // Skip finishes the explainer; the test checks no intent for it.
        click(b, R.id.btn_skip)
        assertTrue(b.isFinishing)
    }
}
