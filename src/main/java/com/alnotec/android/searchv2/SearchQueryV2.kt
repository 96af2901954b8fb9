/*
 * Mutable search parameters whose keyword and location refinements are wrapped into a
 * RefinementsPresentation on each read of refinements.
 */
package com.alnotec.android.searchv2

import com.alnotec.android.data.remote.Refinement
import com.alnotec.android.data.remote.Refinements
import com.alnotec.android.data.remote.RefinementsPresentation
import org.joda.time.LocalDate

class SearchQueryV2 (

    var query: String = "",
    var keywordRefinement: Refinement? = null,
    var day: LocalDate? = null,
    var partySize: Int? = null,
    var includeAvailability: Boolean = true,
    var shiftFilter: String? = null

) {
    /**
     * Not a constructor parameter, so it starts null and has to be assigned afterwards.
     */
    var locationRefinement: Refinement? = null

    val refinements: RefinementsPresentation
        get() {
            // Built afresh on every read; with both refinements null it uses the no-argument
            // Refinements instead of passing two nulls.
            if (keywordRefinement == null && locationRefinement == null) {
                return RefinementsPresentation(
                    Refinements()
                )
            }

            return RefinementsPresentation(
                Refinements(
                    keywordRefinement,
                    locationRefinement
                )
            )
        }

}
