/*
 * A DialogFragment that builds its whole layout in code from the colours and mode set through its
 * chained setters. These setters must be called before the dialog is shown, since onCreateView
 * reads them. Single mode shows one DatePicker and range mode shows two; onOk turns them into
 * Calendars set to midnight, puts them in order and passes them to the listener. Cancel goes
 * through dialog.cancel, so the listener receives onCancel and not a selection.
 */
package com.sydetia.sydetia.calendarView

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * Date (single) or date-range picker. OK reports the chosen days to the DateRangeListener with
 * their Calendar.DAY_OF_WEEK; in range mode an end equal to the start is reported as null (one
 * day), and an end before the start is swapped with it. Cancel or back calls onCancel.
 */
class CalendarDialog : DialogFragment() {

    interface DateRangeListener {
        fun onDateRangeSelected(startCal: Calendar?, endCal: Calendar?, startDayOfWeek: Int, endDayOfWeek: Int)
        fun onCancel()
    }

    /**
     * When true, only the start picker is added and onOk ignores the end picker.
     */
    private var single = false
    private var callback: DateRangeListener? = null
    private var backgroundColor = Color.WHITE
    private var headerColor = Color.DKGRAY
    private var headerTextColor = Color.WHITE
    private var textColor = Color.BLACK
    private var selectedTextColor = Color.WHITE
    private var selectedColor = Color.DKGRAY

    /**
     * Each setter returns the dialog so that calls chain, for example
     * CalendarDialog().setSingle(true).setCallback(listener).
     */
    fun setSingle(single: Boolean) = apply { this.single = single }
    fun setCallback(callback: DateRangeListener) = apply { this.callback = callback }
    fun setBackgroundColor(color: Int) = apply { backgroundColor = color }
    fun setHeaderColor(color: Int) = apply { headerColor = color }
    fun setHeaderTextColor(color: Int) = apply { headerTextColor = color }
    fun setTextColor(color: Int) = apply { textColor = color }
    fun setSelectedTextColor(color: Int) = apply { selectedTextColor = color }
    fun setSelectedColor(color: Int) = apply { selectedColor = color }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }

        fun label(text: String) = TextView(ctx).apply {
            this.text = text
            setTextColor(textColor)
            setPadding(pad, pad / 2, pad, 0)
        }
        // No future days: Search Console has no data for them.
        fun picker() = DatePicker(ctx).apply { maxDate = System.currentTimeMillis() }

        val startPicker = picker()
        val endPicker = picker()
        content.addView(label(if (single) "Date" else "From"))
        content.addView(startPicker)
        if (!single) {
            content.addView(label("To"))
            content.addView(endPicker)
        }

        val header = TextView(ctx).apply {
            text = if (single) "Select a date" else "Select a date range"
            textSize = 18f
            setTextColor(headerTextColor)
            setBackgroundColor(headerColor)
            setPadding(pad, pad, pad, pad)
        }
        val cancelButton = Button(ctx).apply {
            text = "Cancel"
            setTextColor(textColor)
            setBackgroundColor(Color.TRANSPARENT)
            // Unlike dismiss, cancel makes the framework call onCancel below, which forwards to
            // the listener.
            setOnClickListener { dialog?.cancel() }
        }
        val okButton = Button(ctx).apply {
            text = "OK"
            setTextColor(selectedTextColor)
            setBackgroundColor(selectedColor)
            setOnClickListener { onOk(startPicker, endPicker) }
        }
        val buttons = LinearLayout(ctx).apply {
            gravity = Gravity.END
            setPadding(pad, pad / 2, pad, pad / 2)
            addView(cancelButton)
            addView(okButton)
        }

        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(backgroundColor)
            addView(header)
            // Height 0 with weight 1 lets the scrolling pickers take whatever space the header and
            // buttons leave, so the buttons stay visible.
            addView(ScrollView(ctx).apply { addView(content) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(buttons)
        }
    }

    private fun onOk(startPicker: DatePicker, endPicker: DatePicker) {
        val first = startPicker.toCalendar()
        val second = if (single) null else endPicker.toCalendar()
        // Example: if the start picker shows 10 March and the end picker 4 March, swap is true, so
        // start becomes 4 March and end becomes 10 March.
        val swap = second != null && second.before(first)
        val start = if (swap) second!! else first
        var end = if (swap) first else second
        // Both calendars are cleared to midnight, so equal millis means the same day. A one-day
        // range then reaches the listener as single mode does: with a null end, and an end day of
        // week equal to the start's.
        if (end != null && end.timeInMillis == start.timeInMillis) end = null
        // The day of week follows Calendar's numbering, from SUNDAY = 1 to SATURDAY = 7.
        callback?.onDateRangeSelected(start, end, start[Calendar.DAY_OF_WEEK], (end ?: start)[Calendar.DAY_OF_WEEK])
        // Uses dismiss rather than cancel, so onCancel is not also sent after a selection.
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onCancel()
    }

    /**
     * clear() drops the current time of day. DatePicker and Calendar both count months from 0, so
     * the month passes through unchanged.
     */
    private fun DatePicker.toCalendar(): Calendar =
        Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }
}
