// Stand-in for RevenueCat 5.x's StoreProduct and StoreTransaction (com.revenuecat.purchases.models, not served).
package com.revenuecat.purchases.models

import org.json.JSONObject

/** A product's listing: price is the formatted price ("$4.99"); subscriptionPeriod is ISO 8601 ("P1M"). */
class StoreProduct internal constructor(val sku: String, val price: String, val priceAmountMicros: Long,
                                        val priceCurrencyCode: String, val subscriptionPeriod: String?)

class StoreTransaction internal constructor(val orderId: String?, val skus: List<String>, val purchaseTime: Long,
                                            val purchaseToken: String, val isAutoRenewing: Boolean?, val signature: String?,
                                            val originalJson: JSONObject)
