/*
 * One history point with a time label and SEO and performance scores, all defaulted so it builds
 * with no arguments.
 */
package com.sydetia.sydetia.data.model

class M_AuditHistory_Sy() {
    var time: String? = null
    var seo: Float = 0.toFloat()
    var perf: Float = 0.toFloat()
    var key: String? = null
}
