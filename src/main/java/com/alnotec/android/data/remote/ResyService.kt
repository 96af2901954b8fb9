/*
 * Describes the app's HTTP API as a Retrofit interface and builds the client that backs it. Each
 * method maps to one endpoint, and its return type decides which call adapter runs it and how
 * failures reach the caller. LiveData<ApiResponse<T>> goes through LiveDataCallAdapterFactory and
 * Single through the RxJava2 adapter. A bare Call does nothing until the caller executes or
 * enqueues it. Many endpoints are declared twice, once as LiveData and once as Single, so both
 * styles of caller can reach them. The companion's create wires the header interceptor, the base
 * URL from the build config and the Gson and Moshi converters, and buildGson is public so other
 * code can parse with the same type adapters.
 */
package com.alnotec.android.data.remote

import android.content.Context

import androidx.lifecycle.LiveData

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.alnotec.android.BuildConfig
import com.alnotec.android.announcements.Announcement
import com.alnotec.android.announcements.ResyColor
import com.alnotec.android.data.remote.model.braintree.BraintreeClientTokenRaw
import com.alnotec.android.data.remote.model.collections.CollectionRaw
import com.alnotec.android.data.remote.model.communication.ProfileLocationsRaw
import com.alnotec.android.data.remote.model.config.ConfigRaw
import com.alnotec.android.data.remote.model.finder.FinderRaw
import com.alnotec.android.data.remote.model.location.LocationConfigRaw
import com.alnotec.android.data.remote.model.notifications.NotificationRaw
import com.alnotec.android.data.remote.model.reservations.ReservationsRaw
import com.alnotec.android.data.remote.model.reservations.UserReservationResponse
import com.alnotec.android.data.remote.model.search.CuisineRaw
import com.alnotec.android.data.remote.model.search.VenueSearchConfigRaw
import com.alnotec.android.data.remote.model.shared.venue.FavoriteVenuesResponseV4
import com.alnotec.android.data.remote.model.shared.venue.UpdateFavoriteVenues
import com.alnotec.android.data.remote.model.shared.venue.VenueRaw
import com.alnotec.android.data.remote.model.user.UserRaw
import com.alnotec.android.data.remote.model.user.UserVerifyEmailRaw
import com.alnotec.android.data.remote.model.venuesearch.VenueSearchRaw
import com.alnotec.android.data.remote.model.venuesearch.request.VenueSearchStruct
import com.alnotec.android.di.Converters
import com.alnotec.android.dineathome.DetailReqeuest
import com.alnotec.android.events.BookingResponse
import com.alnotec.android.events.DisplayConfig
import com.alnotec.android.events.EventResponse
import com.alnotec.android.events.EventSummaryResponse
import com.alnotec.android.events.EventType
import com.alnotec.android.events.PriceSummary
import com.alnotec.android.events.SlotQuantity
import com.alnotec.android.models.AnnouncementModel
import com.alnotec.android.models.AttendeeModel
import com.alnotec.android.models.AuthMobileModel
import com.alnotec.android.models.CityResultsModel
import com.alnotec.android.models.DetailVenue
import com.alnotec.android.models.PayModel
import com.alnotec.android.models.PosTicket
import com.alnotec.android.models.ProfileModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.models.VenueModel
import com.alnotec.android.notify.MealType
import com.squareup.moshi.Moshi

import io.reactivex.Single

import java.lang.reflect.Type
import java.util.Currency

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit turns each abstract method into an HTTP call at runtime. Kotlin fills in default
 * arguments on the caller's side before Retrofit sees the call, so a default such as
 * device_type_id = "1" is sent like any explicit value. Query, form field and part values passed
 * as null are left out of the request rather than sent empty.
 */
interface ResyService {
    /**
     * Same path and parameters as announcementsRX, but the reply is parsed into an
     * AnnouncementModel array; with both parameters left null the request carries no query string.
     */
    @GET("/2/announcements")
    fun announcements(
        @Query("location_id") locationId: String? = null,
        @Query("uuid") uuid: String? = null
    ): Single<Array<AnnouncementModel>>

