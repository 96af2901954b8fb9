/*
 * Books a venue reservation, or changes an existing one, from the BookVenueWrapper handed to init,
 * and publishes the outcome as a VenueBookingAttempt through onBooked. Callers must call init
 * first, may call onForceBook, and then call onDelayFinished, which starts the request. Unless
 * forced, or the user is a concierge, the user's upcoming reservations are fetched first, and a
 * booking that clashes with one of them fails with BookingAlreadyExists. On success a local
 * ReservationSlot and venue are assembled from the wrapper and the server's token. Every failure
 * is posted as an attempt carrying an exception, with any error that is not an ApiException
 * reported as ApiException(ResyRequest.UNKNOWN, null).
 */
package com.alnotec.android.venue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationslot.ReservationSlotAddOn
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localDateTime
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.convertToDateTime
import com.alnotec.android.data.remote.model.reservations.UserReservation
import com.alnotec.android.data.remote.model.reservations.UserReservationResponse
import com.alnotec.android.data.remote.model.reservations.UserReservationVenue
import com.alnotec.android.data.remote.model.reservations.convertReservationVenues
import com.alnotec.android.events.ApiException
import com.alnotec.android.events.BookingAlreadyExists
import com.alnotec.android.events.Payment
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.ErrorMessage
import com.alnotec.android.net.ResyRequest
import com.alnotec.android.utils.primative.asBoolean
import com.alnotec.android.utils.primative.asInt
import com.squareup.moshi.Moshi

import io.reactivex.disposables.Disposable

