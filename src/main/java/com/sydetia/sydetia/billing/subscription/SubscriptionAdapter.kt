/*
 * Shows each subscription package as a row with its price, a discount against an older package of
 * the same period, a readable period label and a best-value badge, and tapping a row starts a
 * RevenueCat purchase. When the bought product maps to an active entitlement, the adapter calls
 * back the host, saves the purchase on the activity, shows a thanks dialog and, for a signed-in
 * Firebase user, rewrites the keyword and audit credit counters in the Realtime Database. The
 * dialog then returns to MainActivity after five seconds without waiting for those database writes
 * to finish.
 */
package com.sydetia.sydetia.billing.subscription

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sydetia.sydetia.MainActivity
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.AdActivity
import com.sydetia.sydetia.util.Utils
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchasePackageWith

import java.util.Calendar

import kotlin.math.roundToInt

/**
 * The old-package list is optional: when it is null or empty, rows show no struck-out price or
 * discount, and otherwise each row is paired with the old package that has the same subscription
 * period.
 */
class SubscriptionAdapter(
    private val context: AdActivity,
    private val listOfPackages: List<Package>,
    private val listOfOldPackages: List<Package>?,
    private val purchaseMadeTransaction: PurchaseMadeTransaction
) :
    RecyclerView.Adapter<SubscriptionAdapter.SubsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubsViewHolder {
        return SubsViewHolder(LayoutInflater.from(context).inflate(R.layout.viewholder_subscription, parent, false))
    }

    override fun getItemCount(): Int {
        return listOfPackages.size
    }

    override fun onBindViewHolder(holder: SubsViewHolder, position: Int) {
        val subPackage = listOfPackages[position]

        holder.priceTv.text = subPackage.product.price
        // Every old package with a matching period overwrites the texts, so if several match, the
        // last one wins; if none match, the old-price views are left as they were.
        if (listOfOldPackages != null && listOfOldPackages.isNotEmpty()) {
            for (subscriptionPackage in listOfOldPackages) {
                if (subscriptionPackage.product.subscriptionPeriod == subPackage.product.subscriptionPeriod) {
                    holder.oldPriceTv.text = subscriptionPackage.product.price
                    holder.crossImg.visibility = View.VISIBLE
                    holder.discountTv.visibility = View.VISIBLE
                    // Worked example: new 4,990,000 micros against old 9,990,000 gives 1 - 0.4995
                    // = 0.5005, so 50.05 rounds to 50 and the text is "50% OFF".
                    var textOff = ((1 - subPackage.product.priceAmountMicros * 1.0 / subscriptionPackage.product.priceAmountMicros) * 100).roundToInt().toString() + "% OFF"

                    if (subPackage.product.subscriptionPeriod == "P1Y") {
                        textOff += " + 2 MONTHS + EXTRA CREDITS"
                    }
                    holder.discountTv.text = textOff
                }
            }
        } else {
            holder.oldPriceTv.text = ""
            holder.crossImg.visibility = View.GONE
            holder.discountTv.visibility = View.GONE
        }
        // A null period becomes an empty string, which getTimePeriod passes through unchanged, so
        // the label ends up blank.
        holder.timeTv.text = getTimePeriod(subPackage.product.subscriptionPeriod ?: "")

        if (subPackage.packageType.name.equals("ANNUAL", ignoreCase = true)) {
            holder.bestValueText.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without it keep
            // the same layout.
            holder.bestValueText.visibility = View.INVISIBLE
        }

        holder.itemView.setOnClickListener {
            // The first lambda runs on failure or cancel, and the trailing lambda runs on success
            // with the bought product and the updated purchaser info.
            Purchases.sharedInstance.purchasePackageWith(context, subPackage, { error, userCancelled ->
                if (userCancelled) {
                    FirebaseMessaging.getInstance().subscribeToTopic("cancelledUser")
                    Utils.showToast(context, "User Cancelled!")
                } else {
                    Utils.showToast(context, error.message)
                }
            }) { product, purchaserInfo ->
                FirebaseMessaging.getInstance().subscribeToTopic("premiumUser")
                FirebaseMessaging.getInstance().unsubscribeFromTopic("cancelledUser")
                // Entitlements are keyed by their own ids ("Premium 2022"), not by package; find the one the bought product unlocks.
                val entitlement = purchaserInfo.entitlements.all.values.firstOrNull { it.productIdentifier in product.skus }
                // A missing or inactive entitlement skips the callbacks, the dialog and the credit
                // writes, and goes straight back to MainActivity.
                if (entitlement != null) {
                    if (entitlement.isActive) {
                        Utils.showToast(context, "Purchase Success")
                        purchaseMadeTransaction.saveUserDetails()
                        context.savePurchase(context, product)
                        val firebaseAuth = FirebaseAuth.getInstance()
                        // Sign-in decides the dialog mode: a signed-in user gets the waiting panel
                        // that closes by itself, and anyone else gets a close button.
                        if (firebaseAuth.currentUser != null) {
                            Utils.showToast(context, "Updating credits, Please wait")
                            showThanksDialog(true)
                            // A null period falls back to "P1M", which gives 1000 keyword credits.
                            updateKeywordsCredit(firebaseAuth, context, subPackage.product.subscriptionPeriod ?: "P1M")
                            updateAuditCredit(firebaseAuth, context, subPackage.product.subscriptionPeriod ?: "P1M")
                        } else {
                            showThanksDialog(false)
                        }
                    } else {
                        // No active entitlement
                        context.startActivity(Intent(context, MainActivity::class.java))
                        context.finish()
                    }
                } else {
                    // No active entitlement
                    context.startActivity(Intent(context, MainActivity::class.java))
                    context.finish()
                }
            }
        }
    }

    /**
     * Non-cancelable, so the only ways out are the timer or the close button, and both start
     * MainActivity and finish the activity.
     */
    private fun showThanksDialog(isWaiting: Boolean) {
        val thanksDialog = Dialog(context)
        thanksDialog.setContentView(R.layout.popup_thanks_purchase)
        thanksDialog.setCancelable(false)
        val waitRl = thanksDialog.findViewById<RelativeLayout>(R.id.wait_rl)
        val closeBtn = thanksDialog.findViewById<Button>(R.id.close_btn)
        if (isWaiting) {
            waitRl.visibility = View.VISIBLE
            closeBtn.visibility = View.GONE
            // The 5000 ms delay runs on the main looper and is the only time the credit writes get
            // before the activity is finished.
            Handler(Looper.getMainLooper()).postDelayed({
                context.startActivity(Intent(context, MainActivity::class.java))
                thanksDialog.dismiss()
                context.finish()
            }, 5000)
        } else {
            waitRl.visibility = View.GONE
            closeBtn.visibility = View.VISIBLE
            closeBtn.setOnClickListener {
                context.startActivity(Intent(context, MainActivity::class.java))
                thanksDialog.dismiss()
                context.finish()
            }
        }
        val window = thanksDialog.window
        // The window is asserted non-null, and the flags are replaced wholesale with just
        // FLAG_DIM_BEHIND.
        val wlp = window!!.attributes
        wlp.gravity = Gravity.CENTER
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        thanksDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        thanksDialog.show()
    }

    /**
     * The views are looked up once per inflated row and reused when RecyclerView rebinds the
     * holder.
     */
    class SubsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val priceTv: TextView = itemView.findViewById(R.id.viewholder_subs_price_tv)
        val oldPriceTv: TextView = itemView.findViewById(R.id.viewholder_subs_old_price_tv)
        val bestValueText: TextView = itemView.findViewById(R.id.best_value_text)
        val discountTv: TextView = itemView.findViewById(R.id.discount_pc_text)
        val timeTv: TextView = itemView.findViewById(R.id.viewholder_subs_time_tv)
        val crossImg: ImageView = itemView.findViewById(R.id.viewholder_cross_img)
    }

    /**
     * Maps ISO 8601 duration codes to labels, and any other code, such as "P3M", is shown as it
     * is.
     */
    private fun getTimePeriod(timePeriod: String): String {
        return when (timePeriod) {
            "P1M" -> "Monthly"
            "P6M" -> "Semi-annual"
            "P1Y" -> "Annually"
            else -> timePeriod
        }
    }

    /**
     * A single-value read is used only to get child refs under audit/<uid>/limit; the values read
     * are ignored and overwritten, and the period argument does not change the audit limit of 200.
     */
    private fun updateAuditCredit(mAuth: FirebaseAuth?, context: AdActivity, subscriptionPeriod: String) {
        val databaseReference = FirebaseDatabase.getInstance().reference.child("audit")
        if (mAuth != null) {
            if (mAuth.currentUser != null) {
                val limitRef = databaseReference.child(mAuth.uid!!).child("limit")
                limitRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        snapshot.child("counter").ref.setValue(200)
                        // 30 * 24 * 60 * 60 is 2,592,000 as an Int, and multiplying by 1000L makes
                        // it 2,592,000,000 ms as a Long, which is past Int.MAX_VALUE, so the L is
                        // what keeps it from overflowing.
                        val reset = System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L
                        snapshot.child("reset").ref.setValue(reset)
                        // The value stored under monthCode is the current week of the year, not
                        // the month.
                        snapshot.child("monthCode").ref.setValue(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR))
                    }

                    override fun onCancelled(error: DatabaseError) {
                        Utils.showToast(context, error.message)
                    }
                })
            }
        }
    }

    /**
     * Writes under keywords_v2/userData/<uid>/limit and, like the audit update, silently does
     * nothing when auth is null or no user is signed in.
     */
    private fun updateKeywordsCredit(mAuth: FirebaseAuth?, context: Context, subscriptionPeriod: String) {
        val databaseReference = FirebaseDatabase.getInstance().reference.child("keywords_v2")
        if (mAuth != null) {
            if (mAuth.currentUser != null) {
                val limitRef = databaseReference.child("userData").child(mAuth.uid!!).child("limit")
                limitRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // Credits scale with the period: P1M gives 1000, P6M gives 6000, P1Y gives
                        // 15000, and any other period gives 1.
                        val newLimit: Long = when (subscriptionPeriod) {
                            "P1M" -> 1000
                            "P6M" -> 6000
                            "P1Y" -> 15000
                            else -> 1
                        }
                        snapshot.child("counter").ref.setValue(newLimit)
                        // The reset time comes from AdActivity.getPremiumPlanExpiryTime(), unlike
                        // the audit reset, which is fixed at now plus 30 days.
                        snapshot.child("reset").ref.setValue(AdActivity.getPremiumPlanExpiryTime())
                    }

                    override fun onCancelled(error: DatabaseError) {
                        Utils.showToast(context, error.message)
                    }
                })
            }
        }
    }

    /**
     * The host implements this, and it is called only after an active entitlement is found, before
     * the activity's savePurchase.
     */
    interface PurchaseMadeTransaction {
        fun saveUserDetails()
    }
}
