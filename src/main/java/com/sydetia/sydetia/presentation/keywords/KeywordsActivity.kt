/*
 * Reads siteID, country, currency and siteName from the intent, then keeps two realtime listeners
 * on the user's node. One listener shows the credit counter; the other reloads the jar's keywords
 * and redraws the sorted list. Adding and refreshing a keyword both go through fetchKeyword, which
 * calls the keyword API and passes the first result to saveKeyword, while deleting a keyword or
 * the whole jar writes nulls. Every change is made with updateChildren, and the screen changes
 * only when the listeners report the new data. onDestroy detaches every listener that listen
 * registered.
 */
package com.sydetia.sydetia.presentation.keywords

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.KeywordAdapter
import app.binding.KeywordsBinding
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.haroldadmin.cnradapter.NetworkResponse
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.data.model.M_CPC
import com.sydetia.sydetia.data.model.M_Keywords
import com.sydetia.sydetia.data.model.error.GeneralError
import com.sydetia.sydetia.data.model.keywords.Data
import com.sydetia.sydetia.data.model.keywords.KeywordData
import com.sydetia.sydetia.data.model.keywords.Trend
import com.sydetia.sydetia.data.repository.KeywordsAPI
import com.sydetia.sydetia.data.repository.RetrofitInstance
import com.sydetia.sydetia.util.Utils
import org.json.JSONObject

/**
 * The keywords of one jar. The jar lives at keywords_v2/userData/<uid>/jars/<siteID> (written by KeywordsFragment),
 * its keywords at keywords_v2/userData/<uid>/keywords/<siteID>/<key>, and the credits at .../<uid>/limit/counter.
 * Adding or refreshing a keyword asks the keyword service and spends one credit.
 */
@SuppressLint("SetTextI18n")
class KeywordsActivity : AppCompatActivity(), KeywordAdapter.KeywordActionListener {