class BookVenueReservationViewModel(
    val app: ResyApplication,
    val resyService: ResyService,
    val moshi: Moshi,
) : ViewModel() {

    /**
     * Must be set through init before onDelayFinished; reading a lateinit var before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var wrapper: BookVenueWrapper
    /**
     * Set by onForceBook, cleared by init for the next booking, and read only when onDelayFinished
     * starts a booking; when true, the upcoming-reservation check is skipped.
     */
    var forceBook = false

    /**
     * postValue works from any thread, so results can be delivered from whatever thread the
     * subscription callbacks run on.
     */
    private var book: MutableLiveData<Consumable<VenueBookingAttempt>> = MutableLiveData()
    fun onBooked(): LiveData<Consumable<VenueBookingAttempt>> = book

    /**
     * Holds the request in flight so a new booking or onCleared can dispose it.
     */
    var sub: Disposable? = null

    fun init(wrapper: BookVenueWrapper) {
        this.wrapper = wrapper
        forceBook = false
    }

    fun onDelayFinished() {
        // Concierge users skip the upcoming-reservation check just as a forced booking does.
        book(forceBook || ResyStorageManager.getIsConcierge(app))
    }

    @Suppress("LongMethod")
    private fun book(override: Boolean = false) {
        // Disposing any earlier request first means only the latest booking can post a result.
        sub?.dispose()
        // With no payment method json stays null and is passed on as is.
        val json = wrapper.paymentMethod?.let { method ->
            moshi.adapter(Payment::class.java).toJson(Payment(method.id))
        }

        val existingReservationToken = wrapper.bookVenue.venue.existingReservation?.resyToken
        // A null token means a new booking, and only that call receives the override flag.
        // Otherwise changeBook moves the existing reservation and does not send the flag.
        val bookObservable = when (existingReservationToken) {
            null -> resyService.postBook(
                wrapper.resultDetailModel.bookToken.value,
                override.asInt,
                json
            )
            else -> resyService.changeBook(
                wrapper.resultDetailModel.bookToken.value,
                existingReservationToken,
                json
            )
        }

        // Unless forced, refuse to book when an upcoming reservation exists for the same day and service period
        val booking = if (override) {
            bookObservable
        } else {
            // The "upcoming" argument selects the upcoming reservations, which are split into
            // venues and slots before the conflict filter runs.
            resyService.getUserReservationsRx("upcoming")
                .map { convertReservationVenues(it) }
                .flatMap { (venues, slots) ->
                    val conflictingReservationSlots = slots.filter {
                        // Pickup slots and the reservation being changed never conflict; days are compared as local date strings.
                        !it.isPickup && it.resyToken != existingReservationToken && it.day == wrapper.bookVenue.venue.day.toLocalString && it.servicePeriod == wrapper.bookVenue.slot.servicePeriod
                    }
                    when {
                        // Example: booking a dinner slot on a day where the user already holds a
                        // non-pickup dinner reservation under a different token leaves one
                        // conflict, so the booking call is never made.
                        conflictingReservationSlots.isNotEmpty() -> {
                            val userReservation = conflictingReservationSlots.first().let {
                                // A conflict missing its day or time throws here, which reaches
                                // the error handler as an error of unknown status.
                                UserReservation(it.day!!.localDate, it.timeSlot!!.localTime)
                            }
                            val reservationVenue = conflictingReservationSlots.first().let {
                                // The venue name is looked up by the conflicting slot's venueId.
                                // first throws NoSuchElementException when no venue matches, which
                                // also ends as an error of unknown status.
                                UserReservationVenue(it.venueId!!, venues.first { venue -> venue.id == it.venueId }.name!!)
                            }
                            val userReservationResponse = UserReservationResponse(userReservation, reservationVenue)

                            // Throwing inside flatMap turns into an error on the stream, and the
                            // error handler posts it as an attempt with existingReservation set.
                            throw BookingAlreadyExists(userReservationResponse)
                        }
                        else -> bookObservable.map { it }
                    }
                }
        }

        sub = booking
            .compose(ResySchedulers.singleBg())
            .map { result ->
                val response = result.response()!!
                // Any 2xx status counts as success: 201 / 100 is 2, while 404 / 100 is 4. If
                // response() is null, the !! above throws and the failure is reported with unknown
                // status.
                if (response.code() / 100 == 2) {
                    result.response()!!.body()!!
                } else {
                    val error = result.response()?.errorBody()?.string()
                    // A body that fails to parse leaves the ErrorMessage null instead of replacing
                    // the ApiException with the parse error.
                    throw ApiException(response.code(), try {
                        moshi.adapter(ErrorMessage::class.java).fromJson(error)
                    } catch (e: Exception) {
                        null
                    })
                }
            }
            .subscribe({ body ->
                ResyMixpanelTracker.getInstance(app).trackBookedVenue(wrapper)

                // addOns keeps only the ids, while addOnsTemplate copies amount, name, id and
                // option. Both are empty when the config has no add-ons.
                val addOns = wrapper.resultDetailModel.config.addOns?.map { it.id } ?: listOf()
                val addOnsTemplate = wrapper.resultDetailModel.config.addOns?.map {
                    ReservationSlotAddOn(
                        it.amount,
                        it.name,
                        it.id,
                        it.option
                    )
                } ?: emptyList()

                val cancellation = wrapper.resultDetailModel.cancellation
                // A missing fee counts as 0f, so cancellationFeeApplies is true only for a nonzero
                // amount. For example, a fee of 25f applies, while a missing fee does not.
                val fee = cancellation?.fee?.amount ?: 0f
                // The slot is built locally from the wrapper's slot, venue and payment data. Only
                // resyToken comes from the server's response body.
                val slot = ReservationSlot(
                    addOns = addOns,
                    addOnsTemplate = addOnsTemplate,
                    attendeeType = "host",
                    backgroundColor = wrapper.bookVenue.slot.backgroundColor,
                    cancellationCreditCutOff = cancellation?.credit?.dateCutOff?.let { convertToDateTime(it, "YYYY-MM-dd'T'HH:mm:ss'Z'") },
                    cancellationFeeCutOff = cancellation?.fee?.dateCutOff?.let { convertToDateTime(it, "YYYY-MM-dd'T'HH:mm:ss'Z'") },
                    cancellationFeeAmount = fee,
                    cancellationFeeApplies = fee != 0f,
                    cancellationFeeDisplay = cancellation?.fee?.display?.amount,
                    cancellationPolicy = cancellation?.display?.policy?.toList(),
                    cancellationRefundCutOff = cancellation?.refund?.dateCutOff?.let { convertToDateTime(it, "YYYY-MM-dd'T'HH:mm:ss'Z'") },
                    day = wrapper.bookVenue.slot.day,
                    fontColor = wrapper.bookVenue.slot.fontColor,
                    images = wrapper.bookVenue.venue.venue.images.toList(),
                    numSeats = wrapper.bookVenue.venue.participants,
                    price = wrapper.resultDetailModel.payment.amounts.total,
                    resyToken = body.resyToken,
                    servicePeriod = wrapper.bookVenue.slot.servicePeriod,
                    taxAmount = wrapper.resultDetailModel.payment.amounts.tax,
                    timeSlot = wrapper.bookVenue.slot.startTime!!.localDateTime.toLocalTime().toLocalString,
                    venueId = wrapper.bookVenue.venue.venue.resyId
                )

                val venueViewData = wrapper.bookVenue.venue
                val venue = venueViewData.venue

                // The venue is attached after construction, copying the search venue's fields one
                // by one.
                slot.venue = ReservationVenue(
                    id = venue.resyId,
                    address1 = venue.address1,
                    address2 = venue.address2,
                    enableResyPay = venue.enableResyPay,
                    enableInvite = venue.enableInvite,
                    hospitalityIncluded = venue.hospitalityIncluded,
                    images = venue.images.toList(),
                    latitude = venue.lat,
                    longitude = venue.lng,
                    locality = venue.locality,
                    name = venue.name,
                    neighborhood = venue.neighborhood,
                    postalCode = venue.postalCode,
                    resySelect = venue.isSelect,
                    raterScale = venue.raterScale,
                    region = venue.region,
                    timeZone = venue.timeZone,
                    type = venue.type
                )
                // The detail model must be present here; the !! throws otherwise.
                val detailVenue = wrapper.bookVenue.venue.resultDetailModel!!.venue

                // Only the address and the invite, pay and hospitality flags are refreshed from
                // the detail venue; every other field keeps the search result's value.
                val updatedVenue = wrapper.bookVenue.venue.venue.copy(
                    address1 = detailVenue.location.address1,
                    enableInvite = detailVenue.config.enableInvite.asBoolean,
                    enableResyPay = detailVenue.config.enableResyPay.asBoolean,
                    hospitalityIncluded = detailVenue.config.hospitalityIncluded.asBoolean
                )
                val bookVenue = wrapper.bookVenue
                val bookVenueViewData = bookVenue.venue
                // The nested copies yield a new wrapper for the attempt, and the wrapper field
                // itself is left unchanged.
                val updatedBookVenue = bookVenue.copy(venue = bookVenueViewData.copy(venue = updatedVenue))

                val venueBookingAttempt = VenueBookingAttempt(
                    reservationSlot = slot,
                    wrapper = wrapper.copy(
                        bookVenue = updatedBookVenue
                    )
                )
                book.postValue(Consumable(venueBookingAttempt))
            }, { throwable ->
                when (throwable) {
                    is BookingAlreadyExists -> book.postValue(Consumable(VenueBookingAttempt(existingReservation = throwable.body, exception = throwable as? ApiException, wrapper = wrapper)))
                    // No connection or a timeout is an error of unknown status.
                    else -> book.postValue(Consumable(VenueBookingAttempt(exception = throwable as? ApiException ?: ApiException(ResyRequest.UNKNOWN, null), wrapper = wrapper)))
                }
            })
    }

    /**
     * This only sets the flag, which takes effect when onDelayFinished next starts a booking. A
     * later init clears it.
     */
    fun onForceBook() {
        forceBook = true
    }

    override fun onCleared() {
        // Disposing keeps a request still in flight from posting to book after the ViewModel is
        // cleared.
        sub?.dispose()
        super.onCleared()
    }
}
