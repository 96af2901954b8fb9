/*
 * Holds one city row's id, display name and changeable selection flag.
 */
package com.alnotec.android.ui.communication

data class CommunicationListItem(val cityId: String, val cityName: String, var selected: Boolean)
