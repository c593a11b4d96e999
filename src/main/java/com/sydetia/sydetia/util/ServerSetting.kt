package com.sydetia.sydetia.util

/**
 * Points the app's outside hosts at the replacement server when the system property `sydetia.server`
 * (e.g. "http://127.0.0.1:PORT") is set: https://HOST/PATH becomes SERVER/HOST/PATH. Unset, URLs stay as they are.
 */
object ServerSetting {
    fun url(realUrl: String): String {
        val server = System.getProperty("sydetia.server")?.trimEnd('/') ?: return realUrl
        val start = realUrl.indexOf("://")
        return if (start < 0 || realUrl.startsWith(server)) realUrl else server + "/" + realUrl.substring(start + 3)
    }
}
