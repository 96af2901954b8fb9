/*
 * Reacts to taps and requests from the user's reservation list by acting on the owner fragment,
 * reached through the observer. Most calls go to the owner's navigation listener, which may be
 * null, or swap a fragment into fragmentContainer. Upcoming reservations open the bottom action
 * sheet, past ones may go to rating, and pickup orders load their reservation before opening the
 * dine-at-home confirmation. Several calls use requireView or requireActivity, so they expect the
 * owner's view to exist.
 */
package com.alnotec.android.ui.user

import android.app.AlertDialog
import android.os.Build
import android.view.View

import com.alnotec.android.R
import com.alnotec.android.ResySchedulers
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.data.local.notification.Notification
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.dineathome.DineAtHomeAddonsConfirmationFragment
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView
import com.alnotec.android.ui.user.notifications.NotificationHeaderItem
import com.alnotec.android.ui.user.reservations.ReservationsFragment

class UserFragmentReservationListener internal constructor(private val observer: UserFragmentDataObserver) : ReservationListListener {
  override fun showAllReservations() {
    // This is read into a local first because inside apply the name would resolve to the new
    // fragment's own property.
    val navigationListener = observer.owner.navigationListener

    observer.owner.showFragmentExtension(R.id.fragmentContainer, ReservationsFragment().apply {
      this.navigationListener = navigationListener
    })
  }

  override fun showReservationActions(reservationSlot: ReservationSlot) {
    // The header and listeners are set and the view model updated before openBottomSheet, so the
    // sheet opens with this slot's content.
    if (!reservationSlot.isPast) {
      observer.owner.reservationViewHeader?.setVenueInfo(reservationSlot)
      observer.owner.requireView().findViewById<ResyBottomSheetView>(R.id.userBottomSheet).setViewHeader(observer.owner.reservationViewHeader, observer.owner.bottomSheetHeaderListener)
      observer.owner.requireView().findViewById<ResyBottomSheetView>(R.id.userBottomSheet).setResyBottomSheetListener(observer.owner.bottomSheetListener)
      observer.owner.viewModel.updateBottomSheet(reservationSlot)
      observer.owner.requireView().findViewById<ResyBottomSheetView>(R.id.userBottomSheet).openBottomSheet()
    } else {
      // A null ratingExpired counts as expired, so only an explicit false leads to rating.
      if (reservationSlot.ratingExpired == false) {
        observer.owner.navigationListener?.rateVenue(reservationSlot)
      }
    }
  }

  override fun showNotifications(venueId: Int, partySize: Int) {
    observer.owner.navigationListener?.goToNotifications(venueId, partySize)
  }

  override fun showNotificationChooser(notification: Notification) {
    observer.owner.navigationListener?.goToNotificationChooser(notification)
  }

  override fun showNotificationInfo(header: NotificationHeaderItem) {
    // API 21 and above use the Material alert theme; older versions use the default dialog theme.
    val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      AlertDialog.Builder(
          observer.owner.context,
          android.R.style.Theme_Material_Dialog_Alert)
    } else {
      AlertDialog.Builder(observer.owner.context)
    }
    // The resySelect flag picks the priority notification texts over the standard ones.
    val notifyItemDialog = when (header.resySelect) {
      true -> UserFragment.NotifyItemDialog(
          R.string.user_priority_notification_label,
          R.string.user_priority_notification_info_text
      )
      false -> UserFragment.NotifyItemDialog(
          R.string.user_notification_label,
          R.string.user_notification_info_text
      )
    }

    val dialog: AlertDialog = builder.setMessage(notifyItemDialog.bodyRes)
        .setTitle(notifyItemDialog.titleRes)
        .setNeutralButton(R.string.user_notification_info_okay_button, NotificationInfoDismissListener)
        .show()

    // Context.getColor(int) exists only from API 23. The button is colored after show() because
    // getButton returns the button only once the dialog is shown.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
          .setBackgroundColor(
              observer.owner.context!!
                  .getColor(
                      R.color.dialog_button_bg
                  )
          )
    }
  }

  override fun onCardClicked(reservationSlot: ReservationSlot) {
    // Pickup orders open the dine-at-home confirmation instead of the action sheet
    if (reservationSlot.isPickup) {
      // A pickup slot with a null resyToken throws here. Request failures go to
      // UserFragmentPrintError.
      val disposable = observer.owner.resyService.getUserReservationRx(reservationSlot.resyToken!!)
          .compose(ResySchedulers.singleDefault())
          .map(UserFragmentConvertPickups)
          .subscribe({
            observer.owner.showFragmentExtension(
                R.id.fragmentContainer,
                DineAtHomeAddonsConfirmationFragment.newInstance(
                    observer.owner.requireActivity(),
                    it))
          }, UserFragmentPrintError)
      // Disposes the pickup request when the fragment view detaches, so the callback cannot open a
      // fragment afterwards. The listener removes itself first so that it runs only once.
      observer.owner.requireView().addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}
        override fun onViewDetachedFromWindow(v: View) {
          v.removeOnAttachStateChangeListener(this)
          disposable.dispose()
        }
      })
    } else {
      // Non-pickup cards follow the same path as a direct action request.
      showReservationActions(reservationSlot)
    }
  }

  override fun showSeeAllFavorites() {
    observer.owner.navigationListener?.goToSeeAllFavorites()
  }
}
