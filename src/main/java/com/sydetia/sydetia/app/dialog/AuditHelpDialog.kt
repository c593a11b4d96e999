/*
 * Builds a modal dialog in code: a bold title, the audit help text and an OK button, all inside a
 * scroll view so that long help text stays reachable on small screens. Constructing the dialog
 * both builds it and shows it.
 */
package com.sydetia.sydetia.app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.sydetia.sydetia.R

/**
 * Explains how page audits work. Constructing it shows it; its button closes it.
 */
class AuditHelpDialog(context: Context) : Dialog(context) {

    init {
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.attributes?.windowAnimations = R.style.DialogAnimation
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px around the content and 16 px
        // above and below the text.
        val pad = (16 * context.resources.displayMetrics.density).toInt()

        val title = TextView(context).apply {
            setText(R.string.audit_help_title)
            textSize = 20f
            setTypeface(typeface, Typeface.BOLD)
        }
        val text = TextView(context).apply {
            setText(R.string.audit_help_text)
            setPadding(0, pad / 2, 0, pad / 2)
        }
        val okButton = Button(context).apply {
            setText(android.R.string.ok)
            setOnClickListener { dismiss() }
        }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(title)
            addView(text)
            addView(okButton, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        setContentView(ScrollView(context).apply { addView(content) })
        show()
    }
}
