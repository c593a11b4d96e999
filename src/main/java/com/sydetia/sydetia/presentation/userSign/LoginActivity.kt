/*
 * Handles email sign-up, sign-in and password reset with FirebaseAuth on one form whose fields and
 * labels change by mode. toggleMode switches between the sign-up and sign-in layouts and flips
 * isLoginMode. onForgotPasswordClick hides the password fields for a reset. onSubmit validates the
 * inputs and then picks the Firebase call from that state. The submit button is disabled and the
 * progress indicator shown for each attempt. Every failed check and every completion callback
 * hides the indicator again, and a successful sign-up or sign-in opens OverviewActivity and
 * finishes this activity.
 */
package com.sydetia.sydetia.presentation.userSign

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.SiteFormBinding
import com.sydetia.sydetia.R
import com.sydetia.sydetia.presentation.mainOverview.OverviewActivity
import com.sydetia.sydetia.util.Utils
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: SiteFormBinding
    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * True on start, where it means the sign-up path: onSubmit then requires the confirmation
     * field urlEdit and calls createUserWithEmailAndPassword. False means sign-in.
     */
    private var isLoginMode = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        firebaseAuth = FirebaseAuth.getInstance()
        binding.loadingProgress.visibility = View.GONE
        binding.iconImage.setOnClickListener { v: View -> navigateBack(v) }
        // Lets a tap on the end drawable reveal the password; see onPasswordTouch.
        binding.keywordEdit.setOnTouchListener { v: View, event: MotionEvent ->
            onPasswordTouch(v, event)
        }
        binding.keywordEdit.addTextChangedListener(PasswordLengthWatcher(binding))
        // saveButton flips between the sign-up and sign-in layouts.
        binding.saveButton.setOnClickListener { view: View -> this@LoginActivity.toggleMode(view) }
        // deleteButton is the submit button for all three forms.
        binding.deleteButton.setOnClickListener { view: View? -> onSubmit(view!!) }

        // cancelButton switches to the reset form.
        binding.cancelButton.setOnClickListener { view: View? -> onForgotPasswordClick(view!!) }
    }

    private fun navigateBack(view: View) {
        onBackPressed()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onPasswordTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (binding.keywordEdit.compoundDrawables != null && binding.keywordEdit.compoundDrawables[2] != null && binding.keywordEdit.compoundDrawables.get(
                    2
                ).getBounds() != null
            ) {
                if (event.rawX >= binding.keywordEdit.right - binding.keywordEdit.compoundDrawables[2].getBounds()
                        .width()
                ) {
                    binding.keywordEdit.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    return true
                }
            }
        }
        return false
    }

    /**
     * While isLoginMode is true, this shows the sign-in layout, hiding the confirmation field and
     * offering the forgot-password button, then sets it to false. Otherwise it restores the
     * sign-up layout and sets it to true. Both branches make keywordEdit visible again, which also
     * leaves the reset form.
     */
    private fun toggleMode(view: View) {
        if (isLoginMode) {
            binding.statusText.text = "Login with Email"
            binding.deleteButton.text = "Login"
            binding.urlEdit.visibility = View.GONE
            binding.keywordEdit.visibility = View.VISIBLE
            binding.cancelButton.visibility = View.VISIBLE
            binding.saveButton.text = "New user? Create Account"
            isLoginMode = false
        } else {
            binding.statusText.text = "Sign up with Email"
            binding.deleteButton.text = "Create Account"
            binding.cancelButton.visibility = View.GONE
            binding.keywordEdit.visibility = View.VISIBLE
            binding.urlEdit.visibility = View.VISIBLE
            binding.saveButton.text = "Already a user? Click here"
            isLoginMode = true
        }
    }

    /**
     * The button is disabled and the progress shown before validation, so each failing check must
     * undo both before returning. Checks run in order and stop at the first failure: empty email,
     * then empty password, then for sign-up an empty confirmation and a mismatch, then email
     * format.
     */
    private fun onSubmit(view: View) {
        val button = binding.deleteButton
        button.setEnabled(false)
        binding.loadingProgress.visibility = View.VISIBLE
        // Only onForgotPasswordClick hides keywordEdit, so this selects the sign-up or sign-in
        // branch, and the else selects the password reset.
        if (binding.keywordEdit.visibility == View.VISIBLE) {
            if (isLoginMode) {
                if (binding.nameEdit.text.isNullOrEmpty()) {
                    binding.nameEdit.error = "Email Required"
                    binding.deleteButton.setEnabled(true)
                    binding.loadingProgress.visibility = View.GONE
                    return
                }
                if (binding.keywordEdit.text.isNullOrEmpty()) {
                    binding.keywordEdit.error = "Password Required"
                    binding.deleteButton.setEnabled(true)
                    binding.loadingProgress.visibility = View.GONE
                    return
                }
                if (binding.urlEdit.text.isNullOrEmpty()) {
                    binding.urlEdit.error = "Password Required"
                    binding.deleteButton.setEnabled(true)
                    binding.loadingProgress.visibility = View.GONE
                    return
                }
                // Example: "secret1" and "secret2" stop here, with the mismatch shown on the
                // confirmation field.
                if (binding.keywordEdit.text.toString() != binding.urlEdit.text.toString()) {
                    binding.urlEdit.error = "Password Mismatch"
                    binding.deleteButton.setEnabled(true)
                    binding.loadingProgress.visibility = View.GONE
                    return
                }
                if (!Utils.isEmailValid(binding.nameEdit.text.toString())) {
                    binding.nameEdit.error = "Invalid Email"
                    binding.deleteButton.setEnabled(true)
                    binding.loadingProgress.visibility = View.GONE
                    return
                }
                // Passing the activity scopes the listener to it, so the callback is dropped once
                // the activity stops.
                firebaseAuth.createUserWithEmailAndPassword(
                    binding.nameEdit.text.toString(),
                    binding.keywordEdit.text.toString()
                )
                    .addOnCompleteListener(this@LoginActivity) { task: Task<AuthResult?>? ->
                        onSignUpComplete(
                            task!!
                        )
                    }
            } else {
                binding.deleteButton.setEnabled(false)
                if (binding.nameEdit.text.isNullOrEmpty()) {
                    binding.nameEdit.error = "Email Required"
                    binding.deleteButton.setEnabled(true)
                    binding.loadingProgress.visibility = View.GONE
                    return
                }
                if (binding.keywordEdit.text.isNullOrEmpty()) {
                    binding.keywordEdit.error = "Password Required"
                    binding.deleteButton.setEnabled(true)
                    binding.loadingProgress.visibility = View.GONE
                    return
                }
                if (!Utils.isEmailValid(binding.nameEdit.text.toString())) {
                    binding.nameEdit.error = "Invalid Email"
                    binding.deleteButton.setEnabled(true)
                    binding.loadingProgress.visibility = View.GONE
                    return
                }
                firebaseAuth.signInWithEmailAndPassword(
                    binding.nameEdit.text.toString(),
                    binding.keywordEdit.text.toString()
                )
                    .addOnCompleteListener(this@LoginActivity) { task: Task<AuthResult?>? ->
                        onSignInComplete(
                            task!!
                        )
                    }
            }
        } else {
            binding.deleteButton.setEnabled(false)
            if (binding.nameEdit.text.isNullOrEmpty()) {
                binding.nameEdit.error = "Email Required"
                binding.deleteButton.setEnabled(true)
                binding.loadingProgress.visibility = View.GONE
                return
            }
            if (!Utils.isEmailValid(binding.nameEdit.text.toString())) {
                binding.nameEdit.error = "Invalid Email"
                binding.deleteButton.setEnabled(true)
                binding.loadingProgress.visibility = View.GONE
                return
            }
            // On failure both listeners run: the completion one re-enables the button without a
            // toast, and the failure one shows the error message.
            firebaseAuth.sendPasswordResetEmail(binding.nameEdit.text.toString())
                .addOnCompleteListener { task: Task<Void?>? ->
                    onPasswordResetComplete(
                        task!!
                    )
                }
                .addOnFailureListener { e: Exception -> onPasswordResetFailed(e) }
        }
    }

    /**
     * finish() removes this screen, so back from OverviewActivity does not return to the form. On
     * failure the button is re-enabled for another try.
     */
    private fun onSignUpComplete(task: Task<*>) {
        if (task.isSuccessful) {
            binding.loadingProgress.visibility = View.GONE
            val intent = Intent(
                this@LoginActivity,
                OverviewActivity::class.java
            )
            startActivity(intent)
            finish()
        } else {
            binding.loadingProgress.visibility = View.GONE
            Utils.showToast(
                this@LoginActivity,
                "Authentication failed, Please Try Again after sometime"
            )
            binding.deleteButton.setEnabled(true)
        }
    }

    /**
     * Handles the sign-in task the same way onSignUpComplete handles the sign-up task.
     */
    private fun onSignInComplete(task: Task<*>) {
        if (task.isSuccessful) {
            binding.loadingProgress.visibility = View.GONE
            val intent = Intent(
                this@LoginActivity,
                OverviewActivity::class.java
            )
            startActivity(intent)
            finish()
        } else {
            binding.loadingProgress.visibility = View.GONE
            Utils.showToast(
                this@LoginActivity,
                "Authentication failed, Please Try Again after sometime"
            )
            binding.deleteButton.setEnabled(true)
        }
    }

    /**
     * Toasts only on success; onPasswordResetFailed reports failures.
     */
    private fun onPasswordResetComplete(task: Task<*>) {
        binding.loadingProgress.visibility = View.GONE
        if (task.isSuccessful) {
            Utils.showToast(this@LoginActivity, "Please check your Email")
        }
        binding.deleteButton.setEnabled(true)
    }

    /**
     * Shows Firebase's exception message, or a generic text when it has none.
     */
    private fun onPasswordResetFailed(it: Exception) {
        binding.loadingProgress.visibility = View.GONE
        val msg = it.message
        Utils.showToast(
            this@LoginActivity,
            if (msg == null) "Unknown Error, Please Try Again" else msg
        )
        binding.deleteButton.setEnabled(true)
    }

    /**
     * Turns the form into the reset form by hiding both password fields and the forgot button and
     * relabeling submit. It does nothing when keywordEdit is already hidden, and toggleMode brings
     * the password field back.
     */
    private fun onForgotPasswordClick(view: View) {
        binding.loadingProgress.visibility = View.GONE
        if (binding.keywordEdit.visibility == View.VISIBLE) {
            binding.keywordEdit.visibility = View.GONE
            binding.urlEdit.visibility = View.GONE
            binding.deleteButton.text = "Send Password Reset Link"
            binding.statusText.text = "Reset Password"
            binding.cancelButton.visibility = View.GONE
        }
    }
}
