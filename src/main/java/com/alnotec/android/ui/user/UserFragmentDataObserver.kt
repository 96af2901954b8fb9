/*
 * Rebuilds the reservation list each time the observed items change. The new ReservationsAdapter
 * is stored on the owner fragment and installed on its RecyclerView, and row events reach back to
 * the owner through this observer.
 */
package com.alnotec.android.ui.user

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alnotec.android.R

internal class UserFragmentDataObserver(val owner: UserFragment)
  : Observer<List<ReservationListItem>> {
  override fun onChanged(reservationListItems: List<ReservationListItem>) {
    owner.adapter = ReservationsAdapter(reservationListItems, owner.resySelect, owner.requireContext(),
        UserFragmentReservationListener(this))
    owner.requireView().findViewById<RecyclerView>(R.id.userRecyclerView).layoutManager = LinearLayoutManager(owner.context)
    owner.requireView().findViewById<RecyclerView>(R.id.userRecyclerView).adapter = owner.adapter
    // Rows appear without animation when the adapter is swapped on each change.
    owner.requireView().findViewById<RecyclerView>(R.id.userRecyclerView).itemAnimator = null
  }
}
