/*
 * Gathers static helpers in the companion of Utils. They keep the global OAuth fields of Variables
 * in the private "authInfo" preferences file and the chosen dashboard site in the private
 * "dashboard" file. They also check and format input, and start Android intents for sharing,
 * custom tabs and the ad screen. Each preferences group has save, load and delete helpers that
 * must agree on file names and keys: loadData refills Variables from what saveData wrote, and
 * deleteData empties both the file and the fields in memory. The other helpers keep no state, and
 * the JSON getters return fixed lookup tables as strings.
 */
package com.sydetia.sydetia.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.util.Patterns
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.browser.customtabs.CustomTabsIntent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale

class Utils {

    companion object {

        fun showToast(context: Context?, msg: String?) {
            // Toast.makeText needs a thread with a Looper, normally the main thread.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        // The app has a single theme.
        fun loadMyTheme(context: Context): Int = R.style.AppTheme

        /**
         * Keeps the OAuth state of Variables under the keys DailyNotifyWorker reads: AuthCode is the
         * authorization code, secCode the access token, refresh the refresh token and expiry the
         * epoch-millisecond expiry.
         */
        fun saveData(context: Context) {
            // A null expiryTime is written as 0, and loadData reads it back as 0 rather than null.
            // A null string passed to putString removes that key instead of storing null.
            context.getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit()
                .putString("AuthCode", Variables.AUTHORIZATION_CODE)
                .putString("secCode", Variables.authcode)
                .putString("refresh", Variables.refreshtoken)
                .putLong("expiry", Variables.expiryTime ?: 0L)
                .apply()
        }

        // Nothing stored gives empty strings and an expiry of 0.
        fun loadData(context: Context) {
            val prefs = context.getSharedPreferences("authInfo", Context.MODE_PRIVATE)
            // A key removed because saveData wrote null comes back here as the default "", so
            // after a reload the token fields are empty strings, never null.
            Variables.AUTHORIZATION_CODE = prefs.getString("AuthCode", "")
            Variables.authcode = prefs.getString("secCode", "")
            Variables.refreshtoken = prefs.getString("refresh", "")
            Variables.expiryTime = prefs.getLong("expiry", 0L)
        }

        /**
         * apply() writes the cleared file asynchronously, but the Variables fields below are
         * nulled at once. That includes tokentype and expiresin, which saveData never stores.
         */
        fun deleteData(context: Context) {
            context.getSharedPreferences("authInfo", Context.MODE_PRIVATE).edit().clear().apply()
            Variables.AUTHORIZATION_CODE = null
            Variables.authcode = null
            Variables.tokentype = null
            Variables.expiresin = null
            Variables.refreshtoken = null
            Variables.expiryTime = null
        }

        fun saveDashboardWebsite(siteUrl: String?, permissionLevel: String?, context: Context) {
            // As in saveData, a null siteUrl or permissionLevel removes its key, and the matching
            // getter then returns null.
            context.getSharedPreferences("dashboard", Context.MODE_PRIVATE).edit()
                .putString("website", siteUrl)
                .putString("permission", permissionLevel)
                .apply()
        }

        fun getDashboardWebsite(context: Context): String? =
            context.getSharedPreferences("dashboard", Context.MODE_PRIVATE).getString("website", null)

        fun getDashboardWebsitePermission(context: Context): String? =
            context.getSharedPreferences("dashboard", Context.MODE_PRIVATE).getString("permission", null)

        fun deleteDashboardData(context: Context) {
            context.getSharedPreferences("dashboard", Context.MODE_PRIVATE).edit().clear().apply()
        }

        /**
         * True only when the Play Store installed this app. Sideloaded, adb and test installs
         * report another installer or none, so they stay unverified and get the root check.
         */
        fun isAppVerified(context: Context): Boolean {
            // getInstallerPackageName is deprecated on newer APIs but still answers for the app's
            // own package, and the warning is suppressed here.
            @Suppress("DEPRECATION")
            val installer = context.packageManager.getInstallerPackageName(context.packageName)
            // A null installer, as with adb installs, compares unequal and gives false.
            return installer == "com.android.vending"
        }

        fun goToAdActivity(context: Context) {
            // Callers must pass an Activity context, because the intent carries no
            // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from any other context.
            context.startActivity(Intent(context, AdActivity::class.java))
        }

        /**
         * matches() must cover the whole string and there is no trim, so an address with
         * surrounding spaces is rejected.
         */
        fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

        // A host name with a dot-separated TLD, optionally with an http(s):// or sc-domain: prefix and a path.
        fun isValidDomain(website: String): Boolean = Regex(
            "^(https?://|sc-domain:)?([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,63}(:\\d{1,5})?(/\\S*)?$"
        ).matches(website.trim())

        /**
         * The stored code is the week of the year (AuditActivity writes WEEK_OF_YEAR under
         * monthCode), so a renewal is due once the current week differs from it.
         */
        fun isRenewMonth(month: Int): Boolean =
            month != Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)

        // "seo tools" -> "Seo Tools"
        fun toTitleCase(text: String): String =
            text.split(" ").joinToString(" ") { word ->
                word.lowercase(Locale.getDefault())
                    .replaceFirstChar { it.titlecase(Locale.getDefault()) }
            }

        // 999 -> "999", 1500 -> "1.5K", 2000000 -> "2M", 3400000000 -> "3.4B"
        fun convertToNumberSuffix(count: Long): String {
            // Counts below 1000 are returned unchanged, negative ones included.
            if (count < 1000) return count.toString()
            var value = count.toDouble()
            var exp = 0
            // The loop divides by 1000 until the value drops below 1000 or five steps are taken,
            // and exp counts the steps. Here exp is at least 1, so exp - 1 indexes the suffix
            // letters. For example, 1234567 becomes 1234.567 and then 1.234567 with exp 2, which
            // gives "1.2M".
            while (value >= 1000 && exp < 5) {
                value /= 1000
                exp++
            }
            // The pattern "#.#" keeps at most one decimal and drops a trailing zero, so 2.0 prints
            // as "2". The decimal separator comes from the default locale.
            return DecimalFormat("#.#").format(value) + "KMBTP"[exp - 1]
        }

        /**
         * The Int is widened to Long so that both overloads share one formatting path.
         */
        fun convertToNumberSuffix(count: Int): String = convertToNumberSuffix(count.toLong())

        fun getColorFromAttr(context: Context, @AttrRes attrColor: Int): Int {
            val typedValue = TypedValue()
            // Passing true follows attribute references down to the final value, so data holds the
            // ARGB int when the attribute resolves to a color.
            context.theme.resolveAttribute(attrColor, typedValue, true)
            return typedValue.data
        }

        /**
         * The extension compiles to a JVM method with the same (Context, Int) signature as the
         * member above, so it needs its own JVM name to avoid the clash.
         */
        @JvmName("getColorFromAttrExt")
        fun Context.getColorFromAttr(@AttrRes attrColor: Int): Int = getColorFromAttr(this, attrColor)

        // Calendar.DAY_OF_WEEK numbering: 1 is Sunday, 7 is Saturday; anything else gives "".
        fun getWeekDayName(day: Int): String =
            listOf("", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat").getOrElse(day) { "" }

        fun shareUrls(context: Context, title: String, url: String) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
            // The title goes into the subject and is also repeated above the URL in the body,
            // because many targets ignore the subject.
            intent.putExtra(Intent.EXTRA_TEXT, "$title\n$url")
            // The chooser is shown every time, even when the user has set a default share target.
            context.startActivity(Intent.createChooser(intent, "Share via"))
        }

        /**
         * Downloads the image with Glide, puts it in the media store and shares it with the text.
         * When the image cannot be stored, the text is shared alone.
         */
        fun shareImageAndText(context: Context, imageUrl: String?, text: String) {
            // CustomTarget with no size loads the bitmap at its original size. Only
            // onResourceReady starts a share, so a failed download shares nothing at all.
            Glide.with(context).asBitmap().load(imageUrl).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    @Suppress("DEPRECATION")
                    val path = MediaStore.Images.Media.insertImage(context.contentResolver, resource, "share", null)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_TEXT, text)
                    if (path != null) {
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
                        // This lets the receiving app read the content URI it is handed.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } else {
                        intent.type = "text/plain"
                    }
                    context.startActivity(Intent.createChooser(intent, "Share via"))
                }

