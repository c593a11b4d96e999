/*
 * Mutable record of a name, numeric values, id and country; currency starts as "usd" unless
 * replaced.
 */
package com.sydetia.sydetia.data.model

class M_KeyWeb {
    var name: String? = null
    var value: Long?=null
    var addedOn: Long?=null
    var id: String? = null
    var country: String? = ""
    var numbers: Long? = null
    var currency:String?="usd"
}
