/*
 * Holds process-wide app state as a singleton Application object. The constructor stores the
 * instance so the static getInstance and getContext can reach it from anywhere. onCreate starts
 * the attribution, analytics, Places, Joda-Time and Koin SDKs, then subscribes to token-expiry
 * events. Most other methods are plain getters and setters that screens use to hand each other the
 * active venue, search, deep-link, announcement and booking state. Server configuration is loaded
 * lazily on the first getConfig call. The party-size, lead-time, calendar, country and
 * service-type helpers read through it and fall back to fixed values when no config exists.
 */
package com.alnotec.android;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import androidx.multidex.MultiDex;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.alnotec.android.accountcreation.TokenExpiredActivity;
import com.alnotec.android.accountcreation.UserManager;
import com.alnotec.android.data.remote.model.notifications.NotifyItemRaw;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.AnnouncementModel;
import com.alnotec.android.models.CityResultsModel;
import com.alnotec.android.models.ConfigModel;
import com.alnotec.android.models.PaymentMethodModel;
import com.alnotec.android.models.ReservationDatesModel;
import com.alnotec.android.models.ResultDetailModel;
import com.alnotec.android.models.SpecTypedListItem;
import com.alnotec.android.models.StructControlBoundingBoxModel;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.usebutton.sdk.Button;

import io.branch.referral.Branch;
import io.branch.referral.BranchApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import net.danlew.android.joda.JodaTimeAndroid;

import org.koin.java.KoinJavaComponent;

public class ResyApplication extends BranchApp {

    public static final String TAG = ResyApplication.class.getSimpleName();

    public static final int DEFAULT_SEATS = 2;
    public static final AppEnvironment ENVIRONMENT = BuildConfig.ENV;
    /**
     * Pattern used to parse event dates from config in getDates, e.g. "2" for the month, two
     * digits and the day.
     */
    private static final String DATE_COMPARISON_FORMAT = "yyyy-MM-dd";
    /**
     * Day of month without zero padding, so the 5th formats as "5", not "05".
     */
    private static final String DATE_DISPLAY_FORMAT = "d";
    /**
     * "LLL" and "ccc" are the stand-alone short month and weekday names, as used for a label shown
     * on its own rather than inside a full date.
     */
    private static final String DATE_MONTH_DISPLAY_FORMAT = "LLL";
    private static final String DAY_DISPLAY_FORMAT = "ccc";
    private static final String MIXPANEL_TOKEN_PRODUCTION = "YOUR_MIXPANEL_TOKEN_PRODUCTION";
    private static final String MIXPANEL_TOKEN_DEV = "YOUR_MIXPANEL_TOKEN_DEV";
    private static final String GOOGLE_MAPS_API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    /**
     * Assigned in the constructor, before onCreate runs; the static getContext dereferences it
     * without a null check.
     */
    private static ResyApplication instance;
    /**
     * Lazy Koin handle; it is assigned only in onCreate, after Koin has been started.
     */
    Lazy<UserManager> userManager;

    private ConfigModel mConfig;

    private Venue mActiveVenue;
    /**
     * A negative value means no slot is selected, and getActiveSpec then returns null.
     */
    private int mActiveSpecIndex = -1;
    private ResultDetailModel mResultDetailModel;
    private Tracker mTracker;
    private boolean mIsDeepLink;
    private boolean mIsChangeReservation;
    private boolean mIsReservationPending;
    private boolean mFromNotification;
    private String mResyToken;
    private SpecTypedListItem mReservationModel;
    private String mSavedShift;
    private String mLocationID;
    private boolean mHasAskedAboutLocation;
    private CityResultsModel mLocations;
    private ConfigModel.ConfigCountryModel mCountryCode;
    private NotificationDialogActivity.OnDeepLinkListener mDeepLinkListener;
    private AnnouncementModel mLinkAnnouncement;
    private ArrayList<String> mAnnouncementHistoryList;
    private AnnouncementModel[] mAnnouncements;
    private List<NotifyItemRaw> mNotifications;
    private List<PaymentMethodModel> mPaymentMethods;
    private boolean mDoLatLngSearch = false;
    private LatLng mSearchLatLng;
    private StructControlBoundingBoxModel mBoundingBox;
    private CityResultsModel.ResultsCalendarModel mResultsCalendarModel;
    private boolean mJustBooked;
    private boolean mJustSignedIn;

