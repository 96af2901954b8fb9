/*
 * Books a ticketed event for the user and reports the outcome through a LiveData stream. init
 * stores the booking wrapper, then onDelayFinished starts the booking. That call either books at
 * once or first fetches upcoming reservations, so that it can refuse a booking on a day and
 * service period already taken. Success builds a local ReservationSlot from the wrapper and the
 * response token. Failure posts an ApiException, plus the existing reservation when one was found.
 */
package com.alnotec.android.events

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
import com.alnotec.android.data.remote.model.convertToDateTime
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.reservations.ReservationEvent
import com.alnotec.android.data.remote.model.reservations.UserReservation
import com.alnotec.android.data.remote.model.reservations.UserReservationResponse
import com.alnotec.android.data.remote.model.reservations.UserReservationVenue
import com.alnotec.android.data.remote.model.reservations.convertReservationVenues
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.ErrorMessage
import com.alnotec.android.net.ResyRequest
import com.squareup.moshi.Moshi
import io.reactivex.disposables.Disposable

class BookReservationViewModel(
    val app: ResyApplication,
    val moshi: Moshi,
    val resyService: ResyService
) : ViewModel() {

    /**
     * init must run before onDelayFinished, because book reads this wrapper throughout and a
     * lateinit read before assignment throws.
     */
    lateinit var wrapper: BookEventPackageWrapper
    /**
     * Each attempt, success or failure, is posted here wrapped in Consumable and exposed read-only
     * through onBooked.
     */
    private var book = MutableLiveData<Consumable<BookingAttempt>>()
    fun onBooked(): LiveData<Consumable<BookingAttempt>> = book

    /**
     * Holds the in-flight booking subscription so that a new attempt or onCleared can dispose it.
     */
    var sub: Disposable? = null

    fun init(wrapper: BookEventPackageWrapper) {
        this.wrapper = wrapper
    }

    fun onDelayFinished() {
        // The override flag skips the upcoming-reservation check and is sent to postBook as 1. It
        // is set when the user forced the booking, the event is general admission, a book token
        // exists for a change, or the user is concierge.
        book(forceBook || wrapper.event.eventType == EventType.GENERAL_ADMISSION || !wrapper.bookToken.isNullOrEmpty() || ResyStorageManager.getIsConcierge(app))
    }

    private fun book(override: Boolean = false) {
        // Disposing the previous subscription stops an earlier attempt from posting a second
        // result.
        sub?.dispose()

        val postPayment = wrapper.paymentMethod?.let {
            moshi.adapter(Payment::class.java).toJson(Payment(it.id))
        }

        // When the wrapper carries a book token, changeBook is used with both tokens; otherwise
        // postBook is used with the override flag as 1 or 0.
        val request = wrapper.bookToken?.let {
            resyService.changeBook(
                    wrapper.resultDetailModel.bookToken.value, it,
                    postPayment)
            }?: resyService.postBook(
                wrapper.resultDetailModel.bookToken.value,
                if (override) 1 else 0,
                postPayment)

        // Without override, the booking call is nested inside flatMap, so it is subscribed only
        // after the upcoming reservations pass the conflict check.
        val finalRequest = if (override) request else {
            resyService.getUserReservationsRx("upcoming")
                .map { convertReservationVenues(it) }
                .flatMap { (venues, slots) ->
                    // Refuse to book when an upcoming reservation already covers the event's day and service period
                    val reserved = slots.filter { !it.isPickup && it.day == wrapper.event.date.toLocalString
                            && it.servicePeriod == wrapper.event.notifyOptions.firstOrNull()?.serviceTypeId }
                    // For example, an upcoming non-pickup slot on the event's day with the same
                    // service type id makes reserved non-empty. The first match is then thrown
                    // with its venue name, and no booking is attempted.
                    if (reserved.isEmpty()) request.map { it }
                    else throw BookingAlreadyExists(
                            UserReservationResponse(
                                UserReservation(reserved[0].day!!.localDate, reserved[0].timeSlot!!.localTime),
                                UserReservationVenue(reserved[0].venueId!!, venues.find { it.id == reserved[0].venueId }!!.name!!)
                            )
                        )
                }
        }

        sub = finalRequest
            .compose(ResySchedulers.singleBg())
            .map {
                // Any non-2xx status is turned into an error. For example, 201 / 100 = 2 passes,
                // while 409 / 100 = 4 throws.
                val code = it.response()!!.code()
                if (code / 100 != 2) {
                    val errorBody = it.response()?.errorBody()?.string()
                    throw ApiException(code,
                        try {
                            // If the error body is missing or fails to parse as ErrorMessage, the
                            // exception still carries the status code with a null message.
                            errorBody?.let {
                                moshi.adapter(ErrorMessage::class.java).fromJson(it)
                            }
                        } catch (e: Exception) {
                            null
                        }
                    )
                }

                // Only a 2xx response reaches this point, and its body provides the resyToken used
                // below.
                it.response()!!.body()!!
            }
            .subscribe({
                ResyMixpanelTracker.getInstance(app).trackEventBooked(wrapper)

                // Builds the local record of the new booking from wrapper data. A missing
                // cancellation fee counts as 0.0f, so cancellationFeeApplies is true only for a
                // nonzero fee amount.
                val reservationSlot = ReservationSlot(
                    addOns = wrapper.resultDetailModel.config.addOns?.map { it.id } ?: emptyList(),
                    addOnsTemplate = wrapper.resultDetailModel.config.addOns?.map { ReservationSlotAddOn(it.amount, it.name, it.id, it.option) } ?: emptyList(),
                    attendeeType = "host",
                    backgroundColor = wrapper.eventSlot.displayConfig.backgroundColor,
                    cancellationCreditCutOff = wrapper.resultDetailModel.cancellation?.credit?.dateCutOff?.let { convertToDateTime(it, "YYYY-MM-dd'T'HH:mm:ss'Z'") },
                    cancellationFeeCutOff = wrapper.resultDetailModel.cancellation?.fee?.dateCutOff?.let { convertToDateTime(it, "YYYY-MM-dd'T'HH:mm:ss'Z'") },
                    cancellationFeeAmount = wrapper.resultDetailModel.cancellation?.fee?.amount ?: 0.0f,
                    cancellationFeeApplies = (wrapper.resultDetailModel.cancellation?.fee?.amount ?: 0.0f) != 0.0f,
                    cancellationFeeDisplay = wrapper.resultDetailModel.cancellation?.fee?.display?.amount,
                    cancellationPolicy = wrapper.resultDetailModel.cancellation?.display?.policy?.toList(),
                    cancellationRefundCutOff = wrapper.resultDetailModel?.cancellation?.refund?.dateCutOff?.let { convertToDateTime(it, "YYYY-MM-dd'T'HH:mm:ss'Z'") },
                    day = wrapper.event.dateTime.toLocalString,
                    features = listOf(),
                    fontColor = wrapper.eventSlot.displayConfig.fontColor,
                    images = wrapper.event.images,
                    isPickup = false,
                    numSeats = wrapper.numSeats,
                    price = wrapper.resultDetailModel.payment.amounts.total,
                    resyToken = it.resyToken,
                    servicePeriod = wrapper.event.notifyOptions.firstOrNull()?.serviceTypeId,
                    taxAmount = wrapper.resultDetailModel.payment.amounts.tax,
                    timeSlot = wrapper.event.time?.toLocalString,
                    venueId = wrapper.venue.resyId,
                    event = ReservationEvent(
                        name = wrapper.event.name,
                        eventType = wrapper.event.eventType,
                        eventUrlSlug = wrapper.event.urlSlug,
                        packageName = wrapper.eventPackage.name
                    )
                )
                // The venue is assigned after construction rather than passed to the
                // ReservationSlot constructor.
                reservationSlot.venue = ReservationVenue(
                    id = wrapper.venue.resyId,
                    name = wrapper.venue.name,
                    hospitalityIncluded = wrapper.venue.hospitalityIncluded,
                    images = wrapper.venue.images.toList(),
                    latitude = wrapper.venue.lat,
                    longitude = wrapper.venue.lng,
                    locality = wrapper.venue.locality,
                    neighborhood = wrapper.venue.neighborhood,
                    postalCode = wrapper.venue.postalCode,
                    resySelect = wrapper.venue.isSelect,
                    raterScale = wrapper.venue.raterScale,
                    enableResyPay = wrapper.venue.enableResyPay,
                    address1 = wrapper.venue.address1,
                    address2 = wrapper.venue.address2,
                    region = wrapper.venue.region,
                    timeZone = wrapper.venue.timeZone,
                    type = wrapper.venue.type,
                    enableInvite = wrapper.venue.enableInvite
                )

                // postValue lets the result be delivered from whichever thread the subscriber runs
                // on.
                book.postValue(
                    Consumable(
                        BookingAttempt(
                            reservationSlot = reservationSlot,
                            wrapper = wrapper
                        )
                    )
                )
            },
            {
                // existingReservation is set only for BookingAlreadyExists; any error that is not
                // an ApiException (no connection, a timeout) is one of unknown status.
                book.postValue(Consumable(BookingAttempt(exception = it as? ApiException ?: ApiException(ResyRequest.UNKNOWN, null), existingReservation = (it as? BookingAlreadyExists)?.body, wrapper = wrapper)))
            })
    }

    /**
     * Once set, this stays true for the ViewModel's lifetime, so every later onDelayFinished books
     * with override.
     */
    var forceBook = false

    fun onForceBook() {
        forceBook = true
    }

    override fun onCleared() {
        // Disposing stops a pending request from posting into a cleared ViewModel.
        sub?.dispose()
        super.onCleared()
    }

}
