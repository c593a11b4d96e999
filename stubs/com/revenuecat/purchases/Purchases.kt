// Stand-in for RevenueCat's Purchases SDK, 5.x API (com.revenuecat.purchases:purchases, not served). A billing
// stand-in with no store behind it: it lists the offerings below, answers UNPAID (no active entitlement, no active
// subscription) and every purchase ends cancelled by the user. Only a test may switch on a paid state, with
// Purchases.sharedInstance.setPaidForTests(...). Callbacks run at once on the main thread (as the SDK does with
// cached data) and are posted to the main looper otherwise; a purchase result is always posted.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.models.StoreProduct
import com.revenuecat.purchases.models.StoreTransaction
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.UUID

class Purchases private constructor(appUserID: String?) {
    var appUserID: String = appUserID ?: "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")
        private set
    private val knownUsers = mutableSetOf(this.appUserID)
    private val attributes = HashMap<String, MutableMap<String, String?>>()
    private var paid: EntitlementInfo? = null

    private fun dispatch(now: Boolean = true, action: () -> Unit) {
        if (now && Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
    }

    @Synchronized private fun customerInfo(): CustomerInfo {
        val all = listOfNotNull(paid).associateBy { it.identifier }
        return CustomerInfo(EntitlementInfos(all), all.values.filter { it.isActive }.map { it.productIdentifier }.toSet(), paid?.expirationDate)
    }

    /**
     * onError is never called here; offerings always load, with no store that could fail.
     */
    internal fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) = dispatch { onSuccess(offerings) }

    internal fun getCustomerInfo(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) = dispatch { onSuccess(customerInfo()) }

    /** Unpaid: the purchase ends cancelled. Paid (test hook): the package's product is bought; the paid entitlement
     *  then carries it, expiring one subscription period from now. */
    internal fun purchasePackage(activity: Activity, packageToPurchase: Package, onError: (PurchasesError, Boolean) -> Unit,
                                 onSuccess: (StoreTransaction, CustomerInfo) -> Unit) = dispatch(now = false) {
        val entitlement = synchronized(this) { paid }
            ?: return@dispatch onError(PurchasesError(PurchasesErrorCode.PurchaseCancelledError), true)
        val sku = packageToPurchase.product.sku
        val now = System.currentTimeMillis()
        val expiry = Calendar.getInstance().apply {
            timeInMillis = now
            // Only single-unit periods like P6M add time; any other leaves expiry at now, so the
            // entitlement is inactive at once.
            Regex("P(\\d+)([DWMY])").matchEntire(packageToPurchase.product.subscriptionPeriod ?: "")?.destructured?.let { (n, u) ->
                add(mapOf("D" to Calendar.DATE, "W" to Calendar.WEEK_OF_YEAR, "M" to Calendar.MONTH, "Y" to Calendar.YEAR).getValue(u), n.toInt())
            }
        }.time
        synchronized(this) { paid = EntitlementInfo(entitlement.identifier, sku, expiry, true) }
        val orderId = "GPA." + (1..4).joinToString("-") { (1000..9999).random().toString() } + (0..9).random()
        val token = UUID.randomUUID().toString()
        val json = JSONObject().put("orderId", orderId).put("packageName", activity.packageName).put("productId", sku)
            .put("purchaseTime", now).put("purchaseState", 0).put("purchaseToken", token).put("autoRenewing", true)
        onSuccess(StoreTransaction(orderId, listOf(sku), now, token, true, null, json), customerInfo())
    }

    internal fun logIn(newAppUserID: String, onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo, Boolean) -> Unit) {
        if (newAppUserID.isBlank()) return dispatch { onError(PurchasesError(PurchasesErrorCode.InvalidAppUserIdError)) }
        // One paid state serves every user, so logging in as another user keeps the same customer
        // info, unlike the SDK.
        val created = synchronized(this) { appUserID = newAppUserID; knownUsers.add(newAppUserID) }
        dispatch { onSuccess(customerInfo(), created) }
    }

    /** The stand-in store holds no purchases to send. */
    fun syncPurchases() {}

    /** Subscriber attributes of the current app user; a null value removes that attribute. */
    @Synchronized fun setAttributes(attributes: Map<String, String?>) {
        this.attributes.getOrPut(appUserID) { HashMap() }.putAll(attributes)
    }

    /**
     * TEST-ONLY hook: no app code may call this. With an [entitlementId], customer info carries that entitlement for
     * [productId] until [expirationDate] (active while the date is ahead, or with no date), and purchases succeed.
     * `setPaidForTests(null)` goes back to unpaid.
     */
    @Synchronized fun setPaidForTests(entitlementId: String?, productId: String = "yearly_5x_final",
                                      expirationDate: Date? = Date(System.currentTimeMillis() + 365L * 86_400_000)) {
        paid = entitlementId?.let { EntitlementInfo(it, productId, expirationDate, true) }
    }

    companion object {
        private var instance: Purchases? = null

        /** The configured instance; refused, as by the SDK, until configure has run. */
        @JvmStatic val sharedInstance: Purchases @Synchronized get() = instance
            ?: throw UninitializedPropertyAccessException("Purchases is not configured: call Purchases.configure at the app's start")

        @JvmStatic @Synchronized fun configure(configuration: PurchasesConfiguration) =
            Purchases(configuration.appUserID).also { instance = it }

        /** The store's catalog: the current offering and the "2023" offering it replaced. */
        private val offerings: Offerings by lazy {
            fun offering(id: String, vararg p: Triple<PackageType, String, Long>) = Offering(id, p.map { (type, sku, micros) ->
                val price = NumberFormat.getCurrencyInstance(Locale.US).apply { currency = Currency.getInstance("USD") }.format(micros / 1e6)
                Package(type.identifier, type, StoreProduct(sku, price, micros, "USD", type.period), id)
            })
            val current = offering("default", Triple(PackageType.MONTHLY, "monthly_5x", 4_990_000L),
                Triple(PackageType.SIX_MONTH, "half_yearly_ano_2022", 19_990_000L), Triple(PackageType.ANNUAL, "yearly_5x_final", 24_990_000L))
            val old = offering("2023", Triple(PackageType.MONTHLY, "monthly_ano_2022", 6_990_000L),
                Triple(PackageType.SIX_MONTH, "half_yearly_ano", 29_990_000L), Triple(PackageType.ANNUAL, "yearly_ano_2022", 49_990_000L))
            Offerings(current, listOf(current, old).associateBy { it.identifier })
        }
    }
}