    /**
     * Shares the path and parameters of announcements but asks for a List<Announcement>, so the
     * converter builds a different model from the same endpoint.
     */
    @GET("/2/announcements")
    fun announcementsRX(
        @Query("location_id") locationId: String? = null,
        @Query("uuid") uuid: String? = null
    ): Single<List<Announcement>>
    /**
     * Wrapped in Result, so the Single succeeds even on an HTTP error or a network failure;
     * callers check Result.isError and the response code instead of relying on onError.
     */
    @FormUrlEncoded
    @POST("/2/announcement")
    fun postAnnouncement(
        @Field("announcement_id") announcementId: String? = null,
        @Field("uuid") uuid: String? = null
    ): Single<Result<ResponseBody>>

    /**
     * Sends the challenge id with the email and device token; device_type_id defaults to "1" for
     * every caller that does not pass one.
     */
    @FormUrlEncoded
    @POST("/3/auth/challenge")
    fun postAuthChallenge(
        @Field("challenge_id") challengeId: String,
        @Field("em_address") email: String,
        @Field("device_token") deviceToken: String,
        @Field("device_type_id") deviceTypeId: String = "1"
    ): LiveData<ApiResponse<ProfileModel>>

    @FormUrlEncoded
    @POST("/3/auth/password")
    fun postAuthEmail(@Field("email") email: String, @Field("password") password: String): LiveData<ApiResponse<ProfileModel>>

    /**
     * When code is null Retrofit drops the field, so the form carries only the number and device
     * fields. postAuthMobileChallenge posts to the same path but requires a code and parses the
     * reply as AuthMobileModel instead of UserRaw.
     */
    @FormUrlEncoded
    @POST("/3/auth/mobile")
    fun postAuthMobile(
        @Field("mobile_number") mobileNumber: String,
        @Field("code") code: String?,
        @Field("device_token") deviceToken: String,
        @Field("device_type_id") deviceTypeId: String = "1"
    ): LiveData<ApiResponse<UserRaw>>

    @FormUrlEncoded
    @POST("/3/auth/mobile")
    fun postAuthMobileChallenge(
        @Field("mobile_number") mobileNumber: String,
        @Field("code") code: String,
        @Field("device_token") deviceToken: String,
        @Field("device_type_id") deviceTypeId: String = "1"
    ): LiveData<ApiResponse<AuthMobileModel>>

    /**
     * replace defaults to 0 and is always sent, while struct_payment_method is dropped when null.
     * The Result wrapper keeps HTTP failures off the error channel, so callers read either the
     * booking or the error from the Result.
     */
    @FormUrlEncoded
    @POST("/3/book")
    fun postBook(
        @Field("book_token") bookToken: String,
        @Field("replace") replace: Int = 0,
        @Field("struct_payment_method") paymentStruct: String?
    ): Single<Result<BookingResponse>>

    /**
     * The new book_token is posted together with the existing token under resy_token. The
     * parameter names differ from the field names, so go by the annotations when editing.
     */
    @FormUrlEncoded
    @POST("/3/change")
    fun changeBook(@Field("book_token") bookToken: String,
                   @Field("resy_token") existingBookToken: String,
                   @Field("struct_payment_method") paymentStruct: String?): Single<Result<BookingResponse>>


    /**
     * Returns a raw Call, so nothing is sent until the caller executes or enqueues it; the body is
     * read as Any.
     */
    @FormUrlEncoded
    @POST("/3/cancel")
    fun postCancelReservation(@Field("resy_token") resyToken: String, @Field("struct_control_") structControl: String?): Call<Any>

    /**
     * Response<ProfileModel> lets the caller see the status code and headers; the Single errors
     * only when no response arrives at all.
     */
    @FormUrlEncoded
    @POST("/3/auth/facebook")
    fun postFacebook(@Field("token") token: String, @Field("user_id") userId: String, @Field("expires") expires: String): Single<Response<ProfileModel>>

