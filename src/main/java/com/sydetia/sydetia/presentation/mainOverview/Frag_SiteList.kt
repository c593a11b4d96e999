/*
 * Shows the signed-in user's Search Console properties and routes a chosen site to its detail or
 * verification screen. onCreateView builds the view and uses the stored token expiry to pick which
 * cards show. onResume and a swipe refresh then either renew the access token or fetch the site
 * list. getRefreshToken hands its result to handleAccessTokenResult, which stores the new token
 * and expiry in the shared Variables object, saves them, and calls getWebsitesList.
 * handleWebsitesResult then fills the search box and the recycler. websiteNames is kept between
 * calls and also tells onResume whether a list is already loaded.
 */
package com.sydetia.sydetia.presentation.mainOverview

import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.SiteListAdapter
import app.binding.SitesBaseBinding
import com.haroldadmin.cnradapter.NetworkResponse
import androidx.browser.customtabs.CustomTabsIntent
import com.sydetia.sydetia.MainActivity
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.OAuthClass
import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.sydetia.sydetia.data.model.listWebsite.PropertyList
import com.sydetia.sydetia.data.model.listWebsite.SiteEntry
import com.sydetia.sydetia.data.repository.OAuthAPI
import com.sydetia.sydetia.data.repository.PreferencesManager
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.presentation.appIntro.AddingWebsiteIntro
import com.sydetia.sydetia.presentation.appIntro.PrivacyPolicy
import com.sydetia.sydetia.presentation.appIntro.WelcomeActivity
import com.sydetia.sydetia.presentation.searchConsole.SearchConsoleActivity
import com.sydetia.sydetia.presentation.searchConsole.SiteVerificationActivity
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.UUID

class Frag_SiteList : Fragment() {
    /**
     * Built in onCreateView and also passed to SiteListAdapter, so it must exist before any list
     * result is handled.
     */
    lateinit var searchConsoleAPI: SearchConsoleAPI
    /**
     * Reread from Utils when a site is picked in the adapter; moveMatchingSiteFirst uses it to put
     * that site at the top of the list.
     */
    private var dashboardWebsite: String? = null
    private var dashboardWebsitePermission: String? = null
    /**
     * Backs the search box's ArrayAdapter and is the list that typed or picked text must match;
     * onResume treats an empty list as "not loaded yet".
     */
    private val websiteNames = ArrayList<String>()
    private lateinit var mAuth: FirebaseAuth
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Set in onCreateView to the date three days before today, as "yyyy-MM-dd".
     */
    private var startDate: String? = null
    /**
     * Set in onCreateView to the date nine days before today; it is passed to SiteListAdapter
     * before startDate.
     */
    private var endDate: String? = null

    private lateinit var binding: SitesBaseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This call sets the night mode for the whole app, so light mode is forced whenever this
        // view is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        binding = DataBindingUtil.inflate(inflater, R.layout.frag_site_list, container, false)
        val view = binding.root
        // A new view has no list yet, so onResume loads it again.
        websiteNames.clear()


        firebaseAnalytics = Firebase.analytics
        mAuth = FirebaseAuth.getInstance()

        // This API instance is for Search Console API
        searchConsoleAPI = RetrofitInstance.getSearchConsoleRetrofitInstance(requireContext())
            .create(SearchConsoleAPI::class.java)
        dashboardWebsite = Utils.getDashboardWebsite(requireContext())
        dashboardWebsitePermission = Utils.getDashboardWebsitePermission(requireContext())

