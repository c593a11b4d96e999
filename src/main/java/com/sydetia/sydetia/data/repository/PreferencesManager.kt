/*
 * Groups static helpers that read and write small settings in private SharedPreferences files: the
 * FCM token with its save time, flags for the notification channels and the intro screen, the
 * OAuth state value, and the chosen keyword country and currency. Each getter must use the same
 * file name and key as its setter, since nothing else ties them together. Writes use apply, which
 * updates the in-memory copy at once and writes to disk in the background, so a read made straight
 * after a save already sees the new value.
 */
package com.sydetia.sydetia.data.repository

import android.content.Context

class PreferencesManager {

    companion object {

        //CHECK IF CAN RENEW TOKEN
        fun isTimeToRefreshToken(context: Context): Boolean {

            //FIREBASE CLOUD MESSAGING TOKEN RETRIEVE
            val sharedPref = context.getSharedPreferences("fcmToken", Context.MODE_PRIVATE)
            // A null token means none was ever saved, and this alone forces a refresh below.
            val storedToken = sharedPref.getString("token", null)

            //FCM TOKEN TIMESTAMP
            val timestamp = sharedPref.getLong("timestamp", 0)
            val currentTimeInMillis = System.currentTimeMillis()

            // If the device clock moved backwards, the difference is negative and does not trigger
            // a refresh on its own.
            val diffInMillis = currentTimeInMillis - timestamp
            // Thirty days is 2,592,000,000 ms. The L suffixes keep the product in Long, because
            // this value is larger than the Int maximum.
            val thirtyDaysInMillis = 30L * 24L * 60L * 60L * 1000L

            // Example: a token saved 31 days ago gives a difference of 2,678,400,000 ms, which is
            // above the limit, so this returns true. A timestamp of 0 is the missing-key default
            // and also returns true.
            return storedToken == null || timestamp.equals(0L) || diffInMillis > thirtyDaysInMillis

        }

        //SAVE FIREBASE CLOUD MESSAGING TOKEN AND TIMESTAMP
        fun saveFCMToken(context: Context, token: String, timestamp: Long) {
            val sharedPref = context.getSharedPreferences("fcmToken", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("token", token)
            editor.putLong("timestamp", timestamp)
            editor.apply()
        }

        //CHECK IF NOTIFICATION CHANNEL HAS BEEN CREATE
        fun areNotificationChannelCreated(context: Context): Boolean {
            val sharedPref = context.getSharedPreferences("notifChannel", Context.MODE_PRIVATE)

            // Defaults to false, so on a first run the channels count as not yet created.
            return sharedPref.getBoolean("create", false)
        }

        //SAVE __ NOTIFICATION CHANNEL HAS BEEN CREATED
        fun setNotificationChannelCreated(context: Context, created: Boolean) {
            val sharedPref = context.getSharedPreferences("notifChannel", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putBoolean("create", created)
            editor.apply()
        }

        //CHECK IF HAS ALREADY SEEN INTRO
        fun getHasSeenIntro(context: Context): Boolean {
            val sharedPref = context.getSharedPreferences("saveVisit", Context.MODE_PRIVATE)

            // Defaults to false until saveSeenIntro stores true.
            return sharedPref.getBoolean("visit", false)
        }

        //SAVE __ HAS ALREADY SEEN INTRO
        fun saveSeenIntro(context: Context, personViewedIntro: Boolean) {
            val sharedPref = context.getSharedPreferences("saveVisit", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putBoolean("visit", personViewedIntro)
            editor.apply()
        }

        //SAVE __ STATE SENT WITH THE OAUTH CONSENT REQUEST
        fun saveOAuthState(context: Context, state: String) {
            val sharedPref = context.getSharedPreferences("oauthState", Context.MODE_PRIVATE)
            sharedPref.edit().putString("state", state).apply()
        }

        //GET OAUTH STATE, null until a consent request was sent
        fun getOAuthState(context: Context): String? {
            return context.getSharedPreferences("oauthState", Context.MODE_PRIVATE).getString("state", null)
        }

        //SAVE KEYWORD COUNTRY
        fun saveKeywordCountry(context: Context, countryCode: String) {
            val sharedPref = context.getSharedPreferences("saveCountry", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("country", countryCode)
            editor.apply()
        }

        //SAVE KEYWORD CURRENCY
        fun saveKeywordCurrency(context: Context, currencyCode: String) {
            val sharedPref = context.getSharedPreferences("saveCurrency", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("currency", currencyCode)
            editor.apply()
        }

        //GET KEYWORD COUNTRY
        fun getKeywordCountry(context: Context): String {
            val sharedPref = context.getSharedPreferences("saveCountry", Context.MODE_PRIVATE)
            // The elvis fallback repeats the default because getString is declared nullable, so
            // callers always receive a non-null value.
            return sharedPref.getString("country", "default") ?: "default"
        }

        fun getKeywordCurrency(context: Context): String {
            val sharedPref = context.getSharedPreferences("saveCurrency", Context.MODE_PRIVATE)
            // The currency falls back to usd in the same way when nothing has been saved.
            return sharedPref.getString("currency", "usd") ?: "usd"
        }

    }
}
