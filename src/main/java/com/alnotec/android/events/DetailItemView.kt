/*
 * Describes one detail section: an optional icon, header, body and custom view, plus its list
 * lines.
 */
package com.alnotec.android.events

import android.view.View

data class DetailItemView(val icon: Int? = null, val header: String? = null, val list: Array<String> = emptyArray(), val body: String? = null, val customView: View? = null)
