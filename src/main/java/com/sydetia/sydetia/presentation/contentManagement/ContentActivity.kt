/*
 * Shows the activity_content layout and nothing else, with no logic of its own.
 */
package com.sydetia.sydetia.presentation.contentManagement

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sydetia.sydetia.R

class ContentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
    }
}
