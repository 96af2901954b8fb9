/*
 * Holds the app configuration payload as Gson reads it from JSON, mapping snake_case keys to
 * camelCase properties through SerializedName and parsing nested objects into their own small
 * classes.
 */
package com.alnotec.android.data.remote.model.config

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName, such as calendar, events, occasions, profile, urls and venue, are
 * read from JSON keys spelled exactly like the property. All fields except serviceTypes and
 * searchHints are nullable, so an absent key leaves them null.
 */
data class ConfigRaw(
  @SerializedName("android_min_version") val androidMinVersion: String?,
  @SerializedName("android_update_date") val androidUpdateDate: String?,
  val calendar: CalendarRaw?,
  @SerializedName("cancellation_time_limit") val cancellationTimeLimit: Int?,
  @SerializedName("country_codes") val countryCodes: List<CountryCodeRaw>?,
  @SerializedName("default_reservation_color") val defaultReservationColor: ReservationColorRaw?,
  @SerializedName("enable_button_tracking") val enableButtonTracking: Int?,
  val events: HashMap<String, List<ConfigEventRaw>>?,
  @SerializedName("lead_time_in_days") val leadTimeInDays: Int?,
  @SerializedName("max_book_hour") val maxBookHour: Int?,
  @SerializedName("max_party_size") val maxPartySize: Int?,
  @SerializedName("large_party") val largeParty: LargeParty?,
  @SerializedName("min_book_hour") val minBookHour: Int?,
  @SerializedName("min_party_size") val minPartySize: Int?,
  val occasions: List<String>?,
  val profile: ProfileRaw?,
  @SerializedName("reg_token") val regToken: String?,
  @SerializedName("service_types") val serviceTypes: List<ServiceTypeRaw>,
  val urls: UrlsRaw?,
  val venue: ConfigVenue?,
  @SerializedName("search_hints") val searchHints: ConfigSearchHints
)
