package app.audit.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sydetia.sydetia.data.model.M_Audit

/**
 * Holds the audits shared across tabs and splits them at a score of 90 percent.
 */
class AuditViewModel : ViewModel() {
    private val audits = MutableLiveData<ArrayList<M_Audit>>()
    private val counter = MutableLiveData<Int>()

    val lowScoreAudits: ArrayList<M_Audit>
        get() {
            val filtered = ArrayList<M_Audit>()

            val list = audits.value ?: ArrayList()
            for (e in list) {
                // score is a fraction; take its whole percentage
                val progress = (e.score * 100).toInt().toString()
                // An integer never prints as "00", so per always equals progress.
                val per = if (progress == "00") "0" else progress
                // Only binary or numeric audits are listed; audits in other display modes appear
                // in neither list.
                if (per.toInt() < 90 && (e.scoreDisplayMode!!.contains("binary") || e.scoreDisplayMode!!.contains(
                        "numeric"
                    ))
                ) {
                    filtered.add(e)
                }
            }

            return filtered
        }

    val highScoreAudits: ArrayList<M_Audit>
        get() {
            val filtered = ArrayList<M_Audit>()

            val list = audits.value ?: ArrayList()
            for (e in list) {
                // score is a fraction; take its whole percentage
                val progress = (e.score * 100).toInt().toString()
                val per = if (progress == "00") "0" else progress
                // Complement of the low-score test, so every binary or numeric audit lands in
                // exactly one list.
                if (per.toInt() > 89 && (e.scoreDisplayMode!!.contains("binary") || e.scoreDisplayMode!!.contains(
                        "numeric"
                    ))
                ) {
                    filtered.add(e)
                }
            }

            return filtered
        }

    /**
     * Replaces the list's content in place with the latest run's audits (a mobile run follows the
     * desktop one) rather than posting a new value, so observers are not notified.
     */
    fun addAudits(mAudits: ArrayList<M_Audit>) {
        if (audits.value == null) {
            audits.value = ArrayList()
        }
        audits.value?.clear()
        audits.value?.addAll(mAudits)
    }
}
