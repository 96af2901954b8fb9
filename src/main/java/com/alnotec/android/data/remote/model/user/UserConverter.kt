/*
 * Builds the local User from either a raw user record or a ProfileModel, passing arguments
 * positionally, so their order must match User's constructor. Integer flags become booleans by
 * comparing with 1, so a value of 0 or 2 gives false. A null payment-method list becomes an empty
 * list and is passed on without conversion. Venue credits go through convertVenueCredits.
 */
package com.alnotec.android.data.remote.model.user

import com.alnotec.android.data.local.user.User
import com.alnotec.android.models.ProfileModel

fun convertUser(userRaw: UserRaw): User = User(
    userRaw.id,
    userRaw.allergies,
    userRaw.bio,
    userRaw.date_of_birth,
    userRaw.em_address,
    userRaw.em_is_verified == 1,
    userRaw.first_name,
    userRaw.is_active == 1,
    userRaw.is_concierge == 1,
    userRaw.is_marketable == 1,
    userRaw.last_name,
    userRaw.mobile_number,
    userRaw.mobile_number_is_verified == 1,
    userRaw.num_bookings,
    userRaw.profile_image_url,
    userRaw.payment_methods ?: listOf(),
    userRaw.resy_select == 1,
    convertVenueCredits(userRaw.venue_credits)
)

/**
 * Unlike the raw path, a null booking count becomes 0, and a present one goes through toInt.
 */
fun convertUser(profileModel: ProfileModel): User = User(
    profileModel.id,
    profileModel.allergies,
    profileModel.bio,
    profileModel.birthdate,
    profileModel.email,
    profileModel.emailVerified == 1,
    profileModel.firstName,
    profileModel.isActive == 1,
    profileModel.isConcierge == 1,
    profileModel.isMarketable == 1,
    profileModel.lastName,
    profileModel.mobile,
    profileModel.mobileVerified == 1,
    profileModel.numBookings?.toInt() ?: 0,
    profileModel.imageURL,
    profileModel.paymentMethods ?: listOf(),
    profileModel.resySelect == 1,
    convertVenueCredits(profileModel.venueCredits)
)
