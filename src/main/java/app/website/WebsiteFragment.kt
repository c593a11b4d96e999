/*
 * Collects a website domain from an edit field, checks it and submits it to Search Console through
 * the Retrofit-backed SearchConsoleAPI. The submit click runs a blank check, then
 * Utils.isValidDomain, then addWebsite. addWebsite runs the request inside a liveData coroutine
 * and observes the single emitted NetworkResponse on the view lifecycle. Each outcome either opens
 * SiteVerificationActivity and finishes the host activity, marks the field with an error, or opens
 * the Wi-Fi picker.
 */
package app.website

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.liveData
import app.binding.EditSiteBinding
import com.haroldadmin.cnradapter.NetworkResponse
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.error.scons.SearchConsoleError
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.data.repository.SearchConsoleAPI
import com.sydetia.sydetia.presentation.searchConsole.SiteVerificationActivity
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.Variables

@Suppress("DEPRECATION")
class WebsiteFragment : Fragment() {

  /**
   * Assigned in onCreateView; being lateinit, any access before that throws.
   */
  private lateinit var binding: EditSiteBinding
  /**
   * Built anew on each onCreateView from the fragment's context, so it is ready before any click
   * can call addWebsite.
   */
  private lateinit var searchConsoleApi: SearchConsoleAPI

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_website_fragment, container, false)

    searchConsoleApi = RetrofitInstance.getSearchConsoleRetrofitInstance(requireContext())
      .create(SearchConsoleAPI::class.java)

    val view = binding.root

    // Back Button
    binding.backButton.setOnClickListener {
      activity?.onBackPressed()
    }

    // Submit
    binding.submitButton.setOnClickListener {
      // Empty text only shows the invalid_input toast and never reaches domain validation.
      if (binding.editSiteText.text.toString() != "") {
        val website =
          binding.editSiteText.text.toString()
        // Text failing isValidDomain sets an inline error on the field and sends no request.
        if (Utils.isValidDomain(website)) {
          addWebsite(website)
        } else {
          binding.editSiteText.error = "Invalid Domain Name, Please check."
        }
      } else {
        Utils.showToast(view.context, getString(R.string.invalid_input))
      }
    }

    return view
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Submits the given website to Search Console and handles the response.
   */
  private fun addWebsite(website: String) {
    if (website.isNotEmpty()) {

      Utils.showToast(binding.root.context, getString(R.string.sub_site))
      // The block runs once the LiveData gains an active observer and emits exactly one
      // NetworkResponse.
      val result = liveData {

        val authCode = Variables.authcode ?: ""

        val res = searchConsoleApi.addWebsiteToSearchConsole(website, authCode)
        emit(res)
      }
      // Tying the observer to viewLifecycleOwner means the result is delivered only while this
      // fragment's view exists.
      result.observe(viewLifecycleOwner) {
        if (it is NetworkResponse.Success) {
          // The site is passed as "unverified", and finishing the host activity keeps Back from
          // returning to this form.
          val intent = Intent(context, SiteVerificationActivity::class.java)
          intent.putExtra(
            "SITE_NAME",
            website
          )

          intent.putExtra("SITE_PERM", "unverified")
          startActivity(intent)
          requireActivity().finish()
          Utils.showToast(binding.root.context, getString(R.string.web_sucess))
        } else if (it is NetworkResponse.ServerError) {
          // Only a 400 keeps the user on this screen to correct the domain; every other error
          // code, like NetworkResponse.UnknownError, continues to verification as if the site was added.
          when (it.code) {
            400 -> {
              // The error body is a SearchConsoleError; a null body or null message shows
              // "Invalid Domain" on the field.
              Utils.showToast(requireContext(), it.body?.error?.message)
              binding.editSiteText.error =
                it.body?.error?.message ?: "Invalid Domain"
            }
            else -> {
              val intentSV = Intent(context, SiteVerificationActivity::class.java)
              intentSV.putExtra(
                "SITE_NAME",
                website
              )

              intentSV.putExtra("SITE_PERM", "unverified")
              startActivity(intentSV)
              requireActivity().finish()
              Utils.showToast(binding.root.context, getString(R.string.web_sucess))
            }
          }
        } else if (it is NetworkResponse.NetworkError) {
          // The user is sent to the system Wi-Fi picker but this screen stays, so they can submit
          // again on return.
          startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
          Utils.showToast(requireContext(), "Network Error")
        } else if (it is NetworkResponse.UnknownError) {
          // Handled the same way as Success: verification starts as if the site was added.
          val intentSV = Intent(context, SiteVerificationActivity::class.java)
          intentSV.putExtra(
            "SITE_NAME",
            website
          )
          intentSV.putExtra("SITE_PERM", "unverified")
          startActivity(intentSV)
          requireActivity().finish()
          Utils.showToast(binding.root.context, getString(R.string.web_sucess))
        }
      }
    } else {
      Utils.showToast(binding.root.context, getString(R.string.invalid_input))
    }
  }
}
