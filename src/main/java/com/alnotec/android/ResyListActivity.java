/*
 * Runs the main venue screen: a venue list under a small map that can expand to fill most of the
 * screen, a query bar for party size, day and shift filter, and a location drawer. Query changes,
 * refinements, announcements, drawer picks and map searches all end in search(), which clears
 * mListSnapshot and asks MainViewModel to search. The new snapshot arrives through
 * getConcurrentVenues. updateVenues then builds markers and announcements from it, and updatePins
 * draws the pins and frames the camera. openMap and closeMap set mMapOpen and isOpen, which
 * search, updatePins and showNoResults read. mMap exists only after getMapAsync calls back from
 * onResume.
 */
package com.alnotec.android;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.alnotec.android.announcements.AnnouncementBottomSheetDialogFragment;
import com.alnotec.android.announcements.AnnouncementBottomSheetDialogViewModel;
import com.alnotec.android.announcements.AnnouncementData;
import com.alnotec.android.announcements.VenueDay;
import com.alnotec.android.arch.Consumable;
import com.alnotec.android.back.ActivityUtilsKt;
import com.alnotec.android.data.local.location.Location;
import com.alnotec.android.data.local.search.Collection;
import com.alnotec.android.data.remote.NeighborhoodV4;
import com.alnotec.android.data.remote.Refinement;
import com.alnotec.android.data.remote.RefinementsPresentation;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.data.remote.model.DateTimeUtilKt;
import com.alnotec.android.events.VenueEventWrapper;
import com.alnotec.android.fragments.LocationServicesOffDialogFragment;
import com.alnotec.android.fragments.SpecialRequestDialogFragment;
import com.alnotec.android.fragments.ViewModelUtilKt;
import com.alnotec.android.managers.ActionableFocusManager;
import com.alnotec.android.managers.ResyLocationManager;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.CityResultsModel;
import com.alnotec.android.models.MarkerModel;
import com.alnotec.android.models.StructControlBoundingBoxModel;
import com.alnotec.android.models.find.Notify;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.net.ResyNetworkManager;
import com.alnotec.android.notify.EditDeleteNotifyBottomSheet;
import com.alnotec.android.notify.EditDeleteNotifyBottomSheetData;
import com.alnotec.android.notify.EditDeleteNotifyBottomSheetDialogFragment;
import com.alnotec.android.notify.MealType;
import com.alnotec.android.notify.NotifyBottomSheetData;
import com.alnotec.android.notify.NotifyBottomSheetDialogFragment;
import com.alnotec.android.notify.SlotsToAvailableSlots;
import com.alnotec.android.reservationdetails.ReservationDetailsDialogFragment;
import com.alnotec.android.searchv2.AutoCompletePlaceFull;
import com.alnotec.android.searchv2.BoundingBox;
import com.alnotec.android.searchv2.NearMe;
import com.alnotec.android.searchv2.SearchInitialize;
import com.alnotec.android.searchv2.SearchInitializeState;
import com.alnotec.android.searchv2.SearchV2ViewModel;
import com.alnotec.android.ui.cancellation.CancellationViewModel;
import com.alnotec.android.ui.mainview.ConcurrentVenues;
import com.alnotec.android.ui.mainview.MainActionBar;
import com.alnotec.android.ui.mainview.MainViewModel;
import com.alnotec.android.ui.query.QueryView;
import com.alnotec.android.ui.venuedetail.VenueDetailViewModel;
import com.alnotec.android.utils.DateFormatUtil;
import com.alnotec.android.utils.DistanceUtil;
import com.alnotec.android.utils.MapMarkerUtil;
import com.alnotec.android.utils.RatingUtil;
import com.alnotec.android.utils.ViewUtil;
import com.alnotec.android.venue.VenueFragment;
import com.alnotec.android.widgets.DragLayout;
import com.alnotec.android.widgets.ExpandedMapInfoView;
import com.alnotec.android.widgets.MenuLocationLayout;
import com.alnotec.android.widgets.VenueEventsButton;
import com.alnotec.android.widgets.VenueListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Also receives deep links from push dialogs; onResume registers this activity as the
 * application's deep-link listener each time it comes to the front.
 */
public class ResyListActivity extends ResyBaseActivity implements NotificationDialogActivity.OnDeepLinkListener {

  public static final String TAG = "ResyListActivity";

  /**
   * The overlay lies over the small map. openMap removes this listener and closeMap restores it,
   * so taps reach it only while the map is collapsed. Each tap records the current location ID
   * with the tracker before the map expands.
   */
  private View.OnClickListener mMapOverlayClickListener = view -> {
    mMixpanelTracker.getValue().trackExpandedMap(mApplication.getLocationID());
    openMap();
  };

  /**
   * These two listeners are attached only by openMap and detached by closeMap, so the close and
   * centre buttons do nothing while the map is collapsed.
   */
  private View.OnClickListener mMapCloseButtonClickListener = view -> closeMap();

  private View.OnClickListener mMapLocationButtonClickListener = view -> centerMapOnUser();

