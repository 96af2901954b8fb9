/*
 * Acts as the launch screen: it loads remote configuration, blocks outdated app versions,
 * refreshes the signed-in user's profile and then routes to a deep-link target, onboarding or the
 * list section. Each onStart opens a Branch session. Its callback may show a link announcement,
 * takes the link's canonical URL as mIntentData and requests the config, while onResume requests
 * the config again only after that callback has cleared mWaitingForBranch. A successful config
 * runs saveConfig, then startApplication and updateUserProfile, which end in routeUser or the
 * phone-missing dialog. routeUser turns the link's query parameters and path into inherited
 * mDeepLink fields, stores day, party size, location and venue through the SplashViewModel, and
 * opens a venue screen or the list.
 */
package com.alnotec.android;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.loopj.android.image.WebImageCache;
import com.alnotec.android.back.ActivityUtilsKt;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.DateTimeUtilKt;
import com.alnotec.android.data.remote.model.config.ConfigRaw;
import com.alnotec.android.enums.Section;
import com.alnotec.android.experiencerating.ExperienceRatingFragment;
import com.alnotec.android.fragments.PhoneMissingDialogFragment;
import com.alnotec.android.fragments.RestaurantCreditsFragment;
import com.alnotec.android.fragments.ResyBaseDialogFragment;
import com.alnotec.android.fragments.VenueRatingFragment;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.AnnouncementModel;
import com.alnotec.android.models.ConfigModel;
import com.alnotec.android.models.ProfileModel;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.models.find.converter.VenueConverter;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.net.ResyNetworkManager;
import com.alnotec.android.ui.splash.SplashViewModel;
import com.alnotec.android.ui.venuedetail.VenueDetailViewModel;
import com.alnotec.android.utils.DeepLinkUtil;
import com.alnotec.android.venue.VenueFragment;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import kotlin.Lazy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives dismissed-dialog callbacks and links delivered through the application object's
 * deep-link listener, and both lead back to routeUser.
 */
public class ResyActivity extends ResyBaseActivity implements RestaurantCreditsFragment.OnCreditSelectedListener, NotificationDialogActivity.OnDeepLinkListener, ResyBaseDialogFragment.OnDialogDismissListener {
    public static final String TAG = "ResyActivity";
    /**
     * Request code given to the Play services error dialog when the user can resolve the problem.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Bundle key under which onSaveInstanceState records mConfigLoaded.
     */
    private static final String STATE_CONFIG_LOADED = "stateConfigLoaded";
    /**
     * Set to true by saveConfig once a parsed config has been handed to the application object.
     */
    private boolean mConfigLoaded;
    /**
     * True from the moment onStart asks Branch for a session until its callback runs. While it is
     * true, onResume does not request the config, so the callback's own request is the one that
     * runs.
     */
    private boolean mWaitingForBranch = false;
    private ResyNetworkManager mResyNetworkManager;
    /**
     * Activity-scoped view model used to observe the user and to save the deep-link day, party
     * size, location and venue id.
     */
    private SplashViewModel mViewModel;

    /**
     * Resolved lazily through getValue, so the service is created on first use and the same
     * instance serves every request in this class.
     */
    Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

    /**
     * Set while a Branch link announcement is open. While it is set, routeUser skips deep-link
     * handling and opens nothing for signed-in users, until handleAnnouncementClose clears it.
     */
    private boolean mShowingAnnouncement;
    /**
     * Guards the back-stack listener in routeUser so that repeated routing registers it only once.
     */
    private boolean mBackStackListenerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained before anything observes it; the user observer only writes a
        // log line.
        mViewModel = ViewModelUtilKt.getViewModel(this, SplashViewModel.class);

        mViewModel.getUser().observe(this, resource -> Log.i(TAG, "User found"));

        setContentView(R.layout.activity_resy);

        createNotificationChannel();

