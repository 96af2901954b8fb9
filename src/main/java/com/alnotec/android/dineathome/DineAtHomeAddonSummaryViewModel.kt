/*
 * Runs the order summary screen for a DineAddonPres: it asks ResyService for checkout details on
 * the chosen items, builds the ordered rows the screen shows, and places or changes the order.
 * init stores the DineAddonPres and calls fetch. fetch stores the details result and calls
 * genList, which rebuilds taxes and addonData and posts addonPres. Gratuity and payment choices
 * are kept in addonData, which genList prefers over server defaults. onReserveNow asks for details
 * again, may check for a clashing upcoming reservation, then books, and reports every outcome
 * through the Consumable LiveData fields.
 */
package com.alnotec.android.dineathome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.analytics.ResyMixpanelTracker
import com.alnotec.android.arch.Consumable
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.data.remote.model.localTime
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.data.remote.model.reservations.UserReservation
import com.alnotec.android.data.remote.model.reservations.UserReservationResponse
import com.alnotec.android.data.remote.model.reservations.UserReservationVenue
import com.alnotec.android.data.remote.model.reservations.convertReservationVenues
import com.alnotec.android.events.ApiException
import com.alnotec.android.events.BookingAlreadyExists
import com.alnotec.android.events.BookingResponse
import com.alnotec.android.events.Payment
import com.alnotec.android.models.ErrorMessage
import com.alnotec.android.models.GratuityOption
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.utils.primative.asInt
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.adapter.rxjava2.Result
import java.net.SocketTimeoutException

/**
 * State lives in mutable fields shared by all methods; genList reads result, dineAd and addonData,
 * so fetch or onReserveNow must have set result before any rows appear.
 */
