/*
 * Renders the venue booking screen: a RecyclerView of sections, a header that appears on scroll,
 * and a ReserveNowView bound to the chosen slot. Venue data arrives as onVenue events from the
 * activity-scoped BookVenueViewModel; each event fills the header, rewires the ReserveNowView
 * callbacks and submits a fresh section list. Reserving either opens CreditCardDialogFragment,
 * when a charge needs a card and none is chosen, or hands a BookVenueWrapper to the
 * activity-scoped BookVenueReservationViewModel and shows BookVenueReservationFragment. Card lists
 * from the dialog and selections from ReserveNowView.onChange flow back into BookVenueViewModel.
 */
package com.alnotec.android.venue

import android.content.Context
import com.alnotec.android.R
import com.alnotec.android.data.remote.model.localDate
import com.alnotec.android.utils.DateFormatUtil
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionManager
import com.alnotec.android.ResyBaseActivity
import com.alnotec.android.accountcreation.TokenExpiredActivity
import com.alnotec.android.back.showFragmentExtension
import com.alnotec.android.events.AddCreditCard
import com.alnotec.android.events.ReserveNow
import com.alnotec.android.fragments.CreditCardDialogFragment
import com.alnotec.android.invisible
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.models.PaymentMethodModel
import com.alnotec.android.models.ResultDetailModel
import com.alnotec.android.visible
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Joins the day text, the for_people string and the plural participant phrase with single spaces;
 * when selectedSlot or its day is null, only the date part is dropped, so the text then begins
 * with the for_people string.
 */
fun VenueViewData.slotDescription(context: Context): String {
    val localDate = selectedSlot?.day?.localDate
    return listOfNotNull(
        localDate?.let {
            DateFormatUtil.getDayFromDateTime(context, it)
        },
        context.getString(R.string.for_people),
        context.resources.getQuantityString(
            R.plurals.restaurant_detail_viewing_descriptor,
            participants,
            participants
        )
    ).joinToString(" ")
}


class BookVenueFragment : Fragment() {

    /**
     * The owner is the activity, so this instance is shared with anything else that asks for
     * BookVenueViewModel in the activity scope.
     */
    val viewModel: BookVenueViewModel by sharedViewModel(
        owner = { ViewModelOwner.from(requireActivity(), requireActivity()) }
    )

