package com.sydetia.sydetia.util

object TimeAgo {
    private const val MINUTE_MILLIS = 60 * 1000L
    private const val HOUR_MILLIS = 60 * MINUTE_MILLIS
    private const val DAY_MILLIS = 24 * HOUR_MILLIS

    /**
     * Accepts seconds or milliseconds since the epoch. Returns null for 0, negative or future times.
     */
    fun getTimeAgo(timestamp: Long): String? {
        // Values below 10^12 are taken as seconds.
        val time = if (timestamp < 1000000000000L) timestamp * 1000 else timestamp
        val now = System.currentTimeMillis()
        if (time > now || time <= 0) return null

        val diff = now - time
        return when {
            diff < MINUTE_MILLIS -> "just now"
            diff < 2 * MINUTE_MILLIS -> "a minute ago"
            // Minutes round down, so 49 min 59 s shows "49 minutes ago". Anything from 50 to 89
            // minutes reads "an hour ago".
            diff < 50 * MINUTE_MILLIS -> "${diff / MINUTE_MILLIS} minutes ago"
            diff < 90 * MINUTE_MILLIS -> "an hour ago"
            // Hours round down, so 150 minutes shows "2 hours ago".
            diff < 24 * HOUR_MILLIS -> "${diff / HOUR_MILLIS} hours ago"
            // 48 hours or more shows whole days, so 60 hours shows "2 days ago".
            diff < 48 * HOUR_MILLIS -> "yesterday"
            else -> "${diff / DAY_MILLIS} days ago"
        }
    }
}