class DineAtHomeAddonSummaryViewModel(
    val app: ResyApplication,
    val resyService: ResyService,
    val tracker: ResyMixpanelTracker
) : ViewModel() {
    /**
     * Serializes the Payment struct sent with a booking and parses error bodies into
     * ItemConflictResponse or ErrorMessage.
     */
    val gson: Gson = GsonBuilder().create()

    /**
     * init replaces this instance, so observers must attach after init to see later posts.
     */
    var addonPres = MutableLiveData<AddonData>()
    /**
     * Set true when fetch starts and false once its details result or error arrives; onReserveNow
     * clears it only on a details success.
     */
    var pending = true
    /**
     * The last totals built by genList; a booking success reads it with !!, which holds because
     * genList runs before the book call is made.
     */
    var taxes: TaxesFeesAndTotal? = null
    /**
     * Posted when the book call answers HTTP 412, carrying the parsed error body.
     */
    var duplicateItems = MutableLiveData<Consumable<ItemConflictResponse>>()
    var error = MutableLiveData<Consumable<String>>()
    val success = MutableLiveData<Consumable<DineAtHomeConfirmPres>>()
    val disableEnablePlace = MutableLiveData<Consumable<Boolean>>()
    /**
     * Receives a BookingAttempt when the details stage fails, including a clash with an upcoming
     * reservation, and when the book call ends in a network error.
     */
    val bookError = MutableLiveData<Consumable<BookingAttempt>>()
    /**
     * Posted together with the error message after an unsuccessful book response other than 412.
     */
    val refreshVenue = MutableLiveData<Consumable<Boolean>>()
    var dineAd: DineAddonPres? = null
    /**
     * The latest details response, replaced by both fetch and onReserveNow.
     */
    var result: ResultDetailModel? = null
    /**
     * Shared by fetch and onReserveNow; each disposes the previous one, so only one details
     * request stays subscribed.
     */
    var sub: Disposable? = null
    private var bookSub: Disposable? = null
    /**
     * Holds the user's gratuity and payment choices alongside the last built rows; genList uses
     * these before the server's first option and default card.
     */
    var addonData: AddonData? = null

    fun init(dineAd: DineAddonPres) {
        addonPres = MutableLiveData()
        this.dineAd = dineAd
        // Clearing the old choices makes genList fall back to the first gratuity option and the
        // default payment method for the new order.
        addonData = null
        fetch()
    }

    /**
     * Requests details with no service charge and flag 0, sending only items with positive
     * quantity; for groups {A: {x: 2, y: 0}} that is one ItemCheckout for x with quantity 2. With
     * no dineAd nothing is sent and pending stays true.
     */
    fun fetch() {
        pending = true
        dineAd?.let { dineAd ->
            sub?.dispose()
            sub = resyService
                .details(
                    DetailReqeuest(
                        dineAd.dineAd.configId, null, 0,
                        dineAd.quantities.optionQuantities.entries.map { it.value.values }.flatten()
                            .map { ItemCheckout(it.option.item_token, it.quantity) }.filter { it.quantity > 0 },
                        dineAd.existingReservationToken
                    )
                ).compose(ResySchedulers.singleBg())
                .subscribe { t1, t2 ->
                    if (t1 != null) {
                        // genList needs the new result before pending is cleared.
                        result = t1
                        genList()
                        pending = false
                    }
                    if (t2 != null) {
                        // A failure is printed and an empty message is posted to error, which
                        // shows the generic error text.
                        t2.printStackTrace()
                        // The error path also clears pending, so the screen does not wait forever
                        // on a failed request.
                        pending = false
                        error.postValue(Consumable(""))
                    }
                }
        }
    }

    /**
     * Rebuilds totals and the full row list from result, dineAd and addonData, then posts them.
     * The subtotal is the sum of price × quantity over every option plus people × perPerson; items
     * at 12.5 × 2 and 5 × 1 with 2 people at 30 give 25 + 5 + 60 = 90.
     */
    fun genList() {
        // Returns without posting if either result or dineAd is unset.
        val result = result ?: return
        val dineAd = dineAd ?: return
        // Venue content keyed by name; with duplicate names the last entry wins.
        val map = result.venue.content?.associateBy { it.name }
        val dineOptAndAddonMap =
            dineAd.quantities.optionQuantities

        // Tax and gratuity come from the chosen gratuity option when there is one, otherwise from
        // the server's tax and the first option's service charge, and 0 if neither exists.
        val taxes = TaxesFeesAndTotal(
            subtotal = dineOptAndAddonMap.entries
                .map { it.value.values }.flatten().map { (it.option.price * it.quantity.toFloat()).toDouble() }.sum()
                .toFloat() + dineAd.dineAd.people * dineAd.dineAd.perPerson,
            taxes = (addonData?.gratuity?.amounts?.tax?.toFloat()
                ?: result.payment.amounts.tax),
            service_fees = result.payment.amounts.resyFee,
            fees = result.payment.amounts.serviceFee,
            total = result.payment.amounts.total,
            gratuity = addonData?.gratuity?.amounts?.service_charge?.amount?.toFloat()
                ?: result.payment.options?.firstOrNull()?.amounts?.service_charge?.amount?.toFloat() ?: 0f,
            cancellationPolicy = result.cancellation?.display?.policy?.joinToString("\n"),
            options = result.payment.options,
            needToKnow = map?.get("need_to_know"),
            pickupNeedToKnow = map?.get("pickup_need_to_know"),
            paymentMethodModel = addonData?.payment
                ?: result.user?.paymentMethods?.firstOrNull { it.isDefault }, venue = result.venue,
            detail = result,
            cancellation = result.cancellation
        )
        this.taxes = taxes
        // Item amounts keyed by id, used to mark each pickup option's price_included; an id with
        // no entry counts as not included.
        val itemMap = result.payment?.amounts?.items?.associateBy { it.id }
        // The sections are joined in order: header, order summary, item rows, totals, then
        // cancellation and place order.
        val list = listOf(
            listOf(
                AddonType.EVENT_HEADER_SUMMARY,
                AddonType.SPACER,
                AddonType.DIVIDER
            ).map {
                // The header, spacer and divider rows are always present.
                AddonPresentation(
                    it,
                    dineAd.dineAd.venue,
                    dineAd.dineAd
                )
            },
            taxes.total.let{it?:0f}.takeIf { it != 0f || dineAd.dineAd.selectedSlot==null }?.let { listOf(AddonType.ORDER_SUMMARY, AddonType.MEAL_ITEM) }
                ?.map {
                AddonPresentation(
                    it,
                    dineAd.dineAd.venue,
                    dineAd.dineAd
                )
            } ?: emptyList(),
            dineOptAndAddonMap.entries.map {
                // One PICKUP_ITEM row per option with positive quantity, following the order of
                // the option groups.
                it.value.entries.filter { it.value.quantity > 0 }
                    .map { (_, value) ->
                        AddonPresentation(
                            AddonType.PICKUP_ITEM, dineAd.dineAd.venue, dineAd.dineAd,
                            optionGroup = it.key,
                            pickupOption = value.option.copy(price_included = itemMap?.get(value.option.item_id)?.is_included ?: false),
                            quantities = dineAd.quantities,
                        )
                    }
            }.flatten(),
            // The totals section is hidden for a free order on a selected slot
            listOf(
                AddonType.SPACER,
                AddonType.DIVIDER_PADDED,
                AddonType.SPACER,
                AddonType.SUBTOTAL,
                if ((taxes.options?.size ?: 0) > 1) AddonType.ADD_GRATUITY else null,
                if ((taxes.options?.size ?: 0) > 1) AddonType.SPACER else null,
                if ((taxes.options?.size ?: 0) > 1 && taxes.gratuity > 0) AddonType.GRATUITY else null,
                if ((taxes.options?.size ?: 0) > 0 && taxes.gratuity > 0) AddonType.GRATUITY_DESC else null,
                if ((taxes.options?.size ?: 0) > 0 && taxes.gratuity > 0) AddonType.CONFIRM_GRATUITY else null,
                AddonType.TAXES,
                if (taxes.service_fees != 0f) AddonType.SERVICE_FEES else null,
                if (taxes.fees != 0f) AddonType.FEES
                else null,
                AddonType.ORDER_TOTAL,
                AddonType.SPACER,
                AddonType.DIVIDER,
            ).filterNotNull().takeIf { taxes.total != 0f || dineAd.dineAd.selectedSlot == null }?.map {
                // Each totals row gets taxes as config and the chosen gratuity, or else the first
                // option, as serviceCharge. ADD_GRATUITY and its spacer need more than one option,
                // GRATUITY also needs a positive gratuity, and GRATUITY_DESC and CONFIRM_GRATUITY
                // need one option and a positive gratuity; one option with gratuity 4 gives the
                // description and confirm rows only.
                AddonPresentation(
                    it,
                    dineAd.dineAd.venue,
                    dineAd.dineAd,
                    config = taxes,
                    serviceCharge = addonData?.gratuity ?: taxes.options?.firstOrNull()
                )
            } ?: emptyList(),
            listOf(
                AddonType.CANCELLATION_HEADER,
                AddonType.CANCELLATION_POLICY,
                taxes.needToKnow?.let { AddonType.NEED_TO_KNOW },
                AddonType.PLACE_ORDER
            ).filterNotNull().map {
                // NEED_TO_KNOW appears only when venue content has an entry named need_to_know,
                // and PLACE_ORDER is always the last row.
                AddonPresentation(
                    it,
                    dineAd.dineAd.venue,
                    dineAd.dineAd,
                    config = taxes,
                    serviceCharge = addonData?.gratuity ?: taxes.options?.firstOrNull()
                )
            },
        ).flatten()

        // The stored copy carries the selected gratuity, the posted value does not
        addonPres.postValue(
            AddonData(
                taxes, dineAd.dineAd, list, payment = addonData?.payment
                    ?: result.user?.paymentMethods?.firstOrNull { it.isDefault },
                resultDetailModel = result, quantities = dineAd.quantities
            ).also { addonData = it.copy(gratuity = addonData?.gratuity ?: result.payment.options?.firstOrNull()) })
    }

    fun onForceBook() {
    }

    /**
     * Disposes both the details and the booking subscriptions, so no callback posts after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        sub?.dispose()
        bookSub?.dispose()
        super.onCleared()
    }

    /**
     * Stores the choice and rebuilds, so tax, gratuity rows and the stored copy follow it;
     * onReserveNow later sends this option's service charge value.
     */
    fun onGratuityOption(it: GratuityOption) {
        addonData?.gratuity = it
        genList()
    }

    /**
     * Only stored; rows are not rebuilt, and the booking itself uses the payment method passed to
     * onReserveNow.
     */
    fun onPaymentMethod(it: PaymentMethodModel) {
        addonData?.payment = it
    }

    /**
     * Requires addonData and its resultDetailModel to be set, or the !! throws. The new list is
     * written into that model's user before rebuilding.
     */
    fun onPaymentMethods(paymentMethodModels: List<PaymentMethodModel>) {
        val addonData = addonData!!
        addonData.resultDetailModel!!
            .let { it.user.paymentMethods = paymentMethodModels; it }
            .let { this.addonData = addonData.copy(resultDetailModel = it) }
        genList()
    }

    /**
     * Disables the place button, then asks for details again with the chosen service charge and
     * flag 1; unlike fetch, items with zero quantity are sent too. replace is passed to postBook
     * as an int.
     */
    fun onReserveNow(paymentMethod: PaymentMethodModel?, replace: Boolean = false) {
        disableEnablePlace.postValue(Consumable(false))
        sub?.dispose()
        val serviceCharge = addonData?.gratuity?.amounts?.service_charge?.value
        dineAd?.let { dineAd ->
            sub = resyService
                .details(
                    DetailReqeuest(
                        dineAd.dineAd.configId,
                        serviceCharge,
                        1,
                        dineAd.quantities.optionQuantities.entries.map { it.value.values }.flatten()
                            .map { ItemCheckout(it.option.item_token, it.quantity) },
                        dineAd.existingReservationToken
                    )
                )
                .compose(ResySchedulers.singleBg())
                .run {
                    when {
                        // The clash check runs only for a fresh booking: no data, no eventWrapper,
                        // not a replace and no existing reservation token. In every other case the
                        // details request is used unchanged.
                        dineAd.dineAd.data == null && dineAd.dineAd.eventWrapper == null && !replace && dineAd.existingReservationToken == null -> {
                            // Fails with BookingAlreadyExists when an upcoming dine-in reservation
                            // falls on the same day and service period
                            resyService.getUserReservationsRx("upcoming").map { convertReservationVenues(it) }
                                .flatMap { reservations ->
                                    reservations.second.filter {
                                        // A clash is a dine-in reservation whose day string equals
                                        // the order's local date and whose service period matches
                                        // the selected slot.
                                        it.isPickup.not() && it.day == dineAd.dineAd.dateTime?.toLocalDate()
                                            ?.toLocalString && it.servicePeriod == dineAd.dineAd.selectedSlot?.servicePeriod
                                    }.let {
                                        // With no clash the details request continues.
                                        if (it.isEmpty()) this
                                        else {
                                            // The first clash is reported, with its venue name
                                            // looked up by venueId in the venue list; a missing
                                            // venue or name throws inside the stream.
                                            val slot = it.first()
                                            Single.error<ResultDetailModel>(BookingAlreadyExists(
                                                UserReservationResponse(
                                                    UserReservation(
                                                        slot.day!!.localDate,
                                                        slot.timeSlot!!.localTime
                                                    ),
                                                    UserReservationVenue(
                                                        slot.venueId!!,
                                                        reservations.first.first { it.id == slot.venueId }.name!!
                                                    )
                                                )
                                            ))
                                        }
                                    }
                                }
                        }
                        else -> this
                    }
                }
                .compose(ResySchedulers.singleBg())
                .subscribe { t1, t2 ->
                    if (t1 != null) {
                        // The new details feed genList first, so taxes is current when the
                        // confirmation is built.
                        result = t1
                        genList()
                        pending = false
                        // The payment struct is the JSON of Payment with the method id, or null
                        // when no method is given.
                        val payment = paymentMethod?.let {
                            gson.toJson(Payment(it.id))
                        }?.toString()
                        // An existing reservation token means changeBook replaces that booking;
                        // otherwise postBook creates a new one.
                        val singleResponse: Single<Result<BookingResponse>> =
                            dineAd.existingReservationToken.let {
                                if (it == null) {
                                    resyService.postBook(
                                        t1.bookToken.value,
                                        replace.asInt,
                                        paymentStruct = payment
                                    )
                                } else {
                                    resyService.changeBook(
                                        t1.bookToken.value,
                                        existingBookToken = it,
                                        paymentStruct = payment
                                    )
                                }
                            }


                        // This subscription is held in bookSub rather than sub, so later dispose
                        // calls on sub do not cancel it.
                        bookSub = singleResponse
                            .compose(ResySchedulers.singleDefault())
                            .subscribe { t1, t2 ->
                                if (t1.response()?.isSuccessful == true) {
                                    // The confirmation carries the resyToken from the response
                                    // body and is tracked before it is posted.
                                    val pres = DineAtHomeConfirmPres(this@DineAtHomeAddonSummaryViewModel.dineAd!!, taxes!!, paymentMethod,t1.response()!!.body()!!.resyToken)
                                    tracker.onSuccessfulOrder(pres
                                    )
                                    success.postValue(Consumable(pres))
                                } else if ((t1.response()?.isSuccessful == false) && t1.response()!!.code() == 412) {
                                    // HTTP 412 means an item conflict; the error body is parsed
                                    // into ItemConflictResponse.
                                    duplicateItems.postValue(
                                        Consumable(
                                            gson.fromJson(
                                                t1.response()!!.errorBody()!!.charStream(),
                                                ItemConflictResponse::class.java
                                            )
                                        )
                                    )

                                } else if (t1.error() is SocketTimeoutException) {
                                    // A timeout is reported as ApiException(0, null), without the
                                    // payment method.
                                    bookError.postValue(
                                        Consumable(
                                            BookingAttempt(
                                                exception = ApiException(0, null),
                                                pres = dineAd
                                            )
                                        )
                                    )
                                } else if (t1.response()?.isSuccessful == false) {
                                    // For other unsuccessful responses, the message is read from
                                    // the error body; if parsing fails it stays empty, which shows
                                    // the generic error text.
                                    disableEnablePlace.postValue(Consumable(true))
                                    var message = ""
                                    try {
                                        message = gson.fromJson(
                                            t1.response()!!.errorBody()!!.charStream(),
                                            ErrorMessage::class.java
                                        ).message
                                    } catch (e: Exception) {

                                    }
                                    error.postValue(Consumable(message))
                                    refreshVenue.postValue(Consumable(true))
                                } else if (t1.error() != null) {
                                    // Any remaining transport error is reported like a timeout but
                                    // keeps the payment method.
                                    bookError.postValue(
                                        Consumable(
                                            BookingAttempt(
                                                exception = ApiException(0, null),
                                                pres = dineAd,
                                                paymentMethod = paymentMethod
                                            )
                                        )
                                    )
                                }
                                // Re-enables place after every outcome except success, even when
                                // an earlier branch already did.
                                if (t1.response()?.isSuccessful != true) disableEnablePlace.postValue(Consumable(true))
                            }
                    }
                    if (t2 != null) {
                        // A details-stage failure carries the clashing reservation only for
                        // BookingAlreadyExists and the exception only when it is an ApiException;
                        // both are null otherwise.
                        bookError.postValue(
                            Consumable(
                                BookingAttempt(
                                    existingReservation = (t2 as? BookingAlreadyExists)?.body,
                                    exception = t2 as? ApiException,
                                    pres = dineAd,
                                    paymentMethod = paymentMethod
                                )
                            )
                        )
                    }
                    // Runs when the details stage fails; otherwise the booking response re-enables
                    // place.
                    if (t2 != null) disableEnablePlace.postValue(Consumable(true))
                }
        }
    }


}
