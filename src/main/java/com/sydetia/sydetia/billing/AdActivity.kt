/*
 * Presents a paywall screen: onCreate sends users with an active entitlement on to MainActivity,
 * otherwise fills in the title, image and price banner and calls displayProducts, which loads
 * RevenueCat offerings into a SubscriptionAdapter. The adapter's PurchaseMadeTransaction callback
 * pushes the signed-in Firebase user's email, name and id to RevenueCat as attributes.
 * savePurchase stores a StoreTransaction in the "purchase" preferences with an expiry computed on
 * the device and forwards the same data to SavingUserData.premUser. The companion functions read
 * RevenueCat customer info for entitlement state, while saveCard and loadCard share the "card"
 * flag in the "saveCard" preferences, which savePurchase resets to false.
 */
package com.sydetia.sydetia.billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityAdBinding
import com.sydetia.sydetia.MainActivity
import com.sydetia.sydetia.R
import com.sydetia.sydetia.billing.subscription.SubscriptionAdapter
import com.sydetia.sydetia.data.firebase.SavingUserData
import com.sydetia.sydetia.util.Utils
import com.google.firebase.auth.FirebaseAuth
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import com.revenuecat.purchases.models.StoreTransaction
import java.text.DecimalFormat
import java.util.Date

/**
 *     Shows the subscription plans with RevenueCat's "getOfferingsWith".
 *     Provides the function that saves the purchase data on the device and through SavingUserData.
 *     Provides different boolean functions that determine which subscription type user has purchased (if any)
 *     Provides the functions that save and load the "card" boolean
 **/

class AdActivity : AppCompatActivity(), UpdatedCustomerInfoListener {

    /**
     * Assigned in onCreate by setContentView, so every view access, including the ones inside the
     * offerings callback, depends on onCreate having run first.
     */
    private lateinit var binding: ActivityAdBinding
    /**
     * Set in onCreate and read by savePurchase and the saveUserDetails callbacks; calling
     * savePurchase on an instance whose onCreate has not run throws because the lateinit property
     * is still unset.
     */
    lateinit var mAuth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces light mode before the layout is inflated, so this screen never uses night
        // resources.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)

        //  Binds this activity's ad activity layout file.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ad)

        //  initialize FirebaseAuth
        mAuth = FirebaseAuth.getInstance()

        // Depends on isAPremiumUser, which becomes true only when the customer info shows at least
        // one active entitlement.
        if (isAPremiumUser()){
            val intent = Intent(this@AdActivity, MainActivity::class.java)
            startActivity(intent)
            Utils.showToast(this@AdActivity, "Already Premium")
            finish()
        }
        //  Gets the ad title from the intent
        val adTitle = intent.getStringExtra("ad_title")

        //  Makes sure an ad title was sent, else sets default ad title.
        if (adTitle != null && adTitle.isNotEmpty()) {
            // An empty string counts as missing, so only a non-empty extra replaces the default
            // headline.
            binding.adTitle.text = adTitle
        } else{
            binding.adTitle.text = "Upgrade plan to BOOST GROWTH."
        }

        // Falls back to 0 when the caller sent no "image_count" extra; getAdImageDrawable ignores
        // the value either way.
        val imageCount = intent.getIntExtra("image_count", 0)

        //  Shows the ad image for the given image count.
        binding.adImage.setImageDrawable(ContextCompat.getDrawable(this@AdActivity, getAdImageDrawable(imageCount)))

        //  go back
        binding.backButton.setOnClickListener {

            // Gives the back button the same behaviour as the system back action.
            onBackPressed()
        }

        // This is a placeholder banner that displayProducts overwrites when the current offering
        // has a yearly package.
        binding.priceText.text = "Manage SEO at\nless than \$0.5 per Week"

        //  Displays the subscription plans
        displayProducts()

