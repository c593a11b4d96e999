/*
 * Shows a minimum-length error on the password field of LoginActivity's form as the user types.
 */
package com.sydetia.sydetia.presentation.userSign

import android.text.Editable
import android.text.TextWatcher
import app.binding.SiteFormBinding

class PasswordLengthWatcher(private val binding: SiteFormBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.length != 0) {
            // Lengths 1 to 6 get the error, and an empty field sets nothing. Example: "abc" (3)
            // gets the error, "abcdefg" (7) does not.
            if (s.toString().length > 0 && s.length < 7) {
                binding.keywordEdit.error = "Minimum password length is 7 letters"
            }
        }
    }
}
