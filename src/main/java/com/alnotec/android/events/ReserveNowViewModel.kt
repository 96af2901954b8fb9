/*
 * Holds the add-on quantities and service-charge choice made in the reserve panel, and re-requests
 * venue details with them. Each result is published, paired with its wrapper, through onUpdate.
 * Selections update this state and call fetch, which disposes any request in flight. The default
 * gratuity is only recorded, so it travels with the next request.
 */
package com.alnotec.android.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnotec.android.ResyApplication
import com.alnotec.android.ResySchedulers
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.toLocalString
import com.alnotec.android.models.ResultDetailModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.disposables.Disposable

class ReserveNowViewModel(val app: ResyApplication,
                          val resyService: ResyService,
                          val moshi: Moshi
) : ViewModel() {

    private val details = MutableLiveData<Pair<VenueEventPackageWrapper, ResultDetailModel>>()
    private var addOns: Map<String, Int> = emptyMap()
    private var serviceCharge: String? = null
    fun onUpdate(): LiveData<Pair<VenueEventPackageWrapper, ResultDetailModel>> = details
    private var addonSub: Disposable? = null

    /**
     * Refetches every time, even when the map is unchanged.
     */
    fun onAddOn(wrapper: VenueEventPackageWrapper, addOns: Map<String, Int>) {
        this.addOns = addOns
        fetch(wrapper)
    }

    fun onGratuitySelected(wrapper: VenueEventPackageWrapper, gratuityOption: String?) {
        // Refetches only when the choice actually changes.
        if (serviceCharge != gratuityOption) {
            serviceCharge = gratuityOption
            fetch(wrapper)
        }
    }

    fun onDefaultGratuityFound(wrapper: VenueEventPackageWrapper, default: String?) {
        if (serviceCharge != default) {
            serviceCharge = default
        }
    }

    private fun fetch(wrapper: VenueEventPackageWrapper) {
        val addonMapType = Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType)
        // Serializes the add-on map to a JSON string for the request.
        val addOnToJson = moshi.adapter<Map<String, Int>>(addonMapType.rawType).toJson(addOns)
        // Disposing the previous subscription stops its callbacks, so an older response can't
        // overwrite a newer one.
        addonSub?.dispose()
        // postValue lets the result be delivered from a background thread. Errors are only
        // printed.
        addonSub = resyService.getVenueDetailsWithAddons(
                        wrapper.eventSlot.config.token,
                        wrapper.event.date.toLocalString,
                        numSeats = wrapper.numSeats,
                        addOns = addOnToJson,
                        serviceCharge = serviceCharge,
                        existingBookToken = wrapper.bookToken)
                .compose(ResySchedulers.singleBg())
                .subscribe(
                        { details.postValue(Pair(wrapper, it)) },
                        { it.printStackTrace() }
                )
    }

    override fun onCleared() {
        addonSub?.dispose()
        super.onCleared()
    }
}