        // Records the first launch time only once; later launches find a stored value and leave it
        // alone. The pattern quotes Z, so Z is written as a literal character and the time is the
        // device's local time, not UTC.
        if (ResyStorageManager.getDateAppOpened(this) == null) {
            String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).format(GregorianCalendar.getInstance(Locale.getDefault()).getTime());
            ResyStorageManager.saveDateAppOpened(this, currentDateTimeString);
        }

        checkIntent(getIntent());

        mResyNetworkManager = ResyNetworkManager.getInstance(this);

        // Token registration runs only when Play services report success; otherwise
        // checkPlayServices has already shown a dialog or written a log line.
        if (checkPlayServices()) {
            FirebaseInstanceId.getInstance().getInstanceId()
                      .addOnCompleteListener(task -> {
                          try {
                              // getResult throws when the token task failed, which lands in the
                              // catch below and shows the registration-failure alert. A null
                              // result leaves mRegID as it was.
                              if (task.getResult() != null) {
                                  mRegID = task.getResult().getToken();
                              }
                              // The device is posted only for a signed-in user, detected by a
                              // stored user token, and only when a registration id is known.
                              if (ResyStorageManager.getUserToken(this) != null) {
                                  if (mRegID != null) {
                                      resyService.getValue()
                                              .postUserDevice(mRegID)
                                              .compose(ResySchedulers.INSTANCE.singleDefault())
                                              .subscribe(result -> {
                                              // After the server accepts the device, the
                                              // registration id and the installed versionCode are
                                              // stored. A failed post goes to the empty error
                                              // handler and stores nothing.
                                              try {
                                                  PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                                  int appVersion = pInfo.versionCode;
                                                  ResyStorageManager.saveGCMRegistrationID(this, mRegID);
                                                  ResyStorageManager.saveGCMRegisteredVersion(this, appVersion);
                                              } catch (PackageManager.NameNotFoundException e) {
                                                  Log.w(ResyActivity.TAG, "Error retriving package name.");
                                              }
                                          }, throwable -> {
                                          });
                                      }

                              }
                          } catch (Exception e) {
                              showAlert(getString(R.string.resy_firebase_registration_failure));
                          }
                      });
        }
    }

    private void createNotificationChannel(){
        // Notification channels exist only from Android O (API 26); on older versions this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notification_channel_name);

            String description = getString(R.string.notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("reservation_notify", name, importance);
            channel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            // getSystemService can return null, so the channel is created only when the manager
            // was found.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Google Helper Method
     * Makes sure that google play services are available
     *
     * @return true if Google Play services are available
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Both failure branches return false, so the caller skips Firebase registration whether or
        // not a resolution dialog was shown.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }

            return false;
        }

        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onStart hands the new link's data to Branch.
        // super.onNewIntent has already read the link, from the extras too, into mIntentData.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this activity as the application's deep-link listener each time it becomes
        // visible, so onDeepLink can route links delivered later.
        mApplication.setOnDeepLinkListener(this);
        mWaitingForBranch = true;
        // The session is opened with the current intent's data URI, which onNewIntent replaces
        // when a new intent arrives for the running activity.
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                mWaitingForBranch = false;
                String locationId = null;
                // Without an error, the announcement and the canonical URL are read separately, so
                // a link that lacks the announcement keys can still supply a URL.
                if (error == null) {
                    try {
                        // getString throws JSONException if any of these five keys is missing, so
                        // an announcement is shown only when all five are present.
                        String actionText = referringParams.getString("action_text");
                        String body = referringParams.getString("content");
                        String title = referringParams.getString("heading");
                        String imageName = referringParams.getString("image_file_name");
                        String titleLabel = referringParams.getString("title");
                        AnnouncementModel linkAnnouncement = new AnnouncementModel(actionText, body, title, imageName, titleLabel);
                        mApplication.setLinkAnnouncement(linkAnnouncement);
                        // Setting this before openDialog stops routeUser from acting on the link
                        // until the announcement is closed.
                        mShowingAnnouncement = true;

                        openDialog(Section.LINK_ANNOUNCEMENT);
                    } catch (JSONException e) {
                        Log.w(TAG, "Error parsing JSON");
                    }

                    try {
                        // mIntentData is replaced only when the link carries a canonical URL;
                        // otherwise the earlier value stays.
                        mIntentData = Uri.parse(referringParams.getString("$canonical_url"));
                    } catch (JSONException e) {
                        Log.w(TAG, "Error parsing JSON");
                    }

                    if (mIntentData != null) {
                        locationId = mIntentData.getQueryParameter("venue_id");
                        if (locationId != null) {
                            // Cuts off everything from the first & onward, so 123&x=1 becomes 123.
                            // An & at index 0 is left in place because endIndex must be positive.
                            int endIndex = locationId.indexOf('&');
                            if (endIndex > 0) {
                                locationId = locationId.substring(0, endIndex);
                            }
                        }
                    }
                    // Without connectivity only an alert is shown and the config is not requested,
                    // so routing does not start.
                    if (!isConnected()) {
                        showAlert(getString(R.string.error_no_connectivity));
                    } else {
                        getConfig(locationId);
                    }
                } else {
                    // On a Branch error the config is still loaded, but with no venue id.
                    Log.i(TAG, error.getMessage());
                    if (!isConnected()) {
                        showAlert(getString(R.string.error_no_connectivity));
                    } else {
                        getConfig(null);
                    }
                }
            }
        }, getIntent().getData(), this);
    }


    /**
     * On success the ConfigRaw body is turned back into JSON with Gson, stored, and parsed into
     * ConfigModel by saveConfig, so ConfigModel receives only the fields whose JSON names match
     * those ConfigRaw writes. A failed result only shows an alert and nothing is routed.
     */
    void getConfig(String venueID) {
        resyService.getValue()
                .getConfig(venueID)
                .observe(this, eventResult -> {
            if (eventResult.isSuccessful()) {
                ConfigRaw response = eventResult.getBody();
                String json = new Gson().toJson(response);
                ResyStorageManager.saveConfigFile(ResyActivity.this, json);
                saveConfig(json);
            } else {
                showAlert(getResources().getString(R.string.dialog_error_config_fail));
            }
        });
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; when there is no active network
        // the result is false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Runs only after the config passes the version check in saveConfig, and hands off to the
     * profile refresh.
     */
    private void startApplication() {
        updateUserProfile();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Signed-out users go straight to routeUser. For a signed-in user the profile is fetched,
     * saved and passed to the tracker. A profile with a mobile number continues to routeUser; one
     * without opens the phone-missing dialog and is not routed here. An empty body or a failed
     * request shows an alert and routes anyway.
     */
    private void updateUserProfile() {
        if (ResyStorageManager.getUserToken(this) != null) {

            resyService.getValue().getUserProfile().observe(this, eventResult -> {
                if (eventResult.isSuccessful()) {
                    ProfileModel profileModel = eventResult.getBody();
                    if (profileModel != null) {
                        ResyStorageManager.saveProfile(this, profileModel);
                        // The setter is called only when payment methods are present, so a null
                        // list leaves the application's earlier value untouched.
                        if (profileModel.paymentMethods != null) {
                            mApplication.setPaymentMethods(profileModel.paymentMethods);
                        }
                        mMixpanelTracker.getValue().setUserProperties(profileModel);
                        if (profileModel.mobile != null) {
                            routeUser();
                        } else {
                            openPhoneMissingDialog();
                        }
                    } else {
                        showAlert("Error parsing user information.");
                        routeUser();
                    }

                } else {
                    showAlert("Error loading user information.");
                    routeUser();
                }
            });
        } else {
            routeUser();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while Branch is pending, because the Branch callback requests the config itself.
        // Otherwise every resume reloads the config, which runs the version check and routing
        // again.
        if (!mWaitingForBranch) {
            if (!isConnected()) {
                showAlert(getString(R.string.error_no_connectivity));
            } else {
                getConfig(null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the rating request (RATING_RESULT) resumes routing.
        if (requestCode == ExperienceRatingFragment.RATING_RESULT) {
            routeUser();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_CONFIG_LOADED, mConfigLoaded);
    }


    /**
     * Callback pair for a config request: the response string is stored and parsed the same way as
     * in getConfig.
     */
    private APICallListener mConfigListener = new APICallListener() {

        @Override
        public void onResponse(String response) {
            ResyStorageManager.saveConfigFile(ResyActivity.this, response);
            saveConfig(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            String message = getResources().getString(R.string.dialog_error_config_fail);
            // The status code is appended only when the error carries a network response; without
            // one, the message ends with an empty line after the newline.
            String status = "";
            if (error != null && error.networkResponse != null) {
                status = String.valueOf(error.networkResponse.statusCode);
            }
            showAlert(message + "\n" + status);
        }


    };

    private void saveConfig(String response) {
        // Gson returns null for empty input, which leads to the failure alert below.
        ConfigModel config = new Gson().fromJson(response, ConfigModel.class);

        try {
            if (config != null) {
                // The config is applied and marked loaded before the version check, so it stays
                // set even if the check later throws.
                mApplication.setConfig(config);
                mConfigLoaded = true;
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                String updateDate = config.androidUpdateDate;
                // A malformed androidUpdateDate throws ParseException here and ends in the
                // catch-all alert.
                Date requiredUpdateDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).parse(updateDate);
                Date currentDate = GregorianCalendar.getInstance(Locale.getDefault()).getTime();

                boolean pastMinVersion = false;
                boolean lowerThanMinRequired = false;
                String[] minRequiredVersion = config.minVersion.split("\\.");
                // Any suffix after the first hyphen in versionName is dropped, so 3.4.1-beta is
                // compared as 3.4.1.
                String[] currentVersionParts = version.split("-")[0].split("\\.");

                // The block applies only once the current time is past the configured update date.
                boolean updateTime = currentDate.after(requiredUpdateDate);
                // Parts are compared from left to right. The first lower part sets
                // lowerThanMinRequired and stops any further change, and a higher part seen before
                // that sets pastMinVersion. With minVersion 3.2.0, version 3.10.1 sets
                // pastMinVersion at the second part, while 3.1.5 sets lowerThanMinRequired there.
                // A non-numeric part, or a version with fewer parts than minVersion, throws and
                // ends in the catch-all alert.
                for (int i = 0; i < minRequiredVersion.length; i++) {
                    int minPart = Integer.valueOf(minRequiredVersion[i]);
                    int part = Integer.valueOf(currentVersionParts[i]);
                    if (!lowerThanMinRequired && (part < minPart)) {
                        lowerThanMinRequired = true;
                    } else if (!lowerThanMinRequired && (part > minPart)) {
                        pastMinVersion = true;
                    }
                }

                // The update dialog appears only when the version is lower, no earlier part was
                // higher, and the update date has passed. So 3.1.5 against 3.2.0 is blocked after
                // that date and starts normally before it.
                if (pastMinVersion || !lowerThanMinRequired || !updateTime) {
                    startApplication();
                } else {
                    // The dialog cannot be cancelled, so the only way out is the button, which
                    // opens the app's store listing and finishes this activity.
                    AlertDialog.Builder b = new AlertDialog.Builder(this)
                            .setMessage(R.string.dialog_update_text)
                            .setCancelable(false)
                            .setNeutralButton(R.string.dialog_ok_text, (DialogInterface dialog, int which) -> {
                                Intent appstoreIntent = new Intent(Intent.ACTION_VIEW);
                                appstoreIntent.setData(Uri.parse("market://details?id=com.alnotec.android"));
                                startActivity(appstoreIntent);
                                finish();
                            });
                    AlertDialog dialog = b.create();
                    dialog.show();
                }
            } else {
                showAlert(getResources().getString(R.string.dialog_error_config_fail));
            }
        } catch (Exception e) {
            showAlert(getResources().getString(R.string.dialog_error_config_fail));
        }
    }

    @Override
    protected void handleAnnouncementClose() {
        // Clearing the flag lets routeUser act on the pending link; signed-out users are not
        // routed from here.
        mShowingAnnouncement = false;
        if (ResyStorageManager.getUserToken(this) != null) {
            routeUser();
        }
    }

    /**
     * Looks a venue up by slug or numeric id, together with the deep-link location id, and opens
     * its venue screen; a failed lookup opens the list section instead.
     */
    public void searchForVenueBySlug(String slug, Integer venueId, String eventSlug) {
        // Only in deep-link mode is mDay taken from the link's day and the eventSlug argument
        // copied into mDeepLinkEventSlug. Otherwise the field keeps what routeUser parsed from
        // event_url_slug.
        if (mApplication.isDeepLink()) {
            if (mDeepLinkDay != null) {
                mDay = DateTimeUtilKt.convertToLocalDate(mDeepLinkDay, "yyyy-MM-dd");
            }
            this.mDeepLinkEventSlug = eventSlug;
        }
        resyService.getValue()
                .getVenueSlug(venueId != null ? String.valueOf(venueId) : null, slug, mDeepLinkLocationID)
                .observe(this, eventResult -> {
            if (eventResult.isSuccessful()) {
                Venue venue = VenueConverter.convertVenue(eventResult.getBody());
                // Party size defaults to DEFAULT_SEATS when the link carries no seat count.
                int partySize = mDeepLinkNumSeats != null ? parsePartySize(mDeepLinkNumSeats) : ResyApplication.DEFAULT_SEATS;
                mPartySize = partySize;

                // The field, not the argument, decides between the event path and the plain venue
                // path.
                if (this.mDeepLinkEventSlug != null) {

                    VenueDetailViewModel viewModel = ViewModelUtilKt.getViewModel(this, VenueDetailViewModel.class);
                    // The event path waits for the view model to resolve the event, hands it to
                    // VenueDetailViewModel as the reservation to change, stores the link values
                    // and shows the venue with that event wrapper.
                    mViewModel.deepLinkEvent(venue, this.mDeepLinkEventSlug).observe(this, venueEventWrapper -> {
                        viewModel.changeReservation(venueEventWrapper);
                        storeDay(mDeepLinkDay);
                        mPartySize = partySize;
                        storePartySize(partySize);
                        storeVenueId(mDeepLinkVenueID);
                        ActivityUtilsKt.showFragment(this, VenueFragment.Companion.newInstance(
                                this,
                                venueEventWrapper.getVenue(),
                                DateTimeUtilKt.getLocalDate(mDeepLinkDay),
                                mPartySize,
                                venueEventWrapper
                        ), R.id.fragmentContainer);
                    });
                } else {
                    storeDay(mDeepLinkDay);
                    // parsePartySize reads the seat string again here, so a missing or non-numeric
                    // value passes DEFAULT_SEATS to storePartySize.
                    storePartySize(parsePartySize(mDeepLinkNumSeats));
                    storeVenueId(mDeepLinkVenueID);
                    ActivityUtilsKt.showFragment(this, VenueFragment.Companion.newInstance(
                            this,
                            venue,
                            mDay,
                            mPartySize,
                            (Slot) null
                    ), R.id.activityFragmentContainer);
                }
            } else {
                openSection(Section.LIST);
            }
        });
    }


    /*
     * The deep link party size is read from party_size, falling back to num_seats and then to 2.
     */

    private void routeUser() {
        // Deep-link handling needs a link and no open announcement; otherwise the else branch
        // chooses between onboarding and the list.
        if (mIntentData != null && !mShowingAnnouncement) {
            String segmentType = DeepLinkUtil.getSegmentType(mIntentData);
            String routeUrl = null;
            String eventSlug = null;
            String addressUrl = mIntentData.toString();

            try {
                // Decoding the whole URL before parsing turns percent-escaped separators such as
                // %26 into real & characters, which then split parameters. A decode failure leaves
                // routeUrl null.
                routeUrl = URLDecoder.decode(addressUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.w(TAG, "Could not decode URL");
            }

            Uri uriFixed = Uri.parse(routeUrl);

            mDeepLinkLatLng = getCurrentLocation();

            mDeepLinkNumSeats = uriFixed.getQueryParameter("party_size");
            if (mDeepLinkNumSeats == null) {
                mDeepLinkNumSeats = uriFixed.getQueryParameter("num_seats");
            }

            if (mDeepLinkNumSeats == null) {
                mDeepLinkNumSeats = "2";
            }

            mDeepLinkTimeSlot = uriFixed.getQueryParameter("time_slot");

            mDeepLinkTime = uriFixed.getQueryParameter("time");

            mDeepLinkRequestStart = uriFixed.getQueryParameter("request_start");

            mDeepLinkRequestEnd = uriFixed.getQueryParameter("request_end");

            // day falls back to date; the check below puts in today when both are missing.
            mDeepLinkDay = uriFixed.getQueryParameter("day");
            if (mDeepLinkDay == null) {
                mDeepLinkDay = uriFixed.getQueryParameter("date");
            }

            mDeepLinkVenueID = uriFixed.getQueryParameter("venue_id");
            mDeepLinkConfigID = uriFixed.getQueryParameter("config_id");
            mDeepLinkLocationID = uriFixed.getQueryParameter("location_id");
            mDeepLinkNotificationId = uriFixed.getQueryParameter("notification_id");
            mDeepLinkEventSlug = uriFixed.getQueryParameter("event_url_slug");

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            Date currentDate = GregorianCalendar.getInstance(Locale.getDefault()).getTime();

            // With a time slot, the day and slot are parsed together as one moment; without one,
            // only the day is parsed, at midnight. A moment already past, an unparsable value, or
            // a missing day (concatenated as the text null) is replaced by today's date, so
            // mDeepLinkDay is non-null after this block. A link for today with no slot therefore
            // keeps today's date.
            try {
                String slot = "";
                if (mDeepLinkTimeSlot != null) {
                    slot = "T" + mDeepLinkTimeSlot;
                } else {
                    formatter.applyPattern("yyyy-MM-dd");
                }
                Date deepLinkDate = formatter.parse(mDeepLinkDay + slot);
                if (currentDate.after(deepLinkDate)) {
                    formatter.applyPattern("yyyy-MM-dd");
                    mDeepLinkDay = formatter.format(currentDate);
                }
            } catch (ParseException e) {
                formatter.applyPattern("yyyy-MM-dd");
                mDeepLinkDay = formatter.format(currentDate);
            }
            boolean cityLink = false;
            String venueSlug = null;
            if (mIntentData != null) {
                String path = mIntentData.getPath();
                // A path such as /cities/abc/venues/xyz splits into an empty first element,
                // cities, abc, venues and xyz. So segments[2] is the location id and the segment
                // after venues is the venue slug.
                String[] segments = path.split("/");
                if (segments.length > 2 && segments[1].equals("cities")) {
                    cityLink = true;
                    mDeepLinkLocationID = segments[2];
                    // City paths switch the application into deep-link mode, which
                    // searchForVenueBySlug checks.
                    mApplication.isDeepLink(true);
                    for (int i = 2; i < segments.length; i++) {
                        if ("venues".equals(segments[i]) && ((i + 1) < segments.length)) {
                            venueSlug = segments[i + 1];
                            break;
                        }
                    }
                }
                // The event slug is the segment after events anywhere in the path, whether or not
                // it is a city link.
                for (int i = 0; i < segments.length; i++) {
                    if ("events".equals(segments[i]) && ((i + 1) < segments.length)) {
                        eventSlug = segments[i + 1];
                        break;
                    }
                }
            }
            // The open is tracked with the values as resolved above, after today's date has
            // replaced a past or missing day.
            mMixpanelTracker.getValue().trackOpenedDeepLink(null, mDeepLinkLocationID, mDeepLinkDay, mDeepLinkVenueID, mDeepLinkNumSeats);
            // Branches are tried in order and the first match wins: city paths, then reservation
            // details (by segment type or by a full set of venue, config, slot, day and seats),
            // then notification links, venue details and finder results, and finally the list.
            if (cityLink) {
                if (venueSlug != null) {
                    searchForVenueBySlug(venueSlug, null, eventSlug);
                } else {
                    // A city link with no venue stores day, seats and location, opens the list and
                    // finishes this activity.
                    storeDay(mDeepLinkDay);
                    storePartySize(parsePartySize(mDeepLinkNumSeats));
                    storeLocationId(mDeepLinkLocationID);
                    openSection(Section.LIST);
                    finish();
                }
            } else if (segmentType.equals("ReservationDetails")
                    || (mDeepLinkVenueID != null && mDeepLinkConfigID != null
                    && mDeepLinkTimeSlot != null && mDeepLinkDay != null && mDeepLinkNumSeats != null)) {
                // mLoadingConfig is set only for the reservation-details search; the other
                // searchForVenueDetails calls leave it as it is.
                mLoadingConfig = true;
                searchForVenueDetails();
            } else if (segmentType.equals("Notified")) {
                if (mDeepLinkEventSlug != null) {
                    // A notification link with an event slug goes through the slug lookup by
                    // numeric venue id; a venue_id that is not a number throws
                    // NumberFormatException here.
                    searchForVenueBySlug(null, mDeepLinkVenueID != null ? Integer.valueOf(mDeepLinkVenueID) : null, mDeepLinkEventSlug);
                } else {
                    searchForVenueDetails();
                }
            } else if (segmentType.equals("VenueDetails")
                    || (mDeepLinkVenueID != null
                    && mDeepLinkDay != null && mDeepLinkNumSeats != null)) {
                searchForVenueDetails();
            } else if (segmentType.equals("FinderResults") || (mDeepLinkDay != null && mDeepLinkNumSeats != null)) {
                storeDay(mDeepLinkDay);
                storePartySize(parsePartySize(mDeepLinkNumSeats));
                storeLocationId(mDeepLinkLocationID);
                openSection(Section.LIST);
                finish();
            } else {
                openSection(Section.LIST);
                finish();
            }
        } else { // no deep link to handle
            if (ResyStorageManager.getUserToken(this) == null) {
                // Signed-out users get onboarding, with mGoToListView set first.
                mGoToListView = true;

                if (!mBackStackListenerAdded) {
                    mBackStackListenerAdded = true;
                    getSupportFragmentManager().addOnBackStackChangedListener(() -> {
                        // Once all onboarding fragments have been popped, the back stack is empty
                        // and the list section opens.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            openSection(Section.LIST);
                        }
                    });
                }
                showOnboardingFlow(R.id.resy_drawer_layout, true);
            } else if (!mShowingAnnouncement) {
                openSection(Section.LIST);
                finish();
            }
        }
    }

    private void openPhoneMissingDialog() {
        FragmentManager fm = getFragmentManager();
        PhoneMissingDialogFragment missingFrag = new PhoneMissingDialogFragment();
        missingFrag.show(fm, PhoneMissingDialogFragment.TAG);
    }

    /**
     * Null or non-numeric input such as abc gives DEFAULT_SEATS. Zero and negative numbers pass
     * through, and storePartySize then ignores them.
     */
    private int parsePartySize(String numSeats) {
        try {
            return Integer.parseInt(numSeats);
        } catch (NumberFormatException e) {
            return ResyApplication.DEFAULT_SEATS;
        }
    }

    @Override
    public void onDeepLink(String data) {
        // A null payload keeps the current mIntentData but still runs routing again.
        if (data != null) {
            mIntentData = Uri.parse(data);
        }
        routeUser();
    }

    @Override
    protected void onDestroy() {
        // Clears the web image cache on each destroy, before the base class teardown runs.
        WebImageCache cache = new WebImageCache(this);
        cache.clear();
        super.onDestroy();
    }

    @Override
    public void onDialogDismiss(ResyBaseDialogFragment fragment) {
        super.onDialogDismiss(fragment);
        // Routing resumes after a venue rating closes, or after any dialog when the queue is null
        // or empty.
        if ((fragment instanceof VenueRatingFragment) || mDialogQueue == null || mDialogQueue.size() == 0) {
            routeUser();
        }
    }

    @Override
    protected void storeDay(String day) {
        // A null day is not saved, so a link without a day never calls saveDay.
        if (day != null) {
            mViewModel.saveDay(day);
        }
    }

    @Override
    protected void storeLocationId(String locationId) {
        // A null location id is not saved; city and finder links pass whatever routeUser parsed.
        if (locationId != null) {
            mViewModel.saveLocationId(locationId);
        }
    }

    @Override
    protected void storePartySize(int partySize) {
        // Zero and negative sizes are not saved; parsePartySize can return them for a link such as
        // party_size=0.
        if (partySize > 0) {
            mViewModel.savePartySize(partySize);
        }
    }

    @Override
    protected void storeVenueId(String venueId) {
        // A null venue id is not saved, so links without venue_id never call saveVenueId.
        if (venueId != null) {
            mViewModel.saveVenueId(venueId);
        }
    }

}
