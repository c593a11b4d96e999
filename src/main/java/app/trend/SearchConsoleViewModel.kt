package app.trend

import androidx.lifecycle.ViewModel

/**
 * Holds the Search Console property (its site URL, e.g. "https://example.com/" or
 * "sc-domain:example.com") that SearchConsoleActivity opens. Its fragments get the activity's
 * instance through ViewModelProvider(requireActivity()). The one value is set with setSiteName and
 * read as getSiteName(), getSiteUrl() or the property siteUrl, as its callers name it.
 */
class SearchConsoleViewModel : ViewModel() {
    /**
     * Stays null until setSiteName is called.
     */
    private var site: String? = null

    /**
     * Renamed on the JVM because the getter's default name, getSiteUrl, would clash with the
     * getSiteUrl() function below.
     */
    @get:JvmName("siteUrlValue")
    val siteUrl: String?
        get() = site

    fun setSiteName(siteName: String) {
        site = siteName
    }

    fun getSiteName(): String? = site

    fun getSiteUrl(): String? = site
}
