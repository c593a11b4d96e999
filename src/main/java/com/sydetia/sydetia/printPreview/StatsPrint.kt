/*
 * Shows the activity_stats_print layout with light mode forced on.
 */
package com.sydetia.sydetia.printPreview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import app.binding.WebsiteBaseBinding
import com.sydetia.sydetia.R

class StatsPrint : AppCompatActivity() {

    private lateinit var binding : WebsiteBaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setDefaultNightMode applies to the whole app, so activities created after this one also
        // stay in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        binding= DataBindingUtil.setContentView(this,R.layout.activity_stats_print)

    }
}