class PurchasesConfiguration private constructor(internal val appUserID: String?) {
    /**
     * context and apiKey are ignored; the SDK needs the key to reach its backend.
     */
    class Builder(context: Context, apiKey: String) {
        private var appUserID: String? = null
        fun appUserID(appUserID: String?) = apply { this.appUserID = appUserID }
        fun build() = PurchasesConfiguration(appUserID)
    }
}

fun Purchases.getOfferingsWith(onError: (error: PurchasesError) -> Unit = {}, onSuccess: (offerings: Offerings) -> Unit) =
    getOfferings(onError, onSuccess)

fun Purchases.getCustomerInfoWith(onError: (error: PurchasesError) -> Unit = {}, onSuccess: (customerInfo: CustomerInfo) -> Unit) =
    getCustomerInfo(onError, onSuccess)

fun Purchases.purchasePackageWith(activity: Activity, packageToPurchase: Package,
                                  onError: (error: PurchasesError, userCancelled: Boolean) -> Unit = { _, _ -> },
                                  onSuccess: (purchase: StoreTransaction, customerInfo: CustomerInfo) -> Unit) =
    purchasePackage(activity, packageToPurchase, onError, onSuccess)

fun Purchases.logInWith(appUserID: String, onError: (error: PurchasesError) -> Unit = {},
                        onSuccess: (customerInfo: CustomerInfo, created: Boolean) -> Unit) = logIn(appUserID, onError, onSuccess)

class CustomerInfo internal constructor(val entitlements: EntitlementInfos, val activeSubscriptions: Set<String>, val latestExpirationDate: Date?)

class EntitlementInfos internal constructor(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
    operator fun get(s: String) = all[s]
}

class EntitlementInfo internal constructor(val identifier: String, val productIdentifier: String, val expirationDate: Date?, val willRenew: Boolean) {
    val isActive: Boolean get() = expirationDate == null || expirationDate.time > System.currentTimeMillis()
}

class Offerings internal constructor(val current: Offering?, val all: Map<String, Offering>) {
    operator fun get(identifier: String) = all[identifier]
}

class Offering internal constructor(val identifier: String, val availablePackages: List<Package>)

class Package internal constructor(val identifier: String, val packageType: PackageType, val product: StoreProduct, val offering: String)

enum class PackageType(val identifier: String, internal val period: String) {
    MONTHLY("\$rc_monthly", "P1M"), SIX_MONTH("\$rc_six_month", "P6M"), ANNUAL("\$rc_annual", "P1Y")
}

class PurchasesError(val code: PurchasesErrorCode, val underlyingErrorMessage: String? = null) {
    val message: String get() = code.description
    override fun toString() = "PurchasesError(code=$code, underlyingErrorMessage=$underlyingErrorMessage, message='$message')"
}

enum class PurchasesErrorCode(val description: String) {
    PurchaseCancelledError("Purchase was cancelled."),
    InvalidAppUserIdError("The app user id is not valid.")
}
