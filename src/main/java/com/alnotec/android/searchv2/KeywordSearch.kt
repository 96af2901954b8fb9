/*
 * Wraps a free-text keyword as a Refinement whose label is the keyword, or an empty string when
 * null.
 */
package com.alnotec.android.searchv2

import com.alnotec.android.data.remote.Refinement

data class KeywordSearch(val keyword: String? = null) : Refinement {
    override fun label() = keyword ?: ""
    override fun svg() = null
}