    /**
     * All three values are nullable and each is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("/2/facebook/account/link")
    fun postFacebookAccountLink(
        @Field("token") facebookAccessToken: String?,
        @Field("user_id") facebookUserId: String?,
        @Field("expires") facebookTokenExpires: String?
    ): Call<Any>

    @FormUrlEncoded
    @POST("/2/forgot_password")
    fun postForgotPassword(@Field("email") email: String): LiveData<ApiResponse<Any>>

    /**
     * The coordinates go as strings, so the caller controls their formatting; either may be null
     * and is then omitted, while opt_in is always sent.
     */
    @FormUrlEncoded
    @POST("/3/marketing/election")
    fun postMarketingElection(
        @Field("opt_in") optIn: Int,
        @Field("latitude") latitude: String?,
        @Field("longitude") longitude: String?
    ): Call<Any>

    /**
     * Position, day and party size are always sent; any other parameter passed as null is omitted.
     */
    @GET("/4/find")
    fun getFinderResults(
        @Query("lat") latitude: Double, @Query("long") longitude: Double, @Query("day") day: String,
        @Query("party_size") partySize: Int, @Query("shift_filter") shiftFilter: String?,
        @Query("venue_id") venueId: String?, @Query("location") location: String?,
        @Query("struct_control__") structControl: String?, @Query("limit") limit: Int?,
        @Query("bookmark") bookmark: Int?, @Query("sort_by") sortType: String?,
        @Query("resy_token") resyToken: String?
    ): Call<FinderRaw>

    /**
     * Same query as the Call-based getFinderResults above, but returned as a Single, which errors
     * with an HttpException on a non-2xx status.
     */
    @GET("/4/find")
    fun getFinderResultsRx(
        @Query("lat") latitude: Double, @Query("long") longitude: Double, @Query("day") day: String,
        @Query("party_size") partySize: Int, @Query("shift_filter") shiftFilter: String?,
        @Query("venue_id") venueId: String?, @Query("location") location: String?,
        @Query("struct_control__") structControl: String?, @Query("limit") limit: Int?,
        @Query("bookmark") bookmark: Int?, @Query("sort_by") sortType: String?,
        @Query("resy_token") resyToken: String?
    ): Single<FinderRaw>

    /**
     * Overload with only the five required parameters; Kotlin picks it by argument list, and it
     * returns a Single rather than a Call.
     */
    @GET("/4/find")
    fun getFinderResults(@Query("lat") latitude: Double, @Query("long") longitude: Double, @Query("venue_id") venueId: String,
                         @Query("day") day: String, @Query("party_size") partySize: Int): Single<FinderRaw>

    /**
     * finder defaults to 4 and is always sent, while the optional time window and shift filter are
     * omitted when null.
     */
    @GET("/3/collection/venues")
    fun getCollectionVenues(@Query("location_id") locationId: String,
                        @Query("collection_id") collectionId: Int,
                        @Query("day") day: String,
                        @Query("party_size") partySize: Int,
                        @Query("time_start") timeStart: String?,
                        @Query("time_end") timeEnd: String?,
                        @Query("shift_filter") shiftFilter: String?,
                        @Query("finder") finder: Int = 4): Call<FinderRaw>

    /**
     * resy_token is sent only when a token is passed; otherwise the query holds just config_id,
     * day and party_size.
     */
    @GET("/3/details")
    fun getVenueDetails(
        @Query("config_id") configId: String,
        @Query("day") day: String,
        @Query("party_size") numSeats: Int,
        @Query("resy_token") existingBookToken: String? = null
    ): Single<ResultDetailModel>

    /**
     * Adds the required struct_add_ons string to the same details query; service_charge and
     * resy_token are optional and dropped when null.
     */
    @GET("/3/details")
    fun getVenueDetailsWithAddons(
        @Query("config_id") configId: String,
        @Query("day") day: String,
        @Query("party_size") numSeats: Int,
        @Query("struct_add_ons") addOns: String,
        @Query("service_charge") serviceCharge: String? = null,
        @Query("resy_token") existingBookToken: String? = null
    ): Single<ResultDetailModel>

    /**
     * include_algo is nullable, so passing null leaves it out and sends only location_id.
     */
    @GET("/3/collections")
    fun getCollections(@Query("location_id") locationId: String, @Query("include_algo") includeAlgo: Int?): LiveData<ApiResponse<List<CollectionRaw>>>

