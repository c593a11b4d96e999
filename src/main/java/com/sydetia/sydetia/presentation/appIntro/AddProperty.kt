package com.sydetia.sydetia.presentation.appIntro

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sydetia.sydetia.R
import com.sydetia.sydetia.util.Utils
import app.website.WebsiteFragment as AddPropertyFragment

/**
 * Hosts AddPropertyFragment in R.id.frame_container. The activity's own work is theme, status bar
 * colour and back handling.
 */
class AddProperty : AppCompatActivity() {

    /**
     * Each call swaps the fragment in frame_container and pushes an unnamed back-stack entry.
     * Repeated calls stack up entries.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frame_container, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * After the default back handling the activity always finishes, so one back press leaves the
     * screen whatever the back stack holds.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override protected fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that the inflated layout and fragment pick
        // it up.
        val selectedTheme = Utils.loadMyTheme(this)
        setTheme(selectedTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_property)
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)
        replaceFragment(AddPropertyFragment())
    }

    /**
     * onStart runs after onCreate and on every return to the foreground. super.onStart has already
     * added onCreate's fragment, so the form the user is filling in stays and no entry is stacked.
     */
    override fun onStart() {
        super.onStart()
        if (supportFragmentManager.findFragmentById(R.id.frame_container) == null) replaceFragment(AddPropertyFragment())
    }
}
