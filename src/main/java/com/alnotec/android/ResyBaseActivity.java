/*
 * Base activity that other screens extend, holding shared state for deep links, location, party
 * size and date, and swapping account, onboarding and venue screens into a remembered container.
 * checkIntent turns an incoming intent into one link in mIntentData. The deep-link fields then
 * feed searchForVenue or searchForVenueDetails, which fetch a venue and show VenueFragment.
 * openDialog shows one dialog at a time using mShowingDialog and mDialogQueue, and onDialogDismiss
 * opens the next queued one. The listener objects send fragment callbacks back to the show
 * methods, each of which records mFragmentContainerId first. The store, reload and handle hooks
 * are empty here.
 */
package com.alnotec.android;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.alnotec.android.accountcreation.CallConfirmationFragment;
import com.alnotec.android.accountcreation.ForgotPasswordFragment;
import com.alnotec.android.accountcreation.MobileVerificationFragment;
import com.alnotec.android.accountcreation.PhoneInputFragment;
import com.alnotec.android.accountcreation.ProfileCompleteFragment;
import com.alnotec.android.accountcreation.ProfileInformationFragment;
import com.alnotec.android.accountcreation.ProfileStep;
import com.alnotec.android.accountcreation.SignInFragment;
import com.alnotec.android.accountcreation.UserModel;
import com.alnotec.android.accountcreation.UserVerificationFailedFragment;
import com.alnotec.android.accountcreation.UserVerificationFragment;
import com.alnotec.android.adapters.VenueListAdapter;
import com.alnotec.android.analytics.ResyMixpanelTracker;
import com.alnotec.android.analytics.simonsignal.ResySimonSignalTracker;
import com.alnotec.android.back.ActivityUtilsKt;
import com.alnotec.android.data.local.ResyDatabase;
import com.alnotec.android.data.local.notification.Notification;
import com.alnotec.android.data.local.reservationslot.ReservationSlot;
import com.alnotec.android.data.local.search.Collection;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.DateTimeUtilKt;
import com.alnotec.android.data.remote.model.finder.FinderConverterKt;
import com.alnotec.android.enums.Section;
import com.alnotec.android.events.EventFragment;
import com.alnotec.android.fragments.AnnouncementDialogFragment;
import com.alnotec.android.fragments.CreditCardDialogFragment;
import com.alnotec.android.fragments.ReservationDialogFragment;
import com.alnotec.android.fragments.ResyBaseDialogFragment;
import com.alnotec.android.fragments.VenueRatingFragment;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ResyLocationManager;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.AnnouncementModel;
import com.alnotec.android.models.ParsePushModel;
import com.alnotec.android.models.ProfileModel;
import com.alnotec.android.models.RateReservationModel;
import com.alnotec.android.models.RateVenueModel;
import com.alnotec.android.models.ReservationRateModel;
import com.alnotec.android.models.find.Notify;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.models.find.converter.VenueConverter;
import com.alnotec.android.models.find.raw.FindRaw;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.net.ResyNetworkManager;
import com.alnotec.android.notify.EditDeleteNotifyBottomSheetData;
import com.alnotec.android.notify.EditDeleteNotifyBottomSheetDialogFragment;
import com.alnotec.android.notify.MealType;
import com.alnotec.android.notify.NotifyBottomSheetData;
import com.alnotec.android.notify.NotifyBottomSheetDialogFragment;
import com.alnotec.android.reservationdetails.ReservationDetailsDialogFragment;
import com.alnotec.android.searchv2.SearchFragmentV2;
import com.alnotec.android.ui.account.AccountFragment;
import com.alnotec.android.ui.allergiesrestrictions.AllergiesRestrictionsFragment;
import com.alnotec.android.ui.cancellation.CancellationFragment;
import com.alnotec.android.ui.communication.CommunicationFragment;
import com.alnotec.android.ui.email.EditEmailFragment;
import com.alnotec.android.ui.email.VerifyEmailFragment;
import com.alnotec.android.ui.favorite.FavoritesActivity;
import com.alnotec.android.ui.guestprofile.GuestProfileFragment;
import com.alnotec.android.ui.mobile.EditMobileFragment;
import com.alnotec.android.ui.mobile.VerifyMobileFragment;
import com.alnotec.android.ui.navigation.NavigationListener;
import com.alnotec.android.ui.notifications.NotificationsFragment;
import com.alnotec.android.ui.password.PasswordResetFragment;
import com.alnotec.android.ui.payment.NewCardFragment;
import com.alnotec.android.ui.payment.PaymentFragment;
import com.alnotec.android.ui.reservationrequest.ReservationRequestFragment;
import com.alnotec.android.ui.settings.SettingsFragment;
import com.alnotec.android.ui.user.UserFragment;
import com.alnotec.android.ui.user.reservations.ReservationsFragment;
import com.alnotec.android.utils.FacebookUtil;
import com.alnotec.android.venue.VenueFragment;
import com.alnotec.android.venue.VenueViewModel;
import com.alnotec.android.widgets.ResyDropDownView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Lazy;

import org.joda.time.LocalDate;

/**
 * Implements three callback interfaces, so venue list adapters, FacebookUtil and dialog fragments
 * all report back to this activity instead of each needing its own handler.
 */
