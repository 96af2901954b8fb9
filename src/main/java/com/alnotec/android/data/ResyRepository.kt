/*
 * Sits between the screens and two stores, the remote ResyService and the ResyLocalCache. Most
 * methods take one of four shapes. Cache-backed reads build a NetworkBoundResource whose hooks
 * save the raw response into the cache and read the converted model back from it. Network-only
 * reads build a NetworkResource whose processResult passes through or unwraps the raw body. Writes
 * enqueue a Retrofit call and post a ResyNetworkResult into a LiveData made for that call, and
 * venue lists are paged through data-source factories. The cached auth token is the shared gate:
 * many writes send nothing without it, finder and collection queries fall back to the guest token,
 * and several writes end with refreshUser so the cached user catches up.
 */
package com.alnotec.android.data

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.alnotec.android.data.local.ResyLocalCache
import com.alnotec.android.data.local.config.Config
import com.alnotec.android.data.local.location.Location
import com.alnotec.android.data.local.mainview.CollectionQuery
import com.alnotec.android.data.local.mainview.FinderQuery
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.data.local.reservationvenue.DatabaseVenue
import com.alnotec.android.data.local.reservationvenue.ReservationVenue
import com.alnotec.android.data.local.search.SearchResult
import com.alnotec.android.data.local.user.User
import com.alnotec.android.data.local.userlocation.ResyLocationService
import com.alnotec.android.data.remote.ApiResponse
import com.alnotec.android.data.remote.DataResponse
import com.alnotec.android.data.remote.NetworkBoundResource
import com.alnotec.android.data.remote.NetworkResource
import com.alnotec.android.data.remote.Result
import com.alnotec.android.data.remote.ResyNetworkResult
import com.alnotec.android.data.remote.ResyNetworkResultHelper
import com.alnotec.android.data.remote.ResyService
import com.alnotec.android.data.remote.model.braintree.BraintreeClientTokenRaw
import com.alnotec.android.data.remote.model.collections.CollectionRaw
import com.alnotec.android.data.remote.model.communication.ProfileLocationsRaw
import com.alnotec.android.data.remote.model.config.ConfigRaw
import com.alnotec.android.data.remote.model.finder.FinderRaw
import com.alnotec.android.data.remote.model.finder.convertFinderResults
import com.alnotec.android.data.remote.model.location.LocationConfigRaw
import com.alnotec.android.data.remote.model.notifications.NotificationRaw
import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.data.remote.model.search.CuisineRaw
import com.alnotec.android.data.remote.model.search.VenueSearchConfigRaw
import com.alnotec.android.data.remote.model.shared.venue.FavoriteVenuesResponseV4
import com.alnotec.android.data.remote.model.shared.venue.VenueRaw
import com.alnotec.android.data.remote.model.shared.venue.convertVenue
import com.alnotec.android.data.remote.model.user.UserRaw
import com.alnotec.android.data.remote.model.user.UserVerifyEmailRaw
import com.alnotec.android.data.remote.model.venuesearch.VenueSearchRaw
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchGeo
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchHighlight
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchSlotFilter
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchStruct
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchVenueFilter
import com.alnotec.android.models.CityResultsModel
import com.alnotec.android.models.ErrorMessage
import com.alnotec.android.models.ProfileModel
import com.alnotec.android.models.find.Venue
import com.alnotec.android.ui.mainview.CollectionDataSourceFactory
import com.alnotec.android.ui.mainview.ConcurrentVenues
import com.alnotec.android.ui.mainview.VenueDataSourceFactory
import com.alnotec.android.ui.resysnackbar.SnackBarMessage
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.Executors
import kotlin.Pair
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.MultipartBody.Part.Companion.createFormData
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.joda.time.LocalDate

/**
 * Keeps no state of its own beyond the three constructor dependencies; service and locationService
 * are public properties, while the cache is private here but is also handed to the paging
 * data-source factories built in getFinderResults and getCollectionVenues.
 */
