/*
 * Holds a currency and a value, both as plain strings that can be reassigned after construction.
 */
package com.sydetia.sydetia.data.model

class M_CPC(currency: String,value:String) {
    var currency: String=currency
    var value: String=value
}
