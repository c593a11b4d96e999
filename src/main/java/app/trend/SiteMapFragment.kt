/*
 * Shows the sitemaps for the site URL held in the activity-scoped SearchConsoleViewModel, and lets
 * the user submit or delete one through dialogs. When the view is created, it checks the stored
 * token expiry in Variables. It then either refreshes the access token first or loads the list
 * directly; a successful refresh stores the new token and expiry before loading. Each network
 * action wraps one suspending API call in a new liveData builder observed with viewLifecycleOwner,
 * and a handler branches on Success, ServerError, NetworkError and UnknownError. Every call reads
 * Variables.authcode as the shared access token, and list results swap a freshly built
 * SitemapAdapter into the RecyclerView.
 */
package app.trend

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter.SitemapAdapter
import app.binding.SitemapBinding
import com.haroldadmin.cnradapter.NetworkResponse

import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.OAuthClass
import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.sydetia.sydetia.data.model.sitemap.Sitemap
import com.sydetia.sydetia.data.repository.OAuthAPI
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

class SiteMapFragment : Fragment() {

    private lateinit var binding: SitemapBinding

    /**
     * Obtained through the activity's ViewModelProvider, so the site URL it returns is shared with
     * other screens of the same activity; every API call and the submit dialog's prefill read it.
     */
    private lateinit var searchConsoleViewModel: SearchConsoleViewModel
    /**
     * Created in onCreateView; getSiteMaps, postSiteMap and deleteSiteMap all go through it, so
     * none of them may run before onCreateView.
     */
    private lateinit var searchConsoleApi: SearchConsoleAPI
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Null until a successful list result arrives, and set back to null when a list request
     * succeeds without a list; each result builds a new adapter instead of updating the old one.
     */
    private var sitemapAdapter: SitemapAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit and first assigned here; every handler and dialog callback touches
        // binding, so all of them depend on onCreateView having run.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_site_map, container, false)
        firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "SitemapFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "StatsActivity")
        }
        searchConsoleViewModel =
            ViewModelProvider(requireActivity())[SearchConsoleViewModel::class.java]
        searchConsoleApi =
            RetrofitInstance.getSearchConsoleRetrofitInstance(requireContext())
                .create(SearchConsoleAPI::class.java)

        val view = binding.root

        // Tapping the sitemap layout opens the submit dialog; nothing is sent until that dialog's
        // submit button passes its check.
        binding.sitemapLayout.setOnClickListener {
            showAddSitemapDialog()
        }

        // Refresh the access token first if it has expired
        if (System.currentTimeMillis() > Variables.expiryTime!!) {
            // Variables.expiryTime is read with !!, so it must already be set when this view is
            // created, or creation throws a NullPointerException. Example: with expiryTime
            // 1,000,000 and the clock at 1,000,001, the refresh path runs and the list loads only
            // after the token comes back.
            getRefreshToken()
        } else {
            getSiteMaps()
        }

        binding.siteNameText.text = searchConsoleViewModel.getSiteUrl()

        binding.sitemapRecycler.layoutManager = LinearLayoutManager(view.context)
        // On the first creation this is null, so the list stays empty until onSiteMapsResult swaps
        // an adapter in; on a recreated view it reattaches whatever adapter the last result left.
        binding.sitemapRecycler.adapter = sitemapAdapter
        return view
    }

    /**
     * Builds a new dialog on each tap; its back button only dismisses it, and its submit button
     * hands the field to onAddDialogSubmit.
     */
    private fun showAddSitemapDialog() {
        val submitDialog = Dialog(requireContext())
        submitDialog.setContentView(R.layout.popup_add_sitemap)

        val submitBtn: Button = submitDialog.findViewById(R.id.submit_sitemap)
        val addSitemapEt: EditText = submitDialog.findViewById(R.id.edit_sitemap)
        val backBtn: Button = submitDialog.findViewById(R.id.submit_sitemap_back)
        // The field starts with the site URL, so the user edits from there rather than typing the
        // whole path.
        addSitemapEt.setText(searchConsoleViewModel.getSiteUrl())

        backBtn.setOnClickListener {
            dismissSubmitDialog(submitDialog, it)
        }
        submitBtn.setOnClickListener {
            onAddDialogSubmit(addSitemapEt, this, submitDialog, it)
        }

        val window: Window? = submitDialog.window

        window?.let {
            val wlp = it.attributes
            wlp.gravity = Gravity.CENTER
            // This assignment replaces every existing flag on the window attributes with
            // FLAG_DIM_BEHIND alone; the transparent background removes the default window frame
            // so only the layout's own background shows.
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        submitDialog.show()
    }

    /**
     * Only an exactly empty field is rejected; the text is not trimmed, so a field of spaces is
     * submitted. On valid input the dialog closes at once, before the request returns; on empty
     * input it stays open and a toast appears.
     */
    private fun onAddDialogSubmit(
        addSitemapEt: EditText,
        siteMapFragment: SiteMapFragment,
        submitDialog: Dialog,
        view: View?
    ) {
        if (addSitemapEt.text.toString() != "") {
            siteMapFragment.postSiteMap(addSitemapEt.text.toString())
            submitDialog.dismiss()
        } else {
            Utils.showToast(
                binding.root.context,
                "ERROR: Invalid Input"
            )
        }
    }

    private fun dismissSubmitDialog(submitDialog: Dialog, it: View) {
        submitDialog.dismiss()
    }

    /**
     * sitePath comes from the adapter's delete callback and is captured by the confirm button's
     * listener, so each dialog deletes only the row that opened it.
     */
    private fun showDeleteDialog(sitePath: String) {
        val deleteDialog = Dialog(requireContext())
        deleteDialog.setContentView(R.layout.popup_delete_sitemap)

        val deleteBtn: Button = deleteDialog.findViewById(R.id.yes_del_sitemap_btn)
        val noDeleteBtn: Button = deleteDialog.findViewById(R.id.no_del_sitemap_btn)
        val deleteEt: EditText = deleteDialog.findViewById(R.id.delete_sitemap_et)

        deleteBtn.setOnClickListener {
            onDeleteConfirmClick(deleteEt, this, sitePath, deleteDialog, it)
        }
        noDeleteBtn.setOnClickListener {
            dismissDeleteDialog(deleteDialog, it)
        }

        val window: Window? = deleteDialog.window
        window?.let {
            val wlp = it.attributes
            // Unlike the centered submit dialog, this window fills the whole screen.
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        deleteDialog.show()
    }

    private fun dismissDeleteDialog(deleteDialog: Dialog, it: View) {
        deleteDialog.dismiss()

    }

    private fun onDeleteConfirmClick(
        deleteEt: EditText,
        siteMapFragment: SiteMapFragment,
        sitePath: String,
        deleteDialog: Dialog,
        view: View?
    ) {
        // The comparison ignores case: "DELETE", "delete" and "Delete" all pass, while "Delete "
        // with a trailing space fails, leaving the dialog open with an error shown on the field.
        if (!deleteEt.text.isNullOrEmpty() && deleteEt.text.toString()
                .equals("Delete", true)
        ) {
            siteMapFragment.deleteSiteMap(sitePath)
            deleteDialog.dismiss()
        } else deleteEt.error =
            "Type 'DELETE' here to enable app to delete this Sitemap"
    }

    /**
     * Sends the stored refresh token, or an empty string when none is stored, and hands the
     * response to onRefreshTokenResult. Each call builds a new LiveData, so each call sends a new
     * request, and the observer is removed when the view is destroyed.
     */
    private fun getRefreshToken() {
        val oAuthRetrofit =
            RetrofitInstance.getOAuthAPIRetrofitInstance(requireContext()).create(OAuthAPI::class.java)
        liveData {
            emit(
                oAuthRetrofit.getRefreshToken(
                    "YOUR_CLIENT_ID.apps.googleusercontent.com",
                    Variables.refreshtoken ?: ""
                )
            )
        }.observe(viewLifecycleOwner, this::onRefreshTokenResult)
    }

    private fun onRefreshTokenResult(result: NetworkResponse<OAuthClass, SearchConsoleError>?) {

        if (result is NetworkResponse.Success) {
            val token = result.body
            Variables.authcode = token.access_token
            Variables.expiresin = token.expires_in?.toLong()
            // Converts the lifetime from seconds to an absolute time in milliseconds: with
            // expires_in 3600 and the clock at 5,000, expiryTime becomes 5,000 + 3,600,000 =
            // 3,605,000. A null expires_in makes expiresin null, and the !! here then throws.
            Variables.expiryTime = System.currentTimeMillis() + Variables.expiresin!! * 1000

            // Utils.saveData runs after Variables holds the new token and expiry, and before the
            // list request that reads them.
            Utils.saveData(requireContext())

            // Only a successful refresh loads the list; every error branch leaves it empty and
            // shows a toast instead.
            this.getSiteMaps()
        } else if (result is NetworkResponse.ServerError) {
            Utils.showToast(
                this.requireContext(),
                result.body?.error?.message
            )
        } else if (result is NetworkResponse.NetworkError) {
            // A network error opens the system Wi-Fi picker screen and also shows a toast; the
            // fragment itself does not retry.
            this.startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
            Utils.showToast(this.requireContext(), "Network Error")
        } else if (result is NetworkResponse.UnknownError) {
            Utils.showToast(this.requireContext(), result.error.message)
        }
    }

    /**
     * Shows the spinner, then requests the sitemaps for the view model's site URL with the current
     * access token; a null URL or token is sent as an empty string.
     */
    private fun getSiteMaps() {
        binding.progressAnimation.visibility = View.VISIBLE
        liveData() {
            emit(
                searchConsoleApi.getWebsiteSitemaps(
                    searchConsoleViewModel.getSiteUrl() ?: "",
                    Variables.authcode ?: ""
                )
            )
        }.observe(viewLifecycleOwner, this::onSiteMapsResult)
    }

    private fun onSiteMapsResult(result: NetworkResponse<Sitemap, SearchConsoleError>?) {
        // The spinner is hidden first, so it goes away for every outcome, errors included.
        binding.progressAnimation.visibility = View.GONE
        if (result is NetworkResponse.Success) {
            val siteMapResult = result.body

            // A success without a sitemap list empties the list and shows the empty-state image;
            // a list hides that image again.
            if (siteMapResult.sitemap != null) {
                binding.nullImage.visibility = View.GONE
                sitemapAdapter = SitemapAdapter(
                    requireContext(),
                    siteMapResult.sitemap!!,
                    object : SitemapAdapter.SitemapDeleteListener {
                        override fun onDelete(sitePath: String) {
                            showDeleteDialog(sitePath)
                        }
                    })
                // The old adapter is replaced rather than updated, so each success rebuilds the
                // whole list from siteMapResult.sitemap.
                binding.sitemapRecycler.swapAdapter(sitemapAdapter, false)

            } else {
                sitemapAdapter = null
                binding.sitemapRecycler.swapAdapter(null, false)
                binding.nullImage.visibility = View.VISIBLE
            }
        } else if (result is NetworkResponse.ServerError) {
            Utils.showToast(
                requireContext(),
                result.body?.error?.message
            )
        } else if (result is NetworkResponse.NetworkError) {
            this.startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
            Utils.showToast(
                requireContext(),
                "Network Error"
            )
        } else if (result is NetworkResponse.UnknownError) {
            Utils.showToast(
                requireContext(),
                result.error.message
            )
        }
    }

    /**
     * Sends the dialog's full text as the sitemap path; the response goes to
     * onSitemapSubmitResult.
     */
    private fun postSiteMap(sitePath: String) {
        binding.progressAnimation.visibility = View.VISIBLE
        liveData() {
            emit(
                searchConsoleApi.updateWebsiteSitemap(
                    searchConsoleViewModel.getSiteUrl() ?: "",
                    sitePath,
                    Variables.authcode ?: ""
                )
            )
        }.observe(viewLifecycleOwner, this::onSitemapSubmitResult)
    }

    private fun onSitemapSubmitResult(result: NetworkResponse<Sitemap, SearchConsoleError>?) {

        if (result is NetworkResponse.Success) {
            // The body is forced non-null, so a success with a null body throws here.
            val siteMapResult = (result.body as Sitemap?)!!
            // Unlike onSiteMapsResult, a success without a list leaves the current list and
            // empty-state image as they were, and the Sitemap_Submit analytics event is logged
            // only when a list comes back.
            if (siteMapResult.sitemap != null) {
                firebaseAnalytics.logEvent("Sitemap_Submit") { param("submitted", "true") }
                binding.nullImage.visibility = View.GONE
                sitemapAdapter = SitemapAdapter(
                    requireContext(),
                    siteMapResult.sitemap!!,
                    object : SitemapAdapter.SitemapDeleteListener {
                        override fun onDelete(sitePath: String) {
                            showDeleteDialog(sitePath)
                        }
                    })
                binding.sitemapRecycler.swapAdapter(sitemapAdapter, false)
            }
            binding.progressAnimation.visibility = View.GONE
        } else if (result is NetworkResponse.ServerError) {
            // Server and unknown errors reload the list so it shows the server's current state; a
            // network error does not reload.
            getSiteMaps()
            Utils.showToast(
                requireContext(),
                result.body?.error?.message
            )
            binding.progressAnimation.visibility = View.GONE
        } else if (result is NetworkResponse.NetworkError) {
            this.startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
            Utils.showToast(
                requireContext(),
                "Network Error"
            )
            binding.progressAnimation.visibility = View.GONE
        } else if (result is NetworkResponse.UnknownError) {
            getSiteMaps()
            Utils.showToast(
                requireContext(),
                result.error.message
            )
            binding.progressAnimation.visibility = View.GONE
        }
    }

    /**
     * Deletes the path chosen in the delete dialog for the view model's site URL; the empty Void
     * body means success carries no data.
     */
    private fun deleteSiteMap(sitePath: String) {
        binding.progressAnimation.visibility = View.VISIBLE
        liveData() {
            emit(
                searchConsoleApi.deleteWebsiteSitemaps(
                    searchConsoleViewModel.getSiteUrl() ?: "",
                    sitePath, Variables.authcode ?: ""
                )
            )
        }.observe(viewLifecycleOwner, this::onDeleteSiteMapResult)
    }

    private fun onDeleteSiteMapResult(result: NetworkResponse<Void, SearchConsoleError>?) {
        if (result is NetworkResponse.Success) {
            // On success the list is reloaded from the server rather than the row being removed
            // locally, and a toast shows the R.string.sm_del text.
            getSiteMaps()
            Utils.showToast(
                requireContext(),
                getString(R.string.sm_del)
            )
            binding.progressAnimation.visibility = View.INVISIBLE
        } else if (result is NetworkResponse.ServerError) {
            getSiteMaps()
            Utils.showToast(
                requireContext(),
                result.body?.error?.message
            )
            binding.progressAnimation.visibility = View.GONE
        } else if (result is NetworkResponse.NetworkError) {
            this.startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
            Utils.showToast(
                requireContext(),
                "Network Error"
            )
            binding.progressAnimation.visibility = View.GONE
        } else if (result is NetworkResponse.UnknownError) {
            getSiteMaps()
            Utils.showToast(
                requireContext(),
                result.error.message
            )
            binding.progressAnimation.visibility = View.GONE
        }
    }
}
