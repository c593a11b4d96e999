/*
 * Mutable row for a saved audit: site name, time, SEO and performance scores, id and tag, each
 * starting at a default.
 */
package com.sydetia.sydetia.data.model

class M_Audit_List {
    var siteName: String? = null
    var time: String? = null
    var seoScore: Double = 0.toDouble()
    var perfScore: Double = 0.toDouble()
    private var addedOn: String? = null
    var id: String? = null
    var tag: String? = null
}
