/*
 * Shows the signed-in account's name and email and offers the account actions: back, Play Store
 * links for subscriptions and updates, a support email draft, logout and permanent deletion.
 * onCreate wires each button to a small handler that either launches another app through an Intent
 * or builds a Dialog. The three dialogs share the same setup and are sized to full width only
 * after show(). The Firebase Auth and database fields are lateinit and set at the start of
 * onCreate, so no handler may run before it. Deletion removes the Firebase user first, and only on
 * success writes a deletion record and clears the user's database paths; logout and the reauth
 * sign-out clear local data, sign out and return to MainActivity.
 */
package com.sydetia.sydetia.presentation

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.ActivityAccountManagerBinding
import com.sydetia.sydetia.MainActivity
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.DeleteAccount
import com.sydetia.sydetia.util.Utils
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class AccountManagerActivity : AppCompatActivity() {

    /**
     * Assigned by DataBindingUtil.setContentView in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityAccountManagerBinding

    lateinit var mAuth: FirebaseAuth
    /**
     * Root reference of the database; every path written or removed on deletion is a child of it.
     */
    lateinit var fbDatabse: DatabaseReference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setDefaultNightMode is process-wide, so light mode is forced for every activity, not
        // just this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)

        mAuth = FirebaseAuth.getInstance()
        fbDatabse = FirebaseDatabase.getInstance().reference
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account_manager)

        // The name (when the account has one) above the email.
        val accInfo =
            listOfNotNull(mAuth.currentUser?.displayName, mAuth.currentUser?.email).joinToString("\n")
        binding.accountInfoText.text = accInfo

        binding.backButton.setOnClickListener {
            onBackButtonClicked(it)
        }

        val appVersion = "v5.2.1"
        // fromHtml turns the br tag into a line break and shows the version value in bold.
        binding.appUpdateInfoText.text =
            Html.fromHtml("Check for App update via Google Play Store.<br>Current app version: <b>$appVersion</b>")

        binding.deleteAccountButton.setOnClickListener {
            onDeleteAccountClicked(it)
        }

        binding.subscriptionButton.setOnClickListener {
            onSubscriptionsClicked(it)
        }

        // The update button opens the app's Play Store listing through onRateAppClicked.
        binding.checkUpdateButton.setOnClickListener {
            onRateAppClicked(it)
        }

        binding.contactSupportButton.setOnClickListener {
            onEmailSupportClicked(it)
        }


        binding.logoutButton.setOnClickListener { onLogoutClicked(it) }

        // Kept out of the layout, and its handler has an empty body.
        binding.hiddenButton.visibility = View.GONE
        binding.hiddenButton.setOnClickListener {
            onHiddenButtonClicked(it)
        }

    }

    /**
     * Does nothing when packageName is null. Otherwise it opens the Play subscriptions page for
     * this package; if no app can handle the view intent, the ActivityNotFoundException is caught
     * and a toast is shown.
     */
    private fun openSubscriptionSettings(packageName: String?) {
        packageName?.let {
            try {
                val url = "https://play.google.com/store/account/subscriptions?package=$it"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                Utils.showToast(this@AccountManagerActivity, "Cant open the browser")
                e.printStackTrace()
            }
        }
    }

    /**
     * Cancelable, so back or an outside touch closes the dialog without running either button
     * handler.
     */
    private fun showDeleteAccountDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_delete_account_confirmation)

        val headingTxt = dialog.findViewById(R.id.dialog_delete_title) as TextView
        val subHeadingTxt = dialog.findViewById(R.id.dialog_delete_subtitle) as TextView
        val confirmDeleteBtn = dialog.findViewById(R.id.dialog_delete_yes_btn) as Button
        val cancelDeleteBtn = dialog.findViewById(R.id.dialog_delete_cancel_btn) as Button

        headingTxt.text = "Permanently Delete Account"
        subHeadingTxt.text =
            "Are you sure you want to DELETE SITERANK account?\n\nPlease note that this will not affect any property or website in your Google Search Console Account. Any data in our servers will be permanently deleted."

        confirmDeleteBtn.setOnClickListener {
            onDeleteAccountConfirmed(dialog, it)
        }

        // Cancel dismisses through onContactSupportClicked, which also shows a toast pointing to
        // support.
        cancelDeleteBtn.setOnClickListener {
            onContactSupportClicked(dialog, it)
        }

        // The width is set after show(), and the same order is used in the other two dialogs.
        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Deletes the Firebase Auth user, and the listener runs later on the main thread. With no
     * signed-in user the safe calls yield null, no listener is attached, and the dialog stays
     * open.
     */
    private fun onDeleteAccountConfirmed(dialog: Dialog, view: View) {
        val currentUser = mAuth.currentUser
        // A successful delete signs the user out, so the uid is read beforehand
        val uid = currentUser?.uid ?: ""
        currentUser?.delete()?.addOnCompleteListener { task: Task<Void?> ->
            if (task.isSuccessful) {
                // The record holds the uid and the deletion time in epoch milliseconds.
                val deletedAccount = DeleteAccount(
                    uid,
                    System.currentTimeMillis()
                )

                // Keyed by uid, so a repeated write for the same uid replaces the earlier record.
                fbDatabse.child("deleted_acc")
                    .child(uid).setValue(deletedAccount)
                // These writes and removals are started but not awaited, so the screen moves on at
                // once and their results are not checked.
                fbDatabse.child("users_db").child(uid)
                    .removeValue()
                fbDatabse.child("keywords_v2")
                    .child("userData")
                    .child(uid)
                    .removeValue()

                fbDatabse.child("keywords")
                    .child("userData")
                    .child(uid)
                    .removeValue()

                fbDatabse.child("audit")
                    .child(uid)
                    .removeValue()

                // finish() removes this screen, so back from MainActivity does not return to the
                // deleted account's settings.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
                Utils.showToast(this, "Account DELETED Successfully")
            } else {
                // On failure the exception message is shown as a toast and again as the reauth
                // dialog heading. The two fallback texts apply only when the task has no
                // exception.
                val message = task.exception?.message ?: "Went wrong"
                Utils.showToast(this, message)
                dialog.dismiss()
                val errorMessage = task.exception?.message
                    ?: "Something went wrong! You've been signed out. Please Log in again."
                showReauthDialog(errorMessage)
            }
        }
    }

    private fun onContactSupportClicked(dialog: Dialog, view: View) {
        Utils.showToast(
            this@AccountManagerActivity,
            "Thanks :) You can contact support in case you are facing any issue."
        )
        dialog.dismiss()
    }

    /**
     * Reuses the delete-confirmation layout and its view ids, hiding the delete image and
     * relabelling the title, text and confirm button for logout.
     */
    private fun showLogoutDialog(context: Context) {
        val dialog = Dialog(context)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_delete_confirmation)

        val headingTxt = dialog.findViewById(R.id.dialog_delete_title) as TextView
        val deleteImg = dialog.findViewById(R.id.delete_img) as ImageView
        val subHeadingTxt = dialog.findViewById(R.id.dialog_delete_subtitle) as TextView
        val confirmLogoutBtn = dialog.findViewById(R.id.dialog_delete_yes_btn) as Button
        val cancelLogoutBtn = dialog.findViewById(R.id.dialog_delete_cancel_btn) as Button

        deleteImg.visibility = View.GONE
        headingTxt.text = getString(R.string.app_logout)
        subHeadingTxt.text = "Are you sure you want to logout?"

        confirmLogoutBtn.text = "Logout"
        confirmLogoutBtn.setOnClickListener {
            onLogoutConfirmed(dialog, it)
        }

        cancelLogoutBtn.setOnClickListener {
            onDismissDialogClicked(dialog, it)
        }

        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Both local stores are cleared before signOut, and signOut runs only while a user exists.
     * MainActivity is then started and this activity finished, so back does not lead here.
     */
    private fun onLogoutConfirmed(dialog: Dialog, view: View) {
        Utils.deleteData(this)
        Utils.deleteDashboardData(this)

        if (mAuth.currentUser != null) {
            mAuth.signOut()
        }
        dialog.dismiss()
        startActivity(Intent(this@AccountManagerActivity, MainActivity::class.java))
        finish()
    }

    /**
     * Not cancelable, so only the close icon or the sign-out button can dismiss it. The heading
     * shows the failure message passed from onDeleteAccountConfirmed.
     */
    private fun showReauthDialog(errorMessage: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_reauth_account)

        val closeBtn = dialog.findViewById(R.id.close_btn) as ImageView
        val headingTxt = dialog.findViewById(R.id.dialog_delete_title) as TextView
        val signOutBtn = dialog.findViewById(R.id.dialog_delete_cancel_btn) as AppCompatButton

        closeBtn.setOnClickListener {
            onCloseDialogClicked(dialog, it)
        }

        headingTxt.text = errorMessage
        signOutBtn.text = "Sign out"
        signOutBtn.setOnClickListener {
            onReauthSignOutClicked(dialog, it)
        }

        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Same steps as onLogoutConfirmed, so any change to the logout cleanup has to be made in both
     * places.
     */
    private fun onReauthSignOutClicked(dialog: Dialog, view: View) {
        Utils.deleteData(this)
        Utils.deleteDashboardData(this)

        if (mAuth.currentUser != null) {
            mAuth.signOut()
        }
        dialog.dismiss()
        startActivity(Intent(this@AccountManagerActivity, MainActivity::class.java))
        finish()
    }

    private fun onCloseDialogClicked(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun onDismissDialogClicked(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun onHiddenButtonClicked(view: View) {
    }

    private fun onBackButtonClicked(view: View) {
        // Behaves like the system back key for this activity.
        onBackPressed()
    }

    private fun onDeleteAccountClicked(view: View) {
        showDeleteAccountDialog()
    }

    private fun onSubscriptionsClicked(view: View) {
        openSubscriptionSettings(packageName)
    }


    private fun onLogoutClicked(view: View) {
        showLogoutDialog(this)
    }

    /**
     * Tries the market URI first, which opens the Play Store app. When no activity handles it, the
     * web listing URL is used instead. That second startActivity is not wrapped in a try.
     */
    private fun onRateAppClicked(view: View) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=" + packageName
                    )
                )
            )
        } catch (exception: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + packageName
                    )
                )
            )
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps, and EXTRA_EMAIL takes the
     * recipients as an array.
     */
    private fun onEmailSupportClicked(view: View) {
        val addresses = arrayOf("support@helpdesk.example")
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            type = "*/*"
            data = Uri.parse("mailto:") // only email apps should handle this
            putExtra(Intent.EXTRA_EMAIL, addresses)
        }

        // When no app resolves the intent, the tap does nothing and shows no message.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

}
