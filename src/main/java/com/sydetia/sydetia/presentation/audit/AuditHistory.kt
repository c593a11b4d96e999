/*
 * Shows saved audit results for one web page, read live from Firebase Realtime Database under the
 * signed-in user's synopsis node. onCreate turns the page URL from the intent into a database key
 * and attaches a value listener there. On every change the listener rebuilds the inner adapter's
 * list from the node's children, and onDestroy detaches the same listener. Each row shows the
 * audit date and the performance and SEO scores. Tapping a row opens AuditHistoryView with the
 * entry key, page key and page URL.
 */
package com.sydetia.sydetia.presentation.audit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyHistoryBinding
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.M_AuditHistory_Sy
import com.sydetia.sydetia.util.DateFormatting
import com.sydetia.sydetia.util.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class AuditHistory : AppCompatActivity() {

    private var auth: FirebaseAuth? = null
    private var synopsisRef: DatabaseReference? = null
    private var historyListener: ValueEventListener? = null
    /**
     * The adapter shares this list by reference, so clearing it here also empties what the adapter
     * shows.
     */
    val items: MutableList<M_AuditHistory_Sy> = ArrayList()
    /**
     * Must hold the same value when the listener is removed in onDestroy as when it was added.
     */
    var pageKey: String? = null
    var webpage: String? = null

    var adapter: HistoryAdapter? = null

    private lateinit var binding: EmptyHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_audit_history)

        window.statusBarColor = ContextCompat.getColor(this, R.color.app_background)

        binding.emptyAnimation.setAnimation("empty_box.json")
        binding.emptyAnimation.visibility = View.GONE

        binding.historyRecycler.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }

        binding.auditLayout.setOnClickListener { view -> goBack(view) }

        binding.websiteText.text =  ""

        auth = FirebaseAuth.getInstance()
        // Without a signed-in user no listener is attached, so onDestroy has nothing to remove.
        if (auth!!.currentUser != null) {

            val ref = FirebaseDatabase.getInstance().reference.child("audit")
            synopsisRef = ref.child(auth!!.uid!!).child("synopsis")


            if (intent != null) {
                webpage = intent.getStringExtra("webpage")
                // Turn the page URL into a database key
                pageKey = webpage?.replace("https://", "")!!
                pageKey = pageKey?.replace("http://", "")!!
                pageKey = pageKey?.replace("/", "_")!!
                pageKey = pageKey?.replace(".", "__")!!
                pageKey = pageKey?.replace("$", "")!!
                pageKey = pageKey?.replace("[", "")!!
                pageKey = pageKey?.replace("]", "")!!
                pageKey = pageKey?.replace("#", "")!!
                // Keys are cut to their first 50 characters, so two long URLs sharing that prefix
                // read and show the same history.
                if (pageKey?.length!! > 50) {
                    pageKey = pageKey?.substring(0, 50)!!
                }

                binding.websiteText.text = webpage
                // A continuous listener, so new audits saved under this page refresh the list
                // while the screen is open; removed in onDestroy.
                historyListener = synopsisRef!!.child(pageKey!!).addValueEventListener(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.exists()) {

                            // Each change rebuilds the whole list from the children in snapshot
                            // order and installs a fresh adapter.
                            items.clear()
                            for (childSnapshot in dataSnapshot.children) {
                                // The cast throws if a child cannot be read as the model and
                                // getValue yields null.
                                val model = childSnapshot.getValue(M_AuditHistory_Sy::class.java) as M_AuditHistory_Sy
                                items.add(model)
                            }

                            adapter = HistoryAdapter(this@AuditHistory, items)
                            binding.historyRecycler.adapter = adapter
                            adapter!!.notifyDataSetChanged()
                            binding.emptyAnimation.visibility = View.GONE
                        } else {
                            // Shown when the page has no saved audits; the list is emptied.
                            items.clear()
                            adapter?.notifyDataSetChanged()
                            binding.emptyAnimation.visibility = View.VISIBLE
                        }
                    }

                    // Read errors are ignored; the list keeps whatever it showed last.
                    override fun onCancelled(databaseError: DatabaseError) {
                    }

                })

            } else {
                startActivity(Intent(this@AuditHistory, AuditActivity::class.java))
            }

        } else {
            binding.emptyAnimation.setAnimation("empty_box.json")
            binding.emptyAnimation.visibility = View.VISIBLE

            Utils.showToast(this, "User not Logged in")
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener from the same path it was added to. pageKey is non-null whenever
        // historyListener was set.
        historyListener?.let { synopsisRef!!.child(pageKey!!).removeEventListener(it) }
    }

    private fun goBack(view: View?) {
        finish()
    }


    inner class HistoryAdapter(private var context: Context, private var historyItems: List<M_AuditHistory_Sy>) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.rec_audit_history_sy, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val modelAuditHistorySy = historyItems[position]

            // Only the first ten characters of the stored time are formatted, so time must be at
            // least that long or substring throws.
            var time = modelAuditHistorySy.time!!.substring(0, 10)
            time = DateFormatting.dateFormatting(time)
            holder.timeView.text = time

            val multiplier = 100

            // The score is multiplied by 100 and truncated, so 0.876 gives 87, shown as "87 /
            // 100". Anything that truncates to 0, such as 0.004, shows as "-".
            var perf = (modelAuditHistorySy.perf *  multiplier).toInt().toString()
            if (perf == "0") {
                perf = "-"
            } else {
                perf = "$perf / 100"
            }
            holder.perfView.text = perf

            // The SEO score follows the same scaling and "-" rule as performance.
            var seo = (modelAuditHistorySy.seo *  multiplier).toInt().toString()
            if (seo == "0") {
                seo = "-"
            } else {
                seo = "$seo / 100"
            }
            holder.seoView.text = seo

            holder.itemView.setOnClickListener { view -> openHistory(modelAuditHistorySy, view) }
        }

        private fun openHistory(modelAuditHistorySy: M_AuditHistory_Sy, view: View?) {
            val intent = Intent(this@AuditHistory, AuditHistoryView::class.java)
            // The next screen gets the entry key, the database-safe page key and the original URL.
            intent.putExtra("id", modelAuditHistorySy.key)
            intent.putExtra("webname", pageKey)
            intent.putExtra("sitename", webpage)
            startActivity(intent)
        }


        override fun getItemCount(): Int {
            return historyItems.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Views are looked up once per holder and reused as rows recycle.
             */
            val timeView: TextView = itemView.findViewById(R.id.sy_time)
            val perfView: TextView = itemView.findViewById(R.id.sy_perf)
            val seoView: TextView = itemView.findViewById(R.id.sy_seo)

        }

    }


}