        //  Closes the ad activity.
        binding.closeButton.setOnClickListener{
            // Closes only this screen; unlike the premium path, it opens no other activity.
            finish()
        }
    }

    //  Saves the purchase data on the device and through SavingUserData
    fun savePurchase(context: Context, purchase: StoreTransaction) {
        //  resets the saved card boolean
        saveCard(context, false)

        //  Initializes the shared preferences to store important subscription info on the user's device
        val preferences = context.getSharedPreferences("purchase", Context.MODE_PRIVATE)
        // Edits are held in this editor until apply() at the end of the method, after premUser has
        // been called.
        val editor = preferences.edit()
        val purchaseTimeMillis = purchase.purchaseTime
        val skus = purchase.skus
        // 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms.
        val oneMonthInMillies: Long = 2592000000 //one month (30 days) in millies
        // Any SKU containing "yearly" gives a 365-day period (31,536,000,000 ms); every other SKU,
        // half-yearly ones included, gets 30 days.
        val d: Long = if (skus.any { it.contains("yearly") }) {
            31536000000 //one year for yearly products
        } else {
            oneMonthInMillies //one month otherwise
        }
        // Example: a monthly purchase at 1,000,000,000,000 ms expires at 1,002,592,000,000 ms.
        // This is a local estimate and does not read the store's renewal data.
        val expiryTimeMillis = purchaseTimeMillis + d

        // Saves the list's toString form, such as "[monthly_ano]", not a single id.
        editor.putString("sku", skus.toString())
        editor.putLong("expiry", expiryTimeMillis)

        editor.putString("order_id", purchase.orderId)
        editor.putString("token", purchase.purchaseToken)

        // Both branches pass the same transaction fields to premUser; only the user id and email
        // differ, taken from Firebase here and set to "n/a" when nobody is signed in.
        if (mAuth.currentUser != null) {
            val userId = mAuth.uid!!
            val time = System.currentTimeMillis()
            val productIds = skus.toString()
            val email = mAuth.currentUser!!.email!!
            val purTime = purchase.purchaseTime
            val purToken = purchase.purchaseToken
            // Missing order id and signature become empty strings, and a missing auto-renew flag
            // becomes false, so premUser always receives non-null values.
            val orderId = purchase.orderId ?: ""
            val signature = purchase.signature ?: ""
            val isAutoRenewing = purchase.isAutoRenewing ?: false
            val expiryTime = expiryTimeMillis
            val json = purchase.originalJson.toString()

            //  calls the function that saves a premium user's data
            SavingUserData.premUser(
                userId,
                purTime,
                productIds,
                email,
                time,
                purToken,
                orderId,
                signature,
                isAutoRenewing,
                expiryTime,
                json
            )

        }
        else{
            // Marks a purchase made without a Firebase sign-in.
            val userId = "n/a"
            val time = System.currentTimeMillis()
            val productIds = skus.toString()
            val email = "n/a"
            val purTime = purchase.purchaseTime
            val purToken = purchase.purchaseToken
            val orderId = purchase.orderId ?: ""
            val signature = purchase.signature ?: ""
            val isAutoRenewing = purchase.isAutoRenewing ?: false
            val expiryTime = expiryTimeMillis
            val json = purchase.originalJson.toString()

            //  calls the function that saves a premium user's data
            SavingUserData.premUser(
                userId,
                purTime,
                productIds,
                email,
                time,
                purToken,
                orderId,
                signature,
                isAutoRenewing,
                expiryTime,
                json
            )
        }

        // apply() writes asynchronously, so the sku, expiry, order id and token appear in the
        // "purchase" preferences together.
        editor.apply()
    }

    //  The same ad image is used for every image count.
    private fun getAdImageDrawable(imageCount: Int): Int {
        // Returns the same drawable for every count, so the image_count extra changes nothing on
        // screen.
        return R.drawable.ic_ad_activity_guy
    }

    /**
     * Meets the UpdatedCustomerInfoListener contract, but customer-info updates have no effect on
     * this screen.
     */
    override fun onReceived(customerInfo: CustomerInfo) {
    }

    /**
     *		 This function displays the subscription plans.
     * 	    If the current offering is "2023", its packages are displayed.
     * 	Else the current offering's packages are displayed together with the "2023" offering's packages.
     * 		PurchaseMadeTransaction is a callback the adapter uses to save the user's details
     * 
     */
    private fun displayProducts() {
        // On failure, only a toast with the error message appears; the product list stays empty
        // and the price banner keeps its default text.
        Purchases.sharedInstance.getOfferingsWith({ error ->

            Utils.showToast(this@AdActivity, error.message)

        }, { offerings ->
            var yearly2022Plans = false
        
            // The flag is set only when a current offering exists and its identifier is "2023",
            // ignoring case.
            if (offerings.current != null) {
                if ("2023".equals(offerings.current!!.identifier, ignoreCase = true)) {
                    yearly2022Plans = true
                }
            }
            //  If the current offering is not "2023"
            if (!yearly2022Plans) {
                // Example: when the current offering is "default" and an offering "2023" exists,
                // the adapter gets the "default" packages as its first list and the "2023"
                // packages as its second.
                val offering2021Identifier = "2023"

                //  Needs packages in both the "2023" offering and the current offering.
                if (offerings[offering2021Identifier] != null && offerings[offering2021Identifier]?.availablePackages?.isNotEmpty()!!
                    && offerings.current != null && offerings.current?.availablePackages?.isNotEmpty()!!
                ) {
                    // This is the second list passed to the adapter; the shown list, mProducts,
                    // holds only the current offering's packages.
                    val premium2022Products = offerings[offering2021Identifier]?.availablePackages
                    val premium2021Products = offerings.current?.availablePackages

                    val mProducts = ArrayList<Package>()
                    premium2021Products?.let { mProducts.addAll(it) }

                    //  For displaying price per week
                    val decimalFormatter = DecimalFormat("0.00")
                    // Each package with a one-year period overwrites the banner, so when there are
                    // several, the last one wins.
                    for (Product in premium2021Products!!) {
                        if ("P1Y".equals(Product.product.subscriptionPeriod, ignoreCase = true)
                        ) {
                            // Divides the price by 52.14 weeks. Example: 49,990,000 micros → 49.99
                            // / 52.14 ≈ 0.9588, formatted as "0.96", which shows "USD 0.96 /
                            // Week".
                            val pricePerWeek = decimalFormatter.format(Product.product.priceAmountMicros * 1.0 / 1000000 / 52.14)
                            val productPrice = Product.product.priceCurrencyCode + " " + pricePerWeek
                            binding.priceText.text = "Manage SEO at\n$productPrice / Week"
                        }
                    }

                    // Reached only when both offerings have packages; otherwise the RecyclerView
                    // gets no adapter.
                    binding.productsList.layoutManager = LinearLayoutManager(this@AdActivity)
                    binding.productsList.adapter = SubscriptionAdapter(
                        this@AdActivity,
                        mProducts,
                        premium2022Products,
                        object : SubscriptionAdapter.PurchaseMadeTransaction {
                            // The adapter calls this after a purchase; without a signed-in
                            // Firebase user, nothing is sent.
                            override fun saveUserDetails() {
                                //  Sends the signed-in user's details to RevenueCat.
                                val currentUser = mAuth.currentUser

                                //  update user attributes
                                if (currentUser != null) {
                                    // The "$" keys are RevenueCat's reserved attribute names, and
                                    // "userId" is a custom one. Email and display name may be
                                    // null.
                                    val userAttri = mapOf(
                                        "\$email" to currentUser.email,
                                        "\$displayName" to currentUser.displayName,
                                        "userId" to currentUser.uid
                                    )

                                    Purchases.sharedInstance.setAttributes(userAttri)
                                }
                            }
                        })
                }
            }
            //  If the current offering is "2023" display only its packages.
            else {

                //  Tries to display the current offering's packages.
                if (offerings.current != null && offerings.current?.availablePackages?.isNotEmpty()!!) {
                    // In this branch, the adapter gets null as its second list, so only the "2023"
                    // offering's packages are shown.
                    val premium2022Products = offerings.current?.availablePackages

                    val mProducts = ArrayList<Package>()
                    premium2022Products?.let { mProducts.addAll(it) }

                    // As in the other branch, this is set only when the current offering has at
                    // least one package.
                    binding.productsList.layoutManager = LinearLayoutManager(this@AdActivity)
                    binding.productsList.adapter = SubscriptionAdapter(this@AdActivity, mProducts, null,
                        object : SubscriptionAdapter.PurchaseMadeTransaction {
                            override fun saveUserDetails() {
                                //  Sends the signed-in user's details to RevenueCat.
                                val currentUser = mAuth.currentUser

                                //  update user attributes
                                if (currentUser != null) {
                                    val userAttri = mapOf(
                                        "\$email" to currentUser.email,
                                        "\$displayName" to currentUser.displayName,
                                        "userId" to currentUser.uid
                                    )

                                    Purchases.sharedInstance.setAttributes(userAttri)
                                }
                            }
                        })
                }
            }
        })
    }

    /**
     * These functions need no activity instance; they read Purchases.sharedInstance, which must
     * already be configured, or the given context's preferences.
     */
    companion object {

        /**
         * Returns the value held in the variable when the return runs; the callback assigns the
         * latest expiration date of any entitlement, or null when there is none.
         */
        fun getExpirationDate(): Date? {
            var expirtyDate : Date? = null
            Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->
                expirtyDate = customerInfo.latestExpirationDate
            }
            return expirtyDate
        }

        /**
         * Takes the latest expiration among active entitlements in epoch milliseconds. An
         * entitlement with no expiration date counts as 0, and 0 is returned when none is active.
         * Example: expiries at 1,000 and 5,000 give 5,000.
         */
        fun getPremiumPlanExpiryTime(): Long {

            var milli: Long = 0

            Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->
                if (customerInfo.entitlements.active.isNotEmpty()) {
                    var max = 0L
                    for ((_, value) in customerInfo.entitlements.active) {

                        val currentTime = (value.expirationDate?.time)?: 0L

                        max = max.coerceAtLeast(currentTime)
                    }
                    milli = max
                }
            }

            return milli
        }

        /**Max credit limits per user type. */

        const val MAX_CREDIT_FREE_USER:Long = 2
        /**
         * These limits only declare the cap per plan type; this class does not enforce them.
         */
        const val MAX_CREDIT_MONTHLY_PREMIUM_USER:Long = 1000
        const val MAX_CREDIT_HALF_YEARLY_PREMIUM_USER:Long = 6000
        const val MAX_CREDIT_YEARLY_PREMIUM_USER:Long = 15000

        /**
         * The result is true only when the callback has found at least one active entitlement;
         * otherwise it stays false.
         */
        fun isAPremiumUser(): Boolean {
            var isPremiumUser = false
            Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->
                isPremiumUser = if (customerInfo.entitlements.active.isNotEmpty()){
                    true
                } else{
                    false
                }
            }

            return isPremiumUser
        }

        /**
         * Requires at least one active entitlement, plus a "Premium 2022" entitlement with product
         * "monthly_ano_2022" or "monthly_5x", or a "Premium Plan" entitlement with product
         * "monthly_ano".
         */
        fun isAPremiumMonthlyUser(): Boolean {

            var isPremiumUser = false

            Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->
                isPremiumUser = if (customerInfo.entitlements.active.isEmpty()){
                    false
                } else{
                    // The lookups by entitlement name are separate from the active-set check above
                    // them; the name only has to map to the listed product.
                    if (customerInfo.entitlements["Premium 2022"]?.productIdentifier == "monthly_ano_2022"){
                        true
                    } else if (customerInfo.entitlements["Premium 2022"]?.productIdentifier == "monthly_5x"){
                        true
                    }else if (customerInfo.entitlements["Premium Plan"]?.productIdentifier == "monthly_ano"){
                        true
                    } else{
                        false
                    }
                }
            }

            return isPremiumUser
        }
        /**
         * Returns the active subscription set as text, such as "[yearly_5x]", or null when the
         * callback has not assigned it.
         */
        fun getSubscribedProductId(): String? {

            var productId: String? = null
            Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->

                productId = customerInfo.activeSubscriptions.toString()
            }

            return productId
        }

        /**
         * Only "half_yearly_ano_2022" under "Premium 2022" qualifies, and only while some
         * entitlement is active.
         */
        fun isAPremiumHalfYearlyUser(): Boolean {

            var isPremiumUser = false
            Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->

                isPremiumUser = if (customerInfo.entitlements.active.isEmpty()){
                    false
                } else{
                    customerInfo.entitlements["Premium 2022"]?.productIdentifier == "half_yearly_ano_2022"
                }
            }

            return isPremiumUser
        }

        /**
         * Accepts "yearly_ano_2022", "yearly_5x_final" or "yearly_5x" under "Premium 2022", or
         * "yearly_ano" under "Premium Plan", provided some entitlement is active.
         */
        fun isAPremiumYearlyUser(): Boolean {

            var isPremiumUser = false
            Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->

                isPremiumUser = if (customerInfo.entitlements.active.isEmpty()){
                    false
                } else{
                    if (customerInfo.entitlements["Premium 2022"]?.productIdentifier == "yearly_ano_2022"){
                        true
                    } else if (customerInfo.entitlements["Premium 2022"]?.productIdentifier == "yearly_5x_final"){
                        true
                    } else if (customerInfo.entitlements["Premium 2022"]?.productIdentifier == "yearly_5x"){
                        true
                    } else if (customerInfo.entitlements["Premium Plan"]?.productIdentifier == "yearly_ano"){
                        true
                    } else{
                        false
                    }
                }
            }

            return isPremiumUser
        }

        /**
         * True when at least one active entitlement reports willRenew; it stays false when there
         * is none.
         */
        fun renewalAvailable(): Boolean {

            var bool = false
            Purchases.sharedInstance.getCustomerInfoWith { customerInfo ->
                for ((_, value) in customerInfo.entitlements.active) {

                    if(value.willRenew) {
                        bool = true
                    }
                }
            }

            return bool
        }

        /***
         *  Helper function that saves the "card" boolean
         */
        fun saveCard(context: Context, bool: Boolean?) {

            // This is a separate preferences file from "purchase", so clearing one leaves the
            // other untouched.
            val preferences = context.getSharedPreferences("saveCard", Context.MODE_PRIVATE)
            val editor = preferences.edit()

            // The parameter is nullable, but `!!` requires callers to pass a non-null value.
            editor.putBoolean("card", bool!!)
            editor.apply()
        }

        /***
         *  Helper function that loads/get the "card" boolean
         */
        fun loadCard(context: Context): Boolean? {
            val preferences = context.getSharedPreferences("saveCard", Context.MODE_PRIVATE)

            // Returns false when "card" was never saved, so an unset flag and an explicit false
            // look the same; the result is never null despite the nullable return type.
            return preferences.getBoolean("card", false)
        }
    }
}
