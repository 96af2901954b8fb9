/*
 * Holds app-wide configuration as one immutable value: a minimum Android version and update date,
 * booking limits such as party sizes, book hours and lead time, default reservation colors, and
 * lists of country codes, events, allergies, diet restrictions, special dates, wines, search
 * filters, service types and search hints.
 */
package com.alnotec.android.data.local.config

import com.alnotec.android.data.remote.model.config.ConfigSearchHints
import org.joda.time.DateTime

/**
 * Every property is nullable and defaults to null, so callers can build a Config from any subset
 * of named arguments, but readers must treat null as absent.
 */
data class Config (
    val androidMinVersion: String? = null,
    val androidUpdateDate: DateTime? = null,
    val calendar: HashMap<String, Int>?= null,
    val cancellationTimeLimit: Int? = null,
    val countryCodes: List<CountryCode>? = null,
    val defaultReservationBackgroundColor: Int? = null,
    val defaultReservationFontColor: Int? = null,
    val enableButtonTracking: Boolean? = null,
    val events: List<Event>? = null,
    val leadTimeInDays: Int? = null,
    val maxBookHour: Int? = null,
    val maxPartySize: Int? = null,
    val largeParty: String? = null,
    val minBookHour: Int? = null,
    val minPartySize: Int? = null,
    val venueMaxPartySize: Int? = null,
    val occasions: List<String>? = null,
    val allergies: List<Allergy>? = null,
    val dietRestrictions: List<DietRestriction>? = null,
    val specialDates: List<SpecialDate>? = null,
    val wines: List<Wine>? = null,
    val regToken: String? = null,
    val searchFilters: List<SearchFilter>? = null,
    val serviceTypes: List<ServiceTypeConfig>? = null,
    val searchHints: ConfigSearchHints? = null
)
