// Stand-in for RevenueCat's UpdatedCustomerInfoListener (com.revenuecat.purchases.interfaces, not served).
package com.revenuecat.purchases.interfaces

import com.revenuecat.purchases.CustomerInfo

fun interface UpdatedCustomerInfoListener {
    fun onReceived(customerInfo: CustomerInfo)
}
