/*
 * Shows one row per audited site, with its name, its SEO and performance scores as rounded text
 * and gauges, a premium marker and when it was last updated. Tapping a row opens AuditActivity for
 * that site. Rows are rebound from the list passed in, and every row's views are set again on each
 * bind, so recycled rows keep no stale state. For users who are not premium, the row count is
 * capped to the first site.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.data.model.M_Audit_List
import com.sydetia.sydetia.presentation.audit.AuditActivity
import com.sydetia.sydetia.util.DateFormatting
import app.home.AuditFragment
import pl.pawelkleczkowski.customgauge.CustomGauge
import kotlin.math.roundToInt

class AuditListAdapter(
    private val context: Context,
    private val auditWebsiteList: List<M_Audit_List>) : RecyclerView.Adapter<AuditListAdapter.AuditViewHolder>() {

    class AuditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val siteName: TextView = itemView.findViewById(R.id.rec_audit_sitename)
        val seo: TextView = itemView.findViewById(R.id.rec_audit_seo)
        val seoGauge: CustomGauge = itemView.findViewById(R.id.rec_audit_seo_progress_bar)
        val mobile: TextView = itemView.findViewById(R.id.rec_audit_mobile)
        val mobileGauge: CustomGauge = itemView.findViewById(R.id.rec_audit_mobile_progress_bar)
        val updateText: TextView = itemView.findViewById(R.id.update_text)
        val auditLinear: RelativeLayout = itemView.findViewById(R.id.audit_linear)
        val premiumSign: ImageView = itemView.findViewById(R.id.premiumSign)

    }

    private fun openAuditActivity(site: M_Audit_List, view: View) {
        val intent = Intent(context, AuditActivity::class.java)
        intent.putExtra("website", site.siteName)
        // The site name goes both into the intent extra and into the static
        // AuditFragment.selectedSiteName, and it is written before the activity starts.
        AuditFragment.selectedSiteName = site.siteName
        context.startActivity(intent)
    }


    override fun onBindViewHolder(holder: AuditViewHolder, position: Int) {

        //Creating a local variable for the position
        val site = auditWebsiteList[position]

        //Binding data to the views
        holder.siteName.text = site.siteName

        // A non-empty tag shows premiumSign. A null or empty tag sets it to GONE, so a recycled
        // row loses the marker.
        if (site.tag != null && !site.tag.isNullOrEmpty()) {
            holder.premiumSign.visibility = View.VISIBLE
        } else {
            holder.premiumSign.visibility = View.GONE
        }

        // Opening audit Activity
        holder.auditLinear.setOnClickListener { view -> openAuditActivity(site, view) }

        // roundToInt rounds halves upward, so 72.5 shows "73" and 72.4 shows "72". Each gauge gets
        // the same integer as its label.
        holder.seo.text = site.seoScore.roundToInt().toString()
        holder.mobile.text = site.perfScore.roundToInt().toString()

        holder.seoGauge.value = site.seoScore.roundToInt()
        holder.mobileGauge.value = site.perfScore.roundToInt()

        // Shows when the audit was last updated
        var text: String
        val time = site.time

        text =
            if (time != null) {
                // A time containing "never" is shown as it stands. Any other time goes through
                // DateFormatting.dateFormatting first, and a null time gives "Not Updated Yet".
                if (!time.contains("never")) {
                    "Last Updated on: " + DateFormatting.dateFormatting(time)
                } else {
                    "Last Updated on: " + time
                }
            } else {
                "Not Updated Yet"
            }


        holder.updateText.text = text

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuditViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.rec_audit, parent, false)
        return AuditViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A user who is not premium sees only the first site, so four sites give one row. An empty
        // list gives zero rows either way.
        return if (!AdActivity.isAPremiumUser() && auditWebsiteList.isNotEmpty()) {
            1
        } else {
            auditWebsiteList.size
        }
    }


}