    @GET("/3/collections")
    fun getCollectionsRx(@Query("location_id") locationId: String, @Query("include_algo") includeAlgo: Int?): Single<List<CollectionRaw>>

    /**
     * Same GET as getBraintreeClientTokenRx; only the adapter, and so the error path, differs.
     */
    @GET("/2/braintree/client_token/generate")
    fun getBraintreeClientToken(): LiveData<ApiResponse<BraintreeClientTokenRaw>>

    @GET("/2/braintree/client_token/generate")
    fun getBraintreeClientTokenRx(): Single<BraintreeClientTokenRaw>

    /**
     * venue_id is optional; with the default null the config request has no query string.
     */
    @GET("/2/config")
    fun getConfig(@Query("venue_id") venueId: String? = null): LiveData<ApiResponse<ConfigRaw>>
    @GET("/2/config")
    fun getConfigRx(@Query("venue_id") venueId: String? = null): Single<ConfigRaw>

    /**
     * Sends the position as lat and long query parameters; the Rx variant below parses the same
     * CityResultsModel.
     */
    @GET("/3/location")
    fun getLocations(@Query("lat") latitude: Double, @Query("long") longitude: Double): LiveData<ApiResponse<CityResultsModel>>

    @GET("/3/location")
    fun getLocationsRx(@Query("lat") latitude: Double, @Query("long") longitude: Double): Single<CityResultsModel>

    /**
     * The query key is location even though the parameter is named locationId.
     */
    @GET("/3/location/cuisines")
    fun getCuisinesByLocation(@Query("location") locationId: String): LiveData<ApiResponse<CuisineRaw>>

    @GET("/3/location/config")
    fun getLocationConfig(@Query("lat") latitude: Double, @Query("long") longitude: Double): LiveData<ApiResponse<List<LocationConfigRaw>>>
    @GET("/3/location/config")
    fun getLocationConfigRx(@Query("lat") latitude: Double, @Query("long") longitude: Double): Single<List<LocationConfigRaw>>

    /**
     * Takes no arguments; the overload below with the same name uses a different verb, version and
     * return type.
     */
    @GET("/3/notify")
    fun getNotifications(): LiveData<ApiResponse<NotificationRaw>>

    /**
     * Sends a DELETE to /2/notify with every value in the query string, because Retrofit allows
     * form fields only on methods that carry a body.
     */
    @DELETE("/2/notify")
    fun getNotifications(@Query("venue_id") id: Int,
                         @Query("day") day: String,
                         @Query("num_seats") num_seats: Int,
                         @Query("service_type_id") serviceTypeId: Int): Single<Result<ResponseBody>>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root; the slashed and unslashed forms reach the same endpoint only when the
     * base URL has no path.
     */
    @DELETE("2/notify")
    fun deleteNotify(@Query("venue_id") venueId: Int,
                     @Query("day") date: String,
                     @Query("num_seats") partySize: Int,
                     @Query("service_type_id") serviceType: Int): Single<Result<ResponseBody>>


    /**
     * Multipart post in which every field is a RequestBody the caller builds. Nullable parts are
     * left out, and image is a prebuilt MultipartBody.Part, so it carries its own part name and
     * filename.
     */
    @Multipart
    @POST("/2/user")
    fun postUser(
        @Part("first_name") firstName: RequestBody,
        @Part("last_name") lastName: RequestBody,
        @Part("mobile_number") mobileNumber: RequestBody,
        @Part("em_address") emailAddress: RequestBody,
        @Part("password") password: RequestBody? = null,
        @Part("fb_user_id") facebookUserId: RequestBody? = null,
        @Part("fb_access_token") facebookAccessToken: RequestBody? = null,
        @Part("date_fb_token_expires") facebookTokenExpiration: RequestBody? = null,
        @Part image: MultipartBody.Part? = null,
        @Part("date_app_first_opened") dateAppFirstOpened: RequestBody? = null,
        @Part("reg_token") regToken: RequestBody? = null,
        @Part("date_of_birth") dateOfBirth:RequestBody? = null,
        @Part("bio") bio:RequestBody? = null,
        @Part("allergies") allergies: RequestBody? = null,
        @Part("policies_accept") policiesAccept: RequestBody? = null,
        @Part("is_marketable")isMarketable: RequestBody? = null
    ): LiveData<ApiResponse<UserRaw>>

