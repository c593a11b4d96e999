package app.trend

import androidx.lifecycle.ViewModel

/**
 * Holds the Search Console property (its site URL, e.g. "https://example.com/" or
 * "sc-domain:example.com") that SearchConsoleActivity opens. Its fragments get the activity's
 * instance through ViewModelProvider(requireActivity()).
 */
class SearchConsoleViewModel : ViewModel() {
    var siteUrl: String? = null
}
