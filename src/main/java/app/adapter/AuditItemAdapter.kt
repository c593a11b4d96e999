package app.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.M_Audit
import androidx.browser.customtabs.CustomTabsIntent

class AuditItemAdapter(
        private val context: Context,
        private val modelAudits: List<M_Audit>
) : RecyclerView.Adapter<AuditItemAdapter.AuditItemViewHolder>() {

    class AuditItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.audit_title)
        val desc: TextView = itemView.findViewById(R.id.audit_desc)
        val id: TextView = itemView.findViewById(R.id.audit_id)
        val score: TextView = itemView.findViewById(R.id.audit_score)
        val linkIcon: ImageView = itemView.findViewById(R.id.imageView2)
    }

    private fun openAuditLink(audit: M_Audit, v: View) {

        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        val customTabsIntent = builder.build()
        // The toolbar is coloured with colorPrimaryDark and the link is parsed as given, with no
        // scheme added.
        customTabsIntent.launchUrl(context, Uri.parse(audit.link))

    }

    override fun onBindViewHolder(holder: AuditItemViewHolder, position: Int) {

        //Creating a local variable for the position
        val audit = modelAudits[position]

        //Binding data to the views
        holder.title.text = audit.title
        holder.desc.text = audit.desc
        holder.id.text = audit.id

        // Only "binary" and "numeric" scores are shown, and for these the score must be non-null
        // or the !! throws.
        if (audit.scoreDisplayMode.equals("binary") || audit.scoreDisplayMode.equals("numeric")) {
            // Score times 100 is rounded to a whole number, and its text is cut to its first three
            // characters and then at the dot. For example 0.87 becomes "87.0", then "87.", then
            // "87" (0.29 gives 29, not the 28.99... of the product). 1.0 gives "100.0", then
            // "100", then "100". 0.0 gives "0.0", then "0.0", then "0".
            var scoreString = Math.round(audit.score!! * 100).toDouble().toString()
            scoreString = scoreString.substring(0, 3) //to get the first 3 characters
            scoreString = scoreString.substringBefore(".") //cuts score at the .
            var score = (scoreString).toInt()

            // "00" already parses to 0, so this branch returns the same value as the else branch.
            score = if (scoreString == "00") { //score 0 for "00"
                0
            } else {
                score
            }

            holder.score.text = score.toString()
            holder.score.visibility = View.VISIBLE
        } else {
            // The score view is hidden here and shown again in the other branch, so a recycled row
            // gets it back.
            holder.score.visibility = View.GONE
        }

        // The icon and the click listener depend on the link containing "http". With INVISIBLE the
        // icon still takes up layout space.
        if (audit.link != null && audit.link!!.contains("http")) {
            holder.linkIcon.visibility = View.VISIBLE
            // The listener is set on this branch and cleared on the other, so a recycled row whose
            // link fails the check does not keep the previous row's listener.
            holder.itemView.setOnClickListener { v -> openAuditLink(audit, v) }

        } else {
            holder.linkIcon.visibility = View.INVISIBLE
            holder.itemView.setOnClickListener(null)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuditItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rec_audit_test, parent, false)
        return AuditItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return modelAudits.size
    }


}
