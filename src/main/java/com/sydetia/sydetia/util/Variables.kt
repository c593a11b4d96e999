package com.sydetia.sydetia.util

/**
 * Global OAuth state of the signed-in Search Console account. Utils.saveData/loadData keep it in
 * the "authInfo" preferences, the same ones DailyNotifyWorker reads.
 */
class Variables {
    /**
     * All fields start null and are shared by the whole process, so each test that sets them must
     * clear them again.
     */
    companion object {
        var AUTHORIZATION_CODE: String? = null
        // access token
        var authcode: String? = null
        var tokentype: String? = null
        // seconds
        var expiresin: Long? = null
        var refreshtoken: String? = null
        // epoch milliseconds at which authcode stops being valid
        var expiryTime: Long? = null
    }
}
