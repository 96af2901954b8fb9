/*
 * Enumerates twenty-one venue view kinds; any code that matches these constants by name must use
 * the exact spellings shown.
 */
package com.alnotec.android.venue

enum class VenueView {
    image_carousel,
    header,
    about,
    slot,
    tagline,
    slot_header,
    menu_highlights,
    cancellation_policy,
    events,
    why_we_like_it,
    need_to_know,
    reseervations_and_dine_at_home,
    details,
    rating,
    in_partnership,
    select,
    map,
    location,
    reserve_now_spacer,
    spacer,
    safety_measurs,
}
