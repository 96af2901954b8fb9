/*
 * Turns a flat list of ReservationListItem values into RecyclerView rows: reservation headers,
 * upcoming and past reservation cards, notification headers and rows, favorite-venue rows, and
 * empty states. getItemViewType returns each item's own itemType, and onCreateViewHolder maps that
 * type to a layout and a holder class. onBindViewHolder then hands every holder the item, the
 * shared ImageSpan, the current isResySelect flag, the context and the listener through the common
 * bindViews contract. Taps in any row go to ReservationListListener rather than being handled
 * here. Changing isResySelect rebinds every visible row.
 */
package com.alnotec.android.ui.user

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alnotec.android.R
import com.alnotec.android.data.local.reservationslot.ReservationSlot
import com.alnotec.android.ui.resyratingdisplay.ResyRatingDisplay
import com.alnotec.android.ui.user.favorites.FavoriteVenueItem
import com.alnotec.android.ui.user.favorites.FavoriteVenueItemHeader
import com.alnotec.android.ui.user.notifications.NotificationHeaderItem
import com.alnotec.android.ui.user.notifications.NotificationItem
import com.alnotec.android.ui.user.reservations.ReservationHeaderItem
import com.alnotec.android.ui.user.reservations.ReservationItem
import com.alnotec.android.ui.user.reservations.ReservationPastItem
import com.alnotec.android.utils.expandTouchArea
import com.alnotec.android.gone
import com.alnotec.android.visible
import org.joda.time.format.DateTimeFormat
import java.util.Locale

/**
 * The adapter keeps the list reference it is given and reads it on every count, type and bind
 * call, so list order is row order.
 */
