/*
 * A list of integers typed under its own class name, nothing added.
 */
package com.sydetia.sydetia.data.model.keywords

class Credits : ArrayList<Int>()