    public ResyApplication() {
        super();
        instance = this;
    }

    @Override
    public void onCreate() {
        // The superclass runs first so Branch is set up before Branch.getInstance() is called
        // below.
        super.onCreate();

        // Button SDK
        com.usebutton.sdk.Button button = com.usebutton.sdk.Button.getButton(this);
        button.start();

        // Init Facebook
        AppEventsLogger.activateApp(this);

        if (!BuildConfig.ENV.isProduction()) {
            com.usebutton.sdk.Button.enableDebugLogging();
        }

        // Init Mixpanel
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(this,
                BuildConfig.ENV.isProduction() ? MIXPANEL_TOKEN_PRODUCTION : MIXPANEL_TOKEN_DEV);

        // Branch integration with mixpanel
        Branch.getInstance().setRequestMetadata("$mixpanel_distinct_id", mixpanel.getDistinctId());

        // Initialize Places API
        Places.initialize(this.getContext().getApplicationContext(), GOOGLE_MAPS_API_KEY);

        // Init Joda date/time library
        JodaTimeAndroid.init(this);

        // Start Koin
        KoinHelper.Companion.start(this);

        // This must follow KoinHelper start, because resolving the lazy needs a running Koin
        // context.
        userManager = KoinJavaComponent.inject(UserManager.class);
        // Each emission of onAuthTokenExpired opens TokenExpiredActivity. An error ends the
        // stream, and the error handler ignores it.
        userManager.getValue().onAuthTokenExpired()
                .compose(ResySchedulers.INSTANCE.observableDefault())
                .subscribe(bool -> {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // Application context rather than an Activity; EXCLUDE_FROM_RECENTS keeps the
                    // screen out of the recent-apps list.
                    startActivity(new Intent(this, TokenExpiredActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK));
                }, throwable -> {
                    // Do nothing
                });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // by the time any SDK setup runs.
        MultiDex.install(this);
    }

    public void setConfig(ConfigModel config) {
        this.mConfig = config;
    }

    /**
     * Lazily restores config from the JSON saved in storage. Gson returns null for a null string,
     * so when nothing is saved mConfig stays null and the next call tries storage again.
     */
    public ConfigModel getConfig() {
        if (mConfig == null) {
            String config_json = ResyStorageManager.getSavedConfig(this);
            Gson gson = new Gson();
            mConfig = gson.fromJson(config_json, ConfigModel.class);
        }
        return mConfig;
    }

    public String[] getOccasions() {
        if (getConfig() != null)
            return getConfig().occasions;
        return null;
    }

    /**
     * The number of consecutive days getDates offers; 10 when no config is available.
     */
    public int getLeadTime() {
        if (getConfig() != null)
            return getConfig().leadTime;
        return 10;
    }

    /**
     * Without config, the party sizes fall back to 2 through 8.
     */
    public int getMaxPartySize() {
        if (getConfig() != null)
            return getConfig().maxPartySize;
        return 8;
    }

    public int getMinPartySize() {
        if (getConfig() != null)
            return getConfig().minPartySize;
        return 2;
    }

    public void setResultDetailModel(ResultDetailModel resultDetailModel) {
        this.mResultDetailModel = resultDetailModel;
    }

    public ResultDetailModel getResultDetailModel() {
        return this.mResultDetailModel;
    }

    public void isDeepLink(boolean isDeepLink) {
        this.mIsDeepLink = isDeepLink;
    }

    public boolean isDeepLink() {
        return this.mIsDeepLink;
    }

    public void isChangeReservation(boolean isChangeReservation) {
        this.mIsChangeReservation = isChangeReservation;
    }

    public boolean isChangeReservation() {
        return this.mIsChangeReservation;
    }

    public void setReservationSpecModel(SpecTypedListItem model) {
        this.mReservationModel = model;
    }

    public SpecTypedListItem getReservationSpecModel() {
        return this.mReservationModel;
    }

    /**
     * The spec index is reset to -1, so a slot index chosen for the previous venue is never
     * applied to the new one.
     */
    public void setActiveVenue(Venue activeVenue) {
        this.setActiveVenueAndSpec(activeVenue, -1);
    }

    public void setActiveVenueAndSpec(Venue activeVenue, int specIndex) {
        this.mActiveVenue = activeVenue;
        this.mActiveSpecIndex = specIndex;
    }