  /**
   * Searches the area the expanded map shows, but only when that area is small enough; otherwise
   * the list is emptied and a "too big" message is shown instead.
   */
  private View.OnClickListener mMapSearchButtonListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      CameraPosition cameraPosition = mMap.getCameraPosition();
      VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
      // check results within map bounds
      float range = DistanceUtil.distanceFrom(
          visibleRegion.latLngBounds.northeast, visibleRegion.latLngBounds.southwest) / 2;
      // range is half the distance between the north-east and south-west corners of the visible
      // region, in DistanceUtil's units. Corners 200 apart give a range of 100, so the search
      // runs; corners 400 apart give 200, so the else branch runs.
      if(range < 150) {
        // Turning on the lat/lng search with the camera target as the search point makes later
        // plain search() calls reuse the stored bounding box, through the doLatLngSearch branch in
        // search.
        mApplication.doLatLngSearch(true);
        mApplication.setSearchLatLng(cameraPosition.target);

        StructControlBoundingBoxModel boundingBoxModel = new StructControlBoundingBoxModel();
        boundingBoxModel.setNorthEastLatLng(visibleRegion.latLngBounds.northeast);
        boundingBoxModel.setSouthWestLatLng(visibleRegion.latLngBounds.southwest);

        // The explicit box takes priority over the isOpen branch in search. The shift filter
        // passed here is null rather than mShiftFilter.
        search(
            null,
            boundingBoxModel
        );
      }
      else {
        // With no search issued, the refresh spinner is stopped by hand. Every network call still
        // in flight is cancelled, so no earlier request can complete over the "too big" message.
        mVenueListView.stopRefreshing();
        mMapExpandedInfoLayout.showTooBig();
        mVenueListView.hideAll();
        ResyNetworkManager.getInstance(ResyListActivity.this).cancelAllCalls();
      }
    }
  };

  private MainViewModel mViewModel;
  private SearchV2ViewModel mSearchModel;
  private CancellationViewModel cancellationViewModel;
  private AnnouncementBottomSheetDialogViewModel annModel;

  /**
   * Filled once in onCreate; updateVenues uses its heightPixels to size the expanded map.
   */
  private DisplayMetrics mDisplayMetrics;

  /**
   * isSearchFocus is set when a refinement presentation closes. The next accessibility focus check
   * in onCreate or onResume then leaves focus where the focus manager put it, instead of moving it
   * to the action bar, and clears the flag.
   */
  private ActionableFocusManager mFocusManager = new ActionableFocusManager();
  private boolean isSearchFocus = false;

  /**
   * Injected lazily; it is used for the location lookup behind the calendar limits, for
   * announcements and for posting the user location.
   */
  Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

  private VenueListView mVenueListView;

  /**
   * Height the map layout gets in openMap. updateVenues computes it as screen height minus one
   * venue-list item: a 1920 px screen with 216 px items gives 1704 px. It is still 0 until the
   * first snapshot has gone through updateVenues.
   */
  private int mMaxMapHeight;

  /**
   * Shows the venue screen at once with no slot. It then loads the event and, for each result,
   * replaces that screen with one built from the wrapper's venue, day and seat count. A failure
   * while tracking the click is ignored.
   */
  private VenueEventsButton.OnEventsClickedListener eventsListener = (venue, event) -> {
    try {
      mMixpanelTracker.getValue().trackEventsClicked(venue, mDay, mPartySize);
    } catch (Exception e) {
      //no-op
    }
    ActivityUtilsKt.showFragment(this, VenueFragment.Companion.newInstance(this, venue, mDay, mPartySize, (Slot) null), R.id.activityFragmentContainer);

    mViewModel.loadEvent(venue, mPartySize, event).observe(this, (VenueEventWrapper wrapper) -> {
      // Results that arrive while the lifecycle is exactly STARTED (visible but not resumed) are
      // dropped; results in any other state go on.
      if (getLifecycle().getCurrentState() == Lifecycle.State.STARTED) return;

      // The activity-scoped VenueDetailViewModel receives the wrapper before the new VenueFragment
      // is shown.
      VenueDetailViewModel vmModel = ViewModelUtilKt.getViewModel(this, VenueDetailViewModel.class);
      vmModel.changeReservation(wrapper);

      ActivityUtilsKt.showFragment(this, VenueFragment.Companion.newInstance(this, wrapper.getVenue(), wrapper.getDay(), wrapper.getNumSeats(),
          wrapper), R.id.activityFragmentContainer);
    });
  };

  private VenueListView.VenueListListener mVenueListListener = new VenueListView.VenueListListener() {
    @Override
    public void onRefresh() {
      // A pull-to-refresh returns the saved scroll position to the top and repeats the search with
      // the current shift filter and no explicit box.
      mScrollPosition = 0;
      search();
    }

    @Override
    public void showEmptyFilterView() {

    }

    @Override
    public void onShowNextDay() {
      showTomorrow();
    }

    @Override
    public void showPartySizeSelector() {
      // Party size and date share one selector, the query view's list search view. The expanded
      // map is collapsed first, because openMap made the query view invisible.
      if (mMapOpen) {
        closeMap();
      }
      mQueryView.showListSearchView();
    }

    @Override
    public void showDateSelector() {
      if (mMapOpen) {
        closeMap();
      }
      mQueryView.showListSearchView();
    }

    @Override
    public void showCitySelector() {
      mViewModel.onOpenSearchClicked(SearchInitialize.LOCATION);
    }

    @Override
    public void removeRefinement() {
      mViewModel.clearRefinement();
    }

    @Override
    public void updateFilter(String shiftFilter) {
      // Kept in the field so that later plain search() calls, such as refresh or showTomorrow,
      // apply the same shift.
      mShiftFilter = shiftFilter;
      mViewModel.updateShiftFilter(mShiftFilter);
    }

    @Override
    public void onVenueSelected(int venueId) {
      ResyListActivity.this.onVenueSelected(venueId, false);
    }

    // Finds the venue whose id matches the slot's venue id. The loop keeps the last match, and
    // venue stays null when nothing matches. The first visible row is saved before a sheet or the
    // table screen opens.
    @Override
    public void onTableSelected(Slot slot) {
      if (mListSnapshot != null) {
        Venue venue = null;

        for (int i = 0; i < mListSnapshot.getVenues().size(); i++) {
          if (mListSnapshot.getVenues().get(i).getResyId() ==
              slot.getVenueId()) {
            venue = mListSnapshot.getVenues().get(i);
          }
        }

        mScrollPosition = mVenueListView.getFirstVisiblePosition();

        // Notification slots need a signed-in user, meaning a stored token; without one,
        // onboarding opens instead. A slot that is already set opens the edit/delete sheet with
        // the venue's notifies for the slot's own day. Otherwise the create sheet opens with the
        // notifies for the day currently on screen.
        if (slot.isNotification()) {

          mNotificationSlot = slot;

          mApplication.setActiveVenue(venue);

          if (ResyStorageManager.getUserToken(ResyListActivity.this) != null) {
            if (slot.isSet()) {
              EditDeleteNotifyBottomSheetDialogFragment.Companion.newInstance(
                      ResyListActivity.this,
                      new EditDeleteNotifyBottomSheetData(
                          venue,
                          venue.findNotifies(
                              slot.getServicePeriod(),
                              slot.getDay()
                          )
                      )
                  )
                  .show(getSupportFragmentManager(), EditDeleteNotifyBottomSheet.class.getName());
            } else {
              // The meal type is derived from the slot's service period name. The sheet also gets
              // the venue's option for that period and the stored select-membership value.
              MealType type = MealType.Companion.from(slot.getServicePeriodName());

              List<Notify> notifies = venue.findNotifies(
                  slot.getServicePeriod(),
                  DateTimeFormat.forPattern("yyyy-MM-dd").print(mDay)
              );

              NotifyBottomSheetDialogFragment dialogFragment =
                  NotifyBottomSheetDialogFragment.Companion.newInstance(
                      ResyListActivity.this,
                      new NotifyBottomSheetData(
                          mPartySize,
                          venue,
                          notifies,
                          mDay,
                          ResyStorageManager.getResySelect(ResyListActivity.this),
                          type,
                          venue.findOption(slot.getServicePeriod())
                      )
                  );
              dialogFragment
                  .show(getSupportFragmentManager(), NotifyBottomSheetDialogFragment.class.getName());
            }
          } else {
            showOnboardingFlow(R.id.resy_list_root, false);
          }
        } else {
          // For a bookable slot, the slot's index in the venue is found by configId, again keeping
          // the last match. -1 is passed when the venue, its slot list or the configId is missing.
          int position = -1;
          if (venue != null) {
            if (venue.getSlots() != null) {
              for (int i = 0; i < venue.getSlots().size(); i++) {
                Slot s = venue.getSlots().get(i);
                if (s != null && s.getConfigId() != null && s.getConfigId().equals(
                    slot.getConfigId())) {
                  position = i;
                }
              }
            }
          }
          onTableSelect(venue, position, false);
        }
      }
    }

    @Override
    public void onScrolled(int position, int count, boolean updatePins) {
      // Runs only while the map is collapsed. Rows above the divider form the available section.
      // Crossing the divider in either direction flips mIsAvailableSection and marks the pins
      // stale, so updatePins redraws the other section. With the divider at 5, scrolling from 3 to
      // 7 flips the flag to false; sitting exactly on 5 changes nothing.
      if (!mMapOpen) {
        int dividerPosition = mVenueListView.getDividerPosition();

        if (position > dividerPosition && mIsAvailableSection) {
          mIsAvailableSection = false;
          mInvalidatePins = true;
        }
        if (position < dividerPosition && !mIsAvailableSection) {
          mIsAvailableSection = true;
          mInvalidatePins = true;
        }
        updatePins(position, count);
      }
    }
  };

  private QueryView mQueryView;
  private MainActionBar mActionBar;
  private TextView mMapSearchButton;
  private TextView mMapUserLocationButton;
  private MapView mMapView;
  private ImageView mMapCloseButton;
  private MenuLocationLayout mLocationDrawer;
  private DragLayout mMapLayout;
  private ExpandedMapInfoView mMapExpandedInfoLayout;
  private ActionBarDrawerToggle mDrawerToggle;
  private DrawerLayout mDrawerLayout;
  private View mExpandedViewItem;
  private View mMapScrollDownButton;
  private View mMapScrollUpButton;

  /**
   * Null until the getMapAsync callback from setUpMapIfNeeded delivers it; paths that may run
   * earlier check it first.
   */
  private GoogleMap mMap;
  private View mMapOverlay;
  /**
   * openMap and closeMap return without acting while this is true; each sets and clears it within
   * the same call.
   */
  private boolean isAnimating = false;
  private boolean mDayFilterOpen;
  private boolean mSeatFilterOpen;
  private boolean mLocationFilterOpen;
  /**
   * isOpen and mMapOpen are set together by openMap and closeMap. search, updatePins,
   * showNoResults and updateVenues read isOpen. The listeners, onResume, goToLocation and
   * updateVenues read mMapOpen.
   */
  private boolean isOpen;

  private boolean mMapOpen = false;

  /**
   * Callback with empty bodies, passed where a timed camera animation needs one but no follow-up
   * is wanted.
   */
  private GoogleMap.CancelableCallback mCancelableCallback = new GoogleMap.CancelableCallback() {
    @Override public void onFinish() {

    }

    @Override public void onCancel() {

    }
  };

  private View.OnClickListener mLocationListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      mViewModel.onOpenSearchClicked(SearchInitialize.LOCATION);
    }
  };

  private View.OnClickListener mSearchListener = view -> showSearch(R.id.resy_list_root);

  /**
   * mMarkerOptions and mMarkerModels are rebuilt together in updateVenues, one entry per
   * non-divider venue in list order, so index i means the same venue in both. mMarkerObjects holds
   * the markers updatePins actually added, and the click handlers use its index to read
   * mMarkerModels.
   */
  private ArrayList<MarkerOptions> mMarkerOptions;
  private ArrayList<MarkerModel> mMarkerModels;
  private ArrayList<Marker> mMarkerObjects;
  /**
   * Set when a new snapshot arrives or the list crosses the divider. On the collapsed map,
   * updatePins redraws only when it is true and then clears it.
   */
  private boolean mInvalidatePins = false;
  /**
   * search() sets this to null, so while results are pending openMap does nothing and onResume
   * empties the list. The getConcurrentVenues observer fills it again.
   */
  private ConcurrentVenues mListSnapshot;
  private boolean mIsAvailableSection = true;

  private Slot mNotificationSlot = null;
  /**
   * Set by onRequestPermissionsResult and acted on in onResume, where a denial takes precedence
   * over an acceptance.
   */
  private boolean mLocationAccepted = false;
  private boolean mLocationDenied = false;
  private CityResultsModel mLocations;
  private String mShiftFilter;
  private ViewGroup mRootView;
  /**
   * Reset to 0 on refresh, new refinements and a location pick; saved from the first visible row
   * when a venue or table is chosen.
   */
  private int mScrollPosition;
  /**
   * Guards loadInitialData so its observers are registered only once.
   */
  private boolean mInitialDataLoaded = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view models come first because the listeners and observers registered below call into
    // them.
    mViewModel = ViewModelUtilKt.getViewModel(this, MainViewModel.class);
    mSearchModel = ViewModelUtilKt.getViewModel(this, SearchV2ViewModel.class);
    cancellationViewModel = ViewModelUtilKt.getViewModel(this, CancellationViewModel.class);
    annModel = ViewModelUtilKt.getViewModel(this, AnnouncementBottomSheetDialogViewModel.class);

    setContentView(R.layout.activity_resy_list);
    // The framework toolbar is installed as the support action bar and then hidden; MainActionBar
    // is the bar the user sees.
    setUpToolbar(false);
    setSupportActionBar(mToolbar);
    ActionBar supportActionBar = getSupportActionBar();

    mToolbar.setVisibility(View.GONE);

    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Must run before the map location button and the info layout are wired, since both open
    // mLocationDrawer.
    initNavigationDrawer();

    mRootView = findViewById(R.id.resy_list_root);

    mMapView = findViewById(R.id.map_view);
    // The MapView gets null instead of savedInstanceState, so it starts fresh on every create,
    // even though onSaveInstanceState still writes its state.
    mMapView.onCreate(null);

    mMapOverlay = findViewById(R.id.map_overlay);
    // Each time an accessibility event is built for the overlay, the overlay is marked not
    // clickable or long-clickable. The override does not call super, so the overlay adds none of
    // its own text to the event.
    mMapOverlay.setAccessibilityDelegate(new View.AccessibilityDelegate() {
      @Override
      public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        host.setClickable(false);
        host.setLongClickable(false);
      }
    });
    mMapOverlay.setOnClickListener(mMapOverlayClickListener);
    mMapCloseButton = findViewById(R.id.map_close_button);
    mMapUserLocationButton = findViewById(R.id.map_center_button);
    mMapSearchButton = findViewById(R.id.map_search_button);
    mMapSearchButton.setOnClickListener(mMapSearchButtonListener);
    mMapLocationButton = findViewById(R.id.map_location_button);
    mMapLocationButton.setOnClickListener(view -> {
      mDrawerLayout.openDrawer(mLocationDrawer);
    });
    mMapExpandedInfoLayout = findViewById(R.id.list_map_expanded_info_layout);
    mMapExpandedInfoLayout.setExpandedCitySearchListener(() -> {
      mDrawerLayout.openDrawer(mLocationDrawer);
    });
    mMapLayout = findViewById(R.id.map_layout);
    mExpandedViewItem = findViewById(R.id.list_expanded_view_item);

    mDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

    mVenueListView = findViewById(R.id.list_venue_list_view);
    mMapScrollUpButton = findViewById(R.id.map_scroll_up_button);
    // Steps the list one row up and highlights the pin with the same index: createMarker gets 0.7f
    // for it and 0.5f for every other pin. With row 3 first visible, row and pin 2 are selected;
    // with row 0, position is -1 and no pin is highlighted.
    mMapScrollUpButton.setOnClickListener(view -> {
      int position = mVenueListView.getFirstVisiblePosition() - 1;

      mVenueListView.setPosition(position);

      int size = mMarkerObjects.size();
      for (int i = 0; i < size; i++) {
        Marker marker = mMarkerObjects.get(i);
        if (i == position) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
              .createMarker(ResyListActivity.this, mMarkerModels.get(i).colors, 0.7f)));
          mVenueListView.setPosition(i);
        } else if (marker != null) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
              .createMarker(ResyListActivity.this, mMarkerModels.get(i).colors, 0.5f)));
        }
      }
    });
    mMapScrollDownButton = findViewById(R.id.map_scroll_down_button);
    // Same as the up button but one row down: with row 3 first visible, row and pin 4 are
    // selected.
    mMapScrollDownButton.setOnClickListener(view -> {
      int position = mVenueListView.getFirstVisiblePosition() + 1;
      mVenueListView.setPosition(position);

      int size = mMarkerObjects.size();
      for (int i = 0; i < size; i++) {
        Marker marker = mMarkerObjects.get(i);
        if (i == position) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
              .createMarker(ResyListActivity.this, mMarkerModels.get(i).colors, 0.7f)));
          mVenueListView.setPosition(i);
        } else if (marker != null) {
          marker.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
              .createMarker(ResyListActivity.this, mMarkerModels.get(i).colors, 0.5f)));
        }
      }
    });
    mQueryView = findViewById(R.id.list_query_view);
    // A confirmed query saves filter, party size and day to the view model and mirrors them into
    // the fields before searching. The search therefore reads the new mDay and mPartySize, and it
    // passes the new filter explicitly.
    mQueryView.setQueryViewListener((resultsNumSeats, resultsDay, filter) -> {
      mShiftFilter = filter;
      mViewModel.saveFilter(filter);
      mViewModel.savePartySize(resultsNumSeats);
      mViewModel.saveDay(resultsDay);
      mPartySize = resultsNumSeats;
      mDay = resultsDay;
      search(filter, null);
    });

    mActionBar = findViewById(R.id.resy_list_action_bar);

    // With an accessibility service running, focus starts on the action bar unless a search just
    // closed; in that case only the flag is reset.
    if (ResyApplication.getInstance().isAccessServiceEnabled()) {
      if (!isSearchFocus) {
        mActionBar.requestFocus();
      } else {
        isSearchFocus = false;
      }
    }

    // For a signed-in user the menu opens the profile screen. Under accessibility the map, bar,
    // list and query view are hidden from the service first, and onBackPressed makes them visible
    // to it again.
    mActionBar.setActionBarListener(new MainActionBar.ActionBarListener() {
      @Override public void openMenu() {
        if (ResyStorageManager.getUserToken(ResyListActivity.this) != null) {
          if (mApplication.isAccessServiceEnabled()) {
            mMapLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            mActionBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            mVenueListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            mQueryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
          }
          showUserFragment(R.id.resy_list_root);
        } else {
          showOnboardingFlow(R.id.resy_list_root, false);
        }
      }

      @Override public void openSearch() {
        mViewModel.onOpenSearchClicked(SearchInitialize.KEYWORD);
      }

      // The loading state is shown before the refinement is cleared, so the list does not keep
      // showing the old results.
      @Override public void clearRefinement() {
        mVenueListView.showLoadingState();
        mViewModel.clearRefinement();
      }
    });

    // Each profile event is handled once. It removes the fragment in the activity container and
    // then the one over the root; any exception from the second removal is swallowed.
    mViewModel.getShowUserProfile().observe(this, event -> {
      if (event.getContentIfNotHandled() == null) return;

      ActivityUtilsKt.removeFragment(this, R.id.activityFragmentContainer);
      try {
        removeRegularFragment(R.id.resy_list_root);
      } catch (Exception e) {
      }
    });

    // Until the first snapshot arrives, the list starts in its loading state with the map cleared.
    showSearchingState();
    setFilterListeners(null, null, mLocationListener);
    setSearchListener(mSearchListener);
    loadNotifications();

    // Any back-stack change, such as returning from the profile screen, refreshes the avatar from
    // storage.
    getSupportFragmentManager().addOnBackStackChangedListener(this::updateProfilePhoto);

    mSearchModel.onRefinements().observe(this, this::onRefinements);

    mViewModel.onGoToLocation().observe(this, this::goToLocation);

    // A venue picked in search opens in R.id.fragmentContainer, while the other venue screens in
    // this class use R.id.activityFragmentContainer.
    mSearchModel.onVenue().observe(this, consumable -> {
      Venue venue = consumable.getContentIfNotHandled();
      if (venue == null) return;

      ActivityUtilsKt.showFragment(this, VenueFragment.Companion.newInstance(this, venue, mDay, mPartySize, (Slot) null), R.id.fragmentContainer);
    });

    // The search model is initialised with the requested starting state (keyword or location)
    // before the search screen is shown.
    mViewModel.onOpenSearch().observe(this, consumable -> {
      final SearchInitializeState state = consumable.getContentIfNotHandled();
      if (state != null) {
        mSearchModel.initialize(state);
        showSearch(R.id.resy_list_root);
      }
    });

    // These early observers only mirror the values into the fields; loadInitialData adds the
    // observers that also update the query view and search.
    mViewModel.getPartySize().observe(this, partySize -> {
          mPartySize = partySize;
        }
    );

    mViewModel.getDay().observe(this, day -> {
          mDay = day;
        }
    );

    SpecialRequestDialogFragment.OnSendRequestListener listener = new SpecialRequestDialogFragment.OnSendRequestListener() {
      @Override
      public void onSendRequest(String reservationToken, String occasion, String request) {
        mViewModel.onSendSpecialRequest(request, reservationToken, occasion);
      }
    };

    // Opening "add request" from reservation details builds a special-request dialog pre-filled
    // with the occasion, the application's occasion list, the token and the existing request.
    // Sending it hands the three values to the view model.
    mOnAddRequestListener = new ReservationDetailsDialogFragment.OnAddRequestListener() {
      @Override
      public void addRequest(String reservationToken, String occasion, String specialRequests) {
        SpecialRequestDialogFragment dialog = new SpecialRequestDialogFragment();
        dialog.setOccasion(occasion);
        dialog.setOccasions(mApplication.getOccasions());
        dialog.setReservationToken(reservationToken);
        dialog.setSpecialRequest(specialRequests);
        dialog.setOnSendRequestListener(listener);
        dialog.show(getFragmentManager(), "spec");
      }
    };

    // An announcement's collection first applies the announcement's party size and day and runs a
    // search, then tells the search model which collection was chosen.
    annModel.getOnCollection().observe(this, consumable -> {
      final AnnouncementData ann = consumable.getContentIfNotHandled();
      if (ann == null) return;

      onAnnouncement(ann);

      mSearchModel.onCollectionClicked(ann.getCollection());
    });

    // Opens the announced venue for the announcement's own date and party, leaving the screen's
    // query untouched.
    annModel.getOnVenue().observe(this, consumable -> {
      final VenueDay venueDay = consumable.getContentIfNotHandled();
      if (venueDay == null) return;

      ActivityUtilsKt.showFragment(this,
          VenueFragment.Companion.newInstance(this, venueDay.getVenue(), venueDay.getDate(),
            venueDay.getParty(), (Slot) null), R.id.activityFragmentContainer);
    });

    // Like a collection, a location announcement applies party size and day and searches before
    // the search model receives the location string.
    annModel.getOnLocation().observe(this, consumable -> {
      AnnouncementData ann = consumable.getContentIfNotHandled();
      if(ann == null) return;
      onAnnouncement(ann);
      String location = ann.getLocation();
      mSearchModel.onAnnouncementLocation(location);
    });
  }


  /**
   * Each value falls back in turn: the party size comes from the announcement, else the current
   * one; the day comes from the announcement, else the current day, else today. Both are pushed to
   * the query view and the view model, and then a search runs with no shift filter and no box.
   */
  private void onAnnouncement(AnnouncementData ann) {
    Integer partySize = ann.getNum_seats();
    if (partySize == null) partySize = mPartySize;

    LocalDate day = ann.getDay();
    if (day == null) day = mDay;
    if (day == null) day = new LocalDate();

    mPartySize = partySize;
    mQueryView.setPartySize(partySize);
    mViewModel.onPartySize(partySize);
    mDay = day;
    mQueryView.setDay(day);
    mViewModel.saveDay(day);

    search(null, null);
  }

  /**
   * The refinements are read with getPeekContent, not getContentIfNotHandled as the other
   * consumable observers here are. The scroll position is reset before the view model gets them.
   */
  private void onRefinements(Consumable<RefinementsPresentation> consumable) {
    RefinementsPresentation presentation = consumable.getPeekContent();

    mScrollPosition = 0;

    mViewModel.onRefinements(presentation.getRefinements());

    Refinement location = presentation.getRefinements().getLocationRefinement();

    // Only these four location kinds relabel the map button. A place or near-me moves the camera
    // to its point; a saved Location frames its radius; a neighbourhood only changes the label.
    // With no location the label reads near me; any other kind leaves it unchanged.
    if (location instanceof NeighborhoodV4
        || location instanceof AutoCompletePlaceFull
        || location instanceof Location
        || location instanceof NearMe) {
      mMapLocationButton.setText(location.label());

      if (location instanceof AutoCompletePlaceFull) {
        moveMapTo(((AutoCompletePlaceFull) location).getLatLng(), null);
      }

      if (location instanceof Location) {
        moveMapTo(new LatLng(((Location) location).getLatitude(), ((Location) location).getLongitude()), ((Location) location).getRadius().floatValue());
      }

      if (location instanceof NearMe) {
        moveMapTo(new LatLng(((NearMe) location).getLoc().latitude, ((NearMe) location).getLoc().longitude), null);
      }
    }
    if (location == null) mMapLocationButton.setText(R.string.location_near_me);
    mActionBar.setRefinement(presentation.getRefinements().getKeywordRefinement());

    // When the refinement screen closes, accessibility focus is moved to the action bar after a
    // delay, and isSearchFocus keeps the next focus check from moving it again.
    if (presentation.getClose()) {
      isSearchFocus = true;
      mFocusManager.delayAccessibilityFocusAction(mActionBar);
    }
    // Only the loading state is shown here; this method issues no search.
    showSearchingState();

  }

  private void moveMapTo(LatLng latLng, Float radius) {
    // The search point is stored even before the map exists, so a later search uses it whether or
    // not the camera moves.
    mApplication.setSearchLatLng(latLng);
    if (mMap == null) return;
    CameraUpdate cameraUpdate;
    if (radius != null) {
      // A radius frames a square around the centre: the radius is multiplied by 1609.34, the
      // number of metres in a mile, so a radius of 2 becomes 3218.68. The bounds are padded 30 px;
      // without a radius the camera goes to zoom 13.
      BoundingBox boundingBox = new BoundingBox(latLng, radius.doubleValue() * 1609.34, null, null);
      LatLng ne = boundingBox.getNorthEast();
      LatLng sw = boundingBox.getSouthWest();
      LatLngBounds bounds = LatLngBounds
          .builder()
          .include(ne)
          .include(sw)
          .build();
      cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 30);
    } else {
      cameraUpdate = CameraUpdateFactory.newLatLngZoom(
          latLng,
          13f
      );
    }
    // The list's scroll listener is off while the camera moves. Both finish and cancel turn it
    // back on, since the 100 ms duration routes the callback through animateCamera.
    mVenueListView.disableScrollListener();
    animateCamera(cameraUpdate, 100, new GoogleMap.CancelableCallback() {
      @Override public void onFinish() {
        mVenueListView.enableScrollListener();
      }

      @Override public void onCancel() {
        mVenueListView.enableScrollListener();
      }
    });

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    // Any menu item, including home/up, opens the profile screen for a signed-in user and
    // onboarding otherwise.
    if (ResyStorageManager.getUserToken(this) != null) {
      showUserFragment(R.id.resy_list_root);
    } else {
      showOnboardingFlow(R.id.resy_list_root, false);
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Syncing after the activity has restored its state lets the toggle match whether the drawer
    // is open.
    mDrawerToggle.syncState();
  }

  @Override
  public void onBackPressed() {
    // The extension gets a predicate that is false for every fragment and reports whether it
    // handled back. The query view's selection panel is closed even when the extension handled
    // back; super runs only when neither did.
    boolean backHandledByExtension = ActivityUtilsKt.onBackExtension(this,
        fragment -> false);
    // Undoes the accessibility hiding applied by openMenu.
    if (mApplication.isAccessServiceEnabled()) {
      mActionBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
      mMapLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
      mVenueListView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
      mQueryView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    if (mQueryView.isSelectionShown()) {
      mQueryView.hideListSearchView();

    } else if (!backHandledByExtension) {
      super.onBackPressed();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    mDrawerToggle.onConfigurationChanged(newConfig);
  }

  // ----------------------------------------------------------------------------------------------
  // Interactiveness
  // ----------------------------------------------------------------------------------------------

  private void centerMapOnUser() {
    // Turns the lat/lng search off and searches again before moving the camera, so the search no
    // longer uses the stored box. The camera animates to zoom 15 over 200 ms only when a current
    // location is known.
    LatLng userLatLng = getCurrentLocation();
    mApplication.doLatLngSearch(false);
    doInitialSearch();
    if (userLatLng != null) {
      animateCamera(CameraUpdateFactory.newLatLngZoom(userLatLng, 15), 200, mCancelableCallback);
    }
  }

  private void closeMap() {
    if (!isAnimating) {
      LatLng lastVisibleLatLng;
      // The centre is read before the map shrinks, so the camera can return to the same point in
      // the smaller map.
      VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
      lastVisibleLatLng = visibleRegion.latLngBounds.getCenter();
      mMapOpen = false;
      isAnimating = true;

      mMapCloseButton.setOnClickListener(null);
      mMapUserLocationButton.setOnClickListener(null);
      mExpandedViewItem.setVisibility(View.GONE);

      RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mMapLayout
          .getLayoutParams();
      // Back to the fixed map_height dimension; openMap had set it to mMaxMapHeight.
      params.height = getResources().getDimensionPixelSize(R.dimen.map_height);
      mMapLayout.setLayoutParams(params);

      mMapCloseButton.setVisibility(View.GONE);
      mMapUserLocationButton.setVisibility(View.GONE);
      mMapScrollDownButton.setVisibility(View.GONE);
      mMapScrollUpButton.setVisibility(View.GONE);
      mMapOverlay.setVisibility(View.VISIBLE);
      mMapSearchButton.setVisibility(View.GONE);
      mVenueListView.setVisibility(View.VISIBLE);

      // An empty snapshot shows no-results when the user is inside a known city (mLocations.in
      // set) and out-of-range otherwise. A null snapshot leaves the list as it is.
      if (mListSnapshot != null && mListSnapshot.getVenues().size() == 0) {
        mMapExpandedInfoLayout.hide();
        if (mLocations != null && mLocations.in != null) {
          mVenueListView.showNoResults(String.valueOf(mPartySize), mDayText);
        } else {
          mVenueListView.showOutOfRange();
        }
      }
      isOpen = false;
      isAnimating = false;

      mVenueListView.setIsCompressed(false);

      mMapOverlay.setOnClickListener(mMapOverlayClickListener);
      mVenueListView.unFreezeScroll();

      mMapSearchButton.setVisibility(View.GONE);
      mQueryView.setVisibility(View.VISIBLE);

      // Duration 0 makes animateCamera use the map's default animation, and mCancelableCallback is
      // not used.
      animateCamera(CameraUpdateFactory.newLatLng(lastVisibleLatLng), 0, mCancelableCallback);
    }
  }

  private void openMap() {
    // Needs a snapshot, which also means updateVenues has run and mMaxMapHeight is set.
    if (!isAnimating && mListSnapshot != null) {
      ViewUtil.hideKeyboard(mVenueListView);
      mMap.getUiSettings().setMapToolbarEnabled(false);
      mMap.getUiSettings().setCompassEnabled(false);
      mMap.getUiSettings().setRotateGesturesEnabled(false);
      // The list jumps to row 0 so that list row, pin index and scroll buttons start aligned, and
      // it stays frozen until closeMap.
      mVenueListView.setPosition(0);
      mMapOpen = true;
      isAnimating = true;
      mMapOverlay.setOnClickListener(null);

      RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mMapLayout
          .getLayoutParams();
      params.height = mMaxMapHeight;
      mMapLayout.setLayoutParams(params);

      mMapCloseButton.setVisibility(View.VISIBLE);
      mMapSearchButton.setVisibility(View.VISIBLE);
      mMapScrollDownButton.setVisibility(View.VISIBLE);
      mMapScrollUpButton.setVisibility(View.VISIBLE);
      // The centre-on-me button appears only when location permission was granted at the last
      // onResume.
      if (mLocationServicesAvailable) {
        mMapUserLocationButton.setVisibility(View.VISIBLE);
      }
      mMapOverlay.setVisibility(View.GONE);

      mVenueListView.freezeScroll();
      isAnimating = false;
      mMapCloseButton.setOnClickListener(mMapCloseButtonClickListener);
      mMapUserLocationButton.setOnClickListener(mMapLocationButtonClickListener);
      isOpen = true;

      mVenueListView.setIsCompressed(true);

      if (mListSnapshot == null || mListSnapshot.getVenues().size() == 0) {
        showNoResults();
      }
      // In the expanded branch updatePins sets its own start and end, so these arguments only
      // trigger the redraw.
      updatePins(0, mListSnapshot.getVenues().size());

      // INVISIBLE rather than GONE keeps the query view's space, so the layout around the map does
      // not shift.
      mQueryView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Only results for the location request are read. A negative grant result is PERMISSION_DENIED. The
   * flags are acted on in the next onResume.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == ResyLocationManager.REQUEST_LOCATION_PERMISSION) {
      final int length = permissions.length;
      // Only ACCESS_FINE_LOCATION entries count. For permissions [ACCESS_FINE_LOCATION] and
      // results [-1] the denied flag is set; for results [0] the accepted flag is set.
      for (int i = 0; i < length; i++) {
        if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
            && grantResults[i] < 0) {
          mLocationDenied = true;
        } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
            && grantResults[i] >= 0) {
          mLocationAccepted = true;
        }
      }
    }
  }

  private void onNoPermissionGranted() {
    // After a denial, location updates are no longer requested. The explanation dialog appears
    // only while never-prompt is unset, and it is then set, so the dialog is shown at most once.
    ResyLocationManager.getInstance(this).setRequestingLocationUpdates(false);
    if (!ResyStorageManager.getNeverPromptLocation(this)) {
      LocationServicesOffDialogFragment fragment = new LocationServicesOffDialogFragment();
      fragment.show(getSupportFragmentManager(), LocationServicesOffDialogFragment.TAG);
    }
    mApplication.hasAskedAboutLocation(true);
    ResyStorageManager.saveNeverPromptLocation(this, true);
  }

  private void onPermissionGranted() {
    mLocationServicesAvailable = true;
    // A newly granted permission clears the stored location by saving null.
    ResyStorageManager.saveLocation(this, null);
  }

  private void updateVenues() {
    int[] locations = { 0, 0 };
    int[] expandedLocations = { 0, 0 };
    mMapLayout.getLocationInWindow(locations);
    mExpandedViewItem.getLocationInWindow(expandedLocations);

    // The layout's maximum height is the gap from the map's top to the expanded item's top in
    // window coordinates: map at 200 and item at 1400 give 1200.
    int mapMaxHeight = expandedLocations[1] - locations[1];

    mMaxMapHeight = Math.round(
        mDisplayMetrics.heightPixels -
            getResources().getDimension(R.dimen.venue_list_item_height));

    mMapLayout.setMaximumHeight(mapMaxHeight);

    // location codes of the listed venues, used for announcements and tracking
    Set<String> announceIds = new HashSet<>();
    if(mListSnapshot != null) {

      // The set removes duplicates, so each location code is checked once: venues with codes a, a
      // and b give two codes.
      for (Venue venue : mListSnapshot.getVenues()) {
        String locID = venue.getLocationCode();
        announceIds.add(locID);
      }

      // show Announcements if necessary
      for (String id : announceIds) {
        // Whether a code qualifies is up to the application. loadAnnouncements records the code in
        // its history once the sheet is destroyed.
        if (mApplication.canShowAnnouncement(id)) {
          loadAnnouncements(id);
        }
      }

      if (mListSnapshot.getVenues().size() > 0) {
        // Marks pins stale so the next collapsed updatePins redraws. The marker lists are replaced
        // even when mMap is null, in which case they stay empty.
        mInvalidatePins = true;
        int size = mListSnapshot.getVenues().size();
        mMarkerModels = new ArrayList<MarkerModel>();
        mMarkerOptions = new ArrayList<MarkerOptions>();

        if (mMap != null) {
          // k counts only real venues, because dividers get no marker. For [A, B, divider, C],
          // markers 0, 1 and 2 are A, B and C, so C is list row 3 but marker 2.
          int k = 0;
          for (int i = 0; i < size; i++) {
            if (!mListSnapshot.getVenues().get(i).isDivider()) {
              mMarkerModels.add(new MarkerModel(mListSnapshot.getVenues().get(i)));
              mMarkerOptions.add(
                  new MarkerOptions()
                      .anchor(0.5f, 1)
                      .position(mMarkerModels.get(k).latLng)
                      .icon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
                          .createMarker(ResyListActivity.this, mMarkerModels.get(k).colors, 0.5f))));
              k++; // Only increment if not a divider
            }
          }
        }

        // Collapsed pins wait for scrolling; the expanded map redraws at once.
        if (isOpen) {
          updatePins(0, 0);
        }

        mVenueListView.setVisibility(View.VISIBLE);
        if (mVenueListView != null) {
          mVenueListView.showVenueList();
        }
        mMapExpandedInfoLayout.hide();
      } else {
        // No venues on the expanded map shows the message in the info layout and hides the list.
        // On the collapsed map the camera moves to the snapshot's centre at zoom 14 and
        // showNoResults picks the list message.
        if (mMapOpen) {
          mMapExpandedInfoLayout.showNoResults();
          if (mMap != null) {
            mMap.clear();
          }
          mVenueListView.hideAll();
        } else {
          if (mMap != null) {
            mMap.clear();
            if (mListSnapshot != null) {
              animateCamera(CameraUpdateFactory.newLatLngZoom(mListSnapshot.getLatLng(), 14), 0,
                  mCancelableCallback);
            }
          }
          showNoResults();
        }
      }
    }

    // The venue count sent with the view event is the size of the snapshot list, dividers
    // included.
    if (mListSnapshot != null) {

      // Track opened venue list
      mMixpanelTracker.getValue().trackViewedVenueList(
          announceIds,
          String.valueOf(mPartySize),
          DateTimeFormat.forPattern("yyyy-MM-dd").print(mDay),
          String.valueOf(mListSnapshot.getVenues().size())
      );

    }

    if (mMap != null) {
      try {
        // Without the location permission this throws SecurityException, which is logged and
        // ignored.
        mMap.setMyLocationEnabled(true);
      } catch (SecurityException e) {
        Log.i(TAG, "Location not enabled");
      }
    }

    // check for lat in lng search and get bounds calendar
    boolean doLatLngSearch = mApplication.doLatLngSearch();
    LatLng searchLatLng = mApplication.getSearchLatLng();
    // A lat/lng search loads the calendar limits for the search point. Otherwise, inside a known
    // city, the stored results calendar is cleared.
    if (doLatLngSearch) {
      getCalendarLimitForLocation(
          String.valueOf(searchLatLng.latitude),
          String.valueOf(searchLatLng.longitude)
      );
    } else {
      if (mLocations != null && mLocations.in != null) {
        mApplication.setResultsCalendarModel(null);
      }
    }
  }

  private void initNavigationDrawer() {
    mDrawerLayout = (DrawerLayout) findViewById(R.id.resy_drawer_layout);

    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
        R.string.drawer_close) {
      public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
      }

      // Closing the drawer discards any half-finished entry in it and hides the keyboard it may
      // have raised.
      public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        mLocationDrawer.clearIncomplete();
        if (drawerView != null) {
          ViewUtil.hideKeyboard(drawerView);
        }
      }
    };

    // Initialize DrawerToggle

    mDrawerLayout.setDrawerListener(mDrawerToggle);

    // Initialize the menu drawer
    mLocationDrawer = (MenuLocationLayout) findViewById(R.id.resy_location_drawer);
    // A city or past search picked in the drawer moves the search there.
    mLocationDrawer.setOnLocationSelectedListener(new MenuLocationLayout.OnLocationSelectedListener() {
      // A stored Location is turned into its point and name and goes through the two-argument
      // method below.
      @Override
      public void onLocationSelected(Location location) {
        onLocationSelected(new LatLng(location.getLatitude(), location.getLongitude()), location.getName());
      }

      @Override
      public void onLocationSelected(LatLng latLng, String location) {
        // Qualified with the activity so that it calls the activity's method; an unqualified call
        // here would resolve to this listener method again.
        ResyListActivity.this.onLocationSelected(latLng, location);
      }
    });
  }

  // ----------------------------------------------------------------------------------------------
  // MapView lifecycle
  // ----------------------------------------------------------------------------------------------

  @Override
  public void onDestroy() {
    // MapView needs each activity lifecycle call forwarded to it; here and in onPause the map view
    // is called before super.
    mMapView.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onLowMemory() {
    mMapView.onLowMemory();
    super.onLowMemory();
  }

  @Override
  public void onPause() {
    mMapView.onPause();
    // Any open seat or date dropdown is closed on pause, and location updates stop until onResume
    // starts them again.
    if (mLocationFilterOpen) {
      mLocationFilterOpen = false;
    }
    if (mSeatFilterOpen) {
      mSeatDropDown.isOpen(false);
      mSeatFilterOpen = false;
    }
    if (mDayFilterOpen) {
      mDateDropDown.isOpen(false);
      mDayFilterOpen = false;
    }
    ResyLocationManager.getInstance(this).stopLocationUpdates(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    // Permission is checked again on every resume, since it can change while the activity is in
    // the background.
    mLocationServicesAvailable = ActivityCompat
        .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;

    // The previous asked-about-location value is passed in before it is set to true. The return
    // value means a permission request is under way, and while it is, initial data is not loaded.
    boolean doRequestPermission = ResyLocationManager.getInstance(this)
        .startLocationUpdates(this, mResyLocationManagerListener, mApplication.hasAskedAboutLocation());
    mApplication.hasAskedAboutLocation(true);

    /*
      Handle shared preferences if user says yes or no
    */
    if (mLocationDenied) {
      onNoPermissionGranted();
    } else if (mLocationAccepted) {
      onPermissionGranted();
    }

    mMapView.onResume();
    super.onResume();
    mApplication.setOnDeepLinkListener(this);
    setUpMapIfNeeded();

    // collapse the map if it was left open
    if (mMapOpen) {
      closeMap();
    }

    // The observers are registered once, on the first resume that has no permission request
    // pending. If the first resume asks for permission, a later resume, such as the one after the
    // dialog, loads the data.
    if (!doRequestPermission && !mInitialDataLoaded) {
      mInitialDataLoaded = true;
      loadInitialData();
    }

    // remove the venues when this is an empty state
    if (mListSnapshot == null) {
      mVenueListView.removeVenues();
    }

    // Posts the device location unless an earlier post has already succeeded.
    sendUserLocation();

    // show app/play store rating dialog
    if (mApplication.hasJustBooked()) {
      mApplication.hasJustBooked(false);
      RatingUtil.showRatingDialog(ResyListActivity.this, R.string.dialog_app_rate_title);
    }

    // show welcome for sign in
    if (mApplication.hasJustSignedIn()) {
      mApplication.hasJustSignedIn(false);
      String name = ResyStorageManager.getFirstName(this);
      String text = String.format(getString(R.string.sign_in_welcome), name);
      Snackbar.make(mRootView, text, Snackbar.LENGTH_LONG).show();
    }

    updateProfilePhoto();

    if (ResyApplication.getInstance().isAccessServiceEnabled()) {
      if (!isSearchFocus) {
        mActionBar.requestFocus();
      } else {
        isSearchFocus = false;
      }
    }

    // The view model hears about the resume only after the map, data observers and views have been
    // updated.
    mViewModel.onResume();
  }

  private void updateProfilePhoto() {
    mActionBar.setNavPhoto(ResyStorageManager.getImagePath(this));
  }

  @Override
  public void logOut() {
    super.logOut();
    mDrawerLayout.closeDrawers();
  }

  // ----------------------------------------------------------------------------------------------
  // Data retrieval, loading
  // ----------------------------------------------------------------------------------------------

  protected void loadInitialData() {
    // Every observer is registered with this activity as owner, so each stops when the activity is
    // destroyed.
    mViewModel.getLeadTime().observe(
        this,
        leadTime -> {
          mQueryView.setLeadTime(leadTime);
        }
    );

    mViewModel.getPartySizeRange().observe(
        this,
        sizes -> {
          // A party-size range is applied only when both bounds are present.
          if (sizes != null && sizes.getFirst() != null && sizes.getSecond() != null) {
            mQueryView.setPartySizeRange(sizes.getFirst(), sizes.getSecond());
          }
        }
    );

    mVenueListView.isSelectEnabled(mViewModel.isUserSelectMember());

    // Unlike the observer in onCreate, this one also updates the query view and the view model and
    // starts a search on each new party size; the day observer below does the same for days.
    mViewModel.getPartySize().observe(
        this,
        partySize -> {
          mPartySize = partySize;
          mQueryView.setPartySize(partySize);

          mViewModel.onPartySize(partySize);

          search();
        }
    );

    mViewModel.getDay().observe(
        this,
        day -> {
          mDay = day;
          // mDayText is the day's display form that the no-results messages use.
          mDayText = DateFormatUtil.getDayFromDateTime(
              ResyListActivity.this,
              day
          );

          mQueryView.setDay(day);

          mViewModel.onDay(day);

          search();
        }
    );

    mViewModel.getFilters().observe(
        this,
        list -> {
          mQueryView.setSearchFilters(list);
        }
    );

    mViewModel.getFilter().observe(
        this,
        filter -> {
          mQueryView.setFilter(filter);
        }
    );

    // Only the first location value matters. It starts a search if no venues are listed yet, then
    // every observer this activity has on that data is removed.
    mViewModel.getUserLocation().observe(
        this,
        userLatLng -> {
          if (mListSnapshot == null || mListSnapshot.getVenues().size() <= 0) {
            doInitialSearch();
          }
          mViewModel.getUserLocation().removeObservers(ResyListActivity.this);
        }
    );

    // Each new snapshot replaces the field before updateVenues reads it.
    mViewModel.getConcurrentVenues().observe(
        this,
        venues -> {
          mListSnapshot = venues;
          updateVenues();
        }
    );

    mViewModel.getVenueChanges().observe(
        this,
        venue -> {
          mVenueListView.onChange();
        }
    );

    mViewModel.tablesAvailable().observe(
        this,
        e -> {
          // Each available-tables event is applied once.
          final SlotsToAvailableSlots slots = e.getContentIfNotHandled();
          if (slots == null) return;

          mVenueListView.highlightTables(slots);
        }
    );

    mViewModel.getVenues().observe(
        this,
        venues -> {
          mVenueListView.stopRefreshing();
          // The list gets the events and list listeners each time, with party size and day text
          // for its messages. Distances are shown only with location permission.
          mVenueListView.showVenueList(venues, eventsListener, mVenueListListener, String.valueOf(mPartySize), mDayText);
          mVenueListView.setShowDistance(mLocationServicesAvailable);
        }
    );

    // Inside a known city, its centre, radius and code become the saved search location. Otherwise
    // near-me is shown, the calendar is fetched for the device location when known, and the saved
    // lat/lng and radius are cleared.
    // The drawer lists the cities of GET /3/location/config.
    mViewModel.getLocationConfig().observe(this, cities ->
        mLocationDrawer.setLocations(cities, mLocations != null && mLocations.in != null));
    // mLocations is written here, and the location-config observer above reads it when it fires,
    // so the drawer's city marking depends on which one emitted last.
    mViewModel.getLocations().observe(
        this,
        locations -> {
          mLocations = locations;
          mApplication.setLocations(mLocations);
          if (mLocations.in != null) {
            mLocationDrawer.showNearMe(false);
            mLocationDrawer.setCurrentLocation(
                mLocations.in.location.code,
                true,
                mLocationServicesAvailable
            );
            // The city's centre and radius become the saved search location, and its code becomes
            // the application's location ID.
            mViewModel.saveLocationLatLng(
                new LatLng(mLocations.in.location.latitude, mLocations.in.location.longitude));
            mViewModel.saveRadius(mLocations.in.location.radius);
            mApplication.setLocationID(mLocations.in.location.code);

          } else {
            mLocationDrawer.clearHomeCity();
            mLocationDrawer.showNearMe(true);
            mLocationDrawer.setCurrentLocation(
                null,
                false,
                mLocationServicesAvailable
            );
            LatLng latLng = getCurrentLocation();
            if (latLng != null) {
              getCalendarLimitForLocation(
                  String.valueOf(latLng.latitude),
                  String.valueOf(latLng.longitude)
              );
            }
            mViewModel.saveLocationLatLng(null);
            mViewModel.saveRadius(0);

          }
        }
    );

    // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open; the openDrawer calls
    // from the buttons still open it.
    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    mViewModel.getCollection().observe(this, collection -> {
      // A collection whose icon string contains that substring gets the select colour resource
      // with a white tint before the action bar shows it.
      if (collection != null && collection.getIcon() != null && collection.getIcon().contains("resyselect")) {
        collection.setColor(
            ContextCompat.getColor(this, R.color.resy_select_color)
        );
        collection.setTintColor(Color.WHITE);
      }
      mActionBar.setRefinement(collection);
    });
    // Runs with whatever day and party size the fields hold when loadInitialData is called.
    mViewModel.checkFilterForUpdates(mDay, mPartySize);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The map view's state goes into the bundle before the activity's own.
    mMapView.onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  private void setUpMapIfNeeded() {
    // On the first call the map arrives later through the callback, so "Map is null" is logged. On
    // later calls the map is configured again, which also moves the camera back to the current
    // location.
    if (mMap == null) {
      mMapView.getMapAsync(googleMap -> {
        mMap = googleMap;
        doMapStuff();
      });
    }
    if (mMap != null) {
      doMapStuff();
    } else {
      Log.i(TAG, "Map is null");
    }

  }

  private void doMapStuff() {
    // The camera is centred on getCurrentLocation at zoom 8, with the zoom controls and the map's
    // own my-location button hidden.
    MapsInitializer.initialize(this);
    mMap.getUiSettings().setZoomControlsEnabled(false);
    mMap.getUiSettings().setMyLocationButtonEnabled(false);
    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLocation(), 8));
  }

  /**
   * Public entry point that searches with the current shift filter and no box.
   */
  public void doInitialSearch() {
    search();
  }

  /**
   * Finds the venue by id, keeping the last match, and opens it with slot index -1, meaning no
   * slot picked. The scroll position is saved first.
   */
  private void onVenueSelected(int resyId, boolean hideLocationAndDate) {
    if (mListSnapshot != null) {
      Venue venue = null;
      for (int i = 0; i < mListSnapshot.getVenues().size(); i++) {
        if (mListSnapshot.getVenues().get(i).getResyId() == resyId) {
          venue = mListSnapshot.getVenues().get(i);
        }
      }

      int slotIndex = -1;

      mScrollPosition = mVenueListView.getFirstVisiblePosition();

      this.onTableSelect(venue, slotIndex, hideLocationAndDate);
    }
  }

  // check boundaries of geo location
  private void getCalendarLimitForLocation(String lat, String lon) {
    // The string coordinates are parsed back to doubles. Only successful responses are used: the
    // calendar is stored, and the location ID too when the point lies in a city. Each call adds a
    // new observer owned by this activity.
    resyService.getValue().getLocations(
        Double.parseDouble(lat),
        Double.parseDouble(lon)
    ).observe(this, resultsModel -> {
      if (resultsModel.isSuccessful()) {
        CityResultsModel results = resultsModel.getBody();
        mApplication.setResultsCalendarModel(results.calendar);
        if (results.in != null) mApplication.setLocationID(results.in.location.code);
      }
    });
  }

  /**
   * androidId is the device ANDROID_ID. Only the first announcement is shown.
   * Nothing is shown when the list is empty, or when a fragment tagged "announcement" already
   * exists, so sheets don't stack. Errors are ignored.
   */
  private void loadAnnouncements(String locationCode) {

    // The key string is the value of Settings.Secure.ANDROID_ID.
    String androidId = Settings.Secure.getString(
        getContentResolver(),
        "android_id"
    );

    resyService.getValue().announcementsRX(locationCode, androidId)
        .compose(ResySchedulers.INSTANCE.singleDefault())
        .subscribe(
            anns -> {

              if (anns.size() > 0) {

                // A fragment is built only when none tagged "announcement" exists. Showing also
                // stops once the state is saved, since a fragment transaction committed after
                // onSaveInstanceState throws.
                AnnouncementBottomSheetDialogFragment fragment = getSupportFragmentManager()
                    .findFragmentByTag("announcement") ==
                    null ? new AnnouncementBottomSheetDialogFragment() : null;
                if (fragment == null || getSupportFragmentManager().isStateSaved()) return;

                // The shared model receives the first announcement before the sheet is shown.
                annModel.init(anns.get(0));

                fragment.show(
                    getSupportFragmentManager(),
                    "announcement"
                );
                // once closed, it is not shown again for the city
                fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                  if (event == Lifecycle.Event.ON_DESTROY) mApplication.addAnnouncementHistory(locationCode);
                });

              }
            }
            ,
            e -> {
              // do nothing
            }
        );
  }

  // ----------------------------------------------------------------------------------------------
  // Search
  // ----------------------------------------------------------------------------------------------

  private void search() {
    // Uses the stored shift filter and lets search pick the bounding box.
    search(mShiftFilter, null);
  }

  private void search(
      String shiftFilter,
      StructControlBoundingBoxModel boundingBoxModel
  ) {
    // Clearing the snapshot first shows the searching state at once and keeps openMap out until
    // results return.
    mListSnapshot = null;
    showSearchingState();
    String boundingJson = null;

    boolean doLatLngSearch = mApplication.doLatLngSearch();
    LatLng searchLatLng = mApplication.getSearchLatLng();

    // Box choice: an explicit box wins. Otherwise the expanded map's visible region is used.
    // Otherwise, during a lat/lng search with a point, the last stored box is used; else there is
    // no box. A refresh with the map expanded therefore searches exactly what is on screen.
    if (boundingBoxModel == null && isOpen) {
      VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
      boundingBoxModel = new StructControlBoundingBoxModel();
      boundingBoxModel.setNorthEastLatLng(visibleRegion.latLngBounds.northeast);
      boundingBoxModel.setSouthWestLatLng(visibleRegion.latLngBounds.southwest);
    } else if (boundingBoxModel == null && doLatLngSearch && searchLatLng != null) {
      boundingBoxModel = mApplication.getBoundingBox();
    }
    // The chosen box is stored for later lat/lng searches and sent as JSON.
    if (boundingBoxModel != null) {
      mApplication.setBoundingBox(boundingBoxModel);
      boundingJson = new Gson()
          .toJson(boundingBoxModel, StructControlBoundingBoxModel.class);
    }
    // The day goes as yyyy-MM-dd; searchLatLng is sent even when no box is used and may be null.
    mViewModel.search(
        DateTimeFormat.forPattern("yyyy-MM-dd").print(mDay),
        mPartySize,
        shiftFilter,
        boundingJson,
        searchLatLng
    );
  }

  // ----------------------------------------------------------------------------------------------
  // UI
  // ----------------------------------------------------------------------------------------------

  private void showSearchingState() {
    // Clears pins, shows the list spinner and hides the map info; the info layout is already bound
    // when onCreate first calls this.
    if (mMap != null) {
      mMap.clear();
    }

    if (mVenueListView != null) {
      mVenueListView.showLoadingState();
    }
    mMapExpandedInfoLayout.hide();
  }

  /**
   * Collapsed map: outside every city shows out-of-range, otherwise the no-results message (as
   * closeMap chooses). Expanded map: no venues shows out-of-range in the info layout, otherwise the
   * no-results message, and the list is hidden.
   */
  private void showNoResults() {
    if (mMap != null) {
      mMap.clear();
    }
    mMapExpandedInfoLayout.hide();
    if (!isOpen) {
      if (mVenueListView != null) {
        // The list gets the listener before the message is shown; the no-results variant takes
        // party size and day text.
        mVenueListView.setVenueListItemListener(mVenueListListener);

        if (mLocations == null || mLocations.in == null) {
          mVenueListView.showOutOfRange();
        } else {
          mVenueListView.showNoResultsNoUnavailable(
              String.valueOf(mPartySize),
              mDayText
          );
        }
      }
    } else {
      if (mListSnapshot.getVenues().size() == 0) {
        mMapExpandedInfoLayout.showOutOfRange();
        mVenueListView.hideAll();
      } else {
        mMapExpandedInfoLayout.showNoResults();
        mVenueListView.hideAll();
      }
    }
  }

  private void updatePins(int start, int end) {
    if (mMap == null) {
      return;
    }
    // On the collapsed map, pins are redrawn only for one section of the list, and only when
    // marked stale.
    if (!isOpen) {
      if (mInvalidatePins) {
        if (mListSnapshot != null) {
          mMap.clear();
          mInvalidatePins = false;
          int size = mListSnapshot.getVenues().size();
          // The divider position splits the list; -1 (no divider) becomes size, so everything
          // counts as available.
          int firstPin = mVenueListView.getDividerPosition();

          if (firstPin < 0) {
            firstPin = size;
          }

          // pins for the available section above the divider, otherwise for the rest
          if (mVenueListView.getFirstVisiblePosition() < firstPin) {
            size = firstPin;
            firstPin = 0;
          }
          mMarkerObjects = new ArrayList<Marker >();
          int i = firstPin;
          while (i < size) {
            if(i < mMarkerOptions.size() && mMarkerOptions.get(i) != null) {
              mMarkerObjects.add(mMap.addMarker(mMarkerOptions.get(i)));
            }
            i++;
          }
          // A tapped pin is drawn with 0.7f, all others with 0.5f, and the list scrolls to the
          // pin's index. Returning false lets the map's default marker behaviour run too.
          mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override public boolean onMarkerClick(Marker marker) {
              int size = mMarkerObjects.size();
              for (int i = 0; i < size; i++) {
                Marker b = mMarkerObjects.get(i);
                if (b != null && b.equals(marker)) {
                  b.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
                              .createMarker(ResyListActivity.this, mMarkerModels.get(i).colors, 0.7f)
                      )
                  );
                  mVenueListView.setPosition(i);
                } else if (b != null) {
                  b.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
                              .createMarker(ResyListActivity.this, mMarkerModels.get(i).colors, 0.5f)
                      )
                  );
                }
              }
              return false;
            }
          });
        }
      }
    } else if (mListSnapshot != null) {
      int size = mListSnapshot.getVenues().size();
      int dividerPosition = mVenueListView.getDividerPosition();

      // The expanded map shows pins up to the divider. With 12 venues, the divider at 5 and 11
      // options, 5 pins are drawn. With the divider at 0, size becomes 0 and then the option
      // count, so every pin is drawn.
      if (size > dividerPosition && dividerPosition >= 0) {
        size = dividerPosition;
      }
      mMap.clear();
      // The framing loop below always covers the whole list on the expanded map.
      end = mListSnapshot.getVenues().size();
      if (mMarkerOptions != null && (mMarkerOptions.size() < size || size == 0)) {
        size = mMarkerOptions.size();
      }
      mMarkerObjects = new ArrayList<Marker>();
      if (mMarkerOptions != null) {
        for (int i = 0; i < size; i++) {
          mMarkerObjects.add(mMap.addMarker(mMarkerOptions.get(i)));
        }
      }
      mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
        @Override public boolean onMarkerClick(Marker marker) {
          int size = mMarkerObjects.size();
          for (int i = 0; i < size; i++) {
            Marker b = mMarkerObjects.get(i);
            if (b != null && b.equals(marker)) {
              b.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
                          .createMarker(ResyListActivity.this, mMarkerModels.get(i).colors, 0.7f)
                  )
              );
              mVenueListView.setPosition(i);
            } else if (b != null) {
              b.setIcon(BitmapDescriptorFactory.fromBitmap(MapMarkerUtil
                          .createMarker(ResyListActivity.this, mMarkerModels.get(i).colors, 0.5f)
                  )
              );
            }
          }
          return false;
        }
      });
      start = 0;
    }
    // Framing uses the farthest non-divider venue from the snapshot's centre among rows start
    // through end; end is inclusive and bounded by the list size.
    float highestDistance = Float.MIN_VALUE;
    boolean boundsExist = false;
    if (start >= 0 && end >= 0) {
      getCurrentLocation();

      if (mListSnapshot != null && mListSnapshot.getVenues().size() > 0) {
        for (int i = start; i <= end; i++) {
          if (i < mListSnapshot.getVenues().size() && !mListSnapshot.getVenues().get(i).isDivider()) {
            Venue venue = mListSnapshot.getVenues().get(i);
            float distance = DistanceUtil.distanceFrom(
                mListSnapshot.getLatLng(), new LatLng(Double.parseDouble(venue.getLatitude()),
                    Double.parseDouble(venue.getLongitude()))
            );
            highestDistance = Math.max(distance, highestDistance);
            boundsExist = true;
          }
        }
      }
      LatLngBounds bounds = null;

      if (boundsExist) {
        // The box radius is the farthest distance times 1000 with a 1.3 margin: a farthest
        // distance of 2.0 gives 2600.
        BoundingBox boundingBox =
            new BoundingBox(
                mListSnapshot.getLatLng(),
                (double) highestDistance * 1000 * 1.3d,
                null,
                null
            );
        bounds = LatLngBounds
            .builder()
            .include(boundingBox.getNorthEast())
            .include(boundingBox.getSouthWest())
            .build();
      }

      if (bounds != null) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
            bounds,
            (int) getResources().getDimension(R.dimen.spacing_16dp)
        );
        // Bounds are computed either way, but the camera moves only on the collapsed map.
        if (!isOpen) {
          animateCamera(cameraUpdate, 200, mCancelableCallback);
        }
      }
    }
  }

  private void goToLocation(LatLng latLng) {
    if (mMap == null) return;

    boolean doLatLngSearch = mApplication.doLatLngSearch();
    LatLng searchLatLng = mApplication.getSearchLatLng();

    // With no point given, the lat/lng search point is used when that search is active, otherwise
    // the device location.
    if(latLng == null) {
      if (doLatLngSearch && searchLatLng != null) {
        latLng = searchLatLng;
      } else {
        latLng = getCurrentLocation();
      }
    }

    // The camera moves to zoom 10 over 200 ms only while the map is collapsed, so an expanded map
    // keeps the view the user chose.
    if (latLng != null && !mMapOpen) {
      animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10), 200, mCancelableCallback);
    }

  }

  private void animateCamera(CameraUpdate cameraUpdate, int duration, GoogleMap.CancelableCallback callback) {
    if (cameraUpdate == null) return;

    // A positive duration runs a timed animation with the callback. Zero uses the map's default
    // animation and never calls the callback, as for closeMap and the empty-result move.
    if(duration > 0) {
      mMap.animateCamera(cameraUpdate, duration, callback);
    } else {
      mMap.animateCamera(cameraUpdate);
    }

  }

  public void showTomorrow() {
    // The day advances by one, is persisted, and a search runs with the current shift filter.
    mDay = mDay.plusDays(1);
    mViewModel.saveDay(mDay);
    search();
  }

  // ----------------------------------------------------------------------------------------------
  // Navigation Menu Listeners
  // ----------------------------------------------------------------------------------------------

  public void onLocationSelected(LatLng latLng, String locationName) {
    // A drawer pick collapses the map and starts a fresh lat/lng search at the chosen point with
    // radius 0 and the list scrolled to the top.
    closeMap();
    mVenueListView.showLoadingState();
    mViewModel.saveLocationLatLng(latLng);
    mViewModel.saveRadius(0);
    setFilterLocation(locationName);
    mScrollPosition = 0;
    mApplication.doLatLngSearch(true);
    mApplication.setSearchLatLng(latLng);
    search();
    // after the search has taken the new centre, so that the cleared refinement keeps it
    mViewModel.clearRefinement(false);
    // The drawer is closed last, after the search and the refinement reset.
    mDrawerLayout.closeDrawer(mLocationDrawer);
  }

  private void sendUserLocation() {
    // Posts the location only until a post succeeds and the sent flag is saved. Signed-out users
    // and a location equal to NYC_LAT_LNG are skipped, and an error leaves the flag unset, so the
    // next onResume tries again.
    if (!ResyStorageManager.getLocationSent(this)) {
      // send lat lng
      LatLng latLng = getCurrentLocation();
      String token = ResyStorageManager.getUserToken(this);
      if (!latLng.equals(NYC_LAT_LNG) && token != null) {
        resyService.getValue().postUserLocation(
            latLng.latitude,
            latLng.longitude
        ).compose(ResySchedulers.INSTANCE.singleDefault())
        .subscribe(
            response -> ResyStorageManager.saveLocationSent(ResyListActivity.this, true),
            e-> {
              /*
                no need to save for logs for error
              */
            }
        );
      }
    }
  }

  @Override
  protected void storeDay(String day) {
    // The stored day string is converted to a LocalDate before it is persisted.
    mViewModel.saveDay(DateTimeUtilKt.convertToLocalDate(day, "YYYY-MM-dd"));
  }

  @Override
  protected void storePartySize(int partySize) {
    mViewModel.savePartySize(partySize);
  }

  @Override
  protected void storeVenueId(String venueId) {
    mViewModel.saveVenueId(venueId);
  }

  @Override
  protected void showCollection(Collection collection) {
    //no-op
  }

  /** A push dialog's link, opened in front as a link from outside is: through the launcher activity. */
  @Override
  public void onDeepLink(String deepLink) {
    // The link goes in the "deeplink" extra; this activity is not finished, so it stays under
    // ResyActivity.
    startActivity(new Intent(this, ResyActivity.class).putExtra("deeplink", deepLink));
  }
}