    private lateinit var binding: KeywordsBinding
    private lateinit var keywordsAPI: KeywordsAPI
    private lateinit var userRef: DatabaseReference
    /**
     * Stays empty when the intent has no siteID. onCreate then finishes before any database path
     * uses it.
     */
    private var siteID = ""
    private var country = ""
    private var currency = "usd"
    /**
     * Null until the counter listener first reports, or while the counter node is absent.
     * fetchKeyword treats null as zero credits.
     */
    private var credits: Long? = null
    private val keywords = ArrayList<M_Keywords>()
    /**
     * Holds every reference and listener pair so that onDestroy can detach them. The list stays
     * empty if onCreate finished early.
     */
    private val listeners = ArrayList<Pair<DatabaseReference, ValueEventListener>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(Utils.loadMyTheme(this))
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_keyz)

        siteID = intent.getStringExtra("siteID") ?: ""
        country = intent.getStringExtra("country") ?: ""
        currency = intent.getStringExtra("currency") ?: "usd"
        binding.websiteText.text = intent.getStringExtra("siteName")
        val currencies = JSONObject(Utils.getCurrenciesJSON())
        val countries = JSONObject(Utils.getCountriesJSON())
        // A label falls back to the raw code when the JSON has no entry for it, and an empty
        // country is looked up as "default". For example, a currency "xyz" that is not in the
        // table shows as Currency: xyz.
        binding.keywordConfigTv.text = "Currency: ${currencies.optString(currency, currency)}\nReach: ${countries.optString(country.ifEmpty { "default" }, country)}"

        binding.relativeKeyz.setOnClickListener { finish() }
        binding.unlockImg.setOnClickListener { startActivity(Intent(this, AdActivity::class.java)) }
        // Everything that depends on loaded data starts hidden, and the listeners below show what
        // applies.
        binding.progressbarCircular.visibility = View.GONE
        binding.spinnerLl.visibility = View.GONE
        binding.unlockImg.visibility = View.GONE
        binding.dashMainCard.visibility = View.GONE
        binding.keywordsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.keywordsRecyclerView.isNestedScrollingEnabled = false

        val sortAdapter = ArrayAdapter.createFromResource(this, R.array.keyword_sort_array, android.R.layout.simple_spinner_item)
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.sortBySpinner.adapter = sortAdapter
        binding.sortBySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = showList()
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        keywordsAPI = RetrofitInstance.getKeywordsRetrofitInstance(this).create(KeywordsAPI::class.java)

        val user = FirebaseAuth.getInstance().currentUser
        // Returning here also skips setting userRef and the button listeners that use it.
        if (user == null || siteID.isEmpty()) {
            Utils.showToast(this, "User not Signed In")
            finish()
            return
        }
        userRef = FirebaseDatabase.getInstance().reference.child("keywords_v2").child("userData").child(user.uid)

        // Hides the credit card when the counter is absent; otherwise it shows text such as "5
        // coins".
        listen(userRef.child("limit").child("counter")) {
            credits = it.getValue(Long::class.java)
            binding.dashMainCard.visibility = if (credits == null) View.GONE else View.VISIBLE
            binding.keyDashCreditLeft.text = "$credits coins"
        }
        listen(userRef.child("keywords").child(siteID)) { snapshot ->
            keywords.clear()
            // The list is rebuilt from scratch on every change, including the changes that this
            // activity's own writes cause.
            snapshot.children.forEach { keywords.add(toKeyword(it)) }
            binding.keywordsProgress.visibility = View.GONE
            // Sorting would show other rows than the two a non-premium user sees, so it is for premium users.
            binding.spinnerLl.visibility = if (AdActivity.isAPremiumUser() && keywords.size > 1) View.VISIBLE else View.GONE
            binding.unlockImg.visibility = if (!AdActivity.isAPremiumUser() && keywords.isNotEmpty()) View.VISIBLE else View.GONE
            showList()
        }

        binding.keyAddBtn.setOnClickListener {
            // Non-premium users get as many keywords as KeywordAdapter shows them
            if (AdActivity.isAPremiumUser() || keywords.size < 2) {
                showAddDialog()
            } else {
                Utils.showToast(this, "Please buy a Premium Plan to add more keywords")
                startActivity(Intent(this, AdActivity::class.java))
            }
        }
        binding.deleteJarIv.setOnClickListener {
            confirm("Delete Jar", "Are you sure you want to delete the ${binding.websiteText.text} Jar and all its keywords?") {
                // A single multi-path update removes both the keywords and the jar entry, so
                // neither is left behind without the other.
                userRef.updateChildren(hashMapOf<String, Any?>("keywords/$siteID" to null, "jars/$siteID" to null))
                finish()
            }
        }
    }

    private fun listen(ref: DatabaseReference, onData: (DataSnapshot) -> Unit) {
        // Registers the listener and records it together with its reference in listeners. A
        // cancelled listener only shows the error message.
        listeners += ref to ref.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) = onData(snapshot)
            override fun onCancelled(error: DatabaseError) {
                Utils.showToast(this@KeywordsActivity, error.message)
            }
        })
    }

    /**
     * Missing fields become null, and missing trend fields become empty strings or zero. cpc
     * becomes null only when its node is absent.
     */
    private fun toKeyword(s: DataSnapshot): M_Keywords {
        val cpc = s.child("cpc")
        return M_Keywords(
            s.key, s.child("keyword").getValue(String::class.java), s.child("timestamp").getValue(Long::class.java),
            s.child("volume").getValue(Long::class.java), s.child("comp").getValue(String::class.java),
            if (cpc.exists()) M_CPC(cpc.child("currency").getValue(String::class.java) ?: "", cpc.child("value").getValue(String::class.java) ?: "") else null,
            ArrayList(s.child("trend").children.map {
                Trend(it.child("month").getValue(String::class.java) ?: "", it.child("value").getValue(Long::class.java) ?: 0L, (it.child("year").getValue(Long::class.java) ?: 0L).toInt())
            })
        )
    }

    private fun showList() {
        // Spinner positions are: 0 newest first, 1 highest volume, 2 highest cpc, 3 lowest
        // competition and 4 alphabetical, with null keywords first. cpc and competition are
        // strings parsed as numbers, and unparsable or missing values count as 0.
        val sorted = when (binding.sortBySpinner.selectedItemPosition) {
            1 -> keywords.sortedByDescending { it.volume ?: 0L }
            2 -> keywords.sortedByDescending { it.cpc?.value?.toDoubleOrNull() ?: 0.0 }
            3 -> keywords.sortedBy { it.comp?.toDoubleOrNull() ?: 0.0 }
            4 -> keywords.sortedBy { it.keyword?.lowercase() }
            else -> keywords.sortedByDescending { it.timestamp ?: 0L }
        }
        // A new adapter is set on every call, whether the spinner or the data changed.
        binding.keywordsRecyclerView.adapter = KeywordAdapter(sorted, this, this)
    }

    private fun showAddDialog() {
        val popup = Dialog(this)
        popup.setContentView(R.layout.popup_keyword_new)
        popup.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The jar's country and currency apply; the jar settings are for new jars only.
        popup.findViewById<LinearLayout>(R.id.jar_settings_ll).visibility = View.GONE
        val customEditText = popup.findViewById<EditText>(R.id.audit_cust_text)
        popup.findViewById<Button>(R.id.audit_cust_btn).setOnClickListener {
            val word = customEditText.text.toString().trim()
            if (word.isEmpty()) {
                customEditText.error = "Invalid Input"
            } else {
                popup.dismiss()
                // A null key makes saveKeyword file the answer under a new key.
                fetchKeyword(word, null)
            }
        }
        popup.show()
    }

    /** Asks the keyword service for [word] and stores the answer under [key] (a new key when null). */
    private fun fetchKeyword(word: String, key: String?) {
        // This checks the last reported counter, so the count reads as 0 until the counter
        // listener has delivered a value.
        if ((credits ?: 0L) < 1) {
            Utils.showToast(this, "No credits left")
            return
        }
        binding.progressbarCircular.visibility = View.VISIBLE
        // The country "default" is sent as an empty string. A word such as seo tools is sent as
        // kw[]=[seo tools].
        val params = hashMapOf(
            // Sent in list-string form, as TrendFragment sends it
            "kw[]" to arrayListOf(word).toString(),
            "country" to if (country == "default") "" else country,
            "currency" to currency
        )
        // The request runs in the liveData builder, tied to this activity's lifecycle through
        // observe(this), and the observer receives its one response on the main thread.
        liveData<NetworkResponse<KeywordData, GeneralError>> {
            emit(keywordsAPI.getKeywordData("Bearer YOUR_KEYWORDS_API_KEY", params = params))
        }.observe(this) { response ->
            binding.progressbarCircular.visibility = View.GONE
            // Only the first returned item is saved, and an empty data list shows a toast. A new
            // keyword's key is the current time in milliseconds.
            when (response) {
                is NetworkResponse.Success -> response.body.data.firstOrNull()?.let { saveKeyword(it, key ?: System.currentTimeMillis().toString()) }
                    ?: Utils.showToast(this, "No Data Received, Please try again later!")
                is NetworkResponse.ServerError -> Utils.showToast(this, response.body?.message)
                is NetworkResponse.NetworkError -> Utils.showToast(this, "Network Error")
                is NetworkResponse.UnknownError -> Utils.showToast(this, response.error.message)
            }
        }
    }

    /**
     * Stores the service's answer as the keyword node, with volume as a Long, competition in its
     * string form and a fresh timestamp that the default sort orders by. The jar count is the
     * number of other keys plus one, which is right in both cases: refreshing one of 3 keywords
     * writes 3, and adding a fourth writes 4. The counter drops by one from the last reported
     * value.
     */
    private fun saveKeyword(data: Data, key: String) {
        val keyword = hashMapOf<String, Any?>(
            "key" to key, "keyword" to data.keyword, "timestamp" to System.currentTimeMillis(), "volume" to data.vol.toLong(),
            "comp" to data.competition.toString(), "cpc" to data.cpc, "trend" to data.trend
        )
        // Keyword, jar count and credit counter change in one write
        userRef.updateChildren(hashMapOf<String, Any?>(
            "keywords/$siteID/$key" to keyword,
            "jars/$siteID/numbers" to keywords.count { it.key != key } + 1,
            "limit/counter" to (credits ?: 1L) - 1
        ))
    }

    /**
     * The jar count becomes the number of other keywords; for example, deleting one of 3 writes 2.
     * The keyword and the count change in one update.
     */
    override fun onDelete(keyword: String, key: String) {
        confirm("Delete Keyword", "Are you sure you want to delete $keyword keyword from the Jar?") {
            userRef.updateChildren(hashMapOf<String, Any?>("keywords/$siteID/$key" to null, "jars/$siteID/numbers" to keywords.count { it.key != key }))
        }
    }

    // KeywordAdapter has already asked the user to confirm the credit
    override fun onRefresh(keywords: M_Keywords) {
        // A keyword with no text is not refreshed. Passing the existing key means the answer
        // overwrites that keyword in place.
        keywords.keyword?.let { fetchKeyword(it, keywords.key) }
    }

    /**
     * A shared yes/no dialog for both delete actions. onYes runs before the dialog closes, and
     * cancel only closes it.
     */
    private fun confirm(title: String, message: String, onYes: () -> Unit) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.setContentView(R.layout.dialog_delete_confirmation)
        dialog.findViewById<TextView>(R.id.dialog_delete_title).text = title
        dialog.findViewById<TextView>(R.id.dialog_delete_subtitle).text = message
        dialog.findViewById<Button>(R.id.dialog_delete_yes_btn).setOnClickListener {
            onYes()
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.dialog_delete_cancel_btn).setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Set after show so that the dialog spans the screen width and wraps the height of its
        // content.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches each listener so that database changes stop calling into this finished
        // activity.
        listeners.forEach { (ref, listener) -> ref.removeEventListener(listener) }
    }
}