    public Venue getActiveVenue() {
        return this.mActiveVenue;
    }

    /**
     * Returns the slot at the stored index only when the index is non-negative and the venue and
     * its slot list both exist; otherwise it returns null.
     */
    public Slot getActiveSpec() {
        if (this.mActiveSpecIndex >= 0 && this.mActiveVenue != null && this.mActiveVenue.getSlots() != null) {
            return this.mActiveVenue.getSlots().get(this.mActiveSpecIndex);
        }
        return null;
    }

    public void setActiveSpec(int specIndex) {
        this.mActiveSpecIndex = specIndex;
    }

    /**
     * Forwards the URI straight to the registered listener. With no listener set, the URI is not
     * stored and nothing happens.
     */
    public void setDeepLink(String uri) {
        if (mDeepLinkListener != null) {
            mDeepLinkListener.onDeepLink(uri);
        }
    }

    public void isFromNotification(boolean isFromNotification) {
        this.mFromNotification = isFromNotification;
    }

    public boolean isFromNotification() {
        return this.mFromNotification;
    }

    public void setOnDeepLinkListener(NotificationDialogActivity.OnDeepLinkListener listener) {
        this.mDeepLinkListener = listener;
    }

    public void setResyToken(String token) {
        this.mResyToken = token;
    }

    public String getResyToken() {
        return this.mResyToken;
    }

    public boolean isReservationPending() {
        return this.mIsReservationPending;
    }

    public void isReservationPending(boolean reservationIsPending) {
        this.mIsReservationPending = reservationIsPending;
    }

    public void setSavedShift(String shift) {
        this.mSavedShift = shift;
    }

    public String getSavedShift() {
        return this.mSavedShift;
    }

    public void setLinkAnnouncement(AnnouncementModel announcement) {
        this.mLinkAnnouncement = announcement;
    }

    /**
     * Consume-once read: the announcement is cleared as it is returned, so a second call returns
     * null until setLinkAnnouncement is called again.
     */
    public AnnouncementModel getLinkAnnouncement() {
        AnnouncementModel temp = this.mLinkAnnouncement;
        this.mLinkAnnouncement = null;
        return temp;
    }

    public void setAnnouncements(AnnouncementModel[] announcements) {
        this.mAnnouncements = announcements;
    }

    public AnnouncementModel[] getAnnouncements() {
        return this.mAnnouncements;
    }

    /**
     * The history list is created on first use and accepts duplicate ids.
     */
    public void addAnnouncementHistory(String uuid) {
        if (this.mAnnouncementHistoryList == null) {
            this.mAnnouncementHistoryList = new ArrayList<>();
        }
        this.mAnnouncementHistoryList.add(uuid);
    }

