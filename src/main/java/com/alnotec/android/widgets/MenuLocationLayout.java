/*
 * Shows a list of known locations plus a city search box, and reports the user's choice through
 * OnLocationSelectedListener, either as a Location from the list or as coordinates and a name from
 * a Places search. Typing drives mSearchTextWatcher, which asks PlacesClient for city predictions
 * and fills the suggestion list. Picking a prediction fetches its coordinates, saves it in a
 * stored history of past searches and notifies the listener. Which panel is visible (location
 * list, suggestions, no-suggestions text or past searches) is switched by showListState,
 * setCurrentLocation and the search callbacks.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.adapters.CityResultsAdapter;
import com.alnotec.android.adapters.CitySuggestionsAdapter;
import com.alnotec.android.data.local.location.Location;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.CitySuggestionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuLocationLayout extends FrameLayout {

    public static final String TAG = MenuLocationLayout.class.getSimpleName();

    /**
     * Locations passed to setLocations; parseLocation searches it for mCurrentLocationCode, and
     * the three-argument setCurrentLocation rebuilds the adapter from it.
     */
    private List<Location> mModels;

    /**
     * Two ways a selection is reported: a Location when a row of the main list is tapped, or
     * coordinates with a display name when a city comes from search or from the past-search
     * history.
     */
    public interface OnLocationSelectedListener {
        void onLocationSelected(Location location);

        void onLocationSelected(LatLng latLng, String location);
    }

    /**
     * Upper limit on the number of past searches kept by updatePastSuggestions before it saves the
     * history.
     */
    private static final int MAX_PAST_LOCATIONS = 5;

    private RecyclerView mRecyclerView;
    private RecyclerView mSuggestionRecyclerView;
    private RecyclerView mPastSearches;
    private ResySearchView mSearchView;
    private OnLocationSelectedListener mListener;
    /**
     * Places autocomplete session, created on the first non-empty query and set back to null once
     * a place fetch succeeds or fails with an ApiException, so the next search starts a new
     * session.
     */
    private AutocompleteSessionToken mAutocompleteSessionToken;
    private TextView mNoSuggestionsView;
    private View mPastSearchesLayout;
    private View mClearPastButton;
    private CityResultsAdapter mAdapter;
    private CitySuggestionsAdapter mSuggestionsAdapter;
    /**
     * Code of the selected location, matched against Location.getCode in parseLocation.
     */
    private String mCurrentLocationCode;
    /**
     * Passed to the adapter as the home city; only set by the three-argument setCurrentLocation
     * and cleared by clearHomeCity, and it takes effect the next time setLocations builds an
     * adapter.
     */
    private String mHomeCity;

    private List<CitySuggestionModel> mSuggestions;
    /**
     * Past searches, newest first, mirrored as JSON through ResyStorageManager and reloaded from
     * storage each time displayPastSuggestions finds a non-empty saved array.
     */
    private List<CitySuggestionModel> mPastSuggestions;

    private PlacesClient mPlacesClient;
    private GoogleApiClient mGoogleApiClient;

    private final LatLng mNorthWest = new LatLng(50, -166);
    private final LatLng mSouthEast = new LatLng(21, -61);
    private final LatLng mNorthEast = new LatLng(50, -61);
    private final LatLng mSouthWest = new LatLng(21, -166);
    /**
     * Rectangle with corners at latitudes 21 and 50 and longitudes -166 and -61; it is used as a
     * location bias, so predictions outside it can still be returned.
     */
    private final RectangularBounds mBounds = RectangularBounds.newInstance(mSouthWest, mNorthEast);
    /**
     * True from opening the search until a result is chosen, so that clearIncomplete can close a
     * search that was left unfinished.
     */
    private boolean mSearchPending = false;
    private boolean mShowNearMe;

    private CityResultsAdapter.OnItemClickListener mItemListener =
            new CityResultsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Location model) {
                    // Highlights the tapped row; clearing the search text afterwards hands an
                    // empty query to the watcher, which makes no Places request.
                    mAdapter.setSelectedPosition(model.getCode());
                    mSearchView.setSearchText("");
                    mSearchPending = false;
                    if (mListener != null) {
                        mListener.onLocationSelected(model);
                    }
                }
            };

    private CitySuggestionsAdapter.OnLocationSelectedListener mPastSearchesLocationListener = new CitySuggestionsAdapter.OnLocationSelectedListener() {
        @Override
        public void onLocationSelected(final CitySuggestionModel model) {
            if (mListener != null) {
                // The watcher is detached while the city name is written into the box, so the
                // programmatic text does not start a new prediction request; the saved latLng is
                // reported directly, with no place fetch.
                mSearchView.removeTextWatcher(mSearchTextWatcher);
                mSearchView.setSearchText(model.city);
                mSearchView.removeFocus();
                mListener.onLocationSelected(model.latLng, model.city);
                showListState();
                mSearchView.addTextWatcher(mSearchTextWatcher);
            }
            // Reset even when no listener is set, so clearIncomplete will not close the search
            // afterwards.
            mSearchPending = false;
        }
    };

    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable text) {

            String query = "";
            if (text != null) {
                query = text.toString();
            }

            // An empty query makes no request and leaves whatever suggestions are already shown.
            if ( ! query.equals("")) {

                if (mAutocompleteSessionToken == null) {
                    mAutocompleteSessionToken = AutocompleteSessionToken.newInstance();
                }

                // Each non-empty text change sends one request, filtered to cities, biased toward
                // mBounds and grouped under the shared session token.
                FindAutocompletePredictionsRequest request =
                        FindAutocompletePredictionsRequest.builder()
                            .setLocationBias(mBounds)
                            .setTypeFilter(TypeFilter.CITIES)
                            .setSessionToken(mAutocompleteSessionToken)
                            .setQuery(query)
                            .build();

                final List<CitySuggestionModel> suggestions = new ArrayList<>();
                mPlacesClient
                    .findAutocompletePredictions(request)
                    .addOnSuccessListener((response) -> {

                        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                            CitySuggestionModel suggestion = new CitySuggestionModel();
                            // getFullText with a null style gives plain text; the country suffix
                            // is stripped, so a prediction reading "Austin, TX, United States" is
                            // shown as "Austin, TX".
                            suggestion.city = String.valueOf(prediction.getFullText(null));
                            suggestion.city = suggestion.city.replace(", United States", "");
                            suggestion.id = prediction.getPlaceId();
                            suggestions.add(suggestion);
                        }
                        // The whole list is replaced on each response, and a fresh adapter is
                        // attached that routes taps to mSuggestionSelectedListener.
                        mSuggestions = suggestions;

                        // An empty result shows the no-suggestions text instead of an empty list.
                        if (mSuggestions != null && mSuggestions.size() > 0) {
                            mSuggestionRecyclerView.setVisibility(View.VISIBLE);
                            mSuggestionsAdapter = new CitySuggestionsAdapter(mSuggestions, mSuggestionSelectedListener, true);
                            mSuggestionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            mSuggestionRecyclerView.setAdapter(mSuggestionsAdapter);
                            mNoSuggestionsView.setVisibility(View.GONE);
                        } else {
                            mNoSuggestionsView.setVisibility(View.VISIBLE);
                            mSuggestionRecyclerView.setVisibility(View.GONE);
                        }
                    })
                    .addOnFailureListener((e) -> {
                        // Any request failure is shown the same way as an empty result.
                        mNoSuggestionsView.setVisibility(View.VISIBLE);
                        mSuggestionRecyclerView.setVisibility(View.GONE);
                    });
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Handles a tapped prediction, which carries only a place id and text, so the coordinates are
     * fetched before the choice is reported.
     */
    private CitySuggestionsAdapter.OnLocationSelectedListener mSuggestionSelectedListener = new CitySuggestionsAdapter.OnLocationSelectedListener() {
        @Override
        public void onLocationSelected(final CitySuggestionModel model) {

            // The watcher is removed while the chosen city is written, so the box text does not
            // trigger another prediction request.
            mSearchView.removeTextWatcher(mSearchTextWatcher);
            mSearchView.setSearchText(model.city);
            mSearchView.addTextWatcher(mSearchTextWatcher);

            // Only coordinates and name are requested; the listener gets the fetched name rather
            // than the prediction text.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.NAME);
            FetchPlaceRequest request = FetchPlaceRequest.builder(model.id, placeFields)
                    .build();

            mPlacesClient
                .fetchPlace(request)
                .addOnSuccessListener((response) -> {

                    Place place = response.getPlace();
                    // Storing latLng on the model before saving the history lets a later pick from
                    // past searches report coordinates without another fetch.
                    model.latLng = place.getLatLng();
                    updatePastSuggestions(model);
                    mSearchView.removeFocus();
                    mSearchPending = false;

                    if (mListener != null) {
                        mListener.onLocationSelected(place.getLatLng(), String.valueOf(place.getName()));
                    }

                    mAutocompleteSessionToken = null;
                    showListState();
                })
                .addOnFailureListener((exception) -> {
                    // On failure nothing is reported to the listener and the panels stay as they
                    // are; only an ApiException also ends the autocomplete session.
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        int statusCode = apiException.getStatusCode();
                        Log.e(TAG, "Place not found: " + exception.getMessage());
                        mAutocompleteSessionToken = null;
                    }
                });
        }
    };

    private ResySearchView.SearchViewListener mSearchViewListener = new ResySearchView.SearchViewListener() {
        @Override
        public void onOpenSearch() {
            // Opening the search marks it pending and shows the stored history before anything is
            // typed.
            mSearchPending = true;
            displayPastSuggestions();
        }

        @Override
        public void onCloseSearch() {
            showListState();
        }

        @Override
        public void onTextUpdate(String searchTerm) {
            // The main location list is hidden while there is search text and shown again when the
            // text is empty or null.
            if (searchTerm != null && searchTerm.length() > 0) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    };

    public MenuLocationLayout(Context context) {
        super(context);
        init();
    }

    public MenuLocationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuLocationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all constructors: inflates the layout, looks up its views and wires the search
     * box; Places.createClient expects the Places SDK to have been initialized beforehand.
     */
    private void init() {

        inflate(getContext(), R.layout.menu_location, this);

        mRecyclerView = findViewById(R.id.menu_location_recycler_view);
        mSearchView = findViewById(R.id.menu_location_search);
        mSuggestionRecyclerView = findViewById(R.id.menu_location_suggestion_recycler_view);
        mNoSuggestionsView = findViewById(R.id.menu_location_no_suggestions_text);
        mPastSearchesLayout = findViewById(R.id.menu_location_past_searches_layout);
        mPastSearches = findViewById(R.id.menu_location_past_searches);
        mClearPastButton = findViewById(R.id.menu_location_past_searches_clear);
        mClearPastButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPastSuggestions();
            }
        });

        mPlacesClient = Places.createClient(getContext());
        mSearchView.addTextWatcher(mSearchTextWatcher);
        mSearchView.setSearchViewListener(mSearchViewListener);
        mSearchView.setHintText(R.string.location_search_hint);
    }

    /**
     * Builds a new adapter on each call, taking mHomeCity as it is at that moment and the near-me
     * label from resources, then lets parseLocation push the near-me flag to it.
     */
    public void setLocations(List<Location> models, boolean isInLocation) {
        mModels = models;
        String nearMe = getContext().getString(R.string.location_near_me);
        mAdapter = new CityResultsAdapter(models, mItemListener, mHomeCity, isInLocation, nearMe);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        parseLocation();
    }

    /**
     * Closes the search box only if a search was opened and no result has been chosen since;
     * otherwise it does nothing.
     */
    public void clearIncomplete() {
        if (mSearchPending) {
            mSearchPending = false;
            mSearchView.closeView();
        }
    }

    /**
     * Highlights the location only when an adapter exists, then returns to the main list with the
     * search unfocused.
     */
    public void setCurrentLocation(String locationCode) {
        mCurrentLocationCode = locationCode;
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(locationCode);
        }
        mSearchView.removeFocus();
        mRecyclerView.setVisibility(View.VISIBLE);
        mPastSearchesLayout.setVisibility(View.GONE);
        mSuggestionRecyclerView.setVisibility(View.GONE);
        mNoSuggestionsView.setVisibility(View.GONE);
        parseLocation();
    }

    /**
     * Reset used after a selection and when the search closes: only the main list stays visible.
     */
    private void showListState() {
        mPastSearchesLayout.setVisibility(View.GONE);
        mSuggestionRecyclerView.setVisibility(View.GONE);
        mNoSuggestionsView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    public void clearHomeCity() {
        mHomeCity = null;
    }

    /**
     * Sets or clears the home city first because setLocations reads it while building the adapter;
     * the adapter is rebuilt from the last list given to setLocations.
     */
    public void setCurrentLocation(String locationCode, boolean showHome, boolean enabled) {

        if (showHome) {
            mHomeCity = locationCode;
        } else {
            mHomeCity = null;
        }
        setLocations(mModels, enabled);
        setCurrentLocation(locationCode);
    }

    public void showNearMe(boolean show) {
        mShowNearMe = show;
        parseLocation();
    }

    /**
     * Does nothing until setLocations has supplied a list; once it has, mAdapter is also set,
     * since setLocations assigns both.
     */
    private void parseLocation() {

        if (mModels != null) {

            int count = mModels.size();
            String currentLocationName = null;

            for (int i = 0; i < count; i ++) {
                if (mModels.get(i).getCode().equals(mCurrentLocationCode)) {
                    currentLocationName = mModels.get(i).getName();
                }
            }

            if (currentLocationName == null) {
                currentLocationName = getResources().getString(R.string.location_near_me);
            }

            // The adapter is told the user is in a location exactly when the near-me option is not
            // shown.
            mAdapter.isInLocation( ! mShowNearMe);
        }
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener listener) {
        mListener = listener;
    }

    /**
     * A null client hides the search box; a non-null one shows it and starts connecting the
     * client.
     */
    public void setGoogleApiClient(GoogleApiClient client) {
        if (client != null) {
            mSearchView.setVisibility(View.VISIBLE);
            mGoogleApiClient = client;
            mGoogleApiClient.connect();
        } else {
            mSearchView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a newly fetched city to the history and saves it, then redraws the past-search panel
     * from storage.
     */
    private void updatePastSuggestions(CitySuggestionModel model) {

        if (mPastSuggestions == null) {
            mPastSuggestions = new ArrayList<>();
        }

        // Duplicates are matched by place id; a city already in the history is neither added again
        // nor moved to the front.
        boolean currentPlaceFound = false;
        int count = mPastSuggestions.size();
        for (int i = 0; i < count; i ++) {
            CitySuggestionModel location = mPastSuggestions.get(i);

            if (location.id.equals(model.id)) {
                currentPlaceFound = true;
            }
        }

        if ( ! currentPlaceFound) {
            mPastSuggestions.add(0, model);
        }

        // Entries from index MAX_PAST_LOCATIONS on are removed; for example, adding a sixth city
        // to five saved ones drops the oldest, which now sits at index 5.
        int totalCount = mPastSuggestions.size();
        if (totalCount > MAX_PAST_LOCATIONS) {
            for (int i = MAX_PAST_LOCATIONS; i < totalCount; i ++) {
                mPastSuggestions.remove(i);
            }
        }

        // The history is stored as a JSON array of CitySuggestionModel, the same form that
        // displayPastSuggestions parses back.
        Gson gson = new Gson();
        String jsonString = gson.toJson(mPastSuggestions.toArray(), CitySuggestionModel[].class);
        ResyStorageManager.saveSearchedLocations(getContext(), jsonString);
        displayPastSuggestions();
    }

    /**
     * Saving null makes displayPastSuggestions hide the past-search panel.
     */
    public void clearPastSuggestions() {
        mPastSuggestions = new ArrayList<>();
        ResyStorageManager.saveSearchedLocations(getContext(), null);
        displayPastSuggestions();
    }

    /**
     * When the saved JSON holds at least one entry, replaces the in-memory history and shows it
     * with a new adapter whose taps go to mPastSearchesLocationListener; missing or empty data
     * hides the panel and keeps the current in-memory list.
     */
    private void displayPastSuggestions() {
        String jsonString = ResyStorageManager.getSearchedLocations(getContext());
        if (jsonString != null) {
            Gson gson = new Gson();
            CitySuggestionModel[] pastSuggestions = gson.fromJson(jsonString, CitySuggestionModel[].class);
            if (pastSuggestions != null && pastSuggestions.length > 0) {
                mPastSuggestions = new ArrayList<>();
                mPastSuggestions.addAll(Arrays.asList(pastSuggestions));

                mPastSearchesLayout.setVisibility(View.VISIBLE);
                CitySuggestionsAdapter adapter = new CitySuggestionsAdapter(mPastSuggestions, mPastSearchesLocationListener, false);
                mPastSearches.setLayoutManager(new LinearLayoutManager(getContext()));
                mPastSearches.setAdapter(adapter);
            } else {
                mPastSearchesLayout.setVisibility(View.GONE);
            }
        } else {
            mPastSearchesLayout.setVisibility(View.GONE);
        }
    }
}
