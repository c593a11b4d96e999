package com.sydetia.sydetia

import android.app.Application
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration

/** The app's start, before any activity: configures billing once, as the activities use Purchases.sharedInstance. */
class SydetiaApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs before any activity's onCreate, so Purchases.sharedInstance is
        // configured before the activities use it.
        Purchases.configure(PurchasesConfiguration.Builder(this, "YOUR_API_KEY").build())
    }
}
