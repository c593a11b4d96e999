/*
 * Holds a site URL and its permission level, both null until set.
 */
package com.sydetia.sydetia.data.model

class M_SiteURL {
    var siteUrl: String? = null
    var permissionLevel: String? = null
}
