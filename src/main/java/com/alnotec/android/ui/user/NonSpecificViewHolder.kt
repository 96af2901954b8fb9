/*
 * Provides a view holder for reservation-list rows that need no data binding.
 */
package com.alnotec.android.ui.user

import android.content.Context
import android.text.style.ImageSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NonSpecificViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ReservationsAdapter.ReservationItemViewHolder {
    /**
     * Every argument is ignored, so the row keeps exactly what its inflated layout shows and no
     * click listener is attached.
     */
    override fun bindViews(reservationListItem: ReservationListItem, imageSpan: ImageSpan?, resySelect: Boolean,
                           context: Context, listener: ReservationListListener) {
        // this is intentionally blank
    }
}