        // The calendars are offset from the current device time, so both dates move forward by a
        // day each day.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val calendar3Days = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -3) }
        val calendar9Days = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -9) }
        startDate = dateFormat.format(calendar3Days.time)
        endDate = dateFormat.format(calendar9Days.time)

        // Setting the Recycler Properties
        binding.siteListRecycler.layoutManager =
            LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        binding.siteListRecycler.overScrollMode = View.OVER_SCROLL_NEVER

        // Analytics run only for a signed-in user; isSconsVerified records whether a refresh token
        // is held, as the text "true" or "false".
        if (mAuth.currentUser != null) {
            val bundle = Bundle().apply {
                putString("screen_name", "SiteListFragment")
                putString("screen_class", "OverviewActivity")
            }
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            firebaseAnalytics.setUserId(mAuth.uid)
            firebaseAnalytics.setUserProperty("isSconsVerified", hasRefreshToken())
        }

        binding.hiddenLayout.visibility = View.GONE
        binding.privacyPolicyText.setOnClickListener {
            openPrivacyPolicy(view)
        }

        binding.tutorialButton.setOnClickListener {
            openWelcome(view)
        }
        // The button starts 50 pixels low and invisible, then rises by 50 to its normal place
        // while fading in over 1000 ms.
        binding.addSiteFab.alpha = 0f
        binding.addSiteFab.translationY = 50f
        binding.addSiteFab.animate().alpha(1f).translationYBy(-50f).setDuration(1000)

        binding.addSiteFab.setOnClickListener {
            openAddWebsiteIntro(view)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshSwipe()
        }

        binding.grantAccessButton.setOnClickListener {
            openGoogleOAuth(view)
        }

        // When the expiry is null or 0 the elvis gives 0, which is below 1, so the add button is
        // hidden whenever isTokenExpiryUnset is true.
        if (isTokenExpiryUnset() && (Variables.expiryTime ?: 0) < 1) {
            binding.addSiteFab.visibility = View.GONE
        }

        // A stored expiry, even a past one, counts as granted access: the site list card stays
        // visible and the permission card is hidden.
        if (isTokenExpiryUnset()) {
            // No valid token expiry
            binding.allWebsitesCard.visibility = View.GONE
            binding.seoPermissionCard.visibility = View.VISIBLE
        } else {
            // Valid token expiry exists
            binding.addSiteFab.visibility = View.VISIBLE
            binding.seoPermissionCard.visibility = View.GONE
        }

        return view
    }

    private fun openGoogleOAuth(view: View) {
        // MainActivity takes the returned code only with this state.
        val state = UUID.randomUUID().toString()
        // Saved before the browser opens, so the value is already stored when the redirect comes
        // back.
        PreferencesManager.saveOAuthState(requireContext(), state)
        // A Custom Tab shows the consent page in a browser tab with the app's dark primary colour
        // on the toolbar; the URL is passed through ServerSetting.url first.
        val customTabsIntent = CustomTabsIntent.Builder().run {
            setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
            build()
        }
        customTabsIntent.launchUrl(
            view.context,
            Uri.parse(com.sydetia.sydetia.util.ServerSetting.url("https://accounts.google.com/o/oauth2/v2/auth?client_id=YOUR_CLIENT_ID.apps.googleusercontent.com&response_type=code&redirect_uri=com.sydetia.sydetia:/oauth2redirect&scope=https://www.googleapis.com/auth/webmasters&state=$state"))
        )
    }

    private fun openWelcome(view: View) {
        val intent = Intent(view.context, WelcomeActivity::class.java)
        startActivity(intent)
    }

    private fun openPrivacyPolicy(view: View) {
        val intent = Intent(view.context, PrivacyPolicy::class.java)
        startActivity(intent)
    }


    /**
     * On success, expiryTime becomes now plus expires_in seconds in milliseconds: with expires_in
     * 3600 it is now + 3,600,000. The values are saved through Utils.saveData and the site list is
     * fetched. The non-null assertion means a body without expires_in throws. A network error
     * opens the system Wi-Fi picker and also shows a toast.
     */
    private fun handleAccessTokenResult(response: NetworkResponse<OAuthClass, SearchConsoleError>) {
        when (response) {
            is NetworkResponse.Success -> {
                Variables.authcode = response.body.access_token
                Variables.expiresin = response.body.expires_in?.toLong()
                Variables.expiryTime = System.currentTimeMillis() + Variables.expiresin!! * 1000
                Utils.saveData(requireContext())
                getWebsitesList()
            }

            is NetworkResponse.ServerError -> {
                val error = response.body?.error
                Utils.showToast(requireContext(), error?.message)
            }

            is NetworkResponse.NetworkError -> {
                val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                startActivity(intent)
                Utils.showToast(requireContext(), "Network Error")
            }

            is NetworkResponse.UnknownError -> {
                Utils.showToast(requireContext(), response.error.message)
            }
        }
    }

    /**
     * The liveData block runs the suspend call once it has an observer. Because it observes
     * viewLifecycleOwner, the result is delivered only while this view exists. A null access token
     * is sent as an empty string.
     */
    private fun getWebsitesList() {
        binding.loadingLottie.visibility = View.VISIBLE
        liveData {
            val response = searchConsoleAPI.getUserWebsites(Variables.authcode ?: "")
            emit(response)
        }.observe(viewLifecycleOwner) { response ->
            handleWebsitesResult(response)
        }
    }

    /**
     * The loading animation and the swipe spinner stop on every outcome, errors included, so a
     * swipe refresh always ends here.
     */
    private fun handleWebsitesResult(response: NetworkResponse<PropertyList, SearchConsoleError>) {
        binding.loadingLottie.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = false

        when (response) {
            is NetworkResponse.Success -> {
                val propertyList = response.body
                val mapOfWebsite = HashMap<String, String>()

                // A null siteEntry shows the no-data layout. A non-null list is used as is, even
                // when it is empty.
                if (propertyList.siteEntry != null) {
                    binding.noDataLayout.visibility = View.GONE
                    binding.allWebsitesCard.visibility = View.VISIBLE

                    // The list is cleared before it is refilled, so repeated fetches don't add
                    // duplicate names. A missing URL or permission is stored as the text "null".
                    // If two entries share a URL, both names are listed but the map keeps the
                    // later permission.
                    websiteNames.clear()
                    propertyList.siteEntry.forEach {
                        websiteNames.add(it.siteUrl ?: "null")
                        mapOfWebsite[it.siteUrl ?: "null"] = it.permissionLevel ?: "null"
                    }

                    val adapter = ArrayAdapter(
                        binding.root.context,
                        android.R.layout.simple_list_item_1,
                        websiteNames
                    )
                    binding.websiteAutoCompleteText.setAdapter(adapter)

                    // A permission of "siteUnverifiedUser", in any letter case, opens the
                    // verification screen; any other permission opens the Search Console screen.
                    // Both screens get the site name and its permission as extras.
                    binding.websiteAutoCompleteText.setOnItemClickListener { _, _, position, _ ->
                        val selectedWebsite = adapter.getItem(position)
                        if (selectedWebsite in websiteNames) {
                            if (mapOfWebsite[selectedWebsite]
                                    .equals("siteUnverifiedUser", true)
                            ) {
                                val intent =
                                    Intent(context, SiteVerificationActivity::class.java).apply {
                                        putExtra("SITE_NAME", selectedWebsite)
                                        putExtra("SITE_PERM", mapOfWebsite[selectedWebsite])
                                    }
                                binding.root.context.startActivity(intent)
                            } else {
                                val intent =
                                    Intent(context, SearchConsoleActivity::class.java).apply {
                                        putExtra("SITE_NAME", selectedWebsite)
                                        putExtra("SITE_PERM", mapOfWebsite[selectedWebsite])
                                    }
                                binding.root.context.startActivity(intent)
                            }
                        } else {
                            Utils.showToast(
                                requireContext(), "No access available to this Website"
                            )
                        }
                    }

                    // Only the Next and Done actions are handled. The typed text must equal a
                    // listed URL exactly, since `in` compares with case-sensitive equals. Once
                    // matched, the site is routed by the same permission rule as a picked item.
                    binding.websiteAutoCompleteText.setOnEditorActionListener { v, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                            val searchedWebsite = v?.text.toString()
                            if (searchedWebsite in websiteNames) {
                                if (mapOfWebsite[searchedWebsite].equals(
                                        "siteUnverifiedUser", true
                                    )
                                ) {
                                    val intent =
                                        Intent(context, SiteVerificationActivity::class.java).apply {
                                            putExtra("SITE_NAME", searchedWebsite)
                                            putExtra("SITE_PERM", mapOfWebsite[searchedWebsite])
                                        }
                                    binding.root.context.startActivity(intent)
                                } else {
                                    val intent =
                                        Intent(context, SearchConsoleActivity::class.java).apply {
                                            putExtra("SITE_NAME", searchedWebsite)
                                            putExtra("SITE_PERM", mapOfWebsite[searchedWebsite])
                                        }
                                    binding.root.context.startActivity(intent)
                                }
                            } else {
                                Utils.showToast(
                                    requireContext(), "No access available to this Website"
                                )
                            }
                        }
                        // Returning false lets the keyboard's default handling of the action go on
                        // after this check.
                        false
                    }

                    // The callback rereads the dashboard site from Utils and fetches the list
                    // again, so a new adapter is built with the newly chosen site first.
                    val siteListAdapter = SiteListAdapter(
                        requireContext(),
                        moveMatchingSiteFirst(
                            propertyList.siteEntry as ArrayList<SiteEntry>,
                            dashboardWebsite
                        ),
                        dashboardWebsite,
                        object : SiteListAdapter.SiteSelectionListener {
                            override fun onSiteSelected(siteUrl: String, permissionLevel: String) {
                                dashboardWebsite = Utils.getDashboardWebsite(requireContext())
                                dashboardWebsitePermission = Utils.getDashboardWebsitePermission(requireContext())
                                getWebsitesList()
                            }
                        },
                        endDate ?: "",
                        startDate ?: "",
                        viewLifecycleOwner,
                        searchConsoleAPI
                    )
                    binding.siteListRecycler.adapter = siteListAdapter
                } else {
                    binding.allWebsitesCard.visibility = View.GONE
                    binding.noDataLayout.visibility = View.VISIBLE
                }
            }

            is NetworkResponse.ServerError -> {
                val error = response.body?.error
                Utils.showToast(requireContext(), error?.message)
            }

            is NetworkResponse.NetworkError -> {
                val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                startActivity(intent)
                Utils.showToast(requireContext(), "Network Error")
            }

            is NetworkResponse.UnknownError -> {
                Utils.showToast(requireContext(), response.error.message)
            }
        }
    }

    /**
     * With no refresh token, the app goes back to MainActivity and the host activity closes, and
     * no request is sent. Otherwise the OAuth endpoint trades the refresh token for a new access
     * token, and handleAccessTokenResult then fetches the site list.
     */
    private fun getRefreshToken() {
        if (Variables.refreshtoken.isNullOrEmpty()) {
            startActivity(Intent(requireContext(), MainActivity::class.java))
            requireActivity().finish()
            return
        }

        // The below API is for OAuth API
        val oAuthAPI = RetrofitInstance.getOAuthAPIRetrofitInstance(requireContext())
            .create(OAuthAPI::class.java)
        liveData {
            val response = oAuthAPI
                .getRefreshToken("YOUR_CLIENT_ID.apps.googleusercontent.com", Variables.refreshtoken ?: "")
            emit(response)
        }.observe(viewLifecycleOwner) { response ->
            handleAccessTokenResult(response)
        }
    }

    /**
     * Reorders the given list in place and returns that same list. Each entry whose URL matches,
     * ignoring case, is swapped into index 0, so the last match ends up first. For example, with
     * [a, b, c] and a match on c, index 0 and 2 swap to give [c, b, a]. A null matchingSite
     * matches entries whose URL is also null.
     */
    private fun moveMatchingSiteFirst(
        list: ArrayList<SiteEntry>, matchingSite: String?
    ): List<SiteEntry> {
        list.forEachIndexed { index, item ->
            if (item.siteUrl.equals(matchingSite, true)) {
                Collections.swap(list, 0, index)
            }
        }
        return list
    }


    /**
     * The search text is cleared on every resume. With a stored expiry, a past expiry renews the
     * token; otherwise the list is fetched only if none is loaded, so coming back from a detail
     * screen reuses the current list. With no stored expiry, a non-empty refresh token still
     * triggers a renewal.
     */
    override fun onResume() {
        super.onResume()
        binding.websiteAutoCompleteText.setText("")
        if (!isTokenExpiryUnset()) {
            // The token counts as expired only once the current time is past expiryTime plus 1 ms.
            if (System.currentTimeMillis() > (Variables.expiryTime?.plus(1) ?: 0)) {
                // Token Expired
                getRefreshToken()
            } else if (websiteNames.isEmpty()) {
                // Token not expired
                getWebsitesList()
            }
        } else if (Variables.refreshtoken != null && Variables.refreshtoken != "") {
            getRefreshToken()
        }
    }

    /**
     * Follows onResume's rules, except that a valid token always fetches the list again. When
     * there is neither an expiry nor a refresh token, no request runs that would stop the spinner,
     * so it is stopped here.
     */
    private fun onRefreshSwipe() {
        if (!isTokenExpiryUnset()) {
            if (System.currentTimeMillis() > (Variables.expiryTime?.plus(1) ?: 0)) {
                // Access token expired
                getRefreshToken()
            } else {
                // Access token not expired
                getWebsitesList()
            }
        } else if (Variables.refreshtoken != null && Variables.refreshtoken != "") {
            getRefreshToken()
        } else {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun openAddWebsiteIntro(view: View) {
        val intent = Intent(view.context, AddingWebsiteIntro::class.java)
        startActivity(intent)
    }

    /** Helper functions */

    private fun isTokenExpiryUnset(): Boolean {
        return Variables.expiryTime == null || Variables.expiryTime == 0L
    }

    /**
     * Returned as text because Firebase user properties take string values; any non-null token,
     * even an empty one, gives "true".
     */
    private fun hasRefreshToken(): String {
        return if (Variables.refreshtoken != null) "true" else "false"
    }
}
