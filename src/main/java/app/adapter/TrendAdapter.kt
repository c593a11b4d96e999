/*
 * Lists search-performance rows (clicks, impressions, CTR and position) under a key that is shown
 * as is or, when the parameter is "country", as a country name. Country names are loaded once from
 * a bundled alpha-3 JSON array when the adapter is built. Each bind then formats the numbers and
 * wires a tap to OnTrendClickListener with the label that is displayed.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.sydetia.R
import com.sydetia.sydetia.data.model.listWebsiteData.Row
import com.sydetia.sydetia.util.Utils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.HashMap

import org.json.JSONArray

class TrendAdapter(
    private val context: Context,
    private val mRecyclerViewItems: List<Row>,
    private val parameter: String,
    private val trendClickListener: OnTrendClickListener
) : RecyclerView.Adapter<TrendAdapter.TrendViewHolder>() {

    /**
     * Receives the tapped row and the label text as displayed, so for countries it gets the
     * resolved name rather than the code.
     */
    interface OnTrendClickListener {
        fun onTrendClick(row: Row, extra: String)
    }

    // Maps lowercase alpha-3 country codes to country names
    private val countryNames = HashMap<String, String>()

    /**
     * This runs after countryNames is initialized, because Kotlin executes property initializers
     * and init blocks in declaration order.
     */
    init {
        loadCountryNames()
    }

    class TrendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val keyPage: TextView = itemView.findViewById(R.id.KeyPage)
        val clicks: TextView = itemView.findViewById(R.id.trendClick)
        val impressions: TextView = itemView.findViewById(R.id.trendImp)
        val ctr: TextView = itemView.findViewById(R.id.trendCTR)
        val position: TextView = itemView.findViewById(R.id.trendPos)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TrendViewHolder, position: Int) {
        val row = mRecyclerViewItems[position]
        // keys is a list, so its string form is bracketed: ["usa"] gives "[usa]", which is trimmed
        // here to "usa"; several keys stay comma-joined, as in "a, b".
        var keyName = row.keys.toString()
        if (keyName.contains("[")) {
            keyName = keyName.removePrefix("[").removeSuffix("]")
        }

        if (parameter.equals("country", true)) {
            // The map keys are lowercase, so the code must already be lowercase to match; an
            // unknown code shows the text "null".
            keyName = countryNames[keyName] ?: "null"
        }
        holder.keyPage.text = keyName

        // Groups digits by thousands with no fraction digits, so 1234567 shows as 1,234,567.
        val format = DecimalFormat("###,###,###,###")
        holder.clicks.text = format.format(row.clicks)

        // The value goes through its String form so BigDecimal keeps the decimal digits as
        // printed, and the fraction becomes a percentage; DOWN truncates, so 0.03456 shows as
        // 3.45%, and null shows 0.00%.
        holder.ctr.text = BigDecimal((row.ctr ?: 0.0).toString()).movePointRight(2).setScale(2, RoundingMode.DOWN).toString() + "%"

        holder.impressions.text = format.format(row.impressions)

        // Position is truncated, not rounded, to two places: 4.5678 shows as 4.56, and null shows
        // as 0.00.
        holder.position.text = BigDecimal((row.position ?: 0.0).toString()).setScale(2, RoundingMode.DOWN).toString()

        holder.itemView.setOnClickListener { view ->
            trendClickListener.onTrendClick(row, keyName)
        }
    }

    override fun getItemCount(): Int = mRecyclerViewItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrendViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rec_trend, parent, false)
        return TrendViewHolder(view)
    }

    private fun loadCountryNames() {
        val arr = JSONArray(Utils.getCountriesAlpha3JSON())
        for (i in 0 until arr.length()) {
            val countryJSON = arr.optJSONObject(i)
            val alpha3 = countryJSON.optString("alpha-3").lowercase()
            val name = countryJSON.optString("name")
            countryNames[alpha3] = name
        }
    }
}
