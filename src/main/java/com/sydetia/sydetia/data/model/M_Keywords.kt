/*
 * Data class whose equals, hashCode and copy cover all seven properties, including the nested
 * M_CPC and the trend list; trend is the only property that cannot be null.
 */
package com.sydetia.sydetia.data.model

import com.sydetia.sydetia.data.model.keywords.Trend
import java.util.ArrayList

data class M_Keywords(var key: String?,
                      var keyword: String?,
                      var timestamp: Long?,
                      var volume: Long?,
                      var comp: String?,
                      var cpc: M_CPC?,
                      var trend: ArrayList<Trend>)