    /**
     * device_token is the only field; because of the Result wrapper, the caller must inspect the
     * response to detect a rejection.
     */
    @FormUrlEncoded
    @POST("2/user/device")
    fun postUserDevice(@Field("device_token") token: String): Single<Result<ResponseBody>>


    /**
     * Latitude is sent under the key x and longitude under y.
     */
    @FormUrlEncoded
    @POST("2/user/location")
    fun postUserLocation(
        @Field("x") latitude: Double,
        @Field("y") longitude: Double
    ): Single<Result<ResponseBody>>

    @GET("/2/user/profile/locations")
    fun getUserProfileLocations(): LiveData<ApiResponse<ProfileLocationsRaw>>

    /**
     * The location codes travel as one pre-encoded struct_location string.
     */
    @FormUrlEncoded
    @POST("/2/user/profile/locations")
    fun postUserProfileLocations(@Field("struct_location") locationCodes: String): LiveData<ApiResponse<ProfileLocationsRaw>>

    /**
     * Result-wrapped, so HTTP and network errors arrive as values instead of through onError.
     */
    @GET("/2/user/reservation")
    fun getUserReservationResponse(
        @Query("service_type_id") serviceTypeId: Int,
        @Query("day") day: String
    ): Single<Result<UserReservationResponse>>

    //USER Endpoint
    @GET("/2/user")
    fun getUser(): LiveData<ApiResponse<UserRaw>>

    /**
     * Same GET as getUser but parsed into ProfileModel; the two differ only in the model built
     * from the reply.
     */
    @GET("/2/user")
    fun getUserProfile(): LiveData<ApiResponse<ProfileModel>>

    /**
     * All four parameters have defaults. sort, offset and limit are always sent, while type is
     * omitted unless given, so getUserReservations() requests sort=desc&offset=1&limit=20.
     */
    @GET("/3/user/reservations")
    fun getUserReservations(
        @Query("type") type: String? = null,
        @Query("sort") sort: String = "desc",
        @Query("offset") offset: Int = 1,
        @Query("limit") limit: Int = 20
    ): LiveData<ApiResponse<ReservationsRaw>>

    /**
     * Filters the same endpoint as the list calls by a single resy_token.
     */
    @GET("/3/user/reservations")
    fun getUserReservationRx(
        @Query("resy_token") token: String
    ): Single<ReservationsRaw>

    /**
     * Defaults type to "all", whereas getUserReservations omits type by default.
     */
    @GET("/3/user/reservations")
    fun getUserReservationsRx(
        @Query("type") type: String = "all"
    ): Single<ReservationsRaw>

    // USER Payment Methods
    @FormUrlEncoded
    @POST("/2/user/payment_method")
    fun postUserPaymentMethod(@Field("payment_method_id") paymentMethodId: Int): Call<Any>

    /**
     * A DELETE carries payment_method_id in the query string rather than in a form.
     */
    @DELETE("/2/user/payment_method")
    fun deleteUserPaymentMethod(@Query("payment_method_id") paymentMethodId: Int): Call<Any>

    /**
     * Posts the payment nonce and parses the reply as UserRaw; the Rx variant below wraps the same
     * reply in Result.
     */
    @FormUrlEncoded
    @POST("/2/braintree/payment_method")
    fun postPaymentNonce(@Field("payment_method_nonce") paymentNonce: String): LiveData<ApiResponse<UserRaw>>

    @FormUrlEncoded
    @POST("/2/braintree/payment_method")
    fun postPaymentNonceRx(@Field("payment_method_nonce") paymentNonce: String): Single<Result<UserRaw>>

    @GET("/3/venue")
    fun getVenue(@Query("id") venueId: Int): LiveData<ApiResponse<VenueRaw>>

    /**
     * getVenueSingle and getVenueRx both parse DetailVenue from the venue endpoint; getVenueRx
     * uses a relative path.
     */
    @GET("/3/venue")
    fun getVenueSingle(@Query("id") venueId: Int): Single<DetailVenue>

