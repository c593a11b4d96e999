/*
 * Holds one shared string constant in a companion object.
 */
package com.sydetia.sydetia.util

class AnalyticsConstants {

    companion object {
        val HELLO_WORLD = "hello-world"
    }

}
