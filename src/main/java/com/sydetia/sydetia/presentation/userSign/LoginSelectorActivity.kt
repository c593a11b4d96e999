/*
 * Runs the sign-in screen: Google sign-in plus links to email login, the intro screen and the
 * privacy pages. The Google path runs launchGoogleSignIn, then onActivityResult, then
 * firebaseAuthWithGoogle. The last step trades the Google id token for a Firebase credential,
 * creates or updates the user record depending on whether Firebase reports a new user, logs the
 * uid into Purchases, and opens OverviewActivity. auth and googleSignInClient are set in onCreate,
 * before any click listener can use them.
 */
package com.sydetia.sydetia.presentation.userSign

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.LoginBaseBinding
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.firebase.SavingUserData
import com.sydetia.sydetia.presentation.ANOPrivacyExplainer
import com.sydetia.sydetia.presentation.appIntro.PrivacyPolicy
import com.sydetia.sydetia.presentation.appIntro.WelcomeActivity
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.util.Utils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.logInWith

class LoginSelectorActivity : AppCompatActivity() {

    /**
     * Ties the launched sign-in intent to its branch in onActivityResult; results that come back
     * with any other request code are ignored.
     */
    private val signInRequestCode = 123

    private lateinit var binding : LoginBaseBinding
    private lateinit var auth: FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor (this,R.color.app_background)
        binding=DataBindingUtil.setContentView(this,R.layout.activity_login_selector)

        auth = FirebaseAuth.getInstance()

        // Configure Google Sign In

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        // The id token requested with default_web_client_id is what firebaseAuthWithGoogle turns
        // into a credential; without requestIdToken, account.idToken would be null.
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        binding.introText.setOnClickListener {
            startActivity(Intent(this, WelcomeActivity::class.java))
            // Finishing removes this screen from the back stack, so pressing back in
            // WelcomeActivity does not return here.
            finish()
        }

        binding.signUpEmailButton.setOnClickListener {
            // This screen is not finished here, so it stays beneath LoginActivity.
            startActivity(Intent(this, LoginActivity::class.java))
        }

        binding.signInButton.setOnClickListener {
            launchGoogleSignIn()
        }
        binding.privacyPolicyText.setOnClickListener{
            val intent = Intent(this, PrivacyPolicy::class.java)
            this.startActivity(intent)
        }

        binding.profileNotifLottie.setOnClickListener{
            val intent = Intent(this, ANOPrivacyExplainer::class.java)
            this.startActivity(intent)
        }

        binding.dataText.setOnClickListener{
            val intent = Intent(this, ANOPrivacyExplainer::class.java)
            this.startActivity(intent)
        }
    }

    private fun launchGoogleSignIn() {
        val signInIntent = googleSignInClient.signInIntent
        // The outcome arrives in onActivityResult tagged with signInRequestCode.
        startActivityForResult(signInIntent, signInRequestCode)
    }

    private fun firebaseAuthWithGoogle(idToken: String?) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        // The listener is registered with this activity, so the Tasks API drops it if the activity
        // stops before sign-in completes.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    if (auth.currentUser != null) {

                        // Get the currently signed-in user
                        val user = auth.currentUser!!
                        // Check if the user is signing in for the first time
                        if (task.result!!.additionalUserInfo!!.isNewUser) {
                            // A Google account without a name or photo is saved with "n/a" for it.
                            SavingUserData.saveData(
                                user.displayName ?: "n/a",
                                user.email!!,
                                user.photoUrl?.toString() ?: "n/a",
                                "n/a",
                                System.currentTimeMillis(),
                                System.currentTimeMillis(),
                                 user.uid

                            )
                        }
                        else{
                            SavingUserData.oldUser(user.uid, System.currentTimeMillis())

                        }
                        // logInWith is asynchronous and OverviewActivity starts without waiting,
                        // so the onError toast can appear after navigation has already happened.
                        Purchases.sharedInstance.logInWith(user.uid, onError = {
                            Utils.showToast(this, "We are facing an issue in retrieving your subscriptions, Please contact support")
                        },
                            onSuccess = { purchaserInfo, created ->
                                   Purchases.sharedInstance.syncPurchases()
                                Purchases.sharedInstance.setAttributes(mapOf("\$email" to user.email, "\$displayName" to user.displayName, "userId" to user.uid))
                            })
                        // This activity is not finished, so it remains under the overview screen.
                        startActivity(Intent(this, OverviewActivity::class.java))

                    }else {
                        Utils.showToast(this@LoginSelectorActivity, "Unable to Sign in, Please Try Again")
                    }


                } else {
                 // The raw exception text from Firebase is shown to the user.
                 Utils.showToast(this@LoginSelectorActivity, "signInWithCredential:failure ${task.exception}")
                }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == signInRequestCode) {
            // getResult below throws ApiException when sign-in failed or was cancelled, and that
            // exception is caught to show a toast.
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Shown before getResult, so this message appears even when sign-in then fails.
                Utils.showToast(this, "Please Wait. . .")
                val account = task.getResult(ApiException::class.java)
                firebaseAuthWithGoogle(account.idToken)
            } catch (e: ApiException) {
                Utils.showToast(this@LoginSelectorActivity, "Google sign in failed ${e.message}")
            }
        }
    }

}