class ReservationsAdapter(
    private val reservationListItems: List<ReservationListItem>,
    isUserSelectMember: Boolean,
    private val context: Context,
    private val reservationListListener: ReservationListListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once in init and passed to every bind, so all reservation rows that show the badge
     * share this one span instance.
     */
    private var imageSpan: ImageSpan? = null
    var isResySelect: Boolean = false
        set(value) {
            // The field must be stored before the notify, because the rebinds it triggers read
            // isResySelect.
            field = value
            // Forces every row to rebind so venue names gain or lose the badge span when
            // membership changes.
            notifyDataSetChanged()
        }


    init {
        if (context != null) {
            // ALIGN_BOTTOM lines the drawable up with the bottom of the text line that holds it.
            imageSpan = ImageSpan(context, R.drawable.ic_resy_select_gold_inset, ImageSpan.ALIGN_BOTTOM)
        }
        // Assigning through the property runs the custom setter, so notifyDataSetChanged is also
        // called during construction.
        this.isResySelect = isUserSelectMember
    }

    /**
     * Types RESERVATION_HEADER, RESERVATIONS_UPCOMING_HEADER and RESERVATIONS_PAST_HEADER share the
     * header layout but bind different text. Types RESERVATION and RESERVATION_PAST both use
     * ReservationViewHolder. Any type not listed, such as RESERVATION_PAST_EMPTY or
     * NOTIFICATIONS_EMPTY, gets the empty-notification layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder returned here must implement ReservationItemViewHolder, because
        // onBindViewHolder casts to it without a check.
        return when (viewType) {
            ReservationListItem.TYPE.RESERVATION_HEADER -> ReservationHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_reservation_header, parent, false)
            )
            ReservationListItem.TYPE.RESERVATIONS_UPCOMING_HEADER -> ReservationUpcomingHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_reservation_header, parent, false)
            )
            // This empty state has its own layout, unlike the fallback branch below, which covers
            // every other unlisted type.
            ReservationListItem.TYPE.RESERVATIONS_EMPTY -> NonSpecificViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_reservation_empty, parent, false)
            )
            ReservationListItem.TYPE.RESERVATION -> ReservationViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_user_reservation, parent, false)
            )
            ReservationListItem.TYPE.RESERVATIONS_PAST_HEADER -> ReservationPastHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_reservation_header, parent, false)
            )
            // Shares its holder with RESERVATION; ReservationViewHolder tells upcoming from past
            // by the item's runtime class, not by the view type.
            ReservationListItem.TYPE.RESERVATION_PAST -> ReservationViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_user_reservation, parent, false)
            )
            ReservationListItem.TYPE.NOTIFICATION_HEADER -> NotificationHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification_header, parent, false)
            )
            ReservationListItem.TYPE.NOTIFICATION -> NotificationViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification, parent, false)
            )
            ReservationListItem.TYPE.FAVORITE_VENUES_HEADER -> FavoriteVenuesHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_favorite_venues_header, parent, false)
            )
            ReservationListItem.TYPE.FAVORITE_VENUES -> FavoriteVenuesViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_favorite_venues, parent, false)
            )
            else -> NonSpecificViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification_empty, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return reservationListItems.size
    }

    /**
     * The cast is unchecked, so a holder that does not implement ReservationItemViewHolder throws
     * ClassCastException here. Each bind receives the same imageSpan and whatever isResySelect
     * holds at that moment.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReservationsAdapter.ReservationItemViewHolder).bindViews(
            reservationListItems[position],
            imageSpan,
            isResySelect,
            context,
            reservationListListener
        )
    }

    /**
     * The item's itemType must match one of the TYPE constants in onCreateViewHolder; any other
     * value gets the empty-notification layout.
     */
    override fun getItemViewType(position: Int): Int {
        return reservationListItems[position].itemType
    }


    /**
     * One bind contract for every row type; each holder reads only the arguments it needs and
     * ignores the rest. The default on resySelect applies only to callers that omit it, and
     * onBindViewHolder always passes it.
     */
    interface ReservationItemViewHolder {
        fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean = false,
            context: Context,
            listener: ReservationListListener
        )
    }

    /**
     * Binds the top reservations header, whose only per-item state is whether its action button
     * shows.
     */
    class ReservationHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ReservationItemViewHolder {

        private val itemUserReservationHeaderButton: TextView = itemView.findViewById(R.id.itemReservationHeaderActionButton)

        override fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean,
            context: Context,
            listener: ReservationListListener
        ) {
            // Hard cast: an item reported as RESERVATION_HEADER must be a ReservationHeaderItem,
            // or binding throws ClassCastException.
            val showButton = (reservationListItem as ReservationHeaderItem).showButton
            if (showButton) {
                itemUserReservationHeaderButton.visible()
                // The click handler is set again on each bind that shows the button; a hidden
                // button keeps its old handler but is gone from the layout.
                itemUserReservationHeaderButton.setOnClickListener { listener.showAllReservations() }
            } else {
                itemUserReservationHeaderButton.gone()
            }
        }
    }

    /**
     * Sets fixed text and ignores the item, so any item with this view type binds the same way.
     */
    class ReservationPastHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ReservationItemViewHolder {
        private val itemUserReservationHeader: TextView = itemView.findViewById(R.id.itemReservationHeader)

        override fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean,
            context: Context,
            listener: ReservationListListener
        ) {
            // Uses the same layout as the upcoming header; only this string resource tells the two
            // apart.
            itemUserReservationHeader.setText(R.string.reservations_past_header)
        }

    }

    class ReservationUpcomingHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ReservationItemViewHolder {
        private val itemUserReservationHeader: TextView = itemView.findViewById(R.id.itemReservationHeader)

        init {
            // Runs once when the holder is created, not on every bind.
            itemUserReservationHeader.expandTouchArea()
        }

        override fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean,
            context: Context,
            listener: ReservationListListener
        ) {
            itemUserReservationHeader.setText(R.string.reservations_upcoming_header)
        }
    }

    /**
     * Binds both ReservationItem and ReservationPastItem. Every view is reset or rewritten on each
     * bind, because a recycled holder still carries the previous row's image, constraints, text
     * and visibility.
     */
    class ReservationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ReservationItemViewHolder {
        private val itemUserReservationImage: ImageView = itemView.findViewById(R.id.itemUserReservationImage)
        private val itemUserReservationVenueName: TextView = itemView.findViewById(R.id.itemUserReservationVenueName)
        private val itemUserReservationEventHeader: TextView = itemView.findViewById(R.id.itemUserReservationEventHeader)
        private val itemUserReservationDetail: TextView = itemView.findViewById(R.id.itemUserReservationDetail)
        private val itemUserReservationGuestInfo: TextView = itemView.findViewById(R.id.itemUserReservationGuestInfo)
        private val itemUserReservationActionButton: TextView = itemView.findViewById(R.id.itemUserReservationActionButton)
        private val itemUserReservationRatingView: ResyRatingDisplay = itemView.findViewById(R.id.itemUserReservationRatingView)
        private val itemUserReservationContainer: ConstraintLayout = itemView.findViewById(R.id.reservationContainer)

        override fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean,
            context: Context,
            listener: ReservationListListener
        ) {
            // Stays null for any other item class; every later ?. chain then yields null and the
            // row binds with empty values.
            var reservationSlot: ReservationSlot? = null

            if (reservationListItem is ReservationItem) {
                reservationSlot = reservationListItem.reservationSlot
            } else if (reservationListItem is ReservationPastItem) {
                reservationSlot = reservationListItem.reservationSlot
            }

            // Picks the image in this order: the slot's first image for an event, then the venue's
            // first image, then none. For example, an event slot with an empty images list falls
            // through to the venue image.
            var image = if (reservationSlot?.event != null) {
                // if this is an event, just show the event image
                reservationSlot?.images?.firstOrNull()
            } else {
                null
            }
            // The isNotEmpty check is what keeps get(0) below from throwing on an empty venue
            // image list.
            if (image == null &&
                reservationSlot?.venue?.images != null &&
                reservationSlot?.venue?.images?.isNotEmpty() == true
            ) {
                image = reservationSlot?.venue?.images?.get(0)
            }
            if (image != null) {
                Glide.with(itemUserReservationImage).load(image).into(itemUserReservationImage)
            } else {
                // Clearing cancels any pending load and removes the image a recycled row may still
                // show from its previous item.
                Glide.with(itemUserReservationImage).clear(itemUserReservationImage)
            }

            // The two branches rewire the vertical chain. Without an event, the header is hidden,
            // the venue name is pinned to the parent top and heads a packed chain. With an event,
            // the header heads the chain and the venue name sits below it. This runs on every bind
            // because a recycled row may hold the other layout.
            if (reservationSlot?.event == null) {
                itemUserReservationEventHeader.gone()
                (itemUserReservationEventHeader.parent as? ConstraintLayout)?.let {
                    val constraints = ConstraintSet()
                    // clone copies the parent's current constraints, so applyTo writes back only
                    // the chain style and top connection changed here.
                    constraints.clone(it)
                    constraints.setVerticalChainStyle(
                        itemUserReservationVenueName.id,
                        ConstraintSet.CHAIN_PACKED
                    )
                    constraints.connect(
                        itemUserReservationVenueName.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    constraints.applyTo(it)
                }
            } else {
                itemUserReservationEventHeader.visible()
                (itemUserReservationEventHeader.parent as? ConstraintLayout)?.let {
                    val constraints = ConstraintSet()
                    // Cloned from the live layout as in the other branch, so constraints from an
                    // earlier bind are carried over and then overwritten.
                    constraints.clone(it)
                    constraints.setVerticalChainStyle(
                        itemUserReservationEventHeader.id,
                        ConstraintSet.CHAIN_PACKED
                    )
                    constraints.connect(
                        itemUserReservationVenueName.id,
                        ConstraintSet.TOP,
                        itemUserReservationEventHeader.id,
                        ConstraintSet.BOTTOM
                    )
                    constraints.applyTo(it)
                }
            }

            // Name precedence: the event name, then the venue name with a badge when both the
            // venue and the user are flagged resySelect, then the plain venue name. All three are
            // uppercased in the default locale.
            if (reservationSlot?.event?.name != null) {
                itemUserReservationVenueName.text = reservationSlot.event?.name?.uppercase(Locale.getDefault())
            } else if (reservationSlot?.venue?.resySelect == true && resySelect) {
                // the trailing "|" is replaced by the Resy Select image
                val resySelectString =
                    "${reservationSlot.venue?.name?.uppercase(Locale.getDefault())}   |"
                // The span covers only the last character. For "NOMA   |", length 8, it spans
                // index 7 to 8, so the three spaces stay as a gap before the badge.
                val spannableBuilder = SpannableStringBuilder(resySelectString)
                spannableBuilder.setSpan(
                    imageSpan,
                    spannableBuilder.length - 1, spannableBuilder.length, 0
                )
                itemUserReservationVenueName.text = spannableBuilder
            } else {
                itemUserReservationVenueName.text = reservationSlot?.venue?.name?.uppercase(Locale.getDefault())
            }

            // Joins the reservation's medium-style date and short-style time through the
            // user_reservation_time_joiner format string.
            itemUserReservationDetail.text =
                String.format(
                    context.getString(R.string.user_reservation_time_joiner),
                    reservationSlot?.whenReservation?.toString(DateTimeFormat.mediumDate()),
                    reservationSlot?.whenReservation?.toString(DateTimeFormat.shortTime())
                )

            // Event slots use the tickets plural and others use the guest plural. When numSeats is
            // null, the plural form is chosen as for a count of 2.
            var detailString = context.resources.getQuantityString(
                if (reservationSlot?.event == null) {
                    R.plurals.user_reservation_guest_information
                } else {
                    R.plurals.tickets
                },
                reservationSlot?.numSeats ?: 2
            )
            // The plural's format placeholders decide whether numSeats, type or both appear in the
            // text.
            detailString = String.format(detailString, reservationSlot?.numSeats, reservationSlot?.type)
            itemUserReservationGuestInfo.text = detailString

            // show review action
            val ratingNotExpired: Boolean = reservationSlot?.ratingExpired == false

            // Defaults for every bind: button shown, rating hidden. The branches below only narrow
            // these.
            itemUserReservationActionButton.visible()
            itemUserReservationRatingView.gone()
            // The rate action needs a past slot with no rating and ratingExpired exactly false; a
            // null ratingExpired counts as expired, because the comparison above is only true for
            // false.
            if (reservationSlot != null && reservationSlot.isPast && reservationSlot.rating == null
                && ratingNotExpired
            ) {
                itemUserReservationActionButton.setText(R.string.user_reservation_rate_action)
            } else {
                // A past slot that is already rated or whose rating window has expired loses the
                // button. Slots that are not past, or a null slot, leave the button visible.
                if (reservationSlot != null && reservationSlot.isPast) {
                    itemUserReservationActionButton.gone()

                    // show existing rating
                    if ((reservationSlot.rating ?: 0) > 0) {
                        itemUserReservationRatingView.visible()
                        itemUserReservationRatingView.rating = reservationSlot.rating ?: 0
                    }
                }
            }

            // Each handler captures this bind's slot; with a null slot, taps do nothing.
            itemView.setOnClickListener { reservationSlot?.let { listener.onCardClicked(it) } }
            itemUserReservationActionButton.setOnClickListener {
                reservationSlot?.let { listener.showReservationActions(it) }
            }
            // Unlike the header holders, this runs on every bind rather than once in init.
            itemUserReservationActionButton.expandTouchArea()

            // A new delegate on each bind reports the container's class as Button, so
            // accessibility services announce the card as a button.
            itemUserReservationContainer.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.className = Button::class.java.name
                }
            }
        }
    }

    /**
     * Binds the notifications header in standard or priority form, chosen by the item's resySelect
     * flag.
     */
    class NotificationHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ReservationItemViewHolder {
        private val itemNotificationInfo: TextView = itemView.findViewById(R.id.itemNotificationInfo)
        private val itemNotificationHeader: TextView = itemView.findViewById(R.id.itemNotificationHeader)

        override fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean,
            context: Context,
            listener: ReservationListListener
        ) {
            (reservationListItem as? NotificationHeaderItem)?.let {
                val resySelectNotification = it.resySelect

                // Defaults are the standard label, the standard header and white_70; a resySelect
                // header switches all three. The color is applied only to the header view, not to
                // the info view.
                var color =
                    ResourcesCompat.getColor(itemNotificationInfo.resources, R.color.white_70, itemNotificationInfo.context.theme)
                var infoText = R.string.user_notification_label
                var notificationHeaderText = R.string.user_notification_header

                if (resySelectNotification) {
                    color = ResourcesCompat.getColor(
                        itemNotificationInfo.resources, R.color.resy_select_color,
                        itemNotificationInfo.context.theme
                    )
                    infoText = R.string.user_priority_notification_label
                    notificationHeaderText = R.string.user_priority_notification_header
                }

                itemNotificationInfo.setText(infoText)
                itemNotificationHeader.setTextColor(color)
                itemNotificationHeader.setText(notificationHeaderText)

                // Passes the header item itself to the listener, not a notification.
                itemNotificationInfo.setOnClickListener { _ -> listener.showNotificationInfo(it) }
            }
        }
    }

    /**
     * Binds the favorites header, whose info view shows only when the user has favorites.
     */
    class FavoriteVenuesHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ReservationItemViewHolder {
        private val itemFavoriteVenuesInfo: TextView = itemView.findViewById(R.id.itemFavoriteVenuesInfo)

        init {
            itemFavoriteVenuesInfo.expandTouchArea()
        }

        override fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean,
            context: Context,
            listener: ReservationListListener
        ) {
            (reservationListItem as FavoriteVenueItemHeader).apply {
                // INVISIBLE keeps the view's space in the layout, so the header does not shift
                // when the count is zero. Any nonzero count, even a negative one, shows it.
                itemFavoriteVenuesInfo.visibility = if (favoritesData.favoritesCount != 0) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                itemFavoriteVenuesInfo.setOnClickListener { listener.showSeeAllFavorites() }
            }
        }
    }

    /**
     * Binds a single message line built from the favorites count.
     */
    class FavoriteVenuesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ReservationItemViewHolder {
        private val itemFavoriteVenuesMessage: TextView = itemView.findViewById(R.id.itemFavoriteVenuesMessage)

        override fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean,
            context: Context,
            listener: ReservationListListener
        ) {
            (reservationListItem as? FavoriteVenueItem)?.let {
                val favoritesCount = it.favoritesData.favoritesCount
                // The count picks the plural form and also fills it, so 3 yields the plural's
                // "other" form formatted with 3.
                val favoritesCountString = context.resources?.getQuantityString(
                    R.plurals.user_favorite_venues,
                    favoritesCount,
                    favoritesCount
                )
                // A zero count uses the no-favorites wrapper; in both cases the plural string is
                // passed in as its argument.
                val text = if (favoritesCount == 0) {
                    R.string.user_no_favorite_venues
                } else {
                    R.string.user_favorite_venues
                }
                itemFavoriteVenuesMessage.text = context.resources?.getString(
                    text,
                    favoritesCountString
                )
            }
        }
    }

    /**
     * Binds a notification group: one notification shows its own time details, several show a
     * summary and a more action.
     */
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ReservationItemViewHolder {
        private val itemNotificationVenueName: TextView = itemView.findViewById(R.id.itemNotificationHeader)
        private val itemNotificationDetail: TextView = itemView.findViewById(R.id.itemNotificationDetailOne)
        private val itemNotificationGuestInfo: TextView = itemView.findViewById(R.id.itemNotificationDetailTwo)
        private val itemNotificationActionButton: TextView = itemView.findViewById(R.id.itemNotificationActionButton)
        /**
         * Captured from the inflated layout before any bind, so single-notification rows can
         * restore the size and text after a multi-notification bind changed them on this recycled
         * view.
         */
        private val defaultActionTextSize: Float = itemNotificationActionButton.textSize
        private val defaultActionText: CharSequence = itemNotificationActionButton.text


        override fun bindViews(
            reservationListItem: ReservationListItem,
            imageSpan: ImageSpan?,
            resySelect: Boolean,
            context: Context,
            listener: ReservationListListener
        ) {
            (reservationListItem as? NotificationItem)?.let {
                // first() throws NoSuchElementException on an empty list; only the first entry
                // supplies the name, venue and party size shown.
                val notificationSlot = it.notification.first()
                itemNotificationVenueName.text =
                    if (notificationSlot.event == null)
                        notificationSlot.venue.name
                    else
                        notificationSlot.event?.name
                // Exactly one notification shows its time window and opens its chooser; more than
                // one shows a summary and opens the list.
                if (it.notification.size == 1) {
                    // textSize reports pixels, so restoring with COMPLEX_UNIT_PX brings back the
                    // layout's size exactly.
                    itemNotificationActionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultActionTextSize)
                    itemNotificationActionButton.text = defaultActionText
                    itemNotificationDetail.text =
                        if (notificationSlot.timePreferredEnd == notificationSlot.timePreferredStart) {
                            String.format(
                                context.getString(R.string.user_notification_exact_time_joiner),
                                notificationSlot.day?.toString(DateTimeFormat.mediumDate()),
                                notificationSlot.timePreferredStart?.toString(DateTimeFormat.shortTime())
                            )
                        } else {
                            String.format(
                                context.getString(R.string.user_notification_time_joiner),
                                notificationSlot.day?.toString(DateTimeFormat.mediumDate()),
                                notificationSlot.timePreferredStart?.toString(DateTimeFormat.shortTime()),
                                notificationSlot.timePreferredEnd?.toString(DateTimeFormat.shortTime())
                            )
                        }
                    itemNotificationActionButton.setOnClickListener {
                        listener.showNotificationChooser(notificationSlot)
                    }
                } else {
                    itemNotificationDetail.setText(R.string.user_notification_multiple)
                    // The single-argument setTextSize interprets 22 in scaled pixels.
                    itemNotificationActionButton.setTextSize(22f)
                    itemNotificationActionButton.setText(R.string.user_notification_more_label)
                    itemNotificationActionButton.setOnClickListener {
                        // Opens the notification list filtered by the first entry's venueId and
                        // partySize.
                        listener.showNotifications(notificationSlot.venueId, notificationSlot.partySize)
                    }
                }

                // Event notifications use the tickets plural; partySize both selects the plural
                // form and fills its placeholder.
                val detailString = context.resources.getQuantityString(
                    if (notificationSlot.event == null) {
                        R.plurals.user_notification_guest_information
                    } else {
                        R.plurals.tickets
                    },
                    notificationSlot.partySize
                )
                itemNotificationGuestInfo.text =
                    String.format(detailString, notificationSlot.partySize)
            }
        }
    }
}
