/*
 * Holds one page of venue search hits along with its paging counts.
 */
package com.alnotec.android.data.remote

data class VenueSearchV4(val nbHits: Int, val nbPages: Int, val page: Int, val hitsPerPage: Int, val hits: List<VenueSearchV4Row>)
