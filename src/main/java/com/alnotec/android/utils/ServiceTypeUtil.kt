/*
 * Turns configured service types into search filters and decides which filter ids apply on a given
 * day of the week. parseServiceFilters flattens the types in input order. A type with filters adds
 * one SearchFilter per filter, tagged with the type's id, and a type without filters adds a single
 * SearchFilter for itself.
 */
package com.alnotec.android.utils

import com.alnotec.android.data.local.config.SearchFilter
import com.alnotec.android.models.ConfigModel
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

fun parseServiceFilters(serviceTypeModels: Array<ConfigModel.ConfigServiceTypesModel>?, date: Date): List<SearchFilter> {
    val list = ArrayList<SearchFilter>()
    // A null array gives an empty list.
    if (serviceTypeModels != null) {
        for (serviceTypeModel in serviceTypeModels) {
            if (serviceTypeModel.filters != null && serviceTypeModel.filters.isNotEmpty()) {
                serviceTypeModel.filters.indices
                    .map { SearchFilter(serviceTypeModel.filters[it].value, serviceTypeModel.id, serviceTypeModel.filters[it].key, null, null) }
                    .forEach { list.add(it) }
            } else {
                list.add(SearchFilter(serviceTypeModel.value, serviceTypeModel.id, serviceTypeModel.key, null, null))
            }
        }
    }
    return list
}

/**
 * Filter 1 is only shown on weekends (Saturday, Sunday), filter 3 only on weekdays.
 */
fun showServiceFilter(filterId: Int, date: Date): Boolean {
    val cal = GregorianCalendar.getInstance(Locale.getDefault())
    cal.time = date
    val weekend = cal[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY || cal[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY
    // For example, id 1 on a Saturday gives true, id 3 on a Saturday gives false, and any other id
    // always gives false.
    return (filterId == 1 && weekend) || (filterId == 3 && !weekend)
}