                // There is nothing to release here, because the bitmap is used only inside
                // onResourceReady and no view holds it.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }

        // color is a "#RRGGBB" string for the custom tab's toolbar.
        fun openCustomLink(context: Context, url: String, color: String) {
            // Color.parseColor throws IllegalArgumentException when color is not a colour string
            // it can parse.
            CustomTabsIntent.Builder()
                .setToolbarColor(Color.parseColor(color))
                .setShowTitle(true)
                .build()
                .launchUrl(context, Uri.parse(url))
        }

        // Keywords Everywhere country codes; "default" is the global (no country) choice.
        fun getCountriesJSON(): String = """{"default":"Global","au":"Australia","br":"Brazil",
            |"ca":"Canada","fr":"France","de":"Germany","in":"India","id":"Indonesia","ie":"Ireland",
            |"it":"Italy","jp":"Japan","my":"Malaysia","mx":"Mexico","nl":"Netherlands",
            |"nz":"New Zealand","ng":"Nigeria","pk":"Pakistan","ph":"Philippines","sg":"Singapore",
            |"za":"South Africa","es":"Spain","ae":"United Arab Emirates","uk":"United Kingdom",
            |"us":"United States"}""".trimMargin()

        /**
         * Like getCountriesJSON, this returns one flat object that maps lowercase codes to labels.
         * trimMargin strips the leading whitespace and '|' from each line, and the line breaks
         * left between entries are valid JSON whitespace.
         */
        fun getCurrenciesJSON(): String = """{"usd":"USD - US Dollar","eur":"EUR - Euro",
            |"gbp":"GBP - British Pound","inr":"INR - Indian Rupee","aud":"AUD - Australian Dollar",
            |"cad":"CAD - Canadian Dollar","nzd":"NZD - New Zealand Dollar","zar":"ZAR - South African Rand",
            |"jpy":"JPY - Japanese Yen","cny":"CNY - Chinese Yuan","brl":"BRL - Brazilian Real",
            |"mxn":"MXN - Mexican Peso","sgd":"SGD - Singapore Dollar","aed":"AED - UAE Dirham",
            |"chf":"CHF - Swiss Franc","sek":"SEK - Swedish Krona","hkd":"HKD - Hong Kong Dollar",
            |"php":"PHP - Philippine Peso","pkr":"PKR - Pakistani Rupee","idr":"IDR - Indonesian Rupiah",
            |"myr":"MYR - Malaysian Ringgit","ngn":"NGN - Nigerian Naira"}""".trimMargin()

