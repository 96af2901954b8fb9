/*
 * Holds a venue's display details, most of them optional, and joins the address parts into one
 * line.
 */
package com.alnotec.android.data.local.reservationvenue

open class ReservationVenue(
    val id: Int,
    val address1: String?,
    val address2: String?,
    val crossStreet1: String? = null,
    val crossStreet2: String? = null,
    val enableResyPay: Boolean?,
    val enableInvite: Boolean?,
    val hospitalityIncluded: Boolean?,
    val images: List<String>?,
    val latitude: Double?,
    val longitude: Double?,
    val locality: String?,
    val menuItems: List<String>? = emptyList(),
    val name: String?,
    val neighborhood: String?,
    val numRatings: Int? = null,
    val phoneNumber: String? = null,
    val postalCode: String?,
    val priceRange: Int? = null,
    val resyRating: Float? = null,
    val resySelect: Boolean,
    val raterName: String? = null,
    val raterScore: Float? = null,
    val raterScale: Int? = null,
    val region: String?,
    val surveyVersion: Int? = null,
    val timeZone: String?,
    val type: String?,
    val venueSlug: String = "",
    val locationId: String = ""
) {
    /**
     * Drops null parts, then empty ones, after joining region and postal code with a space. So "1
     * Main St", "Springfield", "IL" and "62701" give "1 Main St, Springfield, IL 62701". If region
     * and postal code are both absent, their empty join is dropped too.
     */
    fun getFormattedAddress() = listOfNotNull(
        address1,
        locality,
        listOfNotNull(region, postalCode).filter {
            it.isNotEmpty()
        }.joinToString(" ")
    ).filter {
        it.isNotEmpty()
    }.joinToString(", ")
}
