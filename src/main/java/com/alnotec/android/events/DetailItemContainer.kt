/*
 * Rebuilds a list of restaurant detail sections whenever model is set: each present section
 * becomes a RestaurantDetailItemView appended at full width in a fixed order, and setting null
 * just clears the container.
 */
package com.alnotec.android.events

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat

import com.alnotec.android.R
import com.alnotec.android.widgets.RestaurantDetailItemView

class DetailItemContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): LinearLayoutCompat(context, attrs) {

    var model: DetailItemData? = null
    set(value) {
        field = value
        removeAllViews()
        value?.let { data ->
            val model = data.resultDetailModel ?: return
            val count = data.numSeats
            val eventPackage = data.eventPackage

            removeAllViews()

            // Build the detail sections; absent or empty ones are skipped
            val pkg = eventPackage?.let { DetailItemView(icon = R.drawable.ic_icon_ticket_black, list = arrayOf("$count x ${it.name}")) }
            val features = model.config.features?.let { if (it.isEmpty()) null else it }?.let { DetailItemView(header = resources.getString(R.string.restaurant_detail_feature_header_text), list = it) }
            val highLights = model.config?.menuItems?.let { if (it.isEmpty()) null else it }?.let { DetailItemView(header = resources.getString(R.string.restaurant_detail_menu_highlights_label), list = it) }
            val payment = model.payment?.let { if (it.display?.description.isNullOrEmpty()) null else it }?.let { DetailItemView(header = resources.getString(R.string.restaurant_detail_payment_info_label), list = it.display.description) }
            // Cancellation is kept whenever present, falling back to an empty list when it has no
            // policy.
            val cancellation = model.cancellation?.let { DetailItemView(header = resources.getString(R.string.restaurant_detail_cancellation_policy_label), list = it.display.policy ?: emptyArray()) }

            // Sections are appended in this order: package, features, menu highlights, payment,
            // cancellation; each one gets an icon or header only when it has one.
            for(item in listOfNotNull(pkg, features, highLights, payment, cancellation)) {
                val detailItemView = RestaurantDetailItemView(context)
                item.icon?.let { detailItemView.setImage(it)}
                item.header?.let { detailItemView.setHeader(it) }
                detailItemView.setListContent(item.list)
                addView(detailItemView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                // A section's custom view, if any, is added right after its item view.
                item.customView?.let {
                    addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                }

            }
        }
    }
}
