/*
 * Shows one reservation as a list item. setReservationData fills in the name, time, seat count,
 * image, feature and add-on rows and the service and table labels. It also decides which of the
 * rating, rate-prompt or no-show panels to show. The click handlers set up in init read the model
 * and venue stored by that call, so it must run before any action item is tapped. Share,
 * directions and add-to-calendar build intents here, while adding a request and rating are passed
 * out through listener interfaces. Whether the reservation lies in the past drives both the
 * enabled state of the actions and the rating panels.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.models.SpecModel;
import com.alnotec.android.models.SpecTypedListItem;
import com.alnotec.android.models.VenueModel;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.utils.DateFormatUtil;
import com.alnotec.android.utils.ViewUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReservationView extends RelativeLayout {
    public static final String TAG = ReservationView.class.getSimpleName();
    public static final String BULLET_POINT = "\ufffd";

    private TextView mRestaurantNameText;
    private TextView mTableTypeText;
    private TextView mServiceTypeText;
    private TextView mTimeText;
    private TextView mCountText;
    private SmartImageView mImage;
    private RelativeLayout mFeatureLayout;
    private LinearLayout mFeatureItemsLayout;
    private LinearLayout mOptionsLayout;
    private ResyActionItem mRequestItem;
    private ResyActionItem mAddToCalendarItem;
    private ResyActionItem mCancelChangeItem;
    private TextView mRatingText;
    private View mRatedLayout;
    private View mNeedRatingLayout;
    private View mNoShowLayout;

    /**
     * Geo URI built in setReservationData from the venue coordinates and encoded address, used by
     * the directions item.
     */
    private Uri mMapURI;
    private Venue mVenueModel;
    private SpecTypedListItem mModel;
    private OnAddRequestListener mAddRequestListener;
    private OnRateSelectedListener mRateSelectedListener;

    private SmartImageView mBadge;
    /**
     * Share subject and body are precomputed in setReservationData, so the share click only reads
     * them.
     */
    private String mShareSubject;

    private String mShareBody;

    public ReservationView(Context context) {
        super(context);
        init();
    }

    public ReservationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReservationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which lets
     * the findViewById calls below resolve them.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_item_reservation, this, true);

        mImage = (SmartImageView) findViewById(R.id.list_item_reservation_image);
        mBadge = (SmartImageView) findViewById(R.id.list_item_reservation_badge);
        mServiceTypeText = (TextView)findViewById(R.id.list_item_reservation_service_type_text);
        mTableTypeText = (TextView)findViewById(R.id.list_item_reservation_table_type_text);
        mRestaurantNameText = (TextView)findViewById(R.id.list_item_reservation_name_text);
        mTimeText = (TextView)findViewById(R.id.list_item_reservation_time_text);
        mCountText = (TextView)findViewById(R.id.list_item_reservation_customer_count_text);
        mFeatureLayout = (RelativeLayout)findViewById(R.id.list_item_reservation_features_layout);
        mFeatureItemsLayout = (LinearLayout)findViewById(R.id.list_item_reservation_feature_items_layout);
        mOptionsLayout = (LinearLayout)findViewById(R.id.list_item_reservation_options_layout);

        mCancelChangeItem = (ResyActionItem)findViewById(R.id.list_item_cancel_change_item);
        // Widens the tap target of the cancel/change item by 8dp.
        ViewUtilKt.expandTouchArea(mCancelChangeItem, 8);

        mRatedLayout = findViewById(R.id.list_item_reservation_rating_layout);
        mRatingText = (TextView)findViewById(R.id.list_item_rating_view);
        mNeedRatingLayout = findViewById(R.id.list_item_reservation_rating_required_layout);
        mNoShowLayout = findViewById(R.id.list_item_reservation_no_show_layout);

        // Passes day, time slot, venue name and token to the rating listener; it dereferences
        // mModel and mVenueModel, so it requires setReservationData to have run.
        mNeedRatingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRateSelectedListener != null) {
                    mRateSelectedListener.onRateSelected(mModel.day, mModel.timeSlot, mVenueModel.getName(), mModel.resyToken);
                }
            }
        });

        ResyActionItem shareItem = (ResyActionItem)findViewById(R.id.list_item_share_item);
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareReservationDetails();
            }
        });

        ResyActionItem directionsItem = (ResyActionItem)findViewById(R.id.list_item_directions_item);
        directionsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMap(mMapURI);
            }
        });

        mRequestItem = (ResyActionItem)findViewById(R.id.list_item_request_item);
        mRequestItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddRequestListener != null) {
                    mAddRequestListener.addRequest(mModel.resyToken, mModel.occasion, mModel.specialRequest);
                }
            }
        });

        mAddToCalendarItem = (ResyActionItem)findViewById(R.id.list_item_add_to_calendar_item);
        mAddToCalendarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the local date-time from day (yyyy-MM-dd) and timeSlot (HH:mm:ss) to
                // match the pattern below; a mismatch raises ParseException, only a warning is
                // logged and no calendar screen opens.
                String date = mModel.day + "T" + mModel.timeSlot;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                try {
                    Date d = sdf.parse(date);
                    // The plural form is chosen by seat count, so 1 and 4 can use different
                    // wording, and the same count fills the format argument.
                    String description = String.format(getResources().getQuantityString(R.plurals.restaurant_detail_customer_count_descriptor, Integer.valueOf(mModel.numSeats)), Integer.valueOf(mModel.numSeats));
                    Long endTime = d.getTime() + 2 * 60 * 60 * 1000; // end two hours after the start
                    // Hands the event to whatever app handles calendar inserts; it is titled with
                    // the venue name, placed at address, locality and region, and marked busy.
                    Intent calendarEvent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, d.getTime())
                            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                            .putExtra(CalendarContract.Events.DESCRIPTION, description)
                            .putExtra(CalendarContract.Events.TITLE, mVenueModel.getName())
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, mVenueModel.getAddress1() + " " + mVenueModel.getLocality() + ", " + mVenueModel.getRegion())
                            .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                    getContext().startActivity(calendarEvent);
                } catch (ParseException ex) {
                    Log.w(TAG, "Couldn't parse date.");
                }
            }
        });

        if (mModel != null) {
            showTableInformation(mModel);
        }
    }

    public void setOnRateListener(OnRateSelectedListener listener) {
        this.mRateSelectedListener = listener;
    }

    public void setOnAddRequestListener(OnAddRequestListener listener) {
        this.mAddRequestListener = listener;
    }

    private void shareReservationDetails() {
        // A chooser always appears for the user to pick a target; the flag clears the chosen
        // activity from this task when the task is reset.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        share.putExtra(Intent.EXTRA_SUBJECT, mShareSubject);
        share.putExtra(Intent.EXTRA_TEXT, mShareBody);

        getContext().startActivity(Intent.createChooser(share, "Share Reservation"));
    }

    private void launchMap(Uri uri) {
        Intent showDirection = new Intent(Intent.ACTION_VIEW, uri);
        // Starts the map only when some installed activity can handle the geo URI, so a device
        // without one does nothing instead of throwing ActivityNotFoundException.
        if (showDirection.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(showDirection);
        }
    }

    /**
     * Needs a non-null model and venue; it stores them for the click handlers and rebuilds every
     * dynamic part of the item, so calling it again on a reused view replaces the earlier content.
     */
    public void setReservationData(SpecTypedListItem model, Venue venue) {
        mModel = model;
        mVenueModel = venue;

        // Takes the shape geo:lat,lng?q=address, with the address URI-encoded so spaces and commas
        // survive.
        mMapURI = Uri.parse("geo:" + mVenueModel.getLatitude() + "," + mVenueModel.getLongitude() + "?q=" + Uri.encode(mVenueModel.getAddress1()));

        if (mBadge != null) {
            showTableInformation(mModel);
        }

        mRestaurantNameText.setText(mVenueModel.getName());

        // Template features, when present, replace the reservation's own list; the rows are
        // cleared first so repeated binds do not stack.
        String[] features = mModel.features;
        mFeatureItemsLayout.removeAllViews();

        if (mModel.template != null && mModel.template.features != null) {
            features = mModel.template.features;
        }

        if (features != null && features.length > 0) {
            mFeatureLayout.setVisibility(VISIBLE);
            mFeatureLayout.setBackgroundResource(R.drawable.background_features);

            for (int i = 0; i < features.length; i++) {
                ResyCompoundView featureItem = new ResyCompoundView(getContext());
                featureItem.setContent(R.drawable.ic_features_check, features[i]);
                mFeatureItemsLayout.addView(featureItem);
            }
        }
        else {
            mFeatureLayout.setVisibility(GONE);
        }

        // Show the add ons if we have them on the view model
        if ((mModel.addOns != null && mModel.addOns.length > 0) || mModel.serviceCharge != null) {
            // Add-ons or a service charge show the panel again even when the features branch above
            // hid it.
            mFeatureLayout.setVisibility(VISIBLE);
            mFeatureLayout.setBackgroundResource(R.drawable.background_features);

            // Load the non text based add ons (bottles, etc)
            if (mModel.addOns != null && mModel.addOns.length > 0) {
                for (int i = 0; i < mModel.addOns.length; i++) {
                    ResyCompoundView featureItem = new ResyCompoundView(getContext());

                    // Look for the corresponding id
                    String addOnName = "";
                    // Linear scan of the template's add-ons by id; the last match wins and an
                    // unmatched id yields a row with empty text. This needs mModel.template and
                    // its addOns to be non-null whenever the reservation lists add-ons.
                    for (int j = 0; j < mModel.template.addOns.length; j++) {
                        if (mModel.template.addOns[j].id.equals(mModel.addOns[i])) {
                            addOnName = mModel.template.addOns[j].name;
                        }
                    }
                    featureItem.setContent(R.drawable.ic_features_check, addOnName);
                    mFeatureItemsLayout.addView(featureItem);
                }
            }

            // Load the text based add ons (gratuity, etc)
            if (mModel.serviceCharge != null) {
                ResyCompoundView featureItem = new ResyCompoundView(getContext());
                // The service charge is appended as text, so a charge of 20% shows as 20%
                // Gratuity.
                featureItem.setContent(R.drawable.ic_features_check, mModel.serviceCharge + " Gratuity");
                mFeatureItemsLayout.addView(featureItem);
            }
        }

        String time = DateFormatUtil.getFormattedReservationDate(getContext(), mModel);
        mTimeText.setText(time);
        mCountText.setText(mModel.numSeats);

        // The venue image is the default, and a template image set afterwards overrides it;
        // getImages must return a non-null array.
        if (mVenueModel.getImages().length > 0) {
            mImage.setImageUrl(mVenueModel.getImages()[0]);
        }

        if (mModel.template != null && mModel.template.images != null && mModel.template.images.length > 0) {
            mImage.setImageUrl(mModel.template.images[0]);
        }

        Date today = DateFormatUtil.getCurrentDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(model.day + "T" + model.timeSlot);
        } catch (ParseException ex) {
            Log.w(TAG, "Couldn't parse date.");
        }

        // An unparseable date counts as old, as does a slot at exactly the current time. The
        // buttons are disabled for old reservations and enabled otherwise.
        boolean isOld = date == null || !date.after(today);
        if (isOld) {
            // If the reservation is old, disable the cancel/change, request and calendar buttons
            mCancelChangeItem.setEnabled(false);
            mRequestItem.setEnabled(false);
            mAddToCalendarItem.setEnabled(false);
        } else {
            mCancelChangeItem.setEnabled(true);
            mRequestItem.setEnabled(true);
            mAddToCalendarItem.setEnabled(true);
        }

        // The subject is the venue name, then " Reservations", then the section string, with no
        // separator before the section string.
        mShareSubject = mVenueModel.getName() + " Reservations" + getResources().getString(R.string.section_reservations);
        mShareBody = String.format(getResources().getString(R.string.share_message_generic), DateFormatUtil.getFormattedReservationDate(getContext(), mModel), mVenueModel.getName(), mVenueModel.getAddress1());

        // Check to see what type of prompt (if any) we should show
        boolean isHost = mModel.attendee != null && mModel.attendee.type.equals("host");
        // A rating is asked for only when the venue has no survey or its survey version is 0.
        boolean shouldRate = mModel.venue.survey == null || mModel.venue.survey.version == 0;
        // Rating panels need all four conditions: a known status, a past reservation, the attendee
        // being the host, and no newer survey. noShow == 1 takes precedence over an existing
        // rating, and a rating value of 0 or less counts as unrated. mModel.rating must be
        // non-null whenever noShow is not 1.
        if (mModel.status != null && isOld && isHost && shouldRate) {
            if (mModel.status.noShow == 1) {
                // Show the no show view
                showNoShow();
            }
            else if (mModel.rating.value > 0) {
                // If there is a rating, show the rating.
                showRating(mModel.rating.value);
            } else {
                // Otherwise, prompt the user to rate.
                showPrompt();
            }
        } else {
            // Otherwise all three panels are hidden, so a reused view keeps none from a previous
            // bind.
            mRatedLayout.setVisibility(GONE);
            mNeedRatingLayout.setVisibility(GONE);
            mNoShowLayout.setVisibility(GONE);
        }
    }

    /**
     * Each of the three panel helpers shows one panel and hides the other two, which keeps the
     * panels mutually exclusive.
     */
    private void showNoShow() {
        mRatedLayout.setVisibility(GONE);
        mNeedRatingLayout.setVisibility(GONE);
        mNoShowLayout.setVisibility(VISIBLE);
    }

    private void showRating(int value) {
        mRatedLayout.setVisibility(VISIBLE);
        mNeedRatingLayout.setVisibility(GONE);
        mNoShowLayout.setVisibility(GONE);
        // Set the rating descriptor
        int patternId = 0;
        // Maps star values 1 through 5 to their descriptor strings.
        switch (value) {
            case 1:
                patternId = R.string.list_item_reservations_one_star;
                break;
            case 2:
                patternId = R.string.list_item_reservations_two_star;
                break;
            case 3:
                patternId = R.string.list_item_reservations_three_star;
                break;
            case 4:
                patternId = R.string.list_item_reservations_four_star;
                break;
            case 5:
                patternId = R.string.list_item_reservations_five_star;
                break;
        }
        mRatingText.setText(patternId);
    }

    private void showPrompt() {
        mRatedLayout.setVisibility(GONE);
        mNeedRatingLayout.setVisibility(VISIBLE);
        mNoShowLayout.setVisibility(GONE);
    }

    /**
     * Fills the badge and the colored type labels. The badge background must be a GradientDrawable
     * in the layout for the cast to work, and the badge shows only when both the badge and its
     * bgColor are set.
     */
    private void showTableInformation(SpecModel model) {
        String todayString = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(DateFormatUtil.getCurrentDate());
        boolean isToday = todayString.equals(model.day);

        GradientDrawable gradient = (GradientDrawable)mBadge.getBackground();

        if (model.badge != null && model.badge.bgColor != null) {
            gradient.setColor(model.badge.getBackgroundColor());
            mBadge.setImageUrl(model.badge.image);
            mBadge.setVisibility(VISIBLE);
        } else {
            mBadge.setVisibility(GONE);
        }

        // The service type label comes from the application-wide lookup by id, and both labels
        // share the model's color.
        mServiceTypeText.setText(ResyApplication.getInstance().getServiceTypeLabel(model.serviceTypeID));
        mTableTypeText.setText(model.config.type);

        mServiceTypeText.setBackgroundColor(model.getHexColor());
        mTableTypeText.setBackgroundColor(model.getHexColor());
    }

    /**
     * Receives the token, occasion and special request when the request item is tapped.
     */
    public interface OnAddRequestListener {
        public void addRequest(String resyToken, String occasion, String specialRequest);
    }

    /**
     * Called when the rate-prompt panel is tapped.
     */
    public interface OnRateSelectedListener {
        void onRateSelected(String day, String timeSlot, String venueName, String resyToken);
    }

    /**
     * Flips the options row between GONE and VISIBLE; a row that is INVISIBLE counts as shown and
     * becomes GONE.
     */
    public void toggleActions() {
        if (mOptionsLayout.getVisibility() == GONE) {
            mOptionsLayout.setVisibility(VISIBLE);
        } else {
            mOptionsLayout.setVisibility(GONE);
        }
    }

    public interface OnModifyReservationListener {
        public void onChangeReservation(SpecTypedListItem model, VenueModel venue, boolean isReplace);
        public void onCancelReservation(SpecTypedListItem model, VenueModel venue, String reason);
    }
}
