/*
 * Shows one stored audit report for the signed-in user. onCreate reads the site and report keys
 * from the launching intent, sets up a three-column grid and a vertical list, and listens on
 * audit/<uid>/data/<webname>/<id> in the Firebase Realtime Database. Each snapshot's time string
 * goes to the subtitle, and its data string, a JSON report, goes to AuditResultTask. That task
 * parses the report and rebuilds categoryItems for the grid's gauge adapter and auditItems for the
 * list's adapter. onDestroy removes the listener through the stored reportRef and reportListener.
 */
package com.sydetia.sydetia.presentation.audit

import app.adapter.AuditItemAdapter
import app.adapter.ScoreGaugeAdapter
import android.os.AsyncTask
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.StatsHistoryBinding
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.M_Audit
import com.sydetia.sydetia.util.DateFormatting
import com.sydetia.sydetia.util.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.json.JSONException
import org.json.JSONObject

class AuditHistoryView : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is kept in a field because the inner task writes to both lists and the
        // subtitle long after onCreate returns.
        val binding = DataBindingUtil.setContentView<StatsHistoryBinding>(this, R.layout.activity_audit_history_view)
        viewBinding = binding
        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)

        if (intent != null) {
            // uid is read with !! below, so a signed-in user is a precondition for opening this
            // screen.
            firebaseAuth = FirebaseAuth.getInstance()
            reportId = intent.getStringExtra("id")

            val webname = intent.getStringExtra("webname") as String
            val sitename = intent.getStringExtra("sitename") as String

            viewBinding.titleText.text = sitename
            // A tap anywhere on the root layout closes the screen.
            binding.rootLayout.setOnClickListener { finish() }
            val listManager = LinearLayoutManager(this)
            listManager.orientation = LinearLayoutManager.VERTICAL
            viewBinding.secondaryList.layoutManager = listManager
            // Category gauges go in a three-column grid, while individual audits go in the
            // vertical list set up above.
            val gridManager: RecyclerView.LayoutManager = GridLayoutManager(this, 3)
            viewBinding.primaryList.layoutManager = gridManager

            dataReference = FirebaseDatabase.getInstance().reference
                .child("audit")
                .child(firebaseAuth.uid!!)
                .child("data")

            // The listener stays registered until onDestroy, so every change to this report
            // reruns the parse, which refills both lists.
            reportRef = dataReference!!.child(webname).child(reportId!!)
            // addValueEventListener returns the listener it registered, and that object is stored
            // so onDestroy can pass the same instance to removeEventListener.
            reportListener = reportRef!!.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Both fields must be present as strings; a missing or differently typed value
                    // leaves the screen as it is.
                    val time = dataSnapshot.child("time").value as? String ?: return
                    val data = dataSnapshot.child("data").value as? String ?: return
                    viewBinding.subtitleText1.text = DateFormatting.dateFormatting(time)

                    // doInBackground only passes the string through, so all JSON parsing runs in
                    // onPostExecute on the main thread.
                    AuditResultTask().execute(data)
                }

                // A cancelled read is ignored, so the screen keeps whatever it last showed.
                override fun onCancelled(databaseError: DatabaseError) {}
            })

        } else {
            // Without an intent there is nothing to load, so the activity closes right away.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // reportListener is set only in the intent branch of onCreate, so the null check skips
        // removal when that branch never ran.
        reportListener?.let { reportRef!!.removeEventListener(it) }
    }

    private lateinit var firebaseAuth: FirebaseAuth
    private var dataReference: DatabaseReference? = null
    private var reportRef: DatabaseReference? = null
    private var reportListener: ValueEventListener? = null
    private var reportId: String? = null
    private val categoryItems = ArrayList<M_Audit>()
    private var auditItems: MutableList<M_Audit> = ArrayList()

    /**
     * Returns the same mutable list the task clears and refills, viewed as a read-only List.
     */
    fun getAuditItems(): List<M_Audit> {
        return auditItems
    }

    private lateinit var viewBinding: StatsHistoryBinding

    // Parses the stored Lighthouse report JSON and fills both lists
    inner class AuditResultTask : AsyncTask<String, String, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String): String {
            return params[0]
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            if (result != null) {
                // Both lists are emptied first, so each rerun triggered by the listener replaces
                // the old items instead of appending to them.
                categoryItems.clear()
                auditItems.clear()
                try {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.has("lighthouseResult")) {
                        if (jsonObject.optJSONObject("lighthouseResult").has("categories")) {
                            val jsonCategory = jsonObject.optJSONObject("lighthouseResult").optJSONObject("categories")
                            val categoryKeys = jsonCategory.names()

                            // Keys are walked by index over names(), so items follow the key order
                            // that JSONObject reports.
                            for (i in 0 until jsonCategory.length()) {
                                if (jsonCategory.has(categoryKeys.optString(i))) {
                                    val jsonCategoryResult = jsonCategory.optJSONObject(categoryKeys.optString(i))
                                    val item_id = jsonCategoryResult.optString("id")
                                    val item_title = jsonCategoryResult.optString("title")
                                    // optDouble yields NaN when score is missing or not a number,
                                    // and NaN is passed on to the gauge as is.
                                    val item_score = jsonCategoryResult.optDouble("score")
                                    var item_description = ""
                                    if (jsonCategoryResult.has("description")) {
                                        item_description = jsonCategoryResult.optString("description")
                                        if (item_description.contains("[")) {
                                            // Everything from the first "[" on is dropped. For
                                            // example, "Measures load speed. [Learn more]" becomes
                                            // "Measures load speed. ".
                                            item_description = item_description.substring(0, item_description.indexOf("["))
                                        }
                                    }

                                    // Text between the first "(" and the first ")" of the description
                                    var item_sub_description = ""
                                    // This reads the raw description, not the trimmed one, so
                                    // parentheses after a "[" are still found. For example,
                                    // "Checks size (in KB) only" gives "in KB".
                                    if (jsonCategoryResult.optString("description").contains("(")) {
                                        val subString = jsonCategoryResult.optString("description")
                                        item_sub_description = subString.substring(subString.indexOf("("), subString.indexOf(")"))
                                            .replace("(", "")
                                            .replace(")", "")
                                    }

                                    categoryItems.add(M_Audit(item_id, item_title, item_description, item_score, item_sub_description))
                                }
                            }

                            // A new adapter is built on every update and bound to the freshly
                            // filled categoryItems.
                            val gaugeAdapter = ScoreGaugeAdapter(applicationContext, categoryItems)
                            viewBinding.primaryList.adapter = gaugeAdapter
                            gaugeAdapter.notifyDataSetChanged()
                        }

                        // Audits are parsed independently of categories, so a report with only one
                        // of the two sections still fills that section's list.
                        if (jsonObject.optJSONObject("lighthouseResult").has("audits")) {
                            val jsonAudit = jsonObject.optJSONObject("lighthouseResult").optJSONObject("audits")
                            val auditKeys = jsonAudit.names()

                            for (i in 0 until jsonAudit.length()) {
                                val jsonAuditResult = jsonAudit.optJSONObject(auditKeys.optString(i))
                                val item_id = jsonAuditResult.optString("id")
                                val item_title = jsonAuditResult.optString("title")
                                var item_description = jsonAuditResult.optString("description")
                                if (item_description.contains("[")) {
                                    item_description = item_description.substring(0, item_description.indexOf("["))
                                }
                                // The score is kept only for the binary and numeric display modes.
                                // Any other mode, such as "informative", leaves 0.0, and the mode
                                // string itself is stored next to it.
                                var item_score = 0.0
                                if (jsonAuditResult.optString("scoreDisplayMode") == "binary" ||
                                    jsonAuditResult.optString("scoreDisplayMode") == "numeric") {
                                    item_score = jsonAuditResult.optDouble("score")
                                }
                                val item_score_mode = jsonAuditResult.optString("scoreDisplayMode")

                                var item_sub_description = ""
                                if (jsonAuditResult.optString("description").contains("(")) {
                                    val subString = jsonAuditResult.optString("description")
                                    item_sub_description = subString.substring(subString.indexOf("("), subString.indexOf(")"))
                                        .replace("(", "")
                                        .replace(")", "")
                                }

                                // This uses the six-argument M_Audit constructor, which also
                                // carries the score mode, unlike the five-argument form used for
                                // categories.
                                auditItems.add(
                                    M_Audit(
                                        item_id,
                                        item_title,
                                        item_description,
                                        item_score,
                                        item_score_mode,
                                        item_sub_description
                                    )
                                )
                            }

                            // The adapter receives auditItems itself through getAuditItems.
                            val auditAdapter = AuditItemAdapter(this@AuditHistoryView, getAuditItems())
                            viewBinding.secondaryList.adapter = auditAdapter
                            auditAdapter.notifyDataSetChanged()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A JSON failure shows its message in a toast. Lists whose adapter assignment
                    // was not yet reached keep their previous adapter.
                    Utils.showToast(this@AuditHistoryView, e.message)
                }
            }
        }
    }
}
