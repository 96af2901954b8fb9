/*
 * Maps the Gson-parsed remote configuration (ConfigRaw) into the local Config model. convertConfig
 * is the entry point. It copies scalar fields directly and hands nested lists and maps to the
 * helper converters below. Each helper returns an empty list for null input rather than null.
 * Colors and the update date go through shared converters from the remote model package, events
 * are flattened from a per-city map, and search filters are derived from the service types.
 */
package com.alnotec.android.data.remote.model.config

import com.alnotec.android.data.local.config.Allergy
import com.alnotec.android.data.local.config.Config
import com.alnotec.android.data.local.config.CountryCode
import com.alnotec.android.data.local.config.DietRestriction
import com.alnotec.android.data.local.config.Event
import com.alnotec.android.data.local.config.SearchFilter
import com.alnotec.android.data.local.config.ServiceTypeConfig
import com.alnotec.android.data.local.config.SpecialDate
import com.alnotec.android.data.local.config.Wine
import com.alnotec.android.data.remote.model.convertBackgroundColor
import com.alnotec.android.data.remote.model.convertFontColor
import com.alnotec.android.data.remote.model.convertToDateTime

/**
 * Nullable nested sections (calendar, venue, largeParty, profile, defaultReservationColor) are
 * read with safe calls, so a missing section gives null scalars or empty lists. serviceTypes is
 * read without a safe call, so it must be present.
 */
fun convertConfig(configRaw: ConfigRaw) = Config(
    androidMinVersion = configRaw.androidMinVersion,
    androidUpdateDate = configRaw.androidUpdateDate?.let { convertToDateTime(it, "YYYY-MM-dd'T'HH:mm:ss'Z'") },
    calendar = configRaw.calendar?.numDays,
    cancellationTimeLimit = configRaw.cancellationTimeLimit,
    countryCodes = convertCountryCodes(configRaw.countryCodes),
    defaultReservationBackgroundColor = convertBackgroundColor(configRaw.defaultReservationColor?.background),
    defaultReservationFontColor = convertFontColor(configRaw.defaultReservationColor?.font),
    enableButtonTracking = configRaw.enableButtonTracking == 1,
    events = convertEvents(configRaw.events),
    leadTimeInDays = configRaw.leadTimeInDays,
    maxBookHour = configRaw.maxBookHour,
    maxPartySize = configRaw.maxPartySize,
    largeParty = configRaw.largeParty?.message,
    minBookHour = configRaw.minBookHour,
    minPartySize = configRaw.minPartySize,
    venueMaxPartySize = configRaw.venue?.max_party_size,
    occasions = configRaw.occasions,
    allergies = convertAllergies(configRaw.profile?.allergies),
    dietRestrictions = convertDietRestrictions(configRaw.profile?.dietRestrictions),
    specialDates = convertSpecialDates(configRaw.profile?.specialDates),
    wines = convertWines(configRaw.profile?.wines),
    regToken = configRaw.regToken,
    searchFilters = convertSearchFilters(configRaw.serviceTypes),
    serviceTypes = configRaw.serviceTypes.map { ServiceTypeConfig(id = it.id, key = it.key, value = it.value) },
    searchHints = configRaw.searchHints
)

/**
 * Copies each raw entry in order into a fresh list, keeping duplicates; null input returns an
 * empty list. The allergy, diet, special date and wine converters below follow the same pattern.
 */
fun convertCountryCodes(countryCodesRaw: List<CountryCodeRaw>?): List<CountryCode> {
    val countryCodes = mutableListOf<CountryCode>()
    countryCodesRaw?.let {
        for (code in countryCodesRaw) {
            countryCodes += CountryCode(
                code = code.code,
                countryName = code.countryName,
                iso3166 = code.iso3166
            )
        }
    }
    return countryCodes
}

fun convertAllergies(allergiesRaw: List<ProfileAllergyRaw>?): List<Allergy> {
    val allergies = mutableListOf<Allergy>()
    allergiesRaw?.let {
        for (allergy in allergiesRaw) {
            allergies += Allergy(
                id = allergy.id,
                value = allergy.value
            )
        }
    }
    return allergies
}

fun convertDietRestrictions(dietRestrictionsRaw: List<ProfileDietRestrictionRaw>?): List<DietRestriction> {
    val dietRestrictions = mutableListOf<DietRestriction>()
    dietRestrictionsRaw?.let {
        for (dietRestriction in dietRestrictionsRaw) {
            dietRestrictions += DietRestriction(id = dietRestriction.id, value = dietRestriction.value)
        }
    }
    return dietRestrictions
}

fun convertSpecialDates(specialDatesRaw: List<ProfileSpecialDateRaw>?): List<SpecialDate> {
    val specialDates = mutableListOf<SpecialDate>()
    specialDatesRaw?.let {
        for (specialDate in specialDatesRaw) {
            specialDates += SpecialDate(id = specialDate.id, value = specialDate.value)
        }
    }
    return specialDates
}

fun convertWines(winesRaw: List<ProfileWineRaw>?): List<Wine> {
    val wines = mutableListOf<Wine>()
    winesRaw?.let {
        for (wine in winesRaw) {
            wines += Wine(
                id = wine.id,
                type = wine.wineType,
                value = wine.value
            )
        }
    }
    return wines
}

/**
 * Flattens a map of city key to raw events into one list by delegating each entry to
 * convertCityEvents. HashMap iteration order is unspecified, so cities may come out in any order,
 * while events within a city keep their list order.
 */
fun convertEvents(eventsRaw: HashMap<String, List<ConfigEventRaw>>?): List<Event> {
    val events = mutableListOf<Event>()
    eventsRaw?.entries?.forEach {
        events += convertCityEvents(it)
    }
    return events
}

/**
 * A type with filters yields one SearchFilter per filter, each carrying the type's id; e.g. type 2
 * with two filters gives two entries. Type 1 or 3 without filters yields one fallback entry, and
 * any other type without filters yields nothing.
 */
fun convertSearchFilters(filtersRaw: List<ServiceTypeRaw>): List<SearchFilter> {
    val searchFilters = mutableListOf<SearchFilter>()
    filtersRaw.forEach { rawType ->
        if (!rawType.filters.isNullOrEmpty()) {
            for (filterIndex in rawType.filters.indices) {
                searchFilters.add(
                    SearchFilter(
                        display = rawType.filters[filterIndex].value,
                        id = rawType.id,
                        key = rawType.filters[filterIndex].key,
                        start = rawType.filters[filterIndex].start,
                        end = rawType.filters[filterIndex].end
                    )
                )
            }
        } else if (rawType.id == 3 || rawType.id == 1) {
            // Service types 3 and 1 without own filters get a single filter ending at 15:00
            searchFilters.add(
                SearchFilter(
                    display = rawType.value,
                    id = rawType.id,
                    key = rawType.key,
                    start = null,
                    end = "15:00"
                )
            )
        }
    }
    return searchFilters
}

/**
 * Tags every raw event of one entry with the entry's key as its location and converts both color
 * strings; an empty event list gives an empty result.
 */
fun convertCityEvents(cityEvents: Map.Entry<String, List<ConfigEventRaw>>): List<Event> {
    val events = mutableListOf<Event>()
    cityEvents.key.let { cityKey ->
        cityEvents.value.forEach {
            events += Event(
                location = cityKey,
                date = it.date,
                backgroundColor = convertBackgroundColor(it.bgColor),
                fontColor = convertFontColor(it.fontColor)
            )
        }
    }
    return events
}
