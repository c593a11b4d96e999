/*
 * Shows a blog feed. When the view is created it logs a screen-view analytics event, builds the
 * Retrofit-backed BlogAPI, then starts one request whose result arrives through a LiveData
 * observed on the view lifecycle. While the request runs, a loading animation is shown.
 * onBlogResult hides it and either fills the RecyclerView with a BlogAdapter or reports the
 * failure with a toast. Because the request starts from onCreateView, a new fetch happens each
 * time the fragment's view is recreated.
 */
package app.home

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.blog.BlogData
import com.sydetia.sydetia.data.model.error.GeneralError
import com.sydetia.sydetia.data.repository.BlogAPI
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.util.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.adapter.BlogAdapter
import app.binding.LottieListLayoutBinding
import com.haroldadmin.cnradapter.NetworkResponse

class BlogFragment : Fragment() {
    private lateinit var binding: LottieListLayoutBinding
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var blogApi: BlogAPI

    private fun loadBlogData() {
        binding.animation.visibility = View.VISIBLE
        // The liveData builder runs the suspend call only once the LiveData has an active
        // observer, and emits the single NetworkResponse it returns.
        val data = liveData {
            val blogData = blogApi.getBlogDetails()
            emit(blogData)
        }
        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        data.observe(viewLifecycleOwner, Observer { response -> onBlogResult(response) })
    }

    /**
     * A null response, or any other subtype, falls into the empty else branch, which leaves the
     * animation hidden and the list untouched.
     */
    private fun onBlogResult(response: NetworkResponse<BlogData, GeneralError>?) {
        binding.animation.visibility = View.GONE
        when (response) {
            is NetworkResponse.Success -> {
                response.body?.items?.let {
                    // A successful response whose item list is empty or null sets no adapter, so
                    // the list stays blank with no message.
                    if (it.isNotEmpty()) {
                        binding.recycler.adapter = BlogAdapter(binding.root.context, it)
                    }
                }
            }
            is NetworkResponse.ServerError -> Utils.showToast(requireContext(), "Unable to fetch latest feed, Please try after sometime.")
            is NetworkResponse.NetworkError -> {
                // Let the user pick a Wi-Fi network
                startActivity(Intent(WifiManager.ACTION_PICK_WIFI_NETWORK))
                Utils.showToast(requireContext(), "Network Error")
            }
            is NetworkResponse.UnknownError -> {
                Utils.showToast(requireContext(), "Unable to fetch latest feed, Please try after sometime.")
            }
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_frag__blog, container, false)
        firebaseAnalytics = Firebase.analytics
        // Log the screen view
        val params = ParametersBuilder().apply {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "BlogFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "OverviewActivity")
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params.bundle)
        binding.animation.visibility = View.GONE
        binding.recycler.layoutManager = LinearLayoutManager(binding.root.context)
        // blogApi must be assigned before loadBlogData runs, because this lateinit property is
        // read inside the liveData block.
        blogApi = RetrofitInstance.getBlogInstance(requireContext()).create(BlogAPI::class.java)
        loadBlogData()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