    /**
     * Linear scan of the history. It returns true when there is no history, when uuid is null, or
     * when the id is absent. Example: after addAnnouncementHistory("a"), canShowAnnouncement("a")
     * is false and canShowAnnouncement("b") is true.
     */
    public boolean canShowAnnouncement(String uuid) {
        if (this.mAnnouncementHistoryList != null && uuid != null) {
            int size = this.mAnnouncementHistoryList.size();
            for (int i = 0; i < size; i++) {
                if (this.mAnnouncementHistoryList.get(i) != null && this.mAnnouncementHistoryList.get(i).equals(uuid)) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setNotifications(List<NotifyItemRaw> notifications) {
        this.mNotifications = notifications;
    }

    public List<NotifyItemRaw> getNotifications() {
        return this.mNotifications;
    }

    public String[] getNumSeats() {
        int minPartySize = getMinPartySize();
        int maxPartySize = getMaxPartySize();

        // The range is inclusive. With the defaults, min 2 and max 8 give 8 - 2 + 1 = 7 labels,
        // "2" through "8".
        int numEntries = maxPartySize - minPartySize + 1;

        String[] numSeats = new String[numEntries];
        for (int i = 0; i < numEntries; i++) {
            numSeats[i] = String.valueOf(minPartySize + i);
        }
        return numSeats;
    }

    /**
     * Builds five parallel arrays for the date picker. The first entries are lead-time days
     * counted from today, labelled with day of month and weekday, with null colours. After them
     * come config events for the current location that fall after the last date so far; these
     * carry a month label and the event's colours.
     */
    public ReservationDatesModel getDates() {
        SimpleDateFormat formatDay = new SimpleDateFormat(DATE_DISPLAY_FORMAT, Locale.getDefault());
        SimpleDateFormat formatDayWeek = new SimpleDateFormat(DAY_DISPLAY_FORMAT, Locale.getDefault());
        SimpleDateFormat formatMonth = new SimpleDateFormat(DATE_MONTH_DISPLAY_FORMAT, Locale.getDefault());
        SimpleDateFormat formatDate = new SimpleDateFormat(DATE_COMPARISON_FORMAT, Locale.getDefault());
        int daysCount = getLeadTime();
        int eventsCount = 0;
        ConfigModel.ConfigEventsModel[] events = null;
        // Events are looked up in config by the current location id; without a location, config or
        // events map, only the plain days are produced.
        if (getLocationID() != null && getConfig() != null && getConfig().events != null) {
            events = getConfig().events.get(getLocationID());
            if (events != null) {
                eventsCount = events.length;
            }
        }
        ArrayList<String> days = new ArrayList<>();
        ArrayList<String> daysWeek = new ArrayList<>();
        ArrayList<Date> date = new ArrayList<>();

        List<String> bgColors = new ArrayList<>();
        List<String> fontColors = new ArrayList<>();

        for (int i = 0; i < daysCount; i++) {
            // A fresh calendar is taken at the current moment on every pass and moved forward i
            // days. With a lead time of 3, the entries are today, today + 1 and today + 2, each at
            // the current time of day.
            Calendar today = GregorianCalendar.getInstance(Locale.getDefault());
            today.add(Calendar.DAY_OF_MONTH, i);
            date.add(today.getTime());
            days.add(formatDay.format(today.getTime()));
            daysWeek.add(formatDayWeek.format(today.getTime()));

            bgColors.add(null);
            fontColors.add(null);
        }

        for (int i = 0; i < eventsCount; i++) {
            Calendar eventDay = GregorianCalendar.getInstance(Locale.getDefault());
            try {
                // If parsing fails, the calendar keeps the current moment and only a warning is
                // logged.
                eventDay.setTime(formatDate.parse(events[i].date));
            } catch (ParseException e) {
                Log.w(TAG, "Could not parse event date.");
            }
            Date eventDate = eventDay.getTime();
            // An event is added only if it is strictly after the last date in the list, and each
            // added event becomes the new last date. Example: with a lead time of 10, the last day
            // is today + 9 at the current time. An event parsed to midnight of today + 9 is
            // therefore skipped, while one at midnight of today + 10 is appended. Events listed
            // out of ascending order are skipped.
            if (date.get(date.size() - 1).before(eventDate)) {
                date.add(eventDay.getTime());
                days.add(formatDay.format(eventDay.getTime()));
                // Event entries show the month abbreviation where plain days show the weekday.
                daysWeek.add(formatMonth.format(eventDay.getTime()));

                bgColors.add(events[i].bgColor);
                fontColors.add(events[i].fontColor);
            }

        }

        // Index i in every array describes the same date, so the arrays must stay equal in length.
        ReservationDatesModel datesModel = new ReservationDatesModel();
        datesModel.dateDayOfWeek = daysWeek.toArray(new String[0]);
        datesModel.dateDays = days.toArray(new String[0]);
        datesModel.dateObjects = date.toArray(new Date[0]);
        datesModel.eventBGColor = bgColors.toArray(new String[0]);
        datesModel.eventFontColor = fontColors.toArray(new String[0]);
        return datesModel;
    }

    public ConfigModel.ConfigCalendarModel getCalendarModel() {
        if (getConfig() != null)
            return getConfig().calendar;
        return null;
    }

    public void setResultsCalendarModel(CityResultsModel.ResultsCalendarModel model) {
        this.mResultsCalendarModel = model;
    }

    public CityResultsModel.ResultsCalendarModel getResultsCalendarModel() {
        return this.mResultsCalendarModel;
    }

    public void setLocationID(String location_id) {
        this.mLocationID = location_id;
    }

    public String getLocationID() {
        return this.mLocationID;
    }

    public void hasAskedAboutLocation(boolean hasAsked) {
        this.mHasAskedAboutLocation = hasAsked;
    }

    public boolean hasAskedAboutLocation() {
        return mHasAskedAboutLocation;
    }

    public void setLocations(CityResultsModel locations) {
        this.mLocations = locations;
    }

    public CityResultsModel getLocations() {
        return this.mLocations;
    }

    /**
     * Turning the coordinate search off also clears the point and bounding box, so a later search
     * cannot reuse stale coordinates.
     */
    public void doLatLngSearch(boolean doLatLngSearch) {
        this.mDoLatLngSearch = doLatLngSearch;
        if (!doLatLngSearch) {
            setSearchLatLng(null);
            setBoundingBox(null);
        }
    }

    public boolean doLatLngSearch() {
        return this.mDoLatLngSearch;
    }

    public void setSearchLatLng(LatLng latLng) {
        this.mSearchLatLng = latLng;
    }

    public LatLng getSearchLatLng() {
        return this.mSearchLatLng;
    }

    public void setBoundingBox(StructControlBoundingBoxModel boundingBox) {
        this.mBoundingBox = boundingBox;
    }

    public StructControlBoundingBoxModel getBoundingBox() {
        return this.mBoundingBox;
    }

    /**
     * Copies the config country list and moves the last entry named "United States" to the front,
     * keeping the others in order. If no entry matches, index stays 0 and the first entry is
     * removed and reinserted in place. Without config, the result is an empty list.
     */
    public ArrayList<ConfigModel.ConfigCountryModel> getCountryCodes() {
        ArrayList<ConfigModel.ConfigCountryModel> countryList = new ArrayList<>();
        if (getConfig() != null) {
            ConfigModel.ConfigCountryModel[] countryModels;
            countryModels = getConfig().countryCodes;
            countryList = new ArrayList<>(Arrays.asList(countryModels));

            // Move the US to the top of the list
            int index = 0;
            int size = countryList.size();
            for (int i = 0; i < size; i++) {
                if (countryList.get(i).countryName.equals("United States")) {
                    index = i;
                }
            }
            countryList.add(0, countryList.remove(index));

        }
        return countryList;
    }

    public void setCountryCode(ConfigModel.ConfigCountryModel countryModel) {
        this.mCountryCode = countryModel;
    }

    public ConfigModel.ConfigCountryModel getCountryCode() {
        return this.mCountryCode;
    }

    public ConfigModel.ConfigServiceTypesModel[] getServiceTypes() {
        if (getConfig() != null)
            return getConfig().serviceTypes;
        return null;
    }

    /**
     * Returns the value of the first service type whose id matches, or an empty string when there
     * is no config or no match.
     */
    public String getServiceTypeLabel(int service_id) {
        if (getConfig() != null) {
            ConfigModel.ConfigServiceTypesModel[] serviceTypes = getServiceTypes();
            for (ConfigModel.ConfigServiceTypesModel model : serviceTypes) {
                if (model.id == service_id) {
                    return model.value;
                }
            }
        }
        return "";
    }

    /**
     * Read from storage on every call rather than cached in a field, unlike mResyToken.
     */
    public String getAuthToken() {
        return ResyStorageManager.getUserToken(this);
    }

    public String getRefreshToken() {
        return ResyStorageManager.getRefreshToken(this);
    }

    public void setPaymentMethods(List<PaymentMethodModel> paymentMethods) {
        this.mPaymentMethods = paymentMethods;
    }

    public List<PaymentMethodModel> getPaymentMethods() {
        return this.mPaymentMethods;
    }

    /**
     * Synchronized so that concurrent first calls create only one tracker. Outside production,
     * dry-run mode keeps hits from being sent and logging is verbose.
     */
    synchronized public Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            boolean isProd = BuildConfig.ENV.isProduction();
            analytics.setDryRun(!isProd);
            if (!isProd) {
                analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            }
            mTracker = analytics.newTracker(R.xml.analytics);
        }
        return mTracker;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static ResyApplication getInstance() {
        return instance;
    }

    public boolean hasJustBooked() { return this.mJustBooked; }

    public void hasJustBooked(boolean justBooked) { this.mJustBooked = justBooked; }

    public boolean hasJustSignedIn(){ return mJustSignedIn; }

    public void hasJustSignedIn(boolean signedIn) { this.mJustSignedIn = signedIn; }

    /**
     * True only when accessibility is on and at least one enabled service gives spoken feedback,
     * such as a screen reader.
     */
    public boolean isAccessServiceEnabled() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled() && !accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }
}