    @GET("3/venue")
    fun getVenueRx(@Query("id") id: Int): Single<DetailVenue>

    /**
     * Posts the whole search as one struct_data string; the overload below spells the filters out
     * as separate fields.
     */
    @FormUrlEncoded
    @POST("/3/venuesearch/search")
    fun getVenueSearch(@Field("struct_data") structData: String): LiveData<ApiResponse<VenueSearchRaw>>

    /**
     * Every field is a non-null String except availability. All the strings are sent, empty ones
     * included as key=, and availability is dropped when null. Dotted names such as
     * slot_filter.day are sent as literal keys.
     */
    @FormUrlEncoded
    @POST("/3/venuesearch/search")
    fun getVenueSearch(
        @Field("query") query: String,
        @Field("venue_filter") venueFilter: String,
        @Field("venue_filter.cuisine") cuisine: String,
        @Field("venue_filter.neighborhood") neighborhood: String,
        @Field("venue_filter.location_code") location: String,
        @Field("venue_filter.collection_id") collectionId: String,
        @Field("availability") includeAvailability: Boolean?,
        @Field("slot_filter") slotFilter: String,
        @Field("slot_filter.day") day: String,
        @Field("slot_filter.party_size") partySize: String,
        @Field("slot_filter.shift_filter") shiftFilter: String,
        @Field("geo") geo: String,
        @Field("geo.latitude") latitude: String,
        @Field("geo.longitude") longitude: String,
        @Field("geo.radius") radius: String,
        @Field("geo.bounding_box") boundingBox: String,
        @Field("highlight") highlight: String,
        @Field("highlight.pre_tag") highlightPreTag: String,
        @Field("highlight.post_tag") highlightPostTag: String,
        @Field("page") page: String,
        @Field("per_page") perPage: String
    ): LiveData<ApiResponse<Any>>

    /**
     * version is sent as an integer query value.
     */
    @GET("/3/venuesearch/config")
    fun getVenueSearchConfig(@Query("version") version: Int): LiveData<ApiResponse<VenueSearchConfigRaw>>

    /**
     * Looks a venue up by id, url_slug and location, all three of which are required and always
     * sent.
     */
    @GET("/3/venue")
    fun getVenueSlug(
        @Query("id") venueId: String,
        @Query("url_slug") slug: String,
        @Query("location") location: String
    ): LiveData<ApiResponse<VenueModel>>


    // UNVERIFY USER EMAIL
    @POST("/2/user/unverify_email")
    fun postUnverifyEmail(): Call<Any>

    // UNVERIFY Mobile Number

    @POST("/2/user/unverify_mobile")
    fun postUnverifyMobile(): Call<Any>

    // VERIFY USER Email
    @FormUrlEncoded
    @POST("/2/user/verify_email")
    fun postVerifyEmail(@Field("placeholder") placeholder: String = ""): LiveData<ApiResponse<UserVerifyEmailRaw>>

    // POST RESERVATION SPECIAL REQUESTS
    @FormUrlEncoded
    @POST("/2/reservation/special_request")
    fun postReservationSpecialRequest(
        @Field("resy_token") resyToken: String,
        @Field("description") specialRequest: String?,
        @Field("occasion") occasion: String?
    ): Call<Any>

    /**
     * Unlike postReservationSpecialRequest, description and occasion are non-null here, so both
     * are always sent.
     */
    @FormUrlEncoded
    @POST("/2/reservation/special_request")
    fun postReservationSpecialRequestRx(
        @Field("resy_token") resyToken: String,
        @Field("description") specialRequest: String,
        @Field("occasion") occasion: String
    ): Single<Result<ResponseBody>>

    // POST USER NOTIFICATION

    @FormUrlEncoded
    @POST("/2/notify")
    fun postNotification(
        @Field("venue_id") venueId: Int,
        @Field("day") day: String,
        @Field("num_seats") partySize: Int,
        @Field("service_type_id") serviceTypeId: Int,
        @Field("time_preferred_start") timePreferredStart: String?,
        @Field("time_preferred_end") timePreferredEnd: String?
    ): Call<Any>