class ResyRepository constructor(
    val service: ResyService,
    private val cache: ResyLocalCache,
    val locationService: ResyLocationService
) {

    companion object {
        const val TAG = "ResyRepository"
    }

    fun saveGuestToken(guestToken: String) {
        cache.saveGuestToken(guestToken)
    }

    fun getUserLocation(): LiveData<LatLng> {
        return locationService.locationLiveData
    }

    /**
     * A null result is what the methods below treat as having no auth token: authenticated writes
     * then send nothing, and finder and collection queries use the guest token instead.
     */
    fun getAuthTokenToken(): String? {
        return cache.getAuthToken()
    }

    fun getUser(forceCall: Boolean = false): LiveData<Resource<User>> {
        return object : NetworkBoundResource<User, UserRaw>() {
            override fun saveCallResult(item: UserRaw) = cache.saveUser(item)
            /**
             * Fetching is wanted when nothing is cached or forceCall is set, but never without a
             * stored auth token; for example forceCall = true with no token gives false, and a
             * cached user with forceCall = false also gives false.
             */
            override fun shouldFetch(data: User?): Boolean = (data == null || forceCall) && cache.getAuthToken() != null
            override fun loadFromDb() = cache.getUser()
            override fun createCall() = service.getUser()
        }.asLiveData()
    }

    /**
     * A null profile is ignored rather than clearing the stored user; deleteUser is the separate
     * path that removes it.
     */
    fun saveUser(user: ProfileModel?) {
        user?.let {
            cache.saveUser(user)
        }
    }

    /**
     * Each text field becomes a text/plain multipart body: the four required strings always, the
     * optional ones only when a value is given, plus an optional JPEG image part. The returned
     * UserRaw is saved through saveCallResult and the user is read back from the cache.
     */
    fun postUser(
        firstName: String,
        lastName: String,
        mobileNumber: String,
        emailAddress: String,
        password: String? = null,
        facebookUserId: String? = null,
        facebookAccessToken: String? = null,
        dateFacebookTokenExpires: String? = null,
        imageBitmap: Bitmap? = null,
        dateAppFirstOpened: String? = null,
        regToken: String? = null,
        dateOfBirth: String? = null,
        bio: String? = null,
        allergies: String? = null,
        policiesAccept: Boolean? = null,
        isMarketable: Boolean? = null,
        imageDirectory: File? = null
    ): LiveData<Resource<User>> {

        // Convert boolean flags to "1" / "0" form values
        val policiesAcceptValue = if (policiesAccept == true) "1" else null
        // Unlike policiesAccept, where false and null both give null, isMarketable keeps three
        // states: true gives "1", false gives "0", and null gives null, which
        // createNullableRequestBody turns into a null body.
        val isMarketableValue = when (isMarketable) {
            true -> "1"
            false -> "0"
            null -> null
        }

        // Process the image file
        val imageFilePart = processImageFile(imageBitmap, imageDirectory)

        // The image part was built once, on the calling thread, before this resource exists, and
        // createCall only captures it. A missing bitmap or directory, or a failed write, leaves it
        // null.
        return object : NetworkBoundResource<User, UserRaw>() {
            override fun saveCallResult(item: UserRaw) = cache.saveUser(item)
            override fun loadFromDb(): LiveData<User> = cache.getUser()
            override fun createCall(): LiveData<ApiResponse<UserRaw>> {
                return service.postUser(
                    createRequestBody(firstName),
                    createRequestBody(lastName),
                    createRequestBody(mobileNumber),
                    createRequestBody(emailAddress),
                    createNullableRequestBody(password),
                    createNullableRequestBody(facebookUserId),
                    createNullableRequestBody(facebookAccessToken),
                    createNullableRequestBody(dateFacebookTokenExpires),
                    imageFilePart,
                    createNullableRequestBody(dateAppFirstOpened),
                    createNullableRequestBody(regToken),
                    createNullableRequestBody(dateOfBirth),
                    createNullableRequestBody(bio),
                    createNullableRequestBody(allergies),
                    createNullableRequestBody(policiesAcceptValue),
                    createNullableRequestBody(isMarketableValue)
                )
            }

            // Always true: the post has to reach the server whatever user is already cached.
            override fun shouldFetch(data: User?): Boolean = true
        }.asLiveData()
    }

    fun deleteUser() {
        cache.deleteUser()
    }

    fun isUserSelectMember(): Boolean {
        return cache.isUserSelectMember()
    }

    fun postUserVerifyEmail(): LiveData<Resource<UserVerifyEmailRaw>> {
        // Network only; the body is handed back unchanged and nothing is written to the cache.
        return object : NetworkResource<UserVerifyEmailRaw, UserVerifyEmailRaw>() {
            override fun processResult(item: UserVerifyEmailRaw?) = item
            override fun createCall() = service.postVerifyEmail()
        }.asLiveData()
    }

    fun postAuthMobile(mobileNumber: String?, code: String?): LiveData<Resource<User>> {
        return object : NetworkBoundResource<User, UserRaw>() {
            override fun saveCallResult(item: UserRaw) = cache.saveUser(item)
            /**
             * mobileNumber!! in createCall throws if it runs with a null number, and this hook
             * returns false in exactly that case; code may be null and is passed as given.
             */
            override fun shouldFetch(data: User?) = mobileNumber != null
            override fun loadFromDb() = cache.getUser()
            override fun createCall() =
                service.postAuthMobile(mobileNumber!!, code, cache.getUUID(), "1")
        }.asLiveData()
    }

    /**
     * Fetches the user and saves it, so the cache follows a change that nothing waits to see. The
     * call starts once observed, which must happen on the main thread.
     */
    private fun refreshUser() = mainThread {
        // Only a non-null body is saved, and the save is moved to ioThread because LiveData
        // observers are called on the main thread and the cache write should not run there.
        service.getUser().observeForever { response -> response.body?.let { ioThread { cache.saveUser(it) } } }
    }

    fun postUnverifyEmail() {
        // Returns nothing, so callers cannot see the outcome, and without an auth token no request
        // is sent. Retrofit calls onResponse for any HTTP reply, error codes included, so the user
        // is refreshed then too, while a transport failure leaves the cache as it was.
        if (cache.getAuthToken() != null) {
            service.postUnverifyEmail().enqueue(object : Callback<Any> {

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    refreshUser()
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                }
            })
        }
    }

    fun postUnverifyMobile() {
        // Same flow as postUnverifyEmail, for the mobile number: token gate, refresh on any HTTP
        // reply, nothing on transport failure.
        if (cache.getAuthToken() != null) {
            service.postUnverifyMobile().enqueue(object : Callback<Any> {

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    refreshUser()
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                }
            })
        }
    }

    fun postResetPassword(email: String): LiveData<Resource<Any>> {
        // No auth token check here; the body is passed through as Any, and the email is sent
        // exactly as given.
        return object : NetworkResource<Any, Any>() {
            override fun processResult(item: Any?) = item
            override fun createCall() = service.postForgotPassword(email)
        }.asLiveData()
    }

    fun postFacebookAccountLink(
        facebookAccessToken: String?,
        facebookUserId: String?,
        facebookExpiration: String?
    ): MediatorLiveData<ResyNetworkResult> {
        // The returned LiveData only ever gets a value when an auth token exists; without one no
        // call is made and observers see nothing at all.
        val data = MediatorLiveData<ResyNetworkResult>()
        if (cache.getAuthToken() != null) {
            service.postFacebookAccountLink(
                facebookAccessToken,
                facebookUserId,
                facebookExpiration
            )
                .enqueue(object : Callback<Any> {
                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        // A transport failure becomes the helper's generic error result, so
                        // observers get exactly one value on either callback.
                        data.postValue(ResyNetworkResultHelper.createErrorResponse())
                    }

                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        // parseResponse sees the whole Retrofit response, HTTP error codes
                        // included, and builds the result from it; postValue is used because it
                        // can be called from any thread.
                        val result = ResyNetworkResultHelper.parseResponse(response)
                        data.postValue(result)
                    }

                })
        }
        return data
    }

    fun deletePaymentMethod(paymentMethodId: Int): MutableLiveData<ResyNetworkResult> {
        // A fresh MutableLiveData is made per call, so results from different deletions never
        // share a stream; without an auth token it stays empty.
        val networkResultInfo = MutableLiveData<ResyNetworkResult>()
        if (cache.getAuthToken() != null) {
            service.deleteUserPaymentMethod(paymentMethodId).enqueue(object : Callback<Any> {

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    networkResultInfo.postValue(ResyNetworkResultHelper.createErrorResponse())
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val result = ResyNetworkResultHelper.parseResponse(response)
                    networkResultInfo.postValue(result)
                    // Runs after the result is posted and whatever parseResponse decided, so the
                    // cached user's payment data is reloaded even after an HTTP error reply.
                    refreshUser()
                }
            })
        }
        return networkResultInfo
    }

    fun postPaymentMethod(paymentMethodId: Int): MutableLiveData<ResyNetworkResult> {
        // Same shape as deletePaymentMethod but posting the id: token gate, one posted result per
        // call, then refreshUser.
        val networkResultInfo = MutableLiveData<ResyNetworkResult>()

        if (cache.getAuthToken() != null) {
            service.postUserPaymentMethod(paymentMethodId).enqueue(object : Callback<Any> {

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    networkResultInfo.postValue(ResyNetworkResultHelper.createErrorResponse())
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val result = ResyNetworkResultHelper.parseResponse(response)
                    networkResultInfo.postValue(result)
                    refreshUser()
                }
            })
        }
        return networkResultInfo
    }

    fun getBraintreeClientToken(hasPaymentMethod: Boolean): LiveData<Resource<BraintreeClientTokenRaw>> {
        // Network only; the client token object is handed back as received and not cached.
        return object : NetworkResource<BraintreeClientTokenRaw, BraintreeClientTokenRaw>() {
            override fun processResult(item: BraintreeClientTokenRaw?) = item
            override fun createCall() = service.getBraintreeClientToken()
        }.asLiveData()
    }

    fun postPaymentNonce(paymentNonce: String): LiveData<Resource<UserRaw>> {
        return object : NetworkResource<UserRaw, UserRaw>() {
            /**
             * apply returns item itself, so the caller gets the same UserRaw that was just written
             * to the cache; a null body saves nothing and yields null.
             */
            override fun processResult(item: UserRaw?) = item.apply {
                item?.let { cache.saveUser(it) }
            }

            override fun createCall() = service.postPaymentNonce(paymentNonce)
        }.asLiveData()
    }

    fun getLocations(latitude: Double, longitude: Double): LiveData<Resource<CityResultsModel>> {
        // Network only; CityResultsModel is both the wire type and the result, so no conversion
        // happens.
        return object : NetworkResource<CityResultsModel, CityResultsModel>() {
            override fun processResult(item: CityResultsModel?) = item
            override fun createCall() = service.getLocations(latitude, longitude)
        }.asLiveData()
    }

    fun getLocationsConfig(
        latitude: Double,
        longitude: Double
    ): LiveData<Resource<List<Location>>> {
        return object : NetworkBoundResource<List<Location>, List<LocationConfigRaw>>() {
            override fun saveCallResult(item: List<LocationConfigRaw>) = cache.saveLocations(item)
            /**
             * Returns false as soon as any locations are cached, whatever latitude and longitude
             * are passed; only a null or empty cached list gives true.
             */
            override fun shouldFetch(data: List<Location>?) = (data == null || data.isEmpty())
            override fun loadFromDb() = cache.getLocations()
            override fun createCall() = service.getLocationConfig(latitude, longitude)
        }.asLiveData()
    }

    fun getUserProfileLocations(): LiveData<Resource<List<String>>> {
        return object : NetworkResource<List<String>, ProfileLocationsRaw>() {
            /**
             * Unwraps the locations list from the wrapper; a null body gives null.
             */
            override fun processResult(item: ProfileLocationsRaw?) = item?.locations
            override fun createCall() = service.getUserProfileLocations()
        }.asLiveData()
    }

    fun postUserProfileLocations(locations: List<String>): LiveData<Resource<List<String>>> {
        return object : NetworkResource<List<String>, ProfileLocationsRaw>() {
            override fun processResult(item: ProfileLocationsRaw?) = item?.locations
            /**
             * The list is sent as one JSON array string, for example listOf("a", "b") becomes
             * ["a","b"] with escaped quotes inside the form value.
             */
            override fun createCall() = service.postUserProfileLocations(Gson().toJson(locations))
        }.asLiveData()
    }

    fun postMarketingElection(
        optIn: Boolean,
        latitude: String?,
        longitude: String?
    ): LiveData<ResyNetworkResult> {
        val networkResultInfo = MutableLiveData<ResyNetworkResult>()

        if (cache.getAuthToken() != null) {
            // optIn travels as the integer 1 or 0; latitude and longitude are strings and may be
            // null. A successful or HTTP-error reply also triggers refreshUser after the result is
            // posted.
            service.postMarketingElection(if (optIn) 1 else 0, latitude, longitude)
                .enqueue(object : Callback<Any> {

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        networkResultInfo.postValue(ResyNetworkResultHelper.createErrorResponse())
                    }

                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        val result = ResyNetworkResultHelper.parseResponse(response)
                        networkResultInfo.postValue(result)
                        refreshUser()
                    }
                })
        }
        return networkResultInfo
    }

    fun getUserReservations(): LiveData<Resource<List<ReservationSlot>>> {
        return object : NetworkBoundResource<List<ReservationSlot>, ReservationsRaw>() {
            override fun loadFromDb() = cache.getReservations()
            override fun createCall() = service.getUserReservations()
            override fun saveCallResult(item: ReservationsRaw) = cache.saveReservations(item)

            /**
             * Always true, so the reservations are requested on every call and the raw response
             * goes through saveReservations before loadFromDb is read.
             */
            override fun shouldFetch(data: List<ReservationSlot>?): Boolean = true
        }.asLiveData()
    }

    fun getReservationVenues(): LiveData<List<ReservationVenue>> {
        // Cache-only read; no request is made here.
        return cache.getReservationVenues()
    }

    fun getFavoriteVenues(): LiveData<Resource<List<DatabaseVenue>>> {
        return object : NetworkBoundResource<List<DatabaseVenue>, FavoriteVenuesResponseV4>() {
            override fun loadFromDb() = cache.getFavoritenVenues()
            override fun createCall() = service.favorites()
            override fun saveCallResult(item: FavoriteVenuesResponseV4) = cache.saveFavorites(item)
            /**
             * Always true, so the favorites are requested on every call; the loadFromDb name is
             * used as the cache spells it.
             */
            override fun shouldFetch(data: List<DatabaseVenue>?): Boolean = true
        }.asLiveData()
    }

    fun getNotifications(): LiveData<Resource<List<Notification>>> {
        return object : NetworkBoundResource<List<Notification>, NotificationRaw>() {
            override fun saveCallResult(item: NotificationRaw) = cache.saveNotifications(item)
            override fun loadFromDb() = cache.getNotifications()
            override fun createCall() = service.getNotifications()
            /**
             * Always true; the full notification list is requested and saved on every call.
             */
            override fun shouldFetch(data: List<Notification>?): Boolean = true
        }.asLiveData()
    }

    fun getNotifications(
        venueId: Int,
        partySize: Int
    ): LiveData<Resource<List<Notification>>> {
        return object : NetworkBoundResource<List<Notification>, NotificationRaw>() {
            override fun saveCallResult(item: NotificationRaw) = cache.saveNotifications(item)
            override fun loadFromDb() = cache.getNotifications(venueId, partySize)
            /**
             * The request takes no venue or party size; only the cache read receives venueId and
             * partySize, while the fetched and saved data is the same as in the unfiltered
             * overload.
             */
            override fun createCall() = service.getNotifications()
            override fun shouldFetch(data: List<Notification>?): Boolean = true
        }.asLiveData()
    }

    fun postNotification(
        venueId: Int,
        day: String,
        partySize: Int,
        serviceType: Int,
        timePreferredStart: String?,
        timePreferredEnd: String?
    ): MutableLiveData<ResyNetworkResult> {
        // A fresh MutableLiveData per call; without an auth token nothing is sent and it never
        // gets a value.
        val data = MutableLiveData<ResyNetworkResult>()
        if (cache.getAuthToken() != null) {
            service.postNotification(
                venueId,
                day,
                partySize,
                serviceType,
                timePreferredStart,
                timePreferredEnd
            ).enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    data.postValue(ResyNetworkResultHelper.createErrorResponse())
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val result = ResyNetworkResultHelper.parseResponse(response)
                    data.postValue(result)
                }
            })
        }
        return data
    }

    fun getConfig(venueId: String? = null): LiveData<Resource<Config>> {
        return object : NetworkBoundResource<Config, ConfigRaw>() {
            override fun saveCallResult(item: ConfigRaw) = cache.saveConfig(item)
            /**
             * Always true, so every call asks the server; venueId defaults to null and is passed
             * through unchanged.
             */
            override fun shouldFetch(data: Config?): Boolean {
                return true
            }

            override fun loadFromDb(): LiveData<Config> = cache.getConfig()
            override fun createCall(): LiveData<ApiResponse<ConfigRaw>> = service.getConfig(venueId)
        }.asLiveData()
    }

    fun deleteConfig() = cache.deleteConfig()

    fun postSpecialRequest(
        resyToken: String,
        specialRequest: String?,
        occasion: String?
    ): LiveData<ResyNetworkResult> {
        val data = MediatorLiveData<ResyNetworkResult>()

        // Same token gate and single posted result as postNotification; specialRequest and
        // occasion may each be null.
        if (cache.getAuthToken() != null) {
            service.postReservationSpecialRequest(resyToken, specialRequest, occasion).enqueue(object :
                Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    data.postValue(ResyNetworkResultHelper.createErrorResponse())
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val result = ResyNetworkResultHelper.parseResponse(response)
                    data.postValue(result)
                }
            })
        }

        return data
    }

    fun saveMessage(snackBarMessage: SnackBarMessage) {
        cache.saveMessage(snackBarMessage)
    }

    fun getMessage(): SnackBarMessage? {
        return cache.getMessage()
    }

    fun cancelReservation(resyToken: String, structControl: String?): LiveData<ResyNetworkResult> {
        val data = MediatorLiveData<ResyNetworkResult>()

        // Unlike the other writes here there is no auth token check, so the cancel request is sent
        // in every case.
        service.postCancelReservation(resyToken, structControl)
            .enqueue(object : Callback<Any> {
                override fun onFailure(call: Call<Any>, t: Throwable) {
                    data.postValue(ResyNetworkResultHelper.createErrorResponse())
                }

                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    val result = ResyNetworkResultHelper.parseResponse(response)
                    data.postValue(result)
                }
            })

        return data
    }

    fun getVenueSearchConfig(version: Int): LiveData<Resource<VenueSearchConfigRaw>> {
        // Network only; the version number is passed straight to the service and the config is
        // returned as received.
        return object : NetworkResource<VenueSearchConfigRaw, VenueSearchConfigRaw>() {
            override fun processResult(item: VenueSearchConfigRaw?) = item
            override fun createCall() = service.getVenueSearchConfig(version)
        }.asLiveData()
    }

    fun getVenueSearch(
        query: String?,
        venueFilter: String?,
        cuisine: String?,
        neighborhood: String?,
        location: String?,
        collectionId: String?,
        includeAvailability: Boolean?,
        day: String?,
        partySize: Int?,
        shiftFilter: String?,
        latitude: Double?,
        longitude: Double?,
        radius: Int?,
        boundingBox: List<Float>?,
        userLatitude: Double?,
        userLongitude: Double?,
        highlightPreTag: String?,
        highlightPostTag: String?,
        page: Int?,
        perPage: Int?
    ): LiveData<Resource<VenueSearchRaw>> {
        return object : NetworkResource<VenueSearchRaw, VenueSearchRaw>() {
            override fun processResult(item: VenueSearchRaw?) = item
            override fun createCall(): LiveData<ApiResponse<VenueSearchRaw>> {
                if (cache.getAuthToken() == null) {
                    cache.getGuestToken()
                }

                // Every argument may be null and goes straight into its builder, nested as venue
                // filter, slot filter, geo and highlight parts inside one struct.
                val struct = VenueSearchStruct.Builder()
                    .query(query)
                    .venueFilter(VenueSearchVenueFilter.Builder()
                        .cuisine(cuisine)
                        .neighborhood(neighborhood)
                        .locationCode(location)
                        .collectionId(collectionId)
                        .build())
                    .availability(includeAvailability)
                    .slotFilter(VenueSearchSlotFilter.Builder()
                        .day(day)
                        .partySize(partySize)
                        .shiftFilter(shiftFilter)
                        .build())
                    .geo(VenueSearchGeo.Builder()
                        .latitude(latitude)
                        .longitude(longitude)
                        .radius(radius)
                        .boundingBox(boundingBox)
                        .build())
                    .page(page)
                    .perPage(perPage)
                    .highlight(VenueSearchHighlight.Builder()
                        .preTag(highlightPreTag)
                        .postTag(highlightPostTag)
                        .build())
                    .build()

                // The struct is serialized with its class given explicitly and sent as the single
                // structData parameter.
                val structData = Gson().toJson(struct, VenueSearchStruct::class.java)

                 return service.getVenueSearch(structData = structData)
            }
        }.asLiveData()
    }

    fun getFinderResultsForVenue(
        finderQuery: FinderQuery
    ): MediatorLiveData<DataResponse<Venue?>> {

        // Prefers the auth token and falls back to the guest token, which may itself be null.
        val authOrGuestToken = if (cache.getAuthToken() != null) {
            cache.getAuthToken()
        } else {
           cache.getGuestToken()
        }
        // Writes into the caller's FinderQuery, so the token chosen here stays on that object
        // after the call.
        finderQuery.authToken = authOrGuestToken


        val data = MediatorLiveData<DataResponse<Venue?>>()
        service.getFinderResults(
            latitude = finderQuery.latitude,
            longitude = finderQuery.longitude,
            day = finderQuery.day,
            partySize = finderQuery.partySize,
            shiftFilter = null,
            venueId = finderQuery.venueId,
            location = null,
            structControl = null,
            limit = null,
            bookmark = null,
            sortType = null,
            resyToken = finderQuery.resyToken
        ).enqueue(object : Callback<FinderRaw> {
            override fun onFailure(call: Call<FinderRaw>, t: Throwable) {
                // A transport failure posts null rather than a DataResponse, so observers must
                // handle a null value.
                data.postValue(null)
            }

            override fun onResponse(call: Call<FinderRaw>, response: Response<FinderRaw>) {
                val finderItems = convertFinderResults(response.body())
                // Only the first converted result is kept; an empty list gives a null venue.
                val venue = if (finderItems.isNotEmpty()) finderItems[0] else null
                // Only a 403 reply has its error body parsed into an ErrorMessage for its message;
                // any other code leaves the message null. The error body can be read once, so it
                // is read only here.
                val errorMessage = if (response.code() == 403) {
                    Gson().fromJson(response.errorBody()?.string(), ErrorMessage::class.java)?.message
                } else {
                    null
                }
                // For example a 403 with no results posts DataResponse(403, null, message), while
                // a 200 with results posts the code, the first venue and null.
                data.postValue(DataResponse(response.code(), venue, errorMessage))
            }
        })
        return data
    }

    fun getFinderResults(
        finderQuery: FinderQuery,
        location: LatLng,
        supplementalList: MutableLiveData<ConcurrentVenues>
    ): Result<Venue> {

        // A new fixed pool of five threads is made on each call and handed to the data-source
        // factory.
        val venuePool = Executors.newFixedThreadPool(5)

        val authOrGuestToken = if (cache.getAuthToken() != null) {
            cache.getAuthToken()
        } else {
            cache.getGuestToken()
        }
        finderQuery.authToken = authOrGuestToken

        val venueSourceFactory =
            VenueDataSourceFactory(cache, service, finderQuery, venuePool, location, supplementalList)

        // Page size and prefetch distance come from FinderQuery.LIMIT and
        // FinderQuery.PREFETCH_DISTANCE.
        val pageListConfig = PagedList.Config.Builder()
            .setPageSize(FinderQuery.LIMIT)
            .setPrefetchDistance(FinderQuery.PREFETCH_DISTANCE)
            .build()

        val livePagedList = LivePagedListBuilder(venueSourceFactory, pageListConfig).build()

        // switchMap re-subscribes each time venueDataSourceLiveData emits a different data source,
        // so refreshState follows the initial load of the latest source.
        val refreshState = Transformations.switchMap(venueSourceFactory.venueDataSourceLiveData) {
            it.initialLoad
        }

        // networkState follows the latest data source the same way, through its own networkState.
        val networkState = Transformations.switchMap(venueSourceFactory.venueDataSourceLiveData) {
            it.networkState
        }

        return Result(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = { venueSourceFactory.venueDataSourceLiveData.value?.invalidate() },
            retry = { venueSourceFactory.venueDataSourceLiveData.value?.retryAllFailed() }
        )
    }

    fun getCollectionVenues(
        collectionQuery: CollectionQuery,
        latLng: LatLng,
        supplementalList: MutableLiveData<ConcurrentVenues>
    ): Result<Venue> {
        // As in getFinderResults, each call makes its own pool of five threads for the factory.
        val venuePool = Executors.newFixedThreadPool(5)

        val authOrGuestToken = if (cache.getAuthToken() != null) {
            cache.getAuthToken()
        } else {
            cache.getGuestToken()
        }
        collectionQuery.authToken = authOrGuestToken

        val collectionSourceFactory = CollectionDataSourceFactory(
            cache,
            service,
            collectionQuery,
            venuePool,
            latLng,
            supplementalList
        )

        // Fixed at 20 items per page with a prefetch distance of 20, instead of the FinderQuery
        // constants used for finder results.
        val pageListConfig = PagedList.Config.Builder()
            .setPageSize(20)
            .setPrefetchDistance(20)
            .build()

        // The paged list, the two switchMap states and refresh and retry work as in
        // getFinderResults, but all follow collectionDataSourceLiveData.
        val livePagedList = LivePagedListBuilder(collectionSourceFactory, pageListConfig).build()

        val refreshState =
            Transformations.switchMap(collectionSourceFactory.collectionDataSourceLiveData) {
                it.initialLoad
            }

        val networkState =
            Transformations.switchMap(collectionSourceFactory.collectionDataSourceLiveData) {
                it.networkState
            }

        return Result(
            pagedList = livePagedList,
            networkState = networkState,
            refreshState = refreshState,
            refresh = { collectionSourceFactory.collectionDataSourceLiveData.value?.invalidate() },
            retry = { collectionSourceFactory.collectionDataSourceLiveData.value?.retryAllFailed() }
        )
    }

    fun getCollections(locationId: String, includeAlgo: Int = 0): LiveData<Resource<List<CollectionRaw>>> {
        // Network only; includeAlgo defaults to 0 and is passed through as given.
        return object : NetworkResource<List<CollectionRaw>, List<CollectionRaw>>() {
            override fun processResult(item: List<CollectionRaw>?) = item
            override fun createCall() = service.getCollections(locationId, includeAlgo)
        }.asLiveData()
    }

    fun getCuisinesByLocation(locationId: String): LiveData<Resource<List<String>>> {
        return object : NetworkResource<List<String>, CuisineRaw>() {
            /**
             * Unwraps the results list; a null body gives null.
             */
            override fun processResult(item: CuisineRaw?) = item?.results
            override fun createCall() = service.getCuisinesByLocation(locationId)
        }.asLiveData()
    }

    fun saveRecentVenue(searchResult: SearchResult) {
        cache.saveRecentVenue(searchResult)
    }

    fun getRecentVenues(): List<SearchResult>? {
        // Returns the cached list in reverse order, or null when the cache returns null.
        return cache.getRecentVenues()?.reversed()
    }

    fun clearRecentVenues() {
        cache.deleteRecentVenues()
    }

    fun getVenue(venueId: Int): LiveData<Resource<Venue>> {
        return object : NetworkResource<Venue, VenueRaw>() {
            /**
             * A non-null body is converted with convertVenue; a null body stays null.
             */
            override fun processResult(item: VenueRaw?) = item?.let { convertVenue(it) }
            override fun createCall(): LiveData<ApiResponse<VenueRaw>> = service.getVenue(venueId)
        }.asLiveData()
    }

    fun saveDay(day: LocalDate?) {
        cache.saveDay(day)
    }

    fun getDay(): LiveData<LocalDate> {
        return cache.getDay()
    }

    fun savePartySize(partySize: Int) {
        cache.savePartySize(partySize)
    }

    fun getPartySize(): LiveData<Int> {
        return cache.getPartySize()
    }

    fun saveCollectionId(collectionId: Int) {
        cache.saveCollectionId(collectionId)
    }

    fun getCollectionId(): Int? {
        return cache.getCollectionId()
    }

    fun saveCollectionName(collectionName: String) {
        cache.saveCollectionName(collectionName)
    }

    fun getCollectionName(): String? {
        return cache.getCollectionName()
    }

    fun saveCollectionImage(collectionImage: String) {
        cache.saveCollectionImage(collectionImage)
    }

    fun getCollectionImage(): String? {
        return cache.getCollectionImage()
    }

    fun clearCollection() {
        cache.deleteCollection()
    }

    fun saveVenueIds(term: String, saveValues: ArrayList<Int>) {
        cache.saveVenueIds(term, saveValues)
    }

    fun getVenueIds(): Pair<String?, List<String>?> {
        return cache.getVenueIds()
    }

    fun clearVenueIds() {
        cache.deleteVenueIds()
    }

    fun saveLocationId(locationId: String?) {
        cache.saveLocationId(locationId)
    }

    fun getLocationId(): LiveData<String?> {
        return cache.getLocationId()
    }

    fun saveVenueId(venueId : String?) {
        // The named argument only labels the single parameter; the function returns the cache
        // call's Unit.
        return cache.saveVenueId(venueId = venueId)
    }

    fun getVenueId() : String? {
        return cache.getVenueId()
    }

    fun saveSearchRadius(radius: Int) {
        cache.saveSearchRadius(radius)
    }

    fun getSearchRadius(): Int {
        return cache.getSearchRadius()
    }

    fun saveLocationLatLng(latLng: LatLng?) {
        cache.saveLocationLatLng(latLng)
    }

    fun getLocationLatLng(): LatLng? {
        return cache.getLocationLatLng()
    }

    fun deleteData() {
        cache.deleteAllData()
    }

    private fun createRequestBody(value: String): RequestBody {
        // Wraps the string as a text/plain request body, the form used for every text field in
        // postUser.
        return value.toRequestBody("text/plain".toMediaType())
    }

    private fun createNullableRequestBody(value: String?): RequestBody? {
        // Null in gives null out, so an unset optional field is passed as a null body rather than
        // an empty one.
        return value?.let { createRequestBody(it) }
    }


    /**
     * Writes the bitmap into the given directory and wraps the file as a multipart part; it
     * returns null when either argument is null or when any step throws.
     */
    private fun processImageFile(bitmap: Bitmap?, fileDirectory: File?): MultipartBody.Part? {
        var imageFile: MultipartBody.Part? = null
        if (bitmap != null && fileDirectory != null) {
            // The file name is fixed, so each call overwrites the previous image.jpg in that
            // directory.
            val imageFileInternal = File(fileDirectory, "image.jpg")
            try {
                val outputStream: OutputStream = FileOutputStream(imageFileInternal)
                // JPEG at quality 100, the top of Bitmap.compress's 0 to 100 range.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                imageFile = createFormData(
                    "image",
                    "image",
                    imageFileInternal.asRequestBody("image/*".toMediaTypeOrNull())
                )
            } catch (e: Exception) {
            }
        }
        return imageFile
    }

}