    /**
     * Created with the fragment rather than the view, so it survives view recreation and is
     * reattached in onViewCreated.
     */
    val adapter = VenueAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_book_venue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Change animations are off so a resubmitted section swaps in place instead of
        // cross-fading.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            itemAnimator = DefaultItemAnimator().apply {
                supportsChangeAnimations = false
            }
        }

        // Reattached on each view creation because every new view brings a new RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = this@BookVenueFragment.adapter
        }

        // Header labels take half the action bar height
        val theme = requireContext().theme
        val tv = TypedValue()
        theme.resolveAttribute(R.attr.actionBarSize, tv, true)
        // Example: a 168px action bar height becomes 84px for each of the two labels.
        val actionBarHeight = tv.getDimension(resources.displayMetrics) / 2
        requireView().findViewById<TextView>(R.id.venueName).run {
            layoutParams.height = actionBarHeight.toInt()
        }
        requireView().findViewById<TextView>(R.id.venueSlotDescription).run {
            layoutParams.height = actionBarHeight.toInt()
        }

        // Starts hidden; the scroll listener below then sets it on every scroll event.
        requireView().findViewById<Group>(R.id.venGroup).run {
            invisible()
        }

        // Show the header group once the image carousel is mostly scrolled away
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val scrollOffset = recyclerView.computeVerticalScrollOffset()
                    // The threshold is recomputed on every scroll at 90% of the carousel's current
                    // height: with a 400px carousel, offset 361 shows the group and offset 360
                    // hides it.
                    if (scrollOffset > requireView().findViewById<VenueImageCarousel>(R.id.spoofCarousel).height * .9) {
                        requireView().findViewById<Group>(R.id.venGroup).run {
                            visible()
                        }
                    } else {
                        requireView().findViewById<Group>(R.id.venGroup).run {
                            invisible()
                        }
                    }
                }
            })

        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }
        // Back presses come from two sources, the button above and view model events; a null
        // result from getContentIfNotHandled skips the press.
        viewModel.onBack().observe(viewLifecycleOwner, Observer { c ->
            c.getContentIfNotHandled()?.also { activity?.onBackPressed() }
        })

        viewModel.onVenue().observe(viewLifecycleOwner, Observer { c ->
            c.getContentIfNotHandled()?.also { v ->

                requireView().findViewById<TextView>(R.id.venueName).apply {
                    text = v.venue.name
                }

                requireView().findViewById<TextView>(R.id.venueSlotDescription).apply {
                    text = v.slotDescription(requireContext())
                }

                val venueDetail = v.resultDetailModel
                // Only a present detail model binds ReserveNowView, and that binding requires
                // selectedSlot to be set.
                if (venueDetail != null) {
                    val pair = BookVenue(v, v.selectedSlot!!) to venueDetail
                    requireView().findViewById<ReserveNowView>(R.id.reserveNow).run {
                        details = pair
                        onAddCreditCard = (object : AddCreditCard {
                            override fun onAddCreditCard() {
                                // A stored user token opens the card dialog without resuming a
                                // booking; with no token the onboarding flow is shown, but only
                                // when the host is a ResyBaseActivity.
                                ResyStorageManager.getUserToken(this@BookVenueFragment.context)?.also {
                                    showCreditCard(pair)
                                } ?: run {
                                    (activity as? ResyBaseActivity)?.apply {
                                        showOnboardingFlow(R.id.activityContainer, false)
                                    }
                                }
                            }
                        })

                        onReserveNow = (object : ReserveNow {
                            override fun reserveNow(paymentMethod: PaymentMethodModel?) {
                                // A card is needed only when the total is nonzero and bypass is
                                // not allowed: a total of 25f without bypass and no chosen card
                                // opens the dialog with resume set, so finishing card entry goes
                                // on to book; a total of 0f books straight away.
                                val reqPaymentMethod =
                                        venueDetail.payment.amounts.total != 0f &&
                                                !v.venue.allowBypassPaymentMethod
                                val pair = BookVenue(v, v.selectedSlot!!) to venueDetail
                                if (reqPaymentMethod && paymentMethod == null) {
                                    showCreditCard(pair, true)
                                } else {
                                    bookReservation(pair, paymentMethod)
                                }
                            }

                            // A missing login while reserving starts TokenExpiredActivity, unlike
                            // adding a card, which uses the onboarding flow.
                            override fun onNotLoggedIn() {
                                 startActivity(
                                     TokenExpiredActivity.newInstance(
                                         requireActivity(),
                                         false
                                     )
                                 )
                            }
                        })

                        venueDetail.user?.paymentMethods?.firstOrNull { method -> method.isDefault }?.let { method ->
                            paymentMethod = method
                        }

                        // Net result: paymentMethod is the user's default card, or null when there
                        // is no user or no default.
                        paymentMethod = venueDetail.user?.paymentMethods?.firstOrNull { it.isDefault }
                        paymentMethods = venueDetail.user?.paymentMethods ?: emptyList()

                        // This block runs on every venue event, so old observers are removed
                        // first; otherwise each event would add one more forwarder and a single
                        // change would reach the view model several times.
                        onChange().removeObservers(viewLifecycleOwner)
                        onChange().observe(
                            viewLifecycleOwner,
                            Observer { p -> this@BookVenueFragment.viewModel.onChange(p) }
                        )

                        // Only the first reveal animates; once the view is visible, later events
                        // skip the slide. The posted block slides the view up from the bottom over
                        // 300ms after a 50ms delay.
                        if (visibility != View.VISIBLE) {
                            post {
                                Slide(Gravity.BOTTOM).apply {
                                    interpolator = AccelerateDecelerateInterpolator()
                                    duration = 300
                                    startDelay = 50
                                }.let { s ->
                                    TransitionManager.beginDelayedTransition(
                                        requireView().findViewById(R.id.reserveNow),
                                        s
                                    )
                                }
                                requireView().findViewById<ReserveNowView>(R.id.reserveNow)
                                    .visible()
                            }
                        }

                    }
                }

                // Detail content, keyed by name, is used when present; otherwise the venue's own
                // content map is used. The keys need_to_know and about each control one optional
                // section.
                val map = v.detail?.content?.associateBy { it.name } ?: v.venue.content
                // Fixed order, with optional rows as null and then dropped: need_to_know needs a
                // non-empty body, and a null detail model drops menu highlights and the
                // cancellation policy. With all four optional rows absent, seven sections remain,
                // each wrapped with the same venue data.
                adapter.submitList(
                    listOf<VenueView?>(
                        VenueView.image_carousel,
                        VenueView.slot_header,
                        VenueView.spacer,
                        if (map["need_to_know"]?.body?.isNotEmpty() == true) VenueView.need_to_know else null,
                        VenueView.rating,
                        if (venueDetail?.config?.menuItems?.isNotEmpty() == true) VenueView.menu_highlights else null,
                        if (venueDetail?.cancellation?.display?.policy != null) VenueView.cancellation_policy else null,
                        if (map["about"] != null) VenueView.about else null,
                        VenueView.map,
                        VenueView.location,
                        VenueView.reserve_now_spacer
                    ).filterNotNull().map { view -> VenuePresentation(view, v) }
                )
            }
        })
    }

    /**
     * Requires an attached activity. init runs before the fragment is shown because that fragment
     * reads this same activity-scoped instance.
     */
    private fun bookReservation(
        v: Pair<BookVenue, ResultDetailModel>,
        paymentMethod: PaymentMethodModel?
    ) {
        val viewModel: BookVenueReservationViewModel = activity!!.getViewModel(owner = {
            ViewModelOwner.from(activity!!, activity!!)
        })
        viewModel.init(BookVenueWrapper(v.first, paymentMethod, v.second))
        showFragmentExtension(R.id.fragmentContainer, BookVenueReservationFragment())
    }

    /**
     * resume defaults to false, which is how the add-card path calls it.
     */
    private fun showCreditCard(
        v: Pair<BookVenue, ResultDetailModel>,
        resume: Boolean = false
    ) {
        val creditCardFragment = CreditCardDialogFragment()
        creditCardFragment.setOnCreditCardFinishedListener(object :
            CreditCardDialogFragment.OnCreditCardFinishedListener {
            // The new card list always goes to the shared view model. Booking continues with the
            // new default card when the dialog was opened from Reserve now.
            override fun onCreditCardFinished(paymentMethodModels: MutableList<PaymentMethodModel>) {
                viewModel.onPaymentMethods(paymentMethodModels)
                if (resume) {
                    // Falls back to the first card when none is marked default; an empty list
                    // books with a null method.
                    bookReservation(v, paymentMethodModels.firstOrNull { it.isDefault } ?: paymentMethodModels.firstOrNull())
                }
            }

            // Cancelling neither books nor changes the card list.
            override fun onCancelCreditCard() {}
        })
        // Uses the activity's framework fragmentManager; with no activity attached, nothing is
        // shown.
        activity?.fragmentManager?.also {
            creditCardFragment.show(it, CreditCardDialogFragment.TAG)
        }
    }
}