    /**
     * Relative path; only the token is posted.
     */
    @FormUrlEncoded
    @POST("2/rate/reservation/queue")
    fun postRateReservationQueuee(@Field("resy_token") token:String): Single<Result<ResponseBody>>

    /**
     * The tags travel as one pre-encoded struct_tags string alongside the value and comments.
     */
    @FormUrlEncoded
    @POST("2/rate/reservation")
    fun postRateReservation(
        @Field("resy_token") token: String,
        @Field("value") value: String,
        @Field("comments") comments: String,
        @Field("struct_tags") tags: String
    ): Single<Result<ResponseBody>>

    /**
     * Sends the request object as the body, encoded by the first converter factory that accepts
     * DetailReqeuest, instead of the query parameters used by getVenueDetails.
     */
    @POST("/3/details")
    fun details(@Body detailReqeuest: DetailReqeuest): Single<ResultDetailModel>

    /**
     * resy_token is optional; location, both slugs and num_seats are always sent. The Result
     * wrapper keeps failures off the error channel.
     */
    @GET("/3/event")
    fun getEvent(
        @Query("location") locationId: String,
        @Query("venue_url_slug") venueUrlSlug: String,
        @Query("event_url_slug") eventUrlSlug: String,
        @Query("num_seats") numSeats: Int,
        @Query("resy_token") bookToken: String?
    ): Single<Result<EventResponse>>

    /**
     * Retrofit hands a method's annotations to each converter factory when choosing the response
     * converter, so a factory can key on this one.
     */
    @MoshiEnveloped
    @GET("/3/events/upcoming")
    fun getEvents(@Query("venue_id") venueId: Int): Single<EventSummaryResponse>

    /**
     * Relative path; the whole request goes in the single struct_data field.
     */
    @FormUrlEncoded
    @POST("3/notify")
    fun notify(
        @Field("struct_data") data: String
    ): Single<Result<ResponseBody>>

    /**
     * All five values are strings, so the caller must format the unit totals and the payment
     * method id before calling.
     */
    @FormUrlEncoded
    @POST("2/pay")
    fun resyPay(
        @Field("resy_token") token: String,
        @Field("execution_method") executionMethod: String,
        @Field("total_units") total_units: String,
        @Field("struct_units") struct_units: String,
        @Field("payment_method_id") payment_method_id: String
    ): Single<Result<PayModel>>

    /**
     * The reply is parsed as an array of AttendeeModel, wrapped in Result.
     */
    @FormUrlEncoded
    @POST("2/pay/user/config")
    fun enableResyPay(
        @Field("resy_token") token: String,
        @Field("perc_gratuity") percGratuity: String,
        @Field("payment_method_id") paymentMethodId: String
    ): Single<Result<Array<AttendeeModel>>>

    @FormUrlEncoded
    @POST("2/pay/user/config/disable")
    fun disableResyPay(@Field("resy_token") token: String): Single<Result<ResponseBody>>

    /**
     * Only the token is posted; the reply is parsed as PosTicket and delivered through LiveData.
     */
    @FormUrlEncoded
    @POST("3/ticket")
    fun ticket(@Field("resy_token") resyToken: String): LiveData<ApiResponse<PosTicket>>

    /**
     * Both tokens are required and always sent.
     */
    @FormUrlEncoded
    @POST("2/party/guest")
    fun declinePartyGuest(@Field("resy_token") token: String, @Field("attendee_token") attendeeToken: String): Single<Result<ResponseBody>>

    /**
     * favorite is sent as an Int. With no Result wrapper, the Single errors on any non-2xx status.
     */
    @FormUrlEncoded
    @POST("3/user/favorites")
    fun favorite(@Field("venue_id") id: String, @Field("favorite")favorite:Int): Single<UpdateFavoriteVenues>

    @GET("3/user/favorites")
    fun favorites(): LiveData<ApiResponse<FavoriteVenuesResponseV4>>

    /**
     * Sends the search struct as the request body and returns VenueSearchV4Response, unlike the
     * form-based getVenueSearch overloads.
     */
    @POST("/3/venuesearch/search")
    fun getVenueV4Search(@Body structData: VenueSearchStruct): Single<VenueSearchV4Response>

