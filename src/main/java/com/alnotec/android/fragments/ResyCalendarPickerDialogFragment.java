/*
 * Shows a dialog with one month calendar for each month from today to the end of a lead-time
 * window, which any later event date extends. The dialog also shows venue details, the slot and
 * notify buttons for the chosen day, and an event carousel. Data comes in through the public
 * setters, or through the CalendarPickerViewModel observer in onViewCreated, which calls those
 * setters in a fixed order. updateCalendars rebuilds every month view and does nothing until the
 * fragment is added. When the view is not built yet, setTables keeps its arguments in fields, and
 * updateCalendars applies them later. Picking a day reports it to the listener, then either closes
 * the dialog or resets the slot area for the new day.
 */
package com.alnotec.android.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.calendar.DisabledDayDecorator;
import com.alnotec.android.calendar.EventDayDecorator;
import com.alnotec.android.calendar.TodayDayDecorator;
import com.alnotec.android.data.local.notification.Notification;
import com.alnotec.android.data.remote.model.DateTimeUtilKt;
import com.alnotec.android.data.remote.model.notifications.NotificationConverterKt;
import com.alnotec.android.data.remote.model.notifications.NotifyItemRaw;
import com.alnotec.android.events.Event;
import com.alnotec.android.events.EventCarouselView;
import com.alnotec.android.events.EventClickListener;
import com.alnotec.android.models.ReservationDatesModel;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.ui.mainview.SlotVenue;
import com.alnotec.android.utils.DateFormatUtil;
import com.alnotec.android.utils.ServiceTypeUtil;
import com.alnotec.android.venue.VenueViewModel;
import com.alnotec.android.widgets.NotificationButton;
import com.alnotec.android.widgets.ReservationButton;
import com.alnotec.android.widgets.ResyTextView;
import com.alnotec.android.widgets.TypePriceView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;

public class ResyCalendarPickerDialogFragment extends DialogFragment {

    @SuppressWarnings("unused")
    public static final String TAG = "ResyCalendarPickerDialogFragment";

    /**
     * Callback for the host. It receives the picked day as the string
     * DateFormatUtil.getDayFromDate gives, and event taps through the inherited
     * EventClickListener.
     */
    public interface CalendarPickerListener extends EventClickListener {
        public void onDateSelected(String day);
    }

    /**
     * May be null. Date picks and event taps are then not reported, but the picker still updates
     * its own views.
     */
    private CalendarPickerListener mListener;

    /**
     * Number of days after today that stay selectable, counted with DAY_OF_YEAR. Ten until
     * setLeadTime changes it.
     */
    private int mLeadTime = 10;
    /**
     * When true, picking a day only reports it and dismisses the dialog. When false, the dialog
     * stays open and waits for new slots through setTables.
     */
    private boolean mCloseOnSelected;
    /**
     * Parallel arrays of event dates and colours. They stretch the calendar's end date and add
     * coloured day decorators.
     */
    private ReservationDatesModel mEvents;
    private ProgressBar mProgressBar;
    private EventCarouselView eventCarouselView;

    private TextView mNameTextView;
    private TextView mCustomerCountTextView;
    private TypePriceView mVenueInfoTextView;
    private TextView mNoSlotsLabel;

    /**
     * Event lists keyed by the day string given to setHasEvents. A null list is stored as an empty
     * one, so a key that is present never maps to null.
     */
    Map<String, List<Event>> events = new HashMap<>();

    private String mRestaurantName;
    private String mCustomerCount;
    private String mType;
    private int mPriceFactor;

    /**
     * Pending setTables arguments, held only while the view does not exist. updateCalendars
     * replays them once and then sets all three fields back to null.
     */
    private Venue mFinderResult;
    private LinearLayout mReservationButtonLayout;
    private View mInfoLayout;

    /**
     * Party size parsed from setDayAndPartySize. It is passed to setTables when the pending tables
     * are replayed.
     */
    private int mPartySize;
    private String mDay;

    /**
     * Guards populateDays. The weekday labels are written only while this is false.
     */
    private boolean mDaysUpdated;
    private View.OnClickListener mReservationListener;
    private NotificationButton.OnNotifyClicked mNotificationListener;

    private TextView mDayOneTextView;
    private TextView mDayTwoTextView;
    private TextView mDayThreeTextView;
    private TextView mDayFourTextView;
    private TextView mDayFiveTextView;
    private TextView mDaySixTextView;
    private TextView mDaySevenTextView;
    private LinearLayout mCalendarContainer;

