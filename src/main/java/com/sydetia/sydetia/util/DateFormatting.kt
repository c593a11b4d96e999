/*
 * Turns a date string laid out as four-digit year, month and day, separated by single characters,
 * into a short form such as "2nd Feb 'YY". It reads the day at indices 8–9, the month at 5–6 and
 * the last two year digits at 2–3; input shorter than 10 characters throws.
 */
package com.sydetia.sydetia.util

object DateFormatting {
    fun dateFormatting(dateFormat : String): String {

        val dDate = dateFormat.substring(8,10)
        val month = monthFormat(dateFormat.substring(5,7))
        val year = dateFormat.substring(2,4)

        val suffix = when(dDate){
            "01", "21", "31" -> "st"
            "02", "22" -> "nd"
            "03", "23" -> "rd"
            else -> "th"
        }

        // Strips a single leading zero: "09" becomes "9", while "10" stays as it is.
        val day = if(dDate.substring(0,1) == "0") dDate.substring(1) else dDate
        return "$day$suffix $month '$year"
    }


    private fun monthFormat(month: String?): String? {

        when(month){
            "01" -> return "Jan"
            "02" -> return "Feb"
            "03" -> return "Mar"
            "04" -> return "Apr"
            "05" -> return "May"
            "06" -> return "Jun"
            "07" -> return "Jul"
            "08" -> return "Aug"
            "09" -> return "Sep"
            "10" -> return "Oct"
            "11" -> return "Nov"
            "12" -> return "Dec"

        }
        // Any month code other than "01" to "12" is returned unchanged.
        return month

    }
}