    /**
     * The factory functions live on the companion, so callers write ResyService.create(...) and
     * ResyService.buildGson().
     */
    companion object {
        // Builds a new OkHttpClient and Retrofit on every call, so calling it once and keeping the
        // returned proxy avoids creating separate clients and connection pools.
        fun create(context: Context, interceptor: ResyHeaderInterceptor): ResyService {
            // ResyHeaderInterceptor is added first. Application interceptors run in the order
            // added, so the logging interceptor sees each request after the header interceptor has
            // changed it.
            val httpBuilder = OkHttpClient.Builder().addInterceptor(interceptor)
            httpBuilder.addInterceptor(HttpLoggingInterceptor(
                HttpLoggingInterceptor.Logger.DEFAULT
            ))
            // Moshi receives the Converters adapters, while Gson gets its own adapters from
            // buildGson.
            val moshi = Moshi.Builder()
                .add(Converters.INSTANCE)
                .build()
            // Retrofit asks call adapter and converter factories in the order added and uses the
            // first one that accepts a type, so reordering these lines changes which adapter or
            // converter serves a method.
            return Retrofit.Builder()
                .baseUrl(BuildConfig.ENV.url)
                .client(httpBuilder.build())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(ResyService::class.java)
        }

        // Registers custom Gson mappings for the Joda date and time types, Currency, ResyColor,
        // MealType, EventType, DisplayConfig, PriceSummary, SlotQuantity and LatLng.
        fun buildGson(): Gson {
            // apply configures the builder in place, and create() then turns it into an immutable
            // Gson.
            return GsonBuilder().apply {
                // The anonymous TypeToken subclass yields the Type for LocalDate; for a
                // non-generic class this is the same as LocalDate::class.java.
                registerTypeAdapter(object : TypeToken<LocalDate>() {}.type, LocalDateAdapter())
                registerTypeAdapter(object : TypeToken<Currency>() {}.type, CurrencyAdapter())
                registerTypeAdapter(object : TypeToken<LocalTime>() {}.type, LocalTimeAdapter())
                registerTypeAdapter(object : TypeToken<ResyColor>() {}.type, ResyColorAdapter())
                registerTypeAdapter(object : TypeToken<MealType>() {}.type, MealTypeAdapter())
                registerTypeAdapter(object : TypeToken<EventType>() {}.type, EventTypeAdapter())
                registerTypeAdapter(object : TypeToken<LocalDateTime>() {}.type, LocalDateTimeAdapter())
                registerTypeAdapter(object : TypeToken<DisplayConfig>() {}.type, DisplayConfigAdapter())
                registerTypeAdapter(object : TypeToken<PriceSummary>() {}.type, PriceSummaryAdapter())
                registerTypeAdapter(object : TypeToken<SlotQuantity>() {}.type, SlotQuantityAdapter())
                // LatLng is written as an object with lat and lng keys; for example, LatLng(40.7,
                // -74.0) becomes {"lat":40.7,"lng":-74.0}.
                registerTypeAdapter(LatLng::class.java,
                    object : JsonSerializer<LatLng>{
                        override fun serialize(src: LatLng, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
                            val o = JsonObject()
                            o.addProperty("lat", src.latitude)
                            o.addProperty("lng", src.longitude)
                            return o
                        }
                    })
                // The serializer and deserializer are registered separately for the same class,
                // and Gson uses each one for its own direction.
                registerTypeAdapter(LatLng::class.java,
                    object : JsonDeserializer<LatLng> {
                        override fun deserialize(
                            json: JsonElement,
                            typeOfT: Type,
                            context: JsonDeserializationContext
                        ): LatLng {
                            // asJsonObject throws IllegalStateException when the element is not a
                            // JSON object. A missing lat or lng key yields null, so asDouble then
                            // throws a NullPointerException.
                            val o = json.asJsonObject
                            val lat = o["lat"].asDouble
                            val lng = o["lng"].asDouble
                            // LatLng clamps latitude to -90..90 and wraps longitude into
                            // -180..180, so {"lat":95,"lng":190} reads back as (90, -170).
                            return LatLng(lat, lng)
                        }

                    })
            }.create()
        }
    }
    }