    // Calendar Day Selection Listener
    private OnDateSelectedListener mCalendarDaySelectionListener = new OnDateSelectedListener() {
        @Override
        public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
            // The widget's selection is set explicitly before anything else, so the tapped day
            // stays highlighted even when the library reports a deselect.
            widget.setSelectedDate(date);

            // The day is reported only for a selection, never for a deselect. The dialog may still
            // close below in either case.
            if (selected && mListener != null) {
                mListener.onDateSelected(DateFormatUtil.getDayFromDate(date.getDate()));
            }

            if (mCloseOnSelected)
                getDialog().dismiss();
            else {
                // Slots shown for the previous day are removed, and the spinner stays visible
                // until the caller supplies the new day's results through setTables.
                mReservationButtonLayout.removeAllViews();
                mProgressBar.setVisibility(View.VISIBLE);

                // Each month is a separate MaterialCalendarView, so selection is not shared
                // between them. Clearing every other month keeps at most one highlighted day
                // across the whole dialog. Month title text views are skipped by the instanceof
                // check.
                int count = mCalendarContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (mCalendarContainer.getChildAt(i) != widget && mCalendarContainer.getChildAt(i) instanceof MaterialCalendarView)
                        ((MaterialCalendarView) mCalendarContainer.getChildAt(i)).clearSelection();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME drops the standard dialog frame, so the layout and DialogTheme draw all
        // of the chrome.
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_resy_calendar, container, false);

        // Calendar Container
        mCalendarContainer = view.findViewById(R.id.calendar_container);

        // Weekday Labels
        mDayOneTextView = view.findViewById(R.id.day_one);
        mDayTwoTextView = view.findViewById(R.id.day_two);
        mDayThreeTextView = view.findViewById(R.id.day_three);
        mDayFourTextView = view.findViewById(R.id.day_four);
        mDayFiveTextView = view.findViewById(R.id.day_five);
        mDaySixTextView = view.findViewById(R.id.day_six);
        mDaySevenTextView = view.findViewById(R.id.day_seven);

        // Close button
        View closeButton = view.findViewById(R.id.calendar_close_button);
        // Like the day-picked path, this closes the dialog through getDialog() and does not notify
        // the listener.
        closeButton.setOnClickListener(v -> getDialog().dismiss());
        closeButton.setAccessibilityDelegate(new View.AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
                // The description is set again each time the node info is built, so screen readers
                // always read the string resource and not any default label.
                super.onInitializeAccessibilityNodeInfo(v, info);

                info.setContentDescription(getString(R.string.accessibility_calendar_close_button));
            }
        });

        // Info container - Restaurant details of the venue that has been selected
        mInfoLayout = view.findViewById(R.id.calendar_info_container);

        // Restaurant name
        mNameTextView = view.findViewById(R.id.calendar_name_text);

        // Customer count text
        mCustomerCountTextView = view.findViewById(R.id.calendar_customer_count_text);

        // Venue info text
        mVenueInfoTextView = view.findViewById(R.id.calendar_type_price_view);

        // Layout holding the timeslots
        mReservationButtonLayout = view.findViewById(R.id.calendar_reservation_button_layout);

        // Progress bar for timeslots
        mProgressBar = view.findViewById(R.id.calendar_progress_bar);
        // MULTIPLY with white keeps the drawable's own colours. The tint is applied once, because
        // the same drawable is reused each time the bar is shown.
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        mNoSlotsLabel = view.findViewById(R.id.calendar_no_slots_view);

        // Event Carousel View
        eventCarouselView = view.findViewById(R.id.eventCarouselView);

        // isAdded() is already true inside onCreateView, so this builds the months from whatever
        // the setters stored before the view existed.
        updateCalendars();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both view models are requested against the host activity rather than this fragment.
        CalendarPickerViewModel pickerViewModel = ViewModelUtilKt.getViewModel(requireActivity(), CalendarPickerViewModel.class);
        VenueViewModel venueViewModel = ViewModelUtilKt.getViewModel(requireActivity(), VenueViewModel.class);

        // Order matters here. setDayAndPartySize must run first, because setHasEvents reads mDay
        // for the carousel date and setTables stores against the day. setDayAndPartySize and
        // setLeadTime each rebuild every month view.
        pickerViewModel.getVenue().observe(getViewLifecycleOwner(), venueViewData -> {
            // The participant count is turned into a string here only to be parsed back to an int
            // by setDayAndPartySize.
            setDayAndPartySize(venueViewData.getDay().toString(), "" + venueViewData.getParticipants());
            setVenueInfo(venueViewData.getVenue().getName(), "" + venueViewData.getParticipants(),
                    venueViewData.getVenue().getType(), venueViewData.getVenue().getPriceRange());

            setLeadTime(venueViewData.getLeadTime());
            setHasEvents(venueViewData.getDay().toString(), venueViewData.getEvents());

            // The reservation tap rebuilds the calendars, dismisses the dialog, and then forwards
            // the tapped slot together with its venue to VenueViewModel. The notify callback
            // passed next does nothing.
            setTables(venueViewData.getVenue(), view1 -> {
                updateCalendars();
                ReservationButton reservationButton = (ReservationButton) view1;

                dismiss();
                venueViewModel.onSlotClicked(new SlotVenue(reservationButton.getSlot(), venueViewData.getVenue()));
            }, (dialog, which) -> {

            }, venueViewData.getDay().toString(), venueViewData.getParticipants());
        });
    }

    public void setDayAndPartySize(String day, String partySize) {
        mDay = day;
        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric party
        // size. The rebuild below is then skipped.
        mPartySize = Integer.parseInt(partySize);

        updateCalendars();
    }

    public void setLocation(String location) {
    }

    public void setVenueInfo(String restaurantName, String customerCount, String type, int priceFactor) {
        mRestaurantName = restaurantName;
        mCustomerCount = customerCount;
        mType = type;
        mPriceFactor = priceFactor;
    }

    public void setHasEvents(String day, List<Event> eventList) {
        // Store the event list for each day
        eventList = eventList != null ? eventList : Collections.emptyList();
        events.put(day, eventList);
        if (!eventList.isEmpty()) {
            if (mNoSlotsLabel != null) {
                mNoSlotsLabel.setVisibility(View.GONE);
            }
            // The carousel is bound to mDay, not to the day argument, so mDay should already hold
            // that day. In onViewCreated the earlier setDayAndPartySize call guarantees this.
            showEvents(eventList, DateTimeUtilKt.getLocalDate(mDay));
        } else if (eventCarouselView != null) {
            // beginDelayedTransition on the parent animates the collapse rather than hiding the
            // carousel at once.
            TransitionManager.beginDelayedTransition((ViewGroup) eventCarouselView.getParent());
            eventCarouselView.setVisibility(View.GONE);
        }
    }

    private void showEvents(List<Event> eventList, LocalDate date) {
        if (eventCarouselView != null) {
            TransitionManager.beginDelayedTransition((ViewGroup) eventCarouselView.getParent());
            // setHasEvents only calls this with a non-empty list, so the GONE branch runs only for
            // direct callers that pass an empty one.
            if (eventList.size() > 0) {
                eventCarouselView.setVisibility(View.VISIBLE);
                eventCarouselView.bind(eventList, date);
            } else {
                eventCarouselView.setVisibility(View.GONE);
            }
            // The listener is re-attached on each bind, but only if one is set. A listener set
            // later reaches the carousel only on the next bind.
            if (mListener != null) {
                eventCarouselView.setEventClickListener(mListener);
            }
        }
    }

    public void setTables(Venue finderResult, View.OnClickListener reservationListener, NotificationButton.OnNotifyClicked notificationListener,
                          String dateString, int sizeParty) {
        // mInfoLayout is assigned only in onCreateView, so a null value here means the view does
        // not exist yet and the arguments are deferred.
        if (mInfoLayout != null) {
            mNoSlotsLabel.setVisibility(View.GONE);

            // Restaurant info layout
            mInfoLayout.setVisibility(View.VISIBLE);

            // Hide the progress bar
            mProgressBar.setVisibility(View.GONE);

            mReservationButtonLayout.removeAllViews();

            ArrayList<NotificationButton> notificationButtons = new ArrayList<>();
            ArrayList<ReservationButton> reservationButtons = new ArrayList<>();

            // Add reservation times
            ArrayList<Slot> slots = (finderResult != null) ? finderResult.getSlots() : null;

            // Slots flagged as notifications are skipped here. Notify buttons come only from the
            // venue's service types below.
            if (slots != null) {
                String serviceTypeLabelHeader = "";

                for (int counterInt = 0, len = slots.size(); counterInt < len; counterInt++) {
                    if (!slots.get(counterInt).isNotification()) {
                        ReservationButton reservationButton = new ReservationButton(getActivity(), null);
                        String serviceTypeLabel = ResyApplication.getInstance().getServiceTypeLabel(slots.get(counterInt).getServicePeriod());

                        // Only show the label on the first slot of each service type
                        String shownLabel = serviceTypeLabel.equals(serviceTypeLabelHeader) ? "" : serviceTypeLabel;

                        // counterInt is the slot's index in the full slot list, including skipped
                        // notification slots, not its position among the buttons.
                        reservationButton.setTableInfo(slots.get(counterInt), counterInt, shownLabel, slots.get(counterInt).getBadge());
                        reservationButton.setOnClickedListener(reservationListener);

                        reservationButtons.add(reservationButton);
                        serviceTypeLabelHeader = serviceTypeLabel;
                    }
                }
            }

            // Add notification times
            if (finderResult != null && finderResult.getServiceTypes() != null) {
                // The service types are copied as strings so that ServiceTypeUtil can order them.
                // Each one is parsed back to an int for its label and for matching.
                List<String> serviceTypes = new ArrayList<>();
                for (int i = 0, len = finderResult.getServiceTypes().length; i < len; i++) {
                    serviceTypes.add(String.valueOf(finderResult.getServiceTypes()[i]));
                }
                ServiceTypeUtil.orderServiceTypes(serviceTypes);

                List<NotifyItemRaw> notifications = ResyApplication.getInstance().getNotifications();
                for (int j = 0, l = serviceTypes.size(); j < l; j++) {
                    String serviceType = serviceTypes.get(j);
                    NotificationButton notificationButton = new NotificationButton(getActivity());
                    notificationButton.setServiceType(serviceType, ResyApplication.getInstance().getServiceTypeLabel(Integer.parseInt(serviceType)));
                    notificationButton.setOnNotifyClicked(notificationListener);
                    // Each button starts cleared. It shows a notification only if one of the
                    // application's stored notifications matches this venue, day, party size and
                    // service type.
                    notificationButton.setNotify(null);

                    if (notifications != null) {
                        for (NotifyItemRaw notifyItem : notifications) {
                            boolean venueMatch = finderResult.getResyId() == notifyItem.getSpecs().getVenue_id();
                            boolean dateMatch = dateString.equals(notifyItem.getSpecs().getDay());
                            boolean partySizeMatch = sizeParty == notifyItem.getSpecs().getParty_size();
                            boolean typeMatch = Integer.valueOf(serviceType).equals(notifyItem.getSpecs().getService_type_id());

                            // The loop does not stop at the first match, so when several stored
                            // notifications match, the last one in the list is shown.
                            if (venueMatch && dateMatch && partySizeMatch && typeMatch) {
                                notificationButton.setNotify(Notification.Companion.toNotify(NotificationConverterKt.convertNotification(notifyItem)));
                            }
                        }
                    }

                    notificationButtons.add(notificationButton);
                }
            }

            int reservationButtonCount = reservationButtons.size();
            int notificationButtonCount = notificationButtons.size();

            // Add the buttons
            if (reservationButtonCount == 0 && notificationButtonCount > 0) {
                for (int j = 0; j < notificationButtonCount; j++) {
                    NotificationButton button = notificationButtons.get(j);
                    mReservationButtonLayout.addView(button);
                }
            } else if (notificationButtonCount == 0 && reservationButtonCount > 0) {
                for (int j = 0; j < reservationButtonCount; j++) {
                    ReservationButton button = reservationButtons.get(j);
                    mReservationButtonLayout.addView(button);
                }
            } else {
                // Reservation buttons and notify buttons are merged into one row, so each notify
                // button sits just before the slots of a different service type. Each pass adds
                // exactly one button, so totalCount passes use up both lists.
                int totalCount = reservationButtonCount + notificationButtonCount;

                int reservationButtonIndex = 0;
                int notificationButtonIndex = 0;

                int reservationButtonServiceType = 0;
                int notificationButtonServiceType = 0;
                boolean isAfter12am = false;

                for (int i = 0; i < totalCount; i++) {
                    // When a list is used up, its last service type stays in the variable, so
                    // later comparisons still use it.
                    if (notificationButtonIndex < notificationButtons.size()) {
                        notificationButtonServiceType = notificationButtons.get(notificationButtonIndex).getServiceType();
                    }

                    if (reservationButtonIndex < reservationButtons.size()) {
                        reservationButtonServiceType = reservationButtons.get(reservationButtonIndex).getServiceType();

                        // While no notify button has been placed yet, a reservation that
                        // DateFormatUtil counts as after midnight is put ahead of any notify
                        // button.
                        isAfter12am = notificationButtonIndex == 0
                                && DateFormatUtil.isAfterMidnightReservation(reservationButtons.get(reservationButtonIndex).getTime());
                    }

                    // Example: reservations of type 3 and a notify button of type 1. In pass 0, 1
                    // differs from 3, so the notify button goes first. In pass 1 the notify list
                    // is used up, so the reservation follows.
                    if (notificationButtonServiceType != reservationButtonServiceType && notificationButtonIndex < notificationButtons.size() && !isAfter12am) {
                        mReservationButtonLayout.addView(notificationButtons.get(notificationButtonIndex));
                        notificationButtonIndex++;
                    } else if (reservationButtonIndex < reservationButtons.size()) {
                        mReservationButtonLayout.addView(reservationButtons.get(reservationButtonIndex));
                        reservationButtonIndex++;
                    } else if (notificationButtonIndex < notificationButtons.size()) {
                        notificationButtons.get(notificationButtonIndex).removeLabel();
                        mReservationButtonLayout.addView(notificationButtons.get(notificationButtonIndex));
                        notificationButtonIndex++;
                    }
                }

                // This is reached only when both lists are empty. The no-slots text stays hidden
                // while the event carousel is showing, so the two never appear together.
                if (totalCount == 0 && eventCarouselView.getVisibility() != View.VISIBLE) {
                    mNoSlotsLabel.setVisibility(View.VISIBLE);
                }

                // Fix margin on the first button
                View v = mReservationButtonLayout.getChildAt(0);
                // Only the first button gets new wrap-content params with a 16dp left margin,
                // which replaces whatever layout params it had before.
                if (v != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    v.setLayoutParams(layoutParams);
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.spacing_16dp);
                }
            }
        } else {
            // View not created yet; keep these until updateCalendars() applies them
            mFinderResult = finderResult;
            // dateString and sizeParty are not kept. The replay in updateCalendars passes mDay and
            // mPartySize instead.
            mReservationListener = reservationListener;
            mNotificationListener = notificationListener;
        }
    }

    public void setCloseOnSelected(boolean close) {
        mCloseOnSelected = close;
    }

    // Set a listener for the delegate
    public void setListener(CalendarPickerListener listener) {
        mListener = listener;
    }

    public void setEvents(ReservationDatesModel eventList) {
        mEvents = eventList;
    }

    public void setLeadTime(int days) {
        // Changing the lead time moves the end date, so every month view is rebuilt straight away.
        mLeadTime = days;
        updateCalendars();
    }

    private void updateCalendars() {
        // Before the fragment is attached, the view fields are still null. The call then does
        // nothing, and onCreateView runs it again later.
        if (isAdded()) {
            // Clear the views
            mCalendarContainer.removeAllViews();

            // Get the current date
            Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());

            // First populate the days of the week constants
            DateFormatSymbols dfs = DateFormatSymbols.getInstance(Locale.getDefault());
            String[] weekdays = dfs.getShortWeekdays();
            // The fragment's seven text views stand in for the library's weekday header, so they
            // follow the locale's first day of the week.
            populateDays(calendar.getFirstDayOfWeek(), weekdays);

            // startDate keeps the current time of day. It is later used both as the minimum
            // selectable date and for the today decorator after its time is stripped.
            Date startDate = calendar.getTime();

            // Get the current month
            int month = calendar.get(Calendar.MONTH);

            // Get the current year
            int year = calendar.get(Calendar.YEAR);

            // Add time onto the future for the final date
            calendar.add(Calendar.DAY_OF_YEAR, mLeadTime);
            // The disabled decorator gets this lead-time end date. Event dates can push endDate
            // further below, but they do not change the decorator's cut-off.
            Date endDate = calendar.getTime();

            // Today Date Decorator
            TodayDayDecorator todayDayDecorator = new TodayDayDecorator(getActivity(), DateFormatUtil.stripTimeFromDate(startDate));

            // Disabled Day Decorator
            DisabledDayDecorator disabledDayDecorator = new DisabledDayDecorator(endDate);

            // If there are any later events then the end date changes
            if (mEvents != null) {
                // Only dateObjects are scanned here. The latest event date after today plus
                // mLeadTime becomes the last month and the maximum selectable date.
                for (int i = 0, l = mEvents.dateObjects.length; i < l; i++) {
                    calendar.setTime(mEvents.dateObjects[i]);
                    Date time = calendar.getTime();
                    if (time.after(endDate))
                        endDate = mEvents.dateObjects[i];
                }
            }

            // Decorators for the calendar view
            ArrayList<DayViewDecorator> decorators = new ArrayList<>();
            decorators.add(todayDayDecorator);
            decorators.add(disabledDayDecorator);

            // Events decorators
            if (mEvents != null) {
                // eventBGColor, eventFontColor and dateObjects are read at the same index, so they
                // must line up. The colours are hex digits without the leading '#', and
                // Color.parseColor throws IllegalArgumentException for any invalid value.
                for (int i = 0, l = mEvents.eventBGColor.length; i < l; i++) {
                    if (mEvents.eventBGColor[i] != null) {
                        EventDayDecorator eventDayDecorator = new EventDayDecorator(mEvents.dateObjects[i], Color.parseColor("#" + mEvents.eventBGColor[i]), Color.parseColor("#" + mEvents.eventFontColor[i]));
                        decorators.add(eventDayDecorator);
                    }
                }
            }

            // Get the months between the start and end dates
            int monthSpan = monthsBetweenDates(startDate, endDate);

            // Set the calendar to the start month
            calendar.setTime(startDate);
            // Setting the day to 1 first keeps the month changes below from rolling over in a
            // longer month. For example, the 31st moved to a 30-day month would otherwise spill
            // into the next one.
            calendar.set(Calendar.DATE, 1);

            int internalYear = year;
            // monthSpan counts month boundaries, so the loop runs monthSpan + 1 times. A window
            // inside one month still gives one view, and each view is preceded by its title.
            for (int i = 0; i <= monthSpan; i++) {
                int internalMonth = month + i;

                if (internalMonth > 12) {
                    internalYear = year + 1;
                    internalMonth = internalMonth - 12;
                    calendar.set(Calendar.YEAR, internalYear);
                }
                // Calendar.MONTH is zero-based. The same internalMonth and internalYear are passed
                // to generateCalendar, so the title and the grid come from the same values.
                calendar.set(Calendar.MONTH, internalMonth);

                // Create the title text view
                String monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
                mCalendarContainer.addView(generateMonthName(monthName));

                // Add the current calendar
                mCalendarContainer.addView(generateCalendar(internalMonth, internalYear, decorators, startDate, endDate));
            }

            mNameTextView.setText(mRestaurantName);
            mCustomerCountTextView.setText(mCustomerCount);

            mVenueInfoTextView.setTypeAndPrice(mType, mPriceFactor);

            // Apply the tables stored before the view was created
            if (mFinderResult != null) {
                setTables(mFinderResult, mReservationListener, mNotificationListener, mDay, mPartySize);
                String mapKey = mDay;
                // This uses the event list stored for mDay. If no list was stored, the null
                // becomes an empty list in setHasEvents and the carousel is hidden.
                setHasEvents(mapKey, events.get(mapKey));

                mFinderResult = null;
                mReservationListener = null;
                mNotificationListener = null;
            }
        }
    }

    /**
     * Counts calendar months from startDate's month to endDate's, whatever their days: Jan 10 to
     * Jan 31 gives 0, Jan 31 to Feb 1 gives 1. The caller builds one month view more than this result.
     */
    public int monthsBetweenDates(Date startDate, Date endDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);

        Calendar end = Calendar.getInstance();
        end.setTime(endDate);

        // Days are ignored, and years only add twelve each. For example, November (10) to February
        // (1) of the next year gives 12 + 1 - 10 = 3.
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }

    private void populateDays(int firstDay, String[] weekdays) {
        if (!mDaysUpdated) {
            // getShortWeekdays is indexed by the Calendar constants, from SUNDAY = 1 to SATURDAY =
            // 7, with index 0 left empty. Any first day other than Sunday is laid out as starting
            // on Monday.
            if (firstDay == Calendar.SUNDAY) {
                mDayOneTextView.setText(weekdays[1]);
                mDayTwoTextView.setText(weekdays[2]);
                mDayThreeTextView.setText(weekdays[3]);
                mDayFourTextView.setText(weekdays[4]);
                mDayFiveTextView.setText(weekdays[5]);
                mDaySixTextView.setText(weekdays[6]);
                mDaySevenTextView.setText(weekdays[7]);
            } else {
                // Start with Monday
                mDayOneTextView.setText(weekdays[2]);
                mDayTwoTextView.setText(weekdays[3]);
                mDayThreeTextView.setText(weekdays[4]);
                mDayFourTextView.setText(weekdays[5]);
                mDayFiveTextView.setText(weekdays[6]);
                mDaySixTextView.setText(weekdays[7]);
                // In the Monday-first layout, index 1 (Sunday) goes in the last column.
                mDaySevenTextView.setText(weekdays[1]);
            }
        }
    }

    // Add the month to the calendar picker
    private View generateMonthName(String monthName) {
        ResyTextView resyTextView = new ResyTextView(getActivity().getApplicationContext());
        resyTextView.setGravity(Gravity.CENTER);
        // The month name comes from the default locale and is upper-cased with that same locale.
        resyTextView.setText(monthName.toUpperCase(Locale.getDefault()));
        resyTextView.setTextAppearance(getActivity().getApplicationContext(), R.style.ResyMediumBoldTextStyle);

        resyTextView.setPadding(0, 0, 0, 0);

        return resyTextView;
    }

    private MaterialCalendarView generateCalendar(int monthInt, int yearInt, ArrayList<DayViewDecorator> decorators, Date startDate, Date endDate) {
        MaterialCalendarView calendarView = new MaterialCalendarView(getActivity().getApplicationContext());

        // The library's weekday row is blanked because the fragment's own seven labels above the
        // container already show the weekdays.
        calendarView.setWeekDayLabels(new String[]{"", "", "", "", "", "", ""});

        calendarView.setDateTextAppearance(R.style.CalendarTextAppearance);
        calendarView.setSelectionColor(Color.WHITE);
        // Days outside the month's allowed range are still drawn, and decorated disabled days stay
        // visible, so each grid keeps its full shape.
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE | MaterialCalendarView.SHOW_DECORATED_DISABLED);

        // Turn off the default view
        calendarView.setTopbarVisible(false);

        // Set the currently selected day
        if (mDay != null)
            calendarView.setSelectedDate(DateTimeUtilKt.getLocalDate(mDay).toDate());

        // Set padding to compensate for the removal of the month header
        calendarView.setPadding(0, Math.round(getResources().getDimension(R.dimen.reservation_button_height)) * -1, 0, 0);

        // Get the current date
        Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());
        // The day is set to 1 before the year and month, so the first of the target month is not
        // pushed into the next month by a short month. The time of day is still the current one.
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, yearInt);
        calendar.set(Calendar.MONTH, monthInt);

        int minValue = calendar.getActualMinimum(Calendar.DATE);
        int maxValue = calendar.getActualMaximum(Calendar.DATE);

        calendar.set(Calendar.DATE, minValue);

        // If the minimum date on this calendar is smaller than the start date, use that instead
        if (calendar.getTime().before(startDate)) {
            calendarView.state().edit().setMinimumDate(startDate).commit();
        } else {
            calendarView.state().edit().setMinimumDate(calendar.getTime()).commit();
        }

        // If the maximum date on this calendar is bigger than the end date, use that instead
        calendar.set(Calendar.DATE, maxValue);
        // The maximum date is the earlier of the month's last day and endDate. For example, if
        // endDate is the 10th, only days up to the 10th can be picked in the final month.
        if (calendar.getTime().after(endDate)) {
            calendarView.state().edit().setMaximumDate(endDate).commit();
        } else {
            calendarView.state().edit().setMaximumDate(calendar.getTime()).commit();
        }

        if (decorators != null) {
            for (int i = 0, len = decorators.size(); i < len; i++) {
                // The same decorator instances are shared by every month view. Each decorator
                // decides which days it styles, so all months use the same rules.
                calendarView.addDecorator(decorators.get(i));
            }
        }

        // All month views share one listener, which is how a pick in one month can clear the
        // selection in the others.
        calendarView.setOnDateChangedListener(mCalendarDaySelectionListener);

        return calendarView;
    }
}
