// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): events and user
// properties go to the Android log (tag FirebaseAnalytics) instead of Google's servers.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    /**
     * This only logs, unlike Firebase Analytics, which sends the event to Google's servers.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "event $name ${params?.keySet()?.associateWith { params.get(it) } ?: ""}")
    }
    fun setUserId(id: String?) { Log.d("FirebaseAnalytics", "userId $id") }
    fun setUserProperty(name: String, value: String?) { Log.d("FirebaseAnalytics", "userProperty $name=$value") }

    object Event { const val SCREEN_VIEW = "screen_view" }
    object Param { const val SCREEN_NAME = "screen_name"; const val SCREEN_CLASS = "screen_class" }

    internal companion object { val instance = FirebaseAnalytics() }
}