        // ISO 3166-1 alpha-3 codes, as Search Console reports them for the country dimension.
        fun getCountriesAlpha3JSON(): String = listOf(
            "ARG" to "Argentina", "AUS" to "Australia", "AUT" to "Austria", "BGD" to "Bangladesh",
            "BEL" to "Belgium", "BRA" to "Brazil", "CAN" to "Canada", "CHL" to "Chile", "CHN" to "China",
            "COL" to "Colombia", "DNK" to "Denmark", "EGY" to "Egypt", "FIN" to "Finland", "FRA" to "France",
            "DEU" to "Germany", "GRC" to "Greece", "HKG" to "Hong Kong", "IND" to "India",
            "IDN" to "Indonesia", "IRL" to "Ireland", "ISR" to "Israel", "ITA" to "Italy", "JPN" to "Japan",
            "KEN" to "Kenya", "MYS" to "Malaysia", "MEX" to "Mexico", "NLD" to "Netherlands",
            "NZL" to "New Zealand", "NGA" to "Nigeria", "NOR" to "Norway", "PAK" to "Pakistan",
            "PHL" to "Philippines", "POL" to "Poland", "PRT" to "Portugal", "ROU" to "Romania",
            "SAU" to "Saudi Arabia", "SGP" to "Singapore", "ZAF" to "South Africa", "KOR" to "South Korea",
            "ESP" to "Spain", "LKA" to "Sri Lanka", "SWE" to "Sweden", "CHE" to "Switzerland",
            "THA" to "Thailand", "TUR" to "Turkey", "UKR" to "Ukraine", "ARE" to "United Arab Emirates",
            "GBR" to "United Kingdom", "USA" to "United States", "VNM" to "Vietnam"
        ).joinToString(",", "[", "]") { (code, name) -> """{"alpha-3":"$code","name":"$name"}""" }
    }
}
