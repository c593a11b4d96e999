package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.M_Audit
import pl.pawelkleczkowski.customgauge.CustomGauge

class ScoreGaugeAdapter(
        private val context: Context,
        private val audits: List<M_Audit>?
        ) : RecyclerView.Adapter<ScoreGaugeAdapter.ScoreGaugeViewHolder>() {

    class ScoreGaugeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val score: TextView = itemView.findViewById(R.id.t_score)
        val title: TextView = itemView.findViewById(R.id.t_title)
        val gauge : CustomGauge = itemView.findViewById(R.id.t_gauge)
        val desc : TextView = itemView.findViewById(R.id.t_desc)
    }

    override fun onBindViewHolder(holder: ScoreGaugeViewHolder, position: Int) {


        // The list and every score in it must be non-null, or binding throws.
        val audit: M_Audit = audits!![position];

       // The label uses the same rounding and three-character truncation as AuditItemAdapter, so
       // 0.87 shows "87", 0.29 shows "29" and 1.0 shows "100". It shows "0" for a zero score.
       var scoreString: String = Math.round(audit.score!!*100).toDouble().toString()
        scoreString = scoreString.substring(0,3) //to get the first 3 characters
        scoreString = scoreString.substringBefore(".") //cuts score at the .

        holder.score.text = scoreString;
        holder.title.text = audit.title.toString()
        holder.desc.text = audit.desc.toString()

        // The gauge range is fixed at 0 to 100, matching score times 100, rounded as the label
        // is, so 0.29 gives 29.
        holder.gauge.startValue = 0
        holder.gauge.endValue = 100
        holder.gauge.value = Math.round(audit.score * 100).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreGaugeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rec_t_audit_test, parent, false)
        return ScoreGaugeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return audits!!.size
    }


}
