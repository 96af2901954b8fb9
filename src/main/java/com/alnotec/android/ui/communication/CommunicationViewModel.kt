/*
 * Drives a communication-preferences screen: it tracks the user's marketing opt-in flag and a list
 * of city items, each marked as selected or not. The user's location feeds a lookup of the cities
 * available there. Each city is flagged as selected if its code is in `cityList`. `cityList` is
 * rebuilt whenever the stored profile locations or a posted update return data, and the flags on
 * the current list are then refreshed. `updateSelectedCities` flips one city in `cityList` and
 * posts the whole list. `updateOptIn` posts the marketing choice and, on success, reloads the
 * user.
 */
package com.alnotec.android.ui.communication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.LatLng
import com.alnotec.android.data.Resource
import com.alnotec.android.data.ResyRepository
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.remote.ResyNetworkResult

import java.util.ArrayList

class CommunicationViewModel constructor(private val repository: ResyRepository) : ViewModel() {
    var optedIn: MediatorLiveData<Boolean?> = MediatorLiveData()
    var cities: MediatorLiveData<List<CommunicationListItem>> = MediatorLiveData()
    private var citiesSelected: MediatorLiveData<List<String>> = MediatorLiveData()
    private val location: LiveData<LatLng> = repository.getUserLocation()
    /**
     * This is the selection state that the city mapping and the toggle logic share. It is replaced
     * as a whole whenever a response carries data, so a response with no data keeps the previous
     * selection.
     */
    private var cityList: ArrayList<String> = ArrayList()
    /**
     * Holds the most recent post so it can be removed before the next one is added; only the
     * latest post then updates `cities`.
     */
    private var postedLocations: LiveData<*>? = null

    /**
     * Each new location emitted triggers a fresh config request for those coordinates.
     */
    private var citiesResource: LiveData<Resource<List<Location>>> =
        Transformations.switchMap(location) { latLng -> repository.getLocationsConfig(latLng.latitude, latLng.longitude) }

    init {
        // A missing resource or missing data posts null, not false.
        optedIn.addSource(repository.getUser()) { resource: Resource<User>? ->
            optedIn.postValue(resource?.data?.isMarketable)
        }
        cities.addSource(citiesResource) { resource ->
            val res: List<CommunicationListItem>? =
                resource.data?.map {
                    CommunicationListItem(
                        it.code,
                        it.name ?: "",
                        cityList.contains(it.code)
                    )
                }
            // Set at once (sources report on the main thread): a posted list could be overtaken by
            // the selection source's repost of the older, empty value.
            cities.value = res
        }
        cities.addSource(repository.getUserProfileLocations()) { resource: Resource<List<String>> ->
            resource.data?.let {
                cityList = ArrayList()
                cityList.addAll(it)
            }
            // Enable user selected cities
            cities.value?.forEach {
                it.selected = cityList.contains(it.cityId)
            }

            // Flags are changed in place, so the same list is set again for observers to see
            // them.
            cities.value = cities.value
        }
    }

    fun updateOptIn(optIn: Boolean) {
        optedIn.addSource(
            repository.postMarketingElection(
                optIn,
                location.value?.latitude.toString(),
                location.value?.longitude.toString()
            )
        ) { result: ResyNetworkResult ->
            if (result.isSuccessful) {
                // This reload runs only after a successful election.
                optedIn.addSource(repository.getUser(true)) { resource: Resource<User>? ->
                    optedIn.postValue(resource?.data?.isMarketable)
                }
            }
        }
    }

    fun updateSelectedCities(item: CommunicationListItem) {
        // `item.selected` is the state before the tap. For example, with `cityList` ["A"], tapping
        // unselected "B" gives ["A","B"], while tapping selected "A" gives [].
        if (!item.selected) {
            if (cityList.contains(item.cityId).not()) {
                cityList.add(item.cityId)
            }
        } else {
            if (cityList.contains(item.cityId)) {
                cityList.remove(item.cityId)
            }
        }

        postedLocations?.let { cities.removeSource(it) }
        val posted = repository.postUserProfileLocations(cityList)
        postedLocations = posted
        // A response with data replaces `cityList`, so the server's list wins over the local
        // toggle.
        cities.addSource(posted) { resource ->
            resource.data?.let {
                cityList = ArrayList()
                cityList.addAll(it)
            }
            // Update user selected cities
            cities.value?.forEach {
                it.selected = cityList.contains(it.cityId)
            }

            cities.postValue(cities.value)
        }
    }
}
