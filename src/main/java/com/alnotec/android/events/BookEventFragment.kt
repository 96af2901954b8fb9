/*
 * Shows one event's booking screen. It hosts a child map fragment and fills the header, address,
 * details and reserve button from three view models that it shares with the host activity. The
 * venueDetail observer rewires the reserve button's callbacks on each emission, so they always
 * capture the latest pair. Reserving either opens the card dialog or passes a
 * BookEventPackageWrapper to bookReservationViewModel before showing BookReservationFragment.
 * Cards added in the dialog go back through bookViewModel.onPaymentMethods.
 */
package com.alnotec.android.events

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.alnotec.android.R
import com.alnotec.android.ResyBaseActivity
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.fragments.CreditCardDialogFragment
import com.alnotec.android.gone
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BookEventFragment : Fragment() {
  /**
   * Koin's sharedViewModel scopes each of these view models to the host activity, so other
   * fragments of that activity get the same instances.
   */
  val bookViewModel: BookEventViewModel by sharedViewModel()
  val eventViewModel: EventViewModel by sharedViewModel()
  val bookReservationViewModel: BookReservationViewModel by sharedViewModel()

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ) = inflater.inflate(R.layout.fragment_event, container, false)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The fragment manager restores child fragments after recreation, so the map is added only
    // when none is found under mapFragment. Without this check, each rotation would add another
    // map.
    if (childFragmentManager.findFragmentById(R.id.mapFragment) == null) {
      val fragment = EventMapFragment()
      childFragmentManager.beginTransaction()
        .add(R.id.mapFragment, fragment)
        .commit()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Brought to front so the toolbar draws above its sibling views.
    requireView().findViewById<Toolbar>(R.id.toolbar).bringToFront()

    val toHide = arrayOf(
      requireView().findViewById<ViewGroup>(R.id.ticketCounter),
      requireView().findViewById<ViewGroup>(R.id.ticketCounterHeader),
      requireView().findViewById<ViewGroup>(R.id.eventPackages)
    )
    // These sections stay hidden on this screen, and nothing else in this fragment shows them
    // again.
    toHide.forEach { it.gone() }

    requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
      activity?.onBackPressed()
    }
    // The share listener is replaced on every emission, so a tap shares the latest summary. Taps
    // before the first emission do nothing.
    eventViewModel.eventSummary.observe(viewLifecycleOwner, Observer { wrapper ->
      requireView().findViewById<FrameLayout>(R.id.shareIV)
        .setOnClickListener {
          activity?.also {
            wrapper.share(it)
          }
        }
    })
    eventViewModel.venue.observe(viewLifecycleOwner, Observer { venue ->
      requireView().findViewById<ImageView>(R.id.mapMarker).visible()
      // The address becomes tappable only after a venue arrives. A tap opens the venue's geoUri
      // with an ACTION_VIEW intent.
      requireView().findViewById<TextView>(R.id.eventAddress).setOnClickListener {
        val uri = venue.geoUri
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
      }
    })
    bookViewModel.event.observe(viewLifecycleOwner, Observer { wrapper ->
      eventViewModel.refire()
      requireView().findViewById<TextView>(R.id.eventHeader).text = wrapper.event.name
      requireView().findViewById<ResyTextView>(R.id.eventDate).text = wrapper.event.formattedDateTime
      requireView().findViewById<ViewMoreTextView>(R.id.eventDesc).text = wrapper.event.preview
      requireView().findViewById<TextView>(R.id.eventAddress).text = wrapper.event.venue.formattedAddress
      requireView().findViewById<ResyTextView>(R.id.eventSubHeader).text = wrapper.venue.name
    })

    // pair.first carries the seat count, package, venue and book token, while pair.second carries
    // the payment amounts and the user.
    bookViewModel.venueDetail.observe(viewLifecycleOwner, Observer { pair ->
      requireView().findViewById<DetailItemContainer>(R.id.detailItemViewsLL).model =
        DetailItemData(pair.second, pair.first.numSeats, pair.first.eventPackage)
      val view = requireView().findViewById<DetailItemContainer>(R.id.detailItemViewsLL)
      view.visible()

      requireView().findViewById<ReserveNowView>(R.id.reserveNow).onAddCreditCard = object: AddCreditCard {
        override fun onAddCreditCard() {
          // A missing user token means the user is not signed in, so onboarding is shown instead
          // of the card dialog. If the activity is not a ResyBaseActivity, nothing happens.
          val userToken = ResyStorageManager.getUserToken(context)
          if (userToken == null) {
            val activity = activity as? ResyBaseActivity ?:return
            activity.showOnboardingFlow(R.id.activityContainer, false)
          } else {
            showCreditCard(pair)
          }
        }
      }
      requireView().findViewById<ReserveNowView>(R.id.reserveNow).onReserveNow = object: ReserveNow {
        override fun reserveNow(paymentMethod: PaymentMethodModel?) {
          // The order of these checks matters. A total of exactly 0f with bypass allowed books
          // even when paymentMethod is null. A zero total without bypass and with no card opens
          // the dialog with resume set to true, so booking continues once a card is added.
          when {
            pair.second.payment.amounts.total == 0f && pair.first.venue.allowBypassPaymentMethod -> {
              bookReservation(pair, paymentMethod)
            }
            paymentMethod == null -> {
              showCreditCard(pair, true)
            }
            else -> {
              bookReservation(pair, paymentMethod)
            }
          }
        }
        override fun onNotLoggedIn() {
          val activity = activity as? ResyBaseActivity
          activity?.showOnboardingFlow(R.id.activityContainer, false)
        }
      }
      requireView().findViewById<ReserveNowView>(R.id.reserveNow).details = pair
      pair.second.user?.paymentMethods?.find { it.isDefault }?.let {
        requireView().findViewById<ReserveNowView>(R.id.reserveNow)
          .paymentMethod = it
      }
      requireView().findViewById<ReserveNowView>(R.id.reserveNow)
        .paymentMethod = pair.second.user?.paymentMethods?.find { it.isDefault }
      // Falls back to an empty list when the user or their cards are null.
      requireView().findViewById<ReserveNowView>(R.id.reserveNow)
        .paymentMethods = pair.second.user?.paymentMethods ?: listOf()
      // Observers from earlier emissions are removed first, so each change reaches
      // bookViewModel.onChange once rather than once per venueDetail emission.
      requireView().findViewById<ReserveNowView>(R.id.reserveNow).onChange().removeObservers(viewLifecycleOwner)
      requireView().findViewById<ReserveNowView>(R.id.reserveNow).onChange().observe(viewLifecycleOwner, Observer { changed ->
        bookViewModel.onChange(changed)
      })
      // Slide the reserve button in from the bottom when it is not shown yet
      if (requireView().findViewById<ReserveNowView>(R.id.reserveNow).visibility != View.VISIBLE) {
        // The slide runs only while the button is not yet visible, so later emissions don't replay
        // it. post runs it after the view's queued work, with a 50 ms delay and a 300 ms slide
        // from the bottom.
        requireView().findViewById<ReserveNowView>(R.id.reserveNow).post {
          val transition = Slide(Gravity.BOTTOM)
          transition.interpolator = AccelerateDecelerateInterpolator()
          transition.duration = 300
          transition.startDelay = 50
          TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.reserveNow), transition)
          requireView().findViewById<ReserveNowView>(R.id.reserveNow).visible()
        }
      }
    })
  }

  /**
   * Copies the pair's fields into the wrapper in the order its constructor takes them. init runs
   * before the next screen is added, so the shared bookReservationViewModel already holds this
   * booking when BookReservationFragment appears.
   */
  private fun bookReservation(v: Pair<VenueEventPackageWrapper, ResultDetailModel>, paymentMethod: PaymentMethodModel?) {
    bookReservationViewModel.init(BookEventPackageWrapper(
      v.first.venue,
      v.first.event,
      v.first.eventPackage,
      v.first.eventSlot,
      v.second,
      paymentMethod,
      v.first.numSeats,
      v.first.bookToken))
    showFragmentExtension(R.id.fragmentContainer, BookReservationFragment())
  }

  /**
   * resume is true only on the Reserve now path with no card. The add-card path leaves it false,
   * so that path only refreshes the list.
   */
  private fun showCreditCard(v: Pair<VenueEventPackageWrapper, ResultDetailModel>, resume: Boolean = false) {
    val cc = CreditCardDialogFragment()
    cc.setOnCreditCardFinishedListener(object : CreditCardDialogFragment.OnCreditCardFinishedListener {
      // The new list of payment methods always goes to bookViewModel. Booking goes on with the new
      // default card when the dialog was opened from Reserve now.
      override fun onCreditCardFinished(paymentMethodModels: List<PaymentMethodModel>) {
        bookViewModel.onPaymentMethods(paymentMethodModels)
        if (resume) {
          // Picks the default card, or else the first card, or else null. For example, [A,
          // B(default)] gives B, and an empty list books with null.
          bookReservation(v, paymentMethodModels.firstOrNull { it.isDefault } ?: paymentMethodModels.firstOrNull())
        }
      }

      override fun onCancelCreditCard() {
      }
    })
    // The dialog is shown through the activity's framework fragment manager. When no activity is
    // attached, nothing is shown.
    activity?.fragmentManager?.let {
      cc.show(it, CreditCardDialogFragment.TAG)
    }
  }
}
