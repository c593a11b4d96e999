/*
 * Shows one tab of an audit result, picked by the position argument: position 1 lists high-scoring
 * audits, position 2 fetches the website's page and checks it, and any other value lists
 * low-scoring audits. Both lists come from an AuditViewModel shared with the activity. For the
 * page check, loadPage hands a PageFetcher to executeAsyncTask. PageFetcher writes title,
 * description and body into this fragment's fields, and onPostExecute reads them back to fill the
 * title, description and heading views. onCreate must read the arguments first, because
 * onCreateView chooses its branch from position and website.
 */
package app.audit.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.AuditItemAdapter
import app.binding.AuditTestLayoutBinding
import com.sydetia.sydetia.R
import com.sydetia.sydetia.presentation.audit.AuditTestActivity
import com.sydetia.sydetia.util.ServerSetting
import com.sydetia.sydetia.util.Utils
import com.sydetia.sydetia.util.executeAsyncTask
import java.io.IOException
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class AuditTestDetailFragment : Fragment() {

    /**
     * Written only by PageFetcher and read by onPostExecute; body stays null until a fetch
     * succeeds, which the post-execute step uses as its failure test.
     */
    private var title:String? = null
    private var description:String? = null
    private var body:String? = null
    private var website:String? = null

    /**
     * Stays 0 when no arguments are given, which selects the low-score list in onCreateView.
     */
    private var position = 0
    private val positionKey = "position"

    private lateinit var binding: AuditTestLayoutBinding

    private lateinit var auditViewModel: AuditViewModel

    fun getBody(): String? {
        return body
    }

    fun getDescription(): String? {
        return description
    }

    fun getTitle(): String? {
        return title
    }

    fun setBody(body: String?) {
        this.body = body
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    /**
     * With a null website nothing is fetched, and the details layout stays hidden as onCreateView
     * left it.
     */
    private fun loadPage(website: String?) {
        if (website != null) {
            binding.progressBar.visibility = View.VISIBLE

            executeAsyncTask(
                lifecycleScope,
                onPreExecute = {
                    binding.detailsLayout.visibility = View.GONE
                },
                doInBackground = PageFetcher(website, this),
                onPostExecute = {
                    // No body means the fetch failed: its message is shown instead of the checks.
                    if (getBody() == null) {
                        binding.progressBar.visibility = View.GONE
                        // `it` is the string PageFetcher returned, which on this path is the
                        // exception message.
                        Utils.showToast(requireContext(), it)
                        return@executeAsyncTask
                    }
                    binding.detailsLayout.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE

                    binding.title.text = getTitle()
                    val titleLength: Int = getTitle()?.length ?: 0
                    val titleLen: String = titleLength.toString()
                    if (titleLength < 10) {
                        // Under 10 characters is flagged, 10 through 70 passes, and 71 or more is
                        // flagged. For example, a 70-character title is good and a 71-character
                        // one is not; a null title counts as 0.
                        binding.titleImg.setImageDrawable(resources.getDrawable(R.drawable.ic_wrong))
                        binding.titleComment.text =
                            "Length of Title must be at least 10 but less than 70 | Current Length: $titleLen"
                    } else if (titleLength < 71) {
                        binding.titleImg.setImageDrawable(resources.getDrawable(R.drawable.ic_right))
                        binding.titleComment.text = "Length of Title is Good | Current Length: $titleLen"
                    } else {
                        binding.titleImg.setImageDrawable(resources.getDrawable(R.drawable.ic_wrong))
                        binding.titleComment.text =
                            "Length of Title must be at least 10 but less than 70 | Current Length: $titleLen"
                    }

                    var descriptionLength = 0
                    var descriptionLen = "0"
                    if (description != null) {
                        // Once a fetch succeeds, description holds whatever PageFetcher read from
                        // the meta tag; the "-" branch covers the field still being null.
                        binding.description.text = getDescription()
                        descriptionLength = getDescription()!!.length
                        descriptionLen = descriptionLength.toString()
                    } else {
                        binding.description.text = "-"
                    }
                    if (descriptionLength < 70) {
                        // A null description counts as length 0 and lands here. Lengths 70 through
                        // 320 pass, and 321 or more is flagged.
                        binding.descriptionImg.setImageDrawable(resources.getDrawable(R.drawable.ic_wrong))
                        binding.descriptionComment.text =
                            "Length of Description must be at least 70 but less than 320 | Current Length: $descriptionLen"
                    } else if (descriptionLength < 321) {
                        binding.descriptionImg.setImageDrawable(resources.getDrawable(R.drawable.ic_right))
                        binding.descriptionComment.text =
                            "Length of Description is Good | Current Length: $descriptionLen"
                    } else {
                        binding.descriptionImg.setImageDrawable(resources.getDrawable(R.drawable.ic_wrong))
                        binding.descriptionComment.text =
                            "Length of Description must be at least 70 but less than 320 | Current Length: $descriptionLen"
                    }

                    if (getBody() != null) {
                        // Each heading level is tallied by counting its closing tag text, such as
                        // "</h2>", in the serialized body through
                        // AuditTestActivity.countOccurrences.
                        binding.h1.text =
                            AuditTestActivity.countOccurrences(getBody()!!, "</h1>").toString()
                        binding.h2.text =
                            AuditTestActivity.countOccurrences(getBody()!!, "</h2>").toString()
                        binding.h3.text =
                            AuditTestActivity.countOccurrences(getBody()!!, "</h3>").toString()
                        binding.h4.text =
                            AuditTestActivity.countOccurrences(getBody()!!, "</h4>").toString()
                        binding.h5.text =
                            AuditTestActivity.countOccurrences(getBody()!!, "</h5>").toString()
                        binding.h6.text =
                            AuditTestActivity.countOccurrences(getBody()!!, "</h6>").toString()

                    }
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, position stays 0 and website stays null.
        arguments?.let {
            position = it.getInt(positionKey)
            website = it.getString("website")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_audit_test_details,
            container,
            false
        )
        // Scoping to requireActivity gives every tab fragment of the activity the same instance,
        // so they all see the audits passed to addAudits.
        auditViewModel = ViewModelProvider(requireActivity())[AuditViewModel::class.java]

        val manager = LinearLayoutManager(requireContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = manager

        when (position) {
            1 -> {
                binding.recyclerView.visibility = View.VISIBLE
                binding.detailsLayout.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                // The getter builds a new filtered list at this moment, so later addAudits calls
                // do not change what this adapter shows.
                binding.recyclerView.adapter =
                    AuditItemAdapter(requireContext(), auditViewModel.highScoreAudits)
            }

            2 -> {
                binding.recyclerView.visibility = View.GONE
                binding.detailsLayout.visibility = View.GONE
                // The progress bar is left to loadPage, which shows it only when a website was
                // given.
                loadPage(website)
            }

            else -> {
                binding.recyclerView.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
                binding.detailsLayout.visibility = View.GONE
                binding.recyclerView.adapter =
                    AuditItemAdapter(requireContext(), auditViewModel.lowScoreAudits)
            }
        }


        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Holds the fragment itself and sets its fields directly, so results reach onPostExecute
     * through the fragment rather than through the return value.
     */
    private class PageFetcher(
        private val website: String,
        private val fragment: AuditTestDetailFragment,
    ) : () -> String {
        override fun invoke(): String {
            try {
                val doc: Document =
                    Jsoup.connect(ServerSetting.url(website)).get()
                fragment.setTitle(doc.title())
                // select may match several description meta tags; attr returns the content of the
                // first one that has it.
                val meta = doc.select("meta[name=description]")
                fragment.setDescription(meta.attr("content"))
                // The serialized HTML of the body element is the text in which the heading counts
                // search for closing tags.
                fragment.setBody(doc.body().toString())
                // With no IOException the result is the page title; on failure it is the exception
                // message, which onPostExecute shows. Otherwise it reads the fields set above.
                return fragment.getTitle().toString()
            } catch (e: IOException) {
                // The fields are not touched here, so after a first failed fetch body is still
                // null and onPostExecute shows this message.
                e.printStackTrace()
                return "${e.message}"
            }

        }
    }
}