public class ResyBaseActivity extends AppCompatActivity implements FacebookUtil.OnFacebookProcessCompleteListener, VenueListAdapter.OnTableSelectListener, ResyBaseDialogFragment.OnDialogDismissListener {
    public static final String TAG = ResyBaseActivity.class.getSimpleName();
    /**
     * Request code for a connection-failure resolution; onActivityResult handles it with the same
     * branch as the Facebook login code.
     */
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Meters, because it is compared with the result of Location.distanceTo; a move shorter than
     * this updates mLocation but keeps the cached locations.
     */
    private static final float DISTANCE_UPDATE_THRESHOLD = 300;
    /**
     * Fallback returned by getCurrentLocation when there is neither a pin nor a fix;
     * sendUserLocation compares against it so the fallback is never posted as the user's real
     * position.
     */
    public static final LatLng NYC_LAT_LNG = new LatLng(40.764034, -73.9774937);
    /**
     * Static, so one flag is shared by every instance of this class and its subclasses; onResume
     * sets it, onPause clears it, and showAlert only shows while it is true.
     */
    public static boolean isCurrentlyActive = false;
    protected ResyApplication mApplication;
    protected Lazy<ResyMixpanelTracker> mMixpanelTracker;
    /**
     * Container used by the onboarding and navigation flows; every show method overwrites it, and
     * the listener callbacks reuse it, so a flow keeps to the container it was first opened in. It
     * stays 0 until a show method runs.
     */
    private int mFragmentContainerId;
    protected String mDayText, mSeatText, mTitle = "";
    /**
     * mShowingDialog gates openDialog, mGoToListView is read and reset by closeOnboardingFlow,
     * mLocationServicesAvailable is refreshed in showProfileCompleteFragment, and mUsePinLocation
     * makes getCurrentLocation prefer mUserPinLocation.
     */
    protected boolean mGoToListView, mLockPending, mShowingDialog, mLoadingConfig, mNotificationIsEnabled, mLocationServicesAvailable = false, mUsePinLocation = false;
    /**
     * Deep-link inputs to the venue searches; mDeepLinkNumSeats goes through Integer.parseInt and
     * mDeepLinkDay through getLocalDate, so both must hold a number and a yyyy-MM-dd day before a
     * search result arrives.
     */
    protected String mDeepLinkRequestStart, mDeepLinkRequestEnd, mDeepLinkNumSeats, mDeepLinkVenueID, mDeepLinkDay, mDeepLinkTime, mDeepLinkTimeSlot, mDeepLinkEventSlug, mRegID, mNotificationServiceType, mDeepLinkNotificationId, mDeepLinkConfigID, mDeepLinkLocationID;
    /**
     * Latest fix delivered to mResyLocationManagerListener; null until the first update.
     */
    protected Location mLocation;
    protected LatLng mUserPinLocation, mDeepLinkLatLng;
    protected int mPartySize;
    protected ReservationDetailsDialogFragment mReservationDetailsDialogFragment;
    protected ReservationDetailsDialogFragment.OnAddRequestListener mOnAddRequestListener;
    protected AlertDialog mAlertDialog;
    /**
     * Created lazily; a first-in, first-out list of sections requested while another dialog was
     * showing.
     */
    protected ArrayList<Section> mDialogQueue;
    protected ResyDropDownView mDateDropDown, mSeatDropDown;
    /**
     * Day handed to VenueFragment by onTableSelect, together with mPartySize.
     */
    protected LocalDate mDay;
    protected TextView mMapLocationButton;
    protected ViewGroup mSearchLayout;
    protected Toolbar mToolbar;
    /**
     * Link resolved by checkIntent; it starts as the intent's data URI and may be replaced by a
     * link taken from the extras or from query parameters.
     */
    protected Uri mIntentData;
    /**
     * Kotlin Lazy, so the service is only resolved on the first getValue call.
     */
    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);
    protected VenueViewModel venueViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call must come first so the activity is set up before the view model is
        // requested against it below.
        super.onCreate(savedInstanceState);
        mApplication = ResyApplication.getInstance();
        // Kept lazy; onDestroy calls getValue().flush(), which creates the tracker if nothing used
        // it before.
        mMixpanelTracker = ViewModelUtilKt.inject(ResyMixpanelTracker.class);
        // Scoped to this activity, so fragments that ask for the activity-scoped VenueViewModel
        // share this instance.
        venueViewModel = ViewModelUtilKt.getViewModel(this, VenueViewModel.class);
    }

    /**
     * Only does something in layouts that contain resy_toolbar; otherwise mSeatDropDown and
     * mDateDropDown stay null. setFilterListeners checks for null, but setFilterDate,
     * setFilterSeats and setFilterVisibility do not, so those need a layout that has the toolbar.
     */
    protected void setUpToolbar(boolean showFilter) {
        mToolbar = findViewById(R.id.resy_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mSeatDropDown = findViewById(R.id.toolbar_seat_view);
            mDateDropDown = findViewById(R.id.toolbar_date_view);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.background_action_bar));

            // Hidden with INVISIBLE rather than GONE, so the dropdowns keep their space and the
            // toolbar layout does not shift when the filters are toggled.
            if (showFilter) {
                mSeatDropDown.setVisibility(View.VISIBLE);
                mDateDropDown.setVisibility(View.VISIBLE);
            } else {
                mSeatDropDown.setVisibility(View.INVISIBLE);
                mDateDropDown.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Later assignments win: the data URI, then the "deeplink" extra, then the deeplink inside the
     * "com.parse.Data" JSON. Only when that JSON is absent is the current URI unwrapped through
     * its "deeplink" and "$canonical_url" query parameters. This whole unwrapping needs a non-null
     * extras bundle, so an intent with no extras keeps its raw data URI.
     */
    protected void checkIntent(Intent intent) {
        mIntentData = intent.getData();

        // Retrieve Data and Bundle from Pushes
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String deepLink = bundle.getString("deeplink");
            if (deepLink != null) {
                mIntentData = Uri.parse(deepLink);
            }

            // Check if from notification and save to application for later use
            String data = bundle.getString("com.parse.Data");
            // Bundle.getBoolean returns false when the key is missing, so ordinary launches record
            // that they did not come from a notification.
            boolean isFromNotification = bundle.getBoolean("from_notification");
            mApplication.isFromNotification(isFromNotification);
            if (data != null) {
                Gson gson = new Gson();
                // The push payload's deeplink overrides the "deeplink" extra set a few lines
                // above; a payload with no deeplink leaves mIntentData as it was.
                ParsePushModel parsePushModel = gson.fromJson(data, ParsePushModel.class);
                if (parsePushModel.deeplink != null) {
                    mIntentData = Uri.parse(parsePushModel.deeplink);
                }
            } else {
                if (mIntentData != null) {
                    // For example, a data URI carrying a deeplink query parameter becomes that
                    // inner link. The canonical-url check below then reads from the inner link,
                    // not from the outer one.
                    String dataString = mIntentData.getQueryParameter("deeplink");
                    if (mIntentData != null && dataString != null) {
                        mIntentData = Uri.parse(dataString);
                    }
                    // Read from the possibly replaced URI, so a "$canonical_url" on the unwrapped
                    // link takes priority over everything before it.
                    String redirectString = mIntentData.getQueryParameter("$canonical_url");
                    if (redirectString != null) {
                        mIntentData = Uri.parse(redirectString);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-parses the new intent so an activity that is already running picks up a fresh link;
        // only mIntentData changes, since getIntent is not updated here.
        checkIntent(intent);
    }

    protected void openSection(Section section) {
        // Starts ResyListActivity whatever the section; the failure paths in this class call it
        // with Section.LIST to fall back to the list.
        startActivity(new Intent(this, ResyListActivity.class));
    }

    protected void openSection(Section section, int flags) {
        Intent intent = new Intent(this, ResyListActivity.class);
        // Caller-supplied launch flags, such as the clear-top flags, are added to the intent
        // before it starts.
        intent.addFlags(flags);
        startActivity(intent);
    }

    /**
     * Empty hook; the deep-link searches call storeDay, storePartySize and storeVenueId after a
     * venue loads, and only an override keeps the values.
     */
    protected void storePartySize(int partySize) {
    }

    protected void storeDay(String day) {
    }

    protected void storeVenueId(String venueId) {
    }

    /**
     * Empty hook called by the announcement location action before it opens the list.
     */
    protected void storeLocationId(String locationId) {
    }

    /***********
     * Onboarding
     *******/

    public void showOnboardingFlow(int containerId, boolean showInputFragment) {
        // The container is recorded before the first step so every later onboarding callback
        // reuses it. showInputFragment becomes the animation argument, and forceShow is false, so
        // nothing is added if the container already holds a fragment.
        mFragmentContainerId = containerId;
        showPhoneInputFragment(containerId, showInputFragment, false);
    }

    public void openDialog(Section section) {
        FragmentManager fragmentManager = getFragmentManager();
        // Only one dialog at a time: the first request takes the flag and onDialogDismiss releases
        // it. Requests that arrive meanwhile are queued, except ANNOUNCEMENT and ONBOARDING, which
        // are dropped. For example, with the credit card dialog up, a RATE request becomes [RATE],
        // and dismissing the card dialog opens the rating dialog.
        if (!mShowingDialog) {
            mShowingDialog = true;
        } else {
            if (!(section == Section.ANNOUNCEMENT || section == Section.ONBOARDING)) {
                if (mDialogQueue == null) {
                    mDialogQueue = new ArrayList<>();
                }
                mDialogQueue.add(section);
            }
            return;
        }
        switch (section) {
            case CREDIT_CARD:
                // Looked up by tag first so a restored or still-attached instance is reused; the
                // isAdded check stops the same fragment from being shown twice.
                CreditCardDialogFragment creditCardDialogFragment = (CreditCardDialogFragment) fragmentManager.findFragmentByTag(CreditCardDialogFragment.TAG);
                if (creditCardDialogFragment == null) {
                    creditCardDialogFragment = new CreditCardDialogFragment();
                }
                if (!creditCardDialogFragment.isAdded()) {
                    creditCardDialogFragment.show(fragmentManager, CreditCardDialogFragment.TAG);
                }
                break;
            case RATE:
                VenueRatingFragment venueRatingFragment = (VenueRatingFragment) fragmentManager.findFragmentByTag(VenueRatingFragment.TAG);
                if (venueRatingFragment == null) {
                    venueRatingFragment = new VenueRatingFragment();
                }
                // The rating listener is attached to both new and reused instances before showing.
                venueRatingFragment.setOnVenueRatingCompleteListener(mVenueRatingCompleteListener);
                if (!venueRatingFragment.isAdded()) {
                    venueRatingFragment.show(fragmentManager, VenueRatingFragment.TAG);
                }
                break;
            case CONFIRMATION:
                // Stored in the field so other code, including goToReservationDetails, can reach
                // the current details dialog.
                mReservationDetailsDialogFragment = (ReservationDetailsDialogFragment) fragmentManager.findFragmentByTag(ReservationDetailsDialogFragment.TAG);
                if (mReservationDetailsDialogFragment == null) {
                    mReservationDetailsDialogFragment = new ReservationDetailsDialogFragment();
                }
                break;
            case ANNOUNCEMENT:
                // Takes the head of the application's queue and writes back the rest, or null once
                // empty, so each call shows exactly one announcement. For example, [a, b, c] shows
                // a and stores [b, c], while [a] shows a and stores null.
                AnnouncementModel[] queuedAnnouncements = mApplication.getAnnouncements();
                if (queuedAnnouncements != null && queuedAnnouncements.length > 0) {
                    ArrayList<AnnouncementModel> announcementModels = new ArrayList<>(Arrays.asList(queuedAnnouncements));
                    AnnouncementModel announcementModel = announcementModels.remove(0);
                    AnnouncementModel[] newAnnouncementModels = null;
                    if (announcementModels.size() > 0) {
                        newAnnouncementModels = new AnnouncementModel[announcementModels.size()];
                        announcementModels.toArray(newAnnouncementModels);
                    }
                    mApplication.setAnnouncements(newAnnouncementModels);
                    AnnouncementDialogFragment announcementDialogFragment = (AnnouncementDialogFragment) fragmentManager.findFragmentByTag(AnnouncementDialogFragment.TAG);
                    if (announcementDialogFragment == null) {
                        announcementDialogFragment = new AnnouncementDialogFragment();
                    }
                    // Untitled style with a transparent background, applied before show so it
                    // takes effect for this showing.
                    announcementDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialogBackgroundStyle);
                    announcementDialogFragment.setOnAnnouncementActionListener(mOnAnnouncementActionListener);
                    announcementDialogFragment.setAnnouncementModel(announcementModel);
                    announcementDialogFragment.show(fragmentManager, AnnouncementDialogFragment.TAG);
                } else {
                    // Nothing to show, so the flag is released; otherwise every later request
                    // would be queued behind a dialog that never opened.
                    mShowingDialog = false;
                }
                break;
            case LINK_ANNOUNCEMENT:
                // Unlike the queued announcements, the link announcement is read but not removed
                // from the application.
                AnnouncementModel linkAnnouncement = mApplication.getLinkAnnouncement();
                if (linkAnnouncement != null) {
                    AnnouncementDialogFragment announcementDialogFragment = (AnnouncementDialogFragment) fragmentManager.findFragmentByTag(AnnouncementDialogFragment.TAG);
                    if (announcementDialogFragment == null) {
                        announcementDialogFragment = new AnnouncementDialogFragment();
                    }
                    announcementDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialogBackgroundStyle);
                    announcementDialogFragment.setOnAnnouncementActionListener(mOnAnnouncementActionListener);
                    announcementDialogFragment.setAnnouncementModel(linkAnnouncement, false);
                    announcementDialogFragment.show(fragmentManager, AnnouncementDialogFragment.TAG);
                } else {
                    mShowingDialog = false;
                }
                break;
        }
    }

    /*********
     * Activity Life Cycle Routines
     ****************************************/

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set after super.onResume so showAlert only starts showing dialogs once the activity is
        // in the foreground.
        isCurrentlyActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so an alert requested during the pause is skipped rather
        // than attached to a window that is going away.
        isCurrentlyActive = false;
        super.onPause();
        // Cancels the requests queued through ResyNetworkManager; the LiveData and Rx calls made
        // through resyService are not included here.
        ResyNetworkManager.getInstance(this).cancelAllCalls();
        // Dismissed here so no alert is left attached to an activity that has gone to the
        // background.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first visible support fragment gets the result before the activity's own handling,
        // so fragments that started the request see it as well.
        Fragment fragment = getVisibleFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            // Location settings resolution
            case 85:
                switch (resultCode) {
                    case RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        break;
                    case RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        // Declining the location-settings prompt turns off location update
                        // requests, so the prompt is not triggered again by an update loop.
                        ResyLocationManager.getInstance(this).setRequestingLocationUpdates(false);
                        break;
                }
                break;
            // No break, so a connection-failure result runs the same branch as the Facebook login
            // result below.
            case CONNECTION_FAILURE_RESOLUTION_REQUEST:
            // Facebook login
            case 64206:
                // Any non-OK result clears the stored Facebook login flag before the SDK sees the
                // result.
                if (resultCode != RESULT_OK) {
                    ResyStorageManager.saveLoggedInWithFacebook(this, false);
                }

                // Null until doFacebookSignIn has created it, so results that arrive before any
                // Facebook sign-in are not forwarded.
                if (mCallbackManager != null) {
                    mCallbackManager.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the show-location-dialog preference to true whenever this activity is destroyed.
        ResyStorageManager.saveShowLocationDialog(ResyBaseActivity.this, true);
        // Flushes the tracker's pending events before the activity goes away.
        mMixpanelTracker.getValue().flush();
        super.onDestroy();
    }

    /**
     * Priority: a pin, but only while mUsePinLocation is on; then the last fix; then NYC_LAT_LNG.
     * For example, with the pin flag off and no fix yet, the result equals NYC_LAT_LNG, which
     * sendUserLocation treats as "unknown".
     */
    public LatLng getCurrentLocation() {
        Location location = null;
        if (mUsePinLocation && mUserPinLocation != null) {
            return mUserPinLocation;
        }
        if (mLocation != null) {
            location = mLocation;
        }
        double latitude, longitude;
        if (location == null) {
            latitude = NYC_LAT_LNG.latitude;
            longitude = NYC_LAT_LNG.longitude;
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return new LatLng(latitude, longitude);
    }

    public void onLogOut() {
        logOut();
    }

    public void logOut() {
        // Stored data and database tables are cleared on a background thread so the UI thread is
        // not blocked. The call returns at once, so callers such as logOutUser move on while the
        // clearing may still be running.
        final ResyBaseActivity ctx = this;
        Thread thread = new Thread() {
            @Override
            public void run() {
                ResyStorageManager.clearAllData(ctx);
                ResyDatabase.Companion.getInstance(ctx).clearAllTables();
            }
        };
        thread.start();
    }

    /*********
     * Search Filter Updates
     ****************************************/

    public void setFilterDate(String date) {
        // Needs mDateDropDown, which only exists when setUpToolbar found the toolbar.
        mDateDropDown.setText(date);
    }

    public void setFilterSeats(String seats) {
        mSeatDropDown.setText(seats);
    }

    public void setFilterLocation(String location) {
        // Null-checked because mMapLocationButton is never assigned in this class.
        if (mMapLocationButton != null) {
            mMapLocationButton.setText(location);
        }
    }

    /**
     * Expects date as yyyy-MM-dd. A date equal to today shows the today string, tomorrow shows the
     * tomorrow string, and any other day is shown as an abbreviated month and day without a year,
     * prefixed by toolbar_date_text. Seats such as "4" become the seats prefix, a space and "4".
     * Null arguments leave that dropdown unchanged.
     */
    protected void setActionViewText(String seats, String date) {
        boolean showLong = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        if (date != null) {
            try {
                Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());
                // Today and tomorrow are formatted with the same pattern so they can be compared
                // as strings with the re-formatted search date.
                String today = sdf.format(calendar.getTime());
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                String tomorrow = sdf.format(calendar.getTime());
                Date searchDate = sdf.parse(date);
                // Parsing and then re-formatting normalizes the input before it is compared with
                // today and tomorrow.
                String searchDay = sdf.format(searchDate);
                if (today.equals(searchDay)) {
                    date = getString(R.string.date_indicator_today);
                } else if (tomorrow.equals(searchDay)) {
                    date = getString(R.string.date_indicator_tomorrow);
                } else {
                    sdf.applyPattern("MMM d");
                    showLong = true;
                    date = sdf.format(searchDate);
                    // This DateUtils result is the text used; it follows the device locale and
                    // leaves out the year.
                    date = DateUtils.formatDateTime(this, searchDate.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
                }
            } catch (ParseException e) {
                Log.w(TAG, "Could not parse search date.");
            }
            if (showLong) {
                date = getString(R.string.toolbar_date_text) + " " + date;
            }
            // The displayed text, not the input, is kept in mDayText and mSeatText.
            mDayText = date;
            setFilterDate(date);
        }
        if (seats != null) {
            seats = getString(R.string.toolbar_seats_text) + " " + seats;
            mSeatText = seats;
            setFilterSeats(seats);
        }
    }

    @Override
    public void onTableSelect(Venue venue, int slotIndex, boolean hideLocationAndDate) {
        Slot slot = null;
        // A negative index means no time slot was chosen, and VenueFragment opens without a
        // preselected slot.
        if (slotIndex >= 0) {
            slot = venue.getSlots().get(slotIndex);
        }
        // Day and party size come from the activity's mDay and mPartySize, not from the venue. The
        // fragment always goes into activityFragmentContainer rather than mFragmentContainerId.
        VenueFragment venueFragment = VenueFragment.Companion.newInstance(this, venue, mDay, mPartySize, slot, hideLocationAndDate);
        ActivityUtilsKt.showFragment(this, venueFragment, R.id.activityFragmentContainer);
    }

    @Override
    public void onTableNotificationSelect(Venue venue, int partySize, String date, String timeSlot) {
        // This is handled by subclasses.
    }

    protected void showNotificationDialog(Venue venue, Notification notification, int settingId, LocalDate date, int partySize) {
        // Only signed-in users get the notify sheet; without a stored token the onboarding flow
        // opens in resy_list_root without animation.
        String token = ResyStorageManager.getUserToken(this);
        if (token != null) {
            MealType mealType = MealType.Companion.from(settingId);

            List<Notify> notifyList = null;
            // An existing notification becomes a one-item list; otherwise the venue's notifies
            // matching this setting and date are used.
            if (notification != null) {
                notifyList = Arrays.asList(Notification.Companion.toNotify(notification));
            } else {
                notifyList = venue.findNotifies(settingId, date);
            }

            // The meal type derived from settingId also selects the venue option passed to the
            // sheet.
            NotifyBottomSheetData data = new NotifyBottomSheetData(partySize, venue, notifyList, date, ResyStorageManager.getResySelect(ResyBaseActivity.this), mealType, venue.findOption(mealType.getId()));
            NotifyBottomSheetDialogFragment notifyBottomSheetDialogFragment = NotifyBottomSheetDialogFragment.Companion.newInstance(this, data);
            // Shown through the support FragmentManager, so getVisibleFragment can find it, unlike
            // the dialogs opened through getFragmentManager.
            notifyBottomSheetDialogFragment.show(getSupportFragmentManager(), NotifyBottomSheetDialogFragment.class.getName());
        } else {
            showOnboardingFlow(R.id.resy_list_root, false);
        }
    }

    public void setFilterVisibility(int visibility) {
        // Both dropdowns must exist, which depends on setUpToolbar having found the toolbar.
        mDateDropDown.setVisibility(visibility);
        mSeatDropDown.setVisibility(visibility);
    }

    public void setFilterListeners(View.OnClickListener dateClickListener, View.OnClickListener seatsClickListener, View.OnClickListener locationClickListener) {
        // Each target is checked for null, so screens without the toolbar or the map button can
        // still call this safely.
        if (mDateDropDown != null) {
            mDateDropDown.setOnClickListener(dateClickListener);
        }
        if (mSeatDropDown != null) {
            mSeatDropDown.setOnClickListener(seatsClickListener);
        }
        if (mMapLocationButton != null) {
            mMapLocationButton.setOnClickListener(locationClickListener);
        }
    }

    public void setSearchListener(View.OnClickListener searchClickListener) {
        // mSearchLayout is never assigned in this class, so the listener is only set once it holds
        // a view.
        if (mSearchLayout != null) {
            mSearchLayout.setOnClickListener(searchClickListener);
        }
    }

    protected void reloadLocation() {
    }

    protected void showCollection(Collection collection) {

    }

    /******
     * Alert Dialogs
     *********************************/

    protected void showAlert(final String message) {
        showAlert(message, getString(R.string.dialog_ok_text));
    }

    protected void showAlert(final String message, final String button) {
        // Showing a dialog on an activity that is paused or finishing can fail, so the request is
        // dropped in that state.
        if (isCurrentlyActive && !isFinishing()) {
            // A previous alert is dismissed first, so at most one alert is on screen and
            // mAlertDialog always points to the latest one.
            if (mAlertDialog != null) {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
            }
            mAlertDialog = new AlertDialog.Builder(this).create();
            mAlertDialog.setMessage(message);
            // The single positive button only closes the dialog; no other action is attached.
            mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, button, (dialog, which) -> dialog.dismiss());
            mAlertDialog.show();
        }
    }


    /**************
     * Credit Card
     ***********************/

    public void onCreditSelected(String venueSlug) {
        // The deep-link flag makes searchForVenue reset the day to today and the seats to "2", so
        // the values set below are written again there.
        mApplication.isDeepLink(true);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());
        mDeepLinkDay = sdf.format(calendar.getTime());

        mDeepLinkNumSeats = "2";
        searchForVenue(venueSlug);
    }

    /**
     * **************************
     * Facebook Stuff
     *****************************************/

    private CallbackManager mCallbackManager;

    /**
     * Handles the reply to postAuthFacebook. A parsed profile is saved, the user is identified,
     * payment methods are cached when present, the tracker's user properties are set, and the
     * location is posted once. The code then opens the list section.
     */
    private APICallListener mAuthFacebookListener = new APICallListener() {
        @Override
        public void onResponse(String result) {
            Gson gson = new Gson();
            ProfileModel profileModel = gson.fromJson(result, ProfileModel.class);
            if (profileModel != null) {
                ResyStorageManager.saveProfile(ResyBaseActivity.this, profileModel);
                ResySimonSignalTracker.getInstance(ResyBaseActivity.this).identify();
                if (profileModel.paymentMethods != null) {
                    mApplication.setPaymentMethods(profileModel.paymentMethods);
                }
                mMixpanelTracker.getValue().setUserProperties(profileModel);
                sendUserLocation();
            }
            if (mLockPending && mApplication.isReservationPending()) {
                mLockPending = false;
                mApplication.isReservationPending(false);
                updateCreditCardLayout(true);
                throw new RuntimeException("functionality not supported");
            }
            openSection(Section.LIST);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // A 401 or 419 reply, or an error with no network response, sends the user to profile
            // information. Other statuses, such as 500, get only the base handling.
            if (error != null && error.networkResponse != null) {
                if (error.networkResponse.statusCode == 401 || error.networkResponse.statusCode == 419) {
                    showProfileInformationFragment(mFragmentContainerId);
                }
            } else {
                showProfileInformationFragment(mFragmentContainerId);
            }
        }

        @Override
        public void onRejectUser() {
            // A rejected user is logged out, which clears stored data and tables in the
            // background.
            logOut();
        }
    };

    protected void updateCreditCardLayout(boolean isLocked) {
    }

    /**
     * Sends the token, user id and UTC expiry that doFacebookSignIn stored; the reply arrives in
     * mAuthFacebookListener.
     */
    private void checkForExistingFacebookAccount() {
        String authToken = ResyStorageManager.getFacebookAccessToken(this);
        String userID = ResyStorageManager.getFacebookUserID(this);
        String expiration = ResyStorageManager.getFacebookTokenExpiration(this);
        ResyNetworkManager.getInstance(this).postAuthFacebook(mAuthFacebookListener, authToken, userID, expiration);
    }

    /********
     * Facebook Callback
     ***************************************/

    @Override
    public void onFacebookProcessComplete(boolean success) {
        // The login flag is saved right after the auth request is sent, before its reply comes
        // back.
        if (success) {
            checkForExistingFacebookAccount();
            ResyStorageManager.saveLoggedInWithFacebook(this, true);
        } else {
            ResyStorageManager.saveLoggedInWithFacebook(this, false);
        }
    }


    /********************
     * Handle Notifications/Deep Links/Location
     ******************************************/

    protected void loadNotifications() {
        // Skipped when there is no auth token. The LiveData is observed with this activity as
        // owner, so observation stops when the activity is destroyed. Failed responses are
        // ignored.
        if (mApplication.getAuthToken() != null) {
            resyService.getValue().getNotifications().observe(this, response -> {
                if (response.isSuccessful()) {
                    // The notify list is stored on the application before the hook runs, so
                    // overrides of handleNotifications can read it from there.
                    mApplication.setNotifications(response.getBody().getNotify());
                    handleNotifications();
                }
            });
        }
    }

    // Overridden by subclass
    protected void handleNotifications() {

    }

    protected void handleAnnouncementClose() {

    }

    @Override
    public void onDialogDismiss(ResyBaseDialogFragment dialog) {
        // Releases the gate, then reopens the oldest queued section. Because openDialog takes the
        // gate again, queued dialogs still appear one at a time.
        mShowingDialog = false;
        if (mDialogQueue != null && mDialogQueue.size() > 0) {
            Section section = mDialogQueue.remove(0);
            openDialog(section);
        }
    }

    /******
     * CALLBACKS
     **********/

    protected AnnouncementDialogFragment.OnAnnouncementActionListener mOnAnnouncementActionListener = new AnnouncementDialogFragment.OnAnnouncementActionListener() {

        @Override
        public void onLocationAction(String locationSlug) {
            mApplication.setAnnouncements(null);
            storeLocationId(locationSlug);
            openSection(Section.LIST);
        }

        @Override
        public void onVenueAction(String venueSlug) {
            mApplication.setAnnouncements(null);
            // Setting the deep-link flag makes searchForVenue open the venue for today with two
            // seats.
            mApplication.isDeepLink(true);
            searchForVenue(venueSlug);
        }

        @Override
        public void onCollectionAction(Collection collection) {
            showCollection(collection); // Overridden by subclass
        }

        @Override
        public void onAnnouncementClose() {
            handleAnnouncementClose();
        }
    };

    /**
     * Parses a find response and opens its first venue. When mLoadingConfig is set, every slot of
     * every returned venue is checked, and the last one whose config id equals mDeepLinkConfigID
     * is kept. An empty result falls back to a slug search with mDeepLinkVenueID.
     */
    private APICallListener mResyListListener = new APICallListener() {
        @Override
        public void onResponse(String result) {
            Gson gson = new Gson();
            FindRaw findRaw = gson.fromJson(result, FindRaw.class);
            Slot slot = null;
            Venue[] venues = VenueConverter.convertFindVenues(findRaw, null, null, null, null);
            mApplication.isDeepLink(true);

            if (venues != null && venues.length > 0) {
                Venue venue = venues[0];
                storeDay(mDeepLinkDay);
                // Integer.parseInt needs mDeepLinkNumSeats to hold a number; null or text throws
                // NumberFormatException.
                storePartySize(Integer.parseInt(mDeepLinkNumSeats));
                storeVenueId(String.valueOf(venue.getResyId()));

                if (mLoadingConfig) {
                    for (Venue newVenue : venues) {
                        List<Slot> slots = newVenue.getSlots();
                        int size = slots.size();
                        for (int index = 0; index < size; index++) {
                            if (mDeepLinkConfigID != null && mDeepLinkConfigID.equals(String.valueOf(newVenue.getSlots().get(index).getConfigId()))) {
                                slot = slots.get(index);
                            }
                        }
                    }
                }
                VenueFragment venueFragment = VenueFragment.Companion.newInstance(ResyBaseActivity.this, venue, DateTimeUtilKt.getLocalDate(mDeepLinkDay), Integer.parseInt(mDeepLinkNumSeats), slot);
                ActivityUtilsKt.showFragment(ResyBaseActivity.this, venueFragment, R.id.activityFragmentContainer);
            } else {
                searchForVenue(mDeepLinkVenueID);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any failure goes back to the list rather than leaving an empty screen.
            super.onErrorResponse(error);
            Log.i(TAG, "Deep linking to venue details failed.");
            openSection(Section.LIST);
        }

        @Override
        public void onRejectUser() {
            logOut();
        }
    };

    /**
     * Routes each onboarding step to its show method, using the container recorded when the flow
     * began.
     */
    private ProfileStep.ProfileStepListener mProfileStepListener = new ProfileStep.ProfileStepListener() {
        @Override
        public void performFacebookSignIn() {
            doFacebookSignIn();
        }

        @Override
        public void closeOnboarding() {
            closeOnboardingFlow();
        }

        @Override
        public void showPhoneInput() {
            // forceShow is true here, so phone input is added even when the container already
            // holds a step.
            showPhoneInputFragment(mFragmentContainerId, false, true);
        }

        @Override
        public void showMobileVerification() {
            showMobileVerificationFragment(mFragmentContainerId);
        }

        @Override
        public void showCallConfirmation() {
            showCallConfirmationFragment(mFragmentContainerId);
        }

        @Override
        public void showProfileInformation() {
            showProfileInformationFragment(mFragmentContainerId);
        }

        @Override
        public void showSignIn() {
            showSignInFragment(mFragmentContainerId);
        }

        @Override
        public void showForgotPassword() {
            showForgotPasswordFragment(mFragmentContainerId);
        }

        @Override
        public void onPasswordReset() {
            // The alert comes first; popping the back stack then leaves the forgot-password step.
            showAlert(getString(R.string.forgot_password_alert_text));
            getSupportFragmentManager().popBackStack();
        }

        @Override
        public void showUserVerification() {
            showUserVerificationFragment(mFragmentContainerId);
        }

        @Override
        public void showUserVerificationFailed() {
            showUserVerificationFailedFragment(mFragmentContainerId);
        }

        @Override
        public void showProfileComplete() {
            showProfileCompleteFragment(mFragmentContainerId);
        }
    };

    /**
     * Tracks location updates and reloads when the user has moved far enough.
     */
    protected ResyLocationManager.ResyLocationManagerListener mResyLocationManagerListener = new ResyLocationManager.ResyLocationManagerListener() {

        @Override
        public void onLocationUpdated(Location newLocation) {
            // Starts at the threshold, so the first fix, or any update where either location is
            // null, always triggers a reload.
            float distance = DISTANCE_UPDATE_THRESHOLD;
            if (newLocation != null && mLocation != null) {
                distance = newLocation.distanceTo(mLocation);
            }
            // Stored even below the threshold, so distance is measured from the last fix, not from
            // the last reload. For example, three 200 m moves in a row never trigger a reload,
            // while a single 350 m move clears the cached locations and calls reloadLocation.
            mLocation = newLocation;
            if (distance >= DISTANCE_UPDATE_THRESHOLD) {
                mApplication.setLocations(null);
                reloadLocation();
            }
        }
    };

    /**
     * Carries navigation requests from account and settings fragments back to the matching show
     * methods, which all use mFragmentContainerId.
     */
    protected NavigationListener mNavigationListener = new NavigationListener() {
        @Override
        public void logOutUser() {
            // The data clearing runs in the background, and the new task opens at the same time.
            // Clear-top together with new-task starts ResyActivity fresh, and finish removes this
            // screen.
            logOut();
            Intent intent = new Intent(ResyBaseActivity.this, ResyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        @Override
        public void goToCommunications() {
            showCommunicationFragment(mFragmentContainerId);
        }

        @Override
        public void goToAccount() {
            showAccountFragment(mFragmentContainerId);
        }

        @Override
        public void goToEditEmail() {
            showEditEmail(mFragmentContainerId);
        }

        @Override
        public void goToVerifyEmail(int mode) {
            showVerifyEmail(mFragmentContainerId, mode);
        }

        @Override
        public void goToEditMobile() {
            showEditMobile(mFragmentContainerId);
        }

        @Override
        public void goToVerifyMobile() {
            showVerifyMobile(mFragmentContainerId);
        }

        @Override
        public void goToPayment() {
            showPayment(mFragmentContainerId);
        }

        @Override
        public void goToAddCard() {
            showAddCard(mFragmentContainerId);
        }

        @Override
        public void goToResetPassword() {
            showPasswordReset(mFragmentContainerId);
        }

        @Override
        public void close(Fragment fragment) {
            // Removed without a back-stack entry, so Back does not bring the fragment back.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }

        @Override
        public void goToUser() {
            showUserFragment(mFragmentContainerId);
        }

        @Override
        public void goToSettings() {
            showSettingsFragment(mFragmentContainerId);
        }

        @Override
        public void goToVenue(int venueID) {
            // The numeric venue id is passed as the slug argument of searchForVenue.
            searchForVenue(String.valueOf(venueID));
        }

        @Override
        public void goToReservationRequest(String resyToken, String occasion, String specialRequest) {
            showReservationRequestFragment(mFragmentContainerId, resyToken, occasion, specialRequest);
        }

        @Override
        public void goToSeeAllFavorites() {
            mMixpanelTracker.getValue().trackViewFavorites();
            startActivity(new Intent(ResyBaseActivity.this, FavoritesActivity.class));
        }

        @Override
        public void rateVenue(ReservationSlot upcoming) {
            // Builds the rating models from the reservation's venue name, day, time slot and
            // token.
            ReservationRateModel reservationRateModel = new ReservationRateModel();
            RateVenueModel rateVenueModel = new RateVenueModel();
            rateVenueModel.name = upcoming.getVenue().getName();
            reservationRateModel.venue = rateVenueModel;
            RateReservationModel rateReservationModel = new RateReservationModel();
            rateReservationModel.day = upcoming.getDay();
            rateReservationModel.timeSlot = upcoming.getTimeSlot();
            rateReservationModel.token = upcoming.getResyToken();
            reservationRateModel.reservation = rateReservationModel;
            VenueRatingFragment venueRatingFragment = new VenueRatingFragment();
            venueRatingFragment.setReservationRateModel(reservationRateModel);
            venueRatingFragment.setOnVenueRatingCompleteListener(mVenueRatingCompleteListener);
            // Shown directly through getFragmentManager, outside openDialog, so it ignores
            // mShowingDialog and the queue.
            venueRatingFragment.show(getFragmentManager(), VenueRatingFragment.TAG);
        }

        @Override
        public void goToAllReservations() {
            showAllReservations(mFragmentContainerId);
        }

        @Override
        public void goToNotifications(int venueID, int partySize) {
            showNotifications(mFragmentContainerId, venueID, partySize);
        }

        @Override
        public void goToGuestProfile() {
            showGuestProfile(mFragmentContainerId);
        }

        @Override
        public void goToAllergiesRestrictions() {
            showAllergiesRestrictions(mFragmentContainerId);
        }

        @Override
        public void goToCancellation(ReservationSlot upcoming) {
            showCancellation(mFragmentContainerId, upcoming);
        }

        @Override
        public void goToNotificationChooser(Notification notification) {
            showNotificationChooser(mFragmentContainerId, notification);
        }

        @Override
        public void goToReservationDetails(ReservationSlot upcoming) {
            // A new instance each time replaces the field. Like rateVenue, this bypasses the
            // openDialog queue.
            mReservationDetailsDialogFragment = new ReservationDetailsDialogFragment();
            mReservationDetailsDialogFragment.setReservationDetails(upcoming);
            mReservationDetailsDialogFragment.setOnAddRequestListener(mOnAddRequestListener);
            FragmentManager fm = getFragmentManager();
            mReservationDetailsDialogFragment.show(fm, ReservationDetailsDialogFragment.TAG);
        }

        @Override
        public void goToSearch() {
            showSearch(mFragmentContainerId);
        }
    };

    protected VenueRatingFragment.OnVenueRatingCompleteListener mVenueRatingCompleteListener = new VenueRatingFragment.OnVenueRatingCompleteListener() {

        @Override
        public void onVenueRatingDialog(String venueTitle) {
            ResyMixpanelTracker.getInstance(ResyBaseActivity.this).trackVenueRatingDialog(venueTitle);
        }

        @Override
        public void onVenueRatingSkipped(String venueTitle) {
            ResyMixpanelTracker.getInstance(ResyBaseActivity.this).trackVenueRatingSkipped(venueTitle);
        }

        @Override
        public void onVenueRatingComplete(String venueTitle, String rating, String feedback, String category) {
            // A null rating or "0" counts as skipped and is not tracked. The visible UserFragment
            // is refreshed either way.
            if (rating != null && !rating.equals("0")) {
                ResyMixpanelTracker.getInstance(ResyBaseActivity.this).trackRatedVenue(venueTitle, rating, feedback, category);
            }
            Fragment fragment = getVisibleFragment();
            if (fragment instanceof UserFragment) {
                UserFragment userFragment = (UserFragment) fragment;
                userFragment.updateData();
            }
        }
    };

    // Get top level fragment
    protected Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    protected void showPhoneInputFragment(int containerId, boolean animated, boolean forceShow) {
        mFragmentContainerId = containerId;
        // An instance found by tag is reused, and its original arguments are kept. Only a new
        // instance gets the doAnimation argument.
        PhoneInputFragment fragment = (PhoneInputFragment) getSupportFragmentManager().findFragmentByTag(PhoneInputFragment.TAG);
        Fragment visibleFragment = getSupportFragmentManager().findFragmentById(mFragmentContainerId);
        if (fragment == null) {
            fragment = new PhoneInputFragment();
            Bundle args = new Bundle();
            args.putBoolean("doAnimation", animated);
            fragment.setArguments(args);
        }
        // Adds when the container is empty, or when forceShow is set. Because it uses add rather
        // than replace, a forced show stacks phone input over whatever is already in the
        // container.
        if (visibleFragment == null || (visibleFragment instanceof PhoneInputFragment && !visibleFragment.isAdded()) || forceShow) {
            fragment.setStepListener(mProfileStepListener);
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).add(containerId, fragment).addToBackStack(PhoneInputFragment.TAG).commit();
        }

    }

    private void showMobileVerificationFragment(int containerId) {
        mFragmentContainerId = containerId;
        MobileVerificationFragment fragment = new MobileVerificationFragment();
        fragment.setStepListener(mProfileStepListener);
        // Each onboarding step follows the same pattern: record the container, attach the step
        // listener, replace with a fade, and push a back-stack entry named after the step so Back
        // returns to the previous step.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(containerId, fragment).addToBackStack(MobileVerificationFragment.TAG).commit();
    }

    protected void showUserVerificationFragment(int containerId) {
        mFragmentContainerId = containerId;
        UserVerificationFragment fragment = new UserVerificationFragment();
        fragment.setStepListener(mProfileStepListener);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack(UserVerificationFragment.TAG).commit();
    }

    private void showUserVerificationFailedFragment(int containerId) {
        mFragmentContainerId = containerId;
        UserVerificationFailedFragment fragment = new UserVerificationFailedFragment();
        fragment.setStepListener(mProfileStepListener);
        // No back-stack entry here, so Back skips over this screen.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).commit();
    }

    private void showCallConfirmationFragment(int containerId) {
        mFragmentContainerId = containerId;
        CallConfirmationFragment fragment = new CallConfirmationFragment();
        fragment.setStepListener(mProfileStepListener);
        // Also left off the back stack, so Back does not return to the call confirmation step.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).commit();
    }

    protected void showProfileInformationFragment(int containerId) {
        mFragmentContainerId = containerId;
        ProfileInformationFragment fragment = new ProfileInformationFragment();
        fragment.setStepListener(mProfileStepListener);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack(ProfileInformationFragment.TAG).commit();
    }

    protected void showProfileCompleteFragment(int containerId) {
        mFragmentContainerId = containerId;
        ProfileCompleteFragment fragment = new ProfileCompleteFragment();
        // Permission is checked each time this is shown, and it picks between two text sets. When
        // the permission is granted, zero is passed instead of an info string.
        mLocationServicesAvailable = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        int headerTextID = mLocationServicesAvailable ? R.string.profile_complete_location_enabled_header : R.string.profile_complete_location_disabled_header;
        int labelTextID = mLocationServicesAvailable ? R.string.profile_complete_location_enabled_label : R.string.profile_complete_location_disabled_label;
        int infoTextID = mLocationServicesAvailable ? 0 : R.string.profile_complete_location_disabled_info;
        int actionTextID = mLocationServicesAvailable ? R.string.profile_complete_location_enabled_action : R.string.profile_complete_location_disabled_action;
        // The header text includes the user's first name as stored by UserModel.
        fragment.setHeaderText(headerTextID, UserModel.getFirstName(ResyBaseActivity.this));
        fragment.setStepListener(mProfileStepListener);
        fragment.setInfoText(infoTextID);
        fragment.setLabelText(labelTextID);
        fragment.setActionText(actionTextID);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack(ProfileCompleteFragment.TAG).commit();
    }

    private void showSignInFragment(int containerId) {
        mFragmentContainerId = containerId;
        SignInFragment fragment = new SignInFragment();
        fragment.setStepListener(mProfileStepListener);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack(com.alnotec.android.fragments.SignInFragment.TAG).commit();
    }

    private void showForgotPasswordFragment(int containerId) {
        mFragmentContainerId = containerId;
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setStepListener(mProfileStepListener);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack(ForgotPasswordFragment.TAG).commit();
    }

    public void showUserFragment(int containerId) {
        mFragmentContainerId = containerId;
        UserFragment fragment = new UserFragment();
        fragment.setNavigationListener(mNavigationListener);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack("UserFragment").commit();
    }

    public void removeRegularFragment(int containerId) {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // Removes whatever occupies the container, with no back-stack entry; an empty container
        // leaves nothing to do.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        if (fragment != null) {
            fragmentManager.beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).remove(fragment).commit();
        }
    }

    protected void showSettingsFragment(int containerId) {
        mFragmentContainerId = containerId;
        SettingsFragment fragment = new SettingsFragment();
        // Account screens get the shared navigation listener so their actions come back to this
        // activity.
        fragment.navigationListener = mNavigationListener;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack("SettingsFragment").commit();
    }

    protected void showAccountFragment(int containerId) {
        mFragmentContainerId = containerId;
        AccountFragment fragment = new AccountFragment();
        fragment.navigationListener = mNavigationListener;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack("AccountFragment").commit();
    }

    protected void showEditEmail(int containerId) {
        mFragmentContainerId = containerId;
        EditEmailFragment fragment = new EditEmailFragment();
        fragment.navigationListener = mNavigationListener;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack("EditEmailFragment").commit();
    }

    protected void showVerifyEmail(int containerId, int mode) {
        mFragmentContainerId = containerId;
        VerifyEmailFragment fragment = new VerifyEmailFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        fragment.navigationListener = mNavigationListener;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack("VerifyEmailFragment").commit();
    }

    protected void showEditMobile(int containerId) {
        mFragmentContainerId = containerId;
        EditMobileFragment fragment = new EditMobileFragment();
        fragment.navigationListener = mNavigationListener;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack("EditMobileFragment").commit();
    }

    protected void showVerifyMobile(int containerId) {
        mFragmentContainerId = containerId;
        VerifyMobileFragment fragment = new VerifyMobileFragment();
        fragment.navigationListener = mNavigationListener;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack("VerifyMobileFragment").commit();
    }

    protected void showPasswordReset(int containerId) {
        mFragmentContainerId = containerId;
        PasswordResetFragment fragment = new PasswordResetFragment();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, fragment).addToBackStack("PasswordResetFragment").commit();
    }

    protected void showPayment(int containerId) {
        mFragmentContainerId = containerId;
        PaymentFragment paymentFragment = new PaymentFragment();
        paymentFragment.navigationListener = mNavigationListener;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, paymentFragment).addToBackStack("PaymentFragment").commit();
    }

    protected void showAddCard(int containerId) {
        mFragmentContainerId = containerId;
        NewCardFragment newCardFragment = new NewCardFragment();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, newCardFragment).addToBackStack("NewCardFragment").commit();
    }

    protected void showCommunicationFragment(int containerId) {
        mFragmentContainerId = containerId;
        CommunicationFragment communicationFragment = new CommunicationFragment();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, communicationFragment).addToBackStack("CommunicationFragment").commit();
    }

    protected void showReservationRequestFragment(int containerId, String resyToken, String occasion, String specialRequest) {
        mFragmentContainerId = containerId;
        ReservationRequestFragment reservationRequestFragment = new ReservationRequestFragment();
        reservationRequestFragment.setResyToken(resyToken);
        reservationRequestFragment.setInformation(occasion, specialRequest);
        // The back-stack name is this exact shortened string; anything that pops by name must use
        // it.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, reservationRequestFragment).addToBackStack("ReservationRequestFragm").commit();
    }

    protected void showAllReservations(int containerId) {
        mFragmentContainerId = containerId;
        ReservationsFragment reservationsFragment = new ReservationsFragment();
        reservationsFragment.setNavigationListener(mNavigationListener);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, reservationsFragment).addToBackStack("ReservationsFragment").commit();
    }

    protected void showNotifications(int containerId, int venueID, int partySize) {
        mFragmentContainerId = containerId;
        NotificationsFragment notificationsFragment = new NotificationsFragment();
        notificationsFragment.navigationListener = mNavigationListener;
        notificationsFragment.setVenueAndPartySize(venueID, partySize);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, notificationsFragment).addToBackStack("NotificationsFragment").commit();
    }

    protected void showGuestProfile(int containerId) {
        mFragmentContainerId = containerId;
        GuestProfileFragment guestProfileFragment = new GuestProfileFragment();
        guestProfileFragment.setNavigationListener(mNavigationListener);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, guestProfileFragment).addToBackStack("GuestProfileFragment").commit();

    }

    protected void showAllergiesRestrictions(int containerId) {
        mFragmentContainerId = containerId;
        AllergiesRestrictionsFragment allergiesRestrictionsFragment = new AllergiesRestrictionsFragment();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, allergiesRestrictionsFragment).addToBackStack("AllergiesRestrictionsFragment").commit();
    }

    protected void showCancellation(int containerId, ReservationSlot upcoming) {
        mFragmentContainerId = containerId;
        CancellationFragment cancellationFragment = new CancellationFragment();
        cancellationFragment.setNavigationListener(mNavigationListener);
        cancellationFragment.setReservationSlot(upcoming);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.animator.fade_in, R.animator.fade_out).replace(mFragmentContainerId, cancellationFragment).addToBackStack("CancellationFragment").commit();
    }

    protected void showNotificationChooser(int containerId, Notification notification) {
        // Opens a bottom sheet over the current screen and needs a non-null notification, since
        // its venue is read at once.
        EditDeleteNotifyBottomSheetData data = new EditDeleteNotifyBottomSheetData(notification.getVenue(), Arrays.asList(Notification.Companion.toNotify(notification)));
        EditDeleteNotifyBottomSheetDialogFragment fragment = EditDeleteNotifyBottomSheetDialogFragment.Companion.newInstance(this, data);
        fragment.show(getSupportFragmentManager(), EditDeleteNotifyBottomSheetDialogFragment.class.getName());
    }

    protected void showSearch(int containerId) {
        SearchFragmentV2 searchFragmentV2 = new SearchFragmentV2();
        // Goes into activityFragmentContainer, like the venue screens, rather than
        // mFragmentContainerId.
        ActivityUtilsKt.showFragment(this, searchFragmentV2, R.id.activityFragmentContainer);
    }

    /********
     * Search
     **************************************************/

    public void searchForVenue(String venueSlug) {
        // When the deep-link flag is set, any linked day and seat count are overwritten with today
        // and "2". Otherwise the values left by earlier code are used, and mDeepLinkNumSeats must
        // hold a number for parseInt.
        if (mApplication.isDeepLink()) {
            mDeepLinkNumSeats = "2";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            GregorianCalendar calendar = new GregorianCalendar();
            mDeepLinkDay = sdf.format(calendar.getTime());
        }

        // The LiveData is observed with this activity as owner. Success opens the venue with no
        // preselected slot; failure opens the list.
        resyService.getValue().getVenueSlug(null, venueSlug, null).observe(this, response -> {
            if (response.isSuccessful()) {
                Venue venue = VenueConverter.convertVenue(response.getBody());
                storeDay(mDeepLinkDay);
                storePartySize(Integer.parseInt(mDeepLinkNumSeats));
                // The stored id is mDeepLinkVenueID, not an id read from the fetched venue.
                storeVenueId(mDeepLinkVenueID);
                VenueFragment venueFragment = VenueFragment.Companion.newInstance(ResyBaseActivity.this, venue, DateTimeUtilKt.getLocalDate(mDeepLinkDay), Integer.parseInt(mDeepLinkNumSeats), (Slot) null);
                ActivityUtilsKt.showFragment(this, venueFragment, R.id.activityFragmentContainer);
            } else {
                ResyBaseActivity.this.openSection(Section.LIST);
            }
        });
    }

    protected void searchForVenueDetails() {
        // Needs mDeepLinkLatLng and a numeric mDeepLinkNumSeats before it is called. The finder
        // results are converted to venues, and the first one is opened. An error opens the list.
        resyService.getValue().getFinderResults(mDeepLinkLatLng.latitude, mDeepLinkLatLng.longitude, mDeepLinkVenueID, mDeepLinkDay, Integer.parseInt(mDeepLinkNumSeats)).compose(ResySchedulers.INSTANCE.singleDefault()).map(finderRaws -> FinderConverterKt.convertFinderResults(finderRaws)).subscribe(venues -> {
            Slot slot = null;
            mApplication.isDeepLink(true);

            if (venues.size() > 0) {
                Venue venue = venues.get(0);
                storeDay(mDeepLinkDay);
                storePartySize(Integer.parseInt(mDeepLinkNumSeats));
                storeVenueId(String.valueOf(venue.getResyId()));

                // Config matching scans every slot of every returned venue, and the last match
                // wins, even if it belongs to a venue other than the first.
                if (mLoadingConfig) {
                    for (Venue newVenue : venues) {
                        List<Slot> slots = newVenue.getSlots();
                        int size = slots.size();
                        for (int index = 0; index < size; index++) {
                            if (mDeepLinkConfigID != null && mDeepLinkConfigID.equals(String.valueOf(newVenue.getSlots().get(index).getConfigId()))) {
                                slot = slots.get(index);
                            }
                        }
                    }
                }
                VenueFragment venueFragment = VenueFragment.Companion.newInstance(ResyBaseActivity.this, venue, DateTimeUtilKt.getLocalDate(mDeepLinkDay), Integer.parseInt(mDeepLinkNumSeats), slot);
                ActivityUtilsKt.showFragment(this, venueFragment, R.id.activityFragmentContainer);
            } else {
                // No venues were found, so it falls back to the slug search, which reaches the
                // list on failure.
                searchForVenue(mDeepLinkVenueID);
            }
        }, (error) -> openSection(Section.LIST));
    }

    /********
     * Server Pings
     *****************************************/

    private void sendUserLocation() {
        // Posts the location once: skipped after a success, when only the fallback is known, or
        // without a token. The sent flag is only saved on success and errors are ignored, so a
        // failed post is tried again on the next Facebook auth.
        boolean sent = ResyStorageManager.getLocationSent(ResyBaseActivity.this);
        if (!sent) {
            LatLng current = getCurrentLocation();
            String token = ResyStorageManager.getUserToken(this);
            if (!current.equals(NYC_LAT_LNG) && token != null) {
                resyService.getValue().postUserLocation(current.latitude, current.longitude).compose(ResySchedulers.INSTANCE.singleDefault()).subscribe(response -> ResyStorageManager.saveLocationSent(ResyBaseActivity.this, true), (error) -> {
                });
            }
        }
    }

    public void onAddCreditCard() {
        // Goes through openDialog, so the card dialog waits in the queue if another dialog is
        // showing.
        openDialog(Section.CREDIT_CARD);
    }

    private void doFacebookSignIn() {
        // A new callback manager per sign-in replaces the old one; onActivityResult hands the
        // SDK's result to it.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken accessToken = result.getAccessToken();
                Date accessTokenExpires = accessToken.getExpires();
                String facebookToken = ResyStorageManager.getFacebookAccessToken(ResyBaseActivity.this);
                // Only continues when the token differs from the stored one, so signing in again
                // with the same token saves nothing and does not start the auth flow.
                if (!accessToken.getToken().equals(facebookToken)) {
                    ResyStorageManager.saveFacebookAccessToken(ResyBaseActivity.this, accessToken.getToken());
                    // Expiry is stored as UTC text in yyyy-MM-ddTHH:mm:ssZ form with a literal Z,
                    // for checkForExistingFacebookAccount to send.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    ResyStorageManager.saveFacebookTokenExpiration(ResyBaseActivity.this, simpleDateFormat.format(accessTokenExpires));
                    FacebookUtil util = FacebookUtil.getInstance();
                    util.setOnFacebookProcessCompleteListener(ResyBaseActivity.this);
                    // FacebookUtil finishes the login and calls onFacebookProcessComplete on this
                    // activity with the outcome.
                    util.processFacebookLogIn(accessToken, ResyBaseActivity.this);
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged; no flag is changed and the onboarding screen
                // stays as it is.
                Log.i(TAG, "CANCEL");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "ERROR");
            }
        });
        // Asks for the public_profile and email read permissions; the SDK result comes back
        // through onActivityResult.
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

    }

    private void closeOnboardingFlow() {
        // Onboarding information is deleted on both paths.
        UserModel.deleteOnboardingInformation(ResyBaseActivity.this);
        if (mGoToListView) {
            // Reset before opening the list so the next close does not also open the list.
            mGoToListView = false;
            openSection(Section.LIST);
        } else {
            androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                // Removes every support fragment except EventFragment instances, one transaction
                // each. Commits run asynchronously, so the list being iterated is not changed
                // during the loop.
                if (!(fragment instanceof EventFragment)) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
            }
        }
    }
}
