/*
 * Shows each saved site as a card with its keyword count, plus a currency and reach looked up from
 * bundled JSON, and opens KeywordsActivity for the tapped site. onBindViewHolder fills the text
 * through buildDetails and passes the id, name, country and currency as extras. getItemCount trims
 * the list for non-premium users, so only the first row is ever bound for them.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.data.model.M_KeyWeb
import com.sydetia.sydetia.presentation.keywords.KeywordsActivity
import com.sydetia.sydetia.util.Utils

import org.json.JSONObject

class KeyWebAdapter(private val mKeysList: List<M_KeyWeb>,
    private val context: Context): RecyclerView.Adapter<KeyWebAdapter.KeyWebViewHolder>() {

    class KeyWebViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        val siteName: TextView = itemView.findViewById(R.id.rec_keyz_sitename)
        val updateText: TextView = itemView.findViewById(R.id.update_text)
        val card: CardView = itemView.findViewById(R.id.key_card)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: KeyWebViewHolder, position: Int) {
        val model = mKeysList[position]

        holder.siteName.text = model.name
        // A null country becomes "default" and a null currency becomes "usd" before the lookup, so
        // buildDetails only ever sees non-null codes.
        holder.updateText.text = model.numbers.toString() + " keywords added" +
        "\n" + buildDetails(model.country ?: "default", model.currency ?: "usd")

        holder.card.setOnClickListener {
            val i = Intent(context, KeywordsActivity::class.java)
            i.putExtra("siteID", model.id)
            i.putExtra("siteName", model.name)
            i.putExtra("country", model.country)
            i.putExtra("currency", model.currency)
            context.startActivity(i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyWebViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.rec_key_web, parent, false)
        return KeyWebViewHolder(v)
    }

    // Non-premium users only get to see the first site
    override fun getItemCount(): Int {
        // An empty list yields 0 for everyone; a list of 5 sites yields 1 without premium and 5
        // with it.
        return if (!AdActivity.isAPremiumUser() && mKeysList.isNotEmpty()){
            1
        } else {
            mKeysList.size
        }
    }

    /**
     * Both JSON tables are parsed again on every bind, and getString throws JSONException when a
     * code has no entry, so each code must be a key of its table.
     */
    private fun buildDetails(countryCode: String, currencyCode: String): String {
        val currenciesJson = JSONObject(Utils.getCurrenciesJSON())
        val countriesJson = JSONObject(Utils.getCountriesJSON())

        // An empty country code falls back to the same "default" key that a null country already
        // gets at the call site.
        val countryKey = if (countryCode != "") {
            countryCode
        } else {
            "default"
        }
        val cur = currenciesJson.getString(currencyCode)
        val country = countriesJson.getString(countryKey)
        return "Currency: $cur\nReach: $country"
    }
}
