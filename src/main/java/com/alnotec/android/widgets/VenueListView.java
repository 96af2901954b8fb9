/*
 * A FrameLayout that inflates a venue list screen and switches which of its panels is visible: the
 * swipe-refresh list, an error panel, an out-of-range panel, a no-results panel, or an
 * empty-filter panel. showVenueList(PagedList, ...) attaches a PagedVenueAdapter to the
 * RecyclerView, reusing the existing adapter only when party size and day match the previous call
 * and otherwise building a new adapter and layout manager. Scrolls, pull-to-refresh, no-results
 * option taps and filter events are forwarded to the single VenueListListener kept in mListener.
 * Each show* method sets the visibility of the same group of views, so the most recent call
 * decides what is on screen.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alnotec.android.R;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.notify.SlotsToAvailableSlots;
import com.alnotec.android.ui.mainview.PagedVenueAdapter;
import com.alnotec.android.ui.venuelist.VenueFilterView;
import com.alnotec.android.utils.VenueSearchUtilKt;

import java.util.Random;

public class VenueListView extends FrameLayout {

    public static final String TAG = VenueListView.class.getSimpleName();
    // ui
    private View mListLayout;
    /**
     * Null until the first showVenueList(PagedList, ...) call; most public methods check it and do
     * nothing, or return a default, while it is null.
     */
    private PagedVenueAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced by a new instance whenever a new adapter is built; while it is null the position
     * getters return 0 and setPosition does nothing.
     */
    private FreezableLinearLayoutManager mLayoutManager;
    private View mErrorLayout;
    private View mOutOfRangeView;
    private View mNoResultsLayout;
    private TextView mNoResultsText;
    private TextView mNoResultsActionText;
    private ResultsOptionsSearchView mNoResultsView;
    private RelativeLayout mEmptyFilterView;
    // data
    private String mSearchText = "";
    /**
     * Kept so that an adapter created after isSelectEnabled was called still receives the current
     * setting.
     */
    private boolean mIsSelectEnabled = false;
    // other
    private VenueListListener mListener;
    /**
     * Reports the first and last visible positions to mListener on every scroll event, always with
     * isAutoScroll false, unless reporting is paused through disableScrollListener.
     */
    private RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (disabledScrollListener) return;

            int currentFirstPosition = mLayoutManager.findFirstVisibleItemPosition();
            if (mListener != null) {
                mListener.onScrolled(currentFirstPosition, mLayoutManager.findLastVisibleItemPosition(), false);
            }
        }
    };
    /**
     * With a listener, the spinner keeps running until stopRefreshing, hideAll or a rebuilding
     * showVenueList clears it; without one it is cleared at once so it cannot spin with nobody to
     * stop it.
     */
    private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mListener != null) {
                mListener.onRefresh();
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };
    /**
     * Forwards each no-results option tap to the matching selector on mListener; taps are ignored
     * while no listener is set.
     */
    private ResultsOptionsSearchView.ResultsOptionsSearchListener mNoResultsSearchListener = new ResultsOptionsSearchView.ResultsOptionsSearchListener() {
        @Override
        public void onPartySizeOptionSelected() {
            if (mListener != null) {
                mListener.showPartySizeSelector();
            }
        }

        @Override
        public void onDateOptionSelected() {
            if (mListener != null) {
                mListener.showDateSelector();
            }
        }

        @Override
        public void onCitiesOptionSelected() {
            if (mListener != null) {
                mListener.showCitySelector();
            }
        }
    };
    /**
     * Forwards filter selection and refinement removal to mListener, ignoring them while no
     * listener is set.
     */
    private VenueFilterView.VenueFilterViewListener mVenueFilterViewListener = new VenueFilterView.VenueFilterViewListener() {
        @Override
        public void onFilterSelected(String filter) {
            if (mListener != null) {
                mListener.updateFilter(filter);
            }
        }

        @Override
        public void onRefinementRemoved() {
            if (mListener != null) {
                mListener.removeRefinement();
            }
        }
    };
    /**
     * Party size and day the current adapter was built with; showVenueList compares new values
     * against them to decide whether the adapter can be reused.
     */
    private String mPartySize;
    private String mDay;

    private boolean disabledScrollListener = false;

    public VenueListView(Context context) {
        super(context);
        init();
    }

    public VenueListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VenueListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor, so all cached child views exist before any public method runs.
     */
    private void init() {
        inflate(getContext(), R.layout.view_venue_list, this);

        mListLayout = find(R.id.venue_list_layout);

        mSwipeRefreshLayout = find(R.id.venue_list_swipe_refresh_layout);

        mRecyclerView = find(R.id.venue_list_recycler_view);
        mRecyclerView.addItemDecoration(new DividerDecorator(getContext(), 1));
        mRecyclerView.setItemAnimator(null);

        mErrorLayout = find(R.id.venue_list_error_layout);
        mOutOfRangeView = find(R.id.venue_list_out_of_range_view);
        mNoResultsLayout = find(R.id.venue_list_no_results_layout);
        mNoResultsText = find(R.id.venue_list_no_results_text);
        mNoResultsActionText = find(R.id.venue_list_no_results_action);
        mNoResultsView = find(R.id.venue_list_no_results_view);
        mEmptyFilterView = find(R.id.venue_list_empty_filter_layout);

        // Restores the list over the empty-filter panel, but only once an adapter exists.
        Button backButton = find(R.id.venue_list_empty_filter_action);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mAdapter != null) {
                    mListLayout.setVisibility(VISIBLE);
                    mEmptyFilterView.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Precondition: when an adapter already exists, partySize and day must be non-null, because
     * equals is called on them. Example: a first call with "2" and "Today" builds an adapter; a
     * second call with "2" and "Today" only submits the new list and returns; a later call with
     * "4" detaches the old adapter and builds a new one. An empty list also needs partySize to
     * parse as an integer, since showNoResults calls Integer.valueOf on it.
     */
    public void showVenueList(final PagedList<Venue> venues, final VenueEventsButton.OnEventsClickedListener listener, VenueListListener venueListListener, String partySize, String day) {
        //makes sure that we are using only one scroll listener
        mRecyclerView.removeOnScrollListener(mRecyclerScrollListener);
        mRecyclerView.addOnScrollListener(mRecyclerScrollListener);

        if (mAdapter != null
                && partySize.equals(mPartySize)
                && day.equals(mDay)) {

            mAdapter.submitList(venues, new Runnable() {
                @Override
                public void run() {
                }
            });
            return;
        } else {
            // Detaches the old adapter before the new layout manager and adapter are installed.
            mRecyclerView.setAdapter(null);
        }

        mPartySize = partySize;
        mDay = day;

        // Data has arrived, so any pull-to-refresh spinner is stopped.
        mSwipeRefreshLayout.setRefreshing(false);
        mLayoutManager = new FreezableLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Screen width, select mark, bullet and price strings are resolved once here and handed to
        // the adapter for row rendering.
        int deviceWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
        ImageSpan selectMark = new ImageSpan(getContext(), R.drawable.ic_resy_select_gold_inset, ImageSpan.ALIGN_BASELINE);
        String bulletIndicator = getResources().getString(R.string.bullet);
        String  priceIndicator = getResources().getString(R.string.price_indicator);

        mAdapter = new PagedVenueAdapter(listener, venueListListener, partySize, day, deviceWidth, selectMark, bulletIndicator, priceIndicator){
            @Override
            public void onCurrentListChanged(PagedList<Venue> previousList, PagedList<Venue> currentList) {
                super.onCurrentListChanged(previousList, currentList);
                if (previousList != null && currentList != null) {
                    previousList.size();
                    currentList.size();
                }
            }
        };
        // Scrolls back to the top whenever the whole data set changes or items are inserted at
        // position 0, so a new result set starts at its first venue.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mLayoutManager.scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                if (positionStart == 0) {
                    mLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });

        mAdapter.submitList(venues);
        // Applies the stored select flag, which may have been set before this adapter existed.
        mAdapter.isSelectEnabled(mIsSelectEnabled);
        mEmptyFilterView.setVisibility(GONE);

        // Points the scroll, refresh, no-results and filter callbacks at the new listener.
        setVenueListItemListener(venueListListener);
        mRecyclerView.setAdapter(mAdapter);

        // An empty list switches straight to the no-results panel without the show-unavailable
        // action; the check runs only once, at submission time.
        if(venues!=null){
            if(venues.size() == 0){
                showNoResultsNoUnavailable(partySize,day);
            }
        }
    }


    /**
     * Forces a full rebind; the observer registered in showVenueList reacts to this by scrolling
     * back to the top.
     */
    public void onChange(){
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes the venue id of the first available slot, finds that venue's index in the current list
     * and smooth-scrolls two rows past it, then passes every available slot to the adapter for
     * highlighting. Example: a venue at index 5 scrolls to position 7. Nothing happens when there
     * is no adapter, no slot or no current list.
     */
    public void highlightTables(SlotsToAvailableSlots slotsToAvailableSlots) {
        if(mAdapter != null) {
            if(slotsToAvailableSlots.getAvailableSlots().isEmpty()) return;
            PagedList<Venue> venues = mAdapter.getCurrentList();
            if (venues == null) return;

            Slot highlightedSlot = slotsToAvailableSlots.getAvailableSlots().get(0);

            int position = VenueSearchUtilKt.findIndex(venues, highlightedSlot.getVenueId());
            mRecyclerView.smoothScrollToPosition(position+2);
            mAdapter.highlightTables(slotsToAvailableSlots.getAvailableSlots());
        }
    }

    public void setVenueListItemListener(VenueListListener listener) {
        mListener = listener;
    }

    /**
     * Hides every panel and stops the spinner.
     */
    public void hideAll() {
        mListLayout.setVisibility(GONE);
        mSwipeRefreshLayout.setRefreshing(false);

        mErrorLayout.setVisibility(GONE);
        mOutOfRangeView.setVisibility(GONE);
        mNoResultsLayout.setVisibility(GONE);
        mEmptyFilterView.setVisibility(GONE);
    }

    /**
     * Shows the list with the spinner running and hides every other panel.
     */
    public void showLoadingState() {
        mListLayout.setVisibility(VISIBLE);
        mSwipeRefreshLayout.setRefreshing(true);

        mErrorLayout.setVisibility(GONE);
        mOutOfRangeView.setVisibility(GONE);
        mNoResultsLayout.setVisibility(GONE);
        mEmptyFilterView.setVisibility(GONE);
    }

    /**
     * Leaves the refresh spinner state unchanged.
     */
    public void showErrorState() {
        mListLayout.setVisibility(GONE);

        mErrorLayout.setVisibility(VISIBLE);
        mOutOfRangeView.setVisibility(GONE);
        mNoResultsLayout.setVisibility(GONE);
        mEmptyFilterView.setVisibility(GONE);
    }

    public void showOutOfRange() {
        mListLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);

        mOutOfRangeView.setVisibility(VISIBLE);
        mNoResultsLayout.setVisibility(GONE);
        mEmptyFilterView.setVisibility(GONE);
    }

    /**
     * Reached only from the click handlers set in showNoResultsWithUnavailable; brings the list
     * back in place of the no-results panel.
     */
    private void showUnavailable() {
        mListLayout.setVisibility(VISIBLE);
        mErrorLayout.setVisibility(GONE);
        mOutOfRangeView.setVisibility(GONE);
        mNoResultsLayout.setVisibility(GONE);
        mEmptyFilterView.setVisibility(GONE);
    }

    /**
     * Same visibility changes as showUnavailable, but public and without touching the spinner.
     */
    public void showVenueList() {
        mListLayout.setVisibility(VISIBLE);
        mErrorLayout.setVisibility(GONE);
        mOutOfRangeView.setVisibility(GONE);
        mNoResultsLayout.setVisibility(GONE);
        mEmptyFilterView.setVisibility(GONE);
    }

    /**
     * Only detaches the adapter; mAdapter, mPartySize and mDay stay set.
     */
    public void removeVenues(){
        mRecyclerView.setAdapter(null);
    }

    /**
     * Builds the message by formatting three arguments in order: a random name, the day and a
     * pluralised party size. partySize must parse as an integer, otherwise Integer.valueOf throws
     * NumberFormatException.
     */
    public void showNoResults(String partySize, String day) {
        mListLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mOutOfRangeView.setVisibility(GONE);

        mNoResultsLayout.setVisibility(VISIBLE);
        mNoResultsView.setData(partySize, day);
        mNoResultsView.setOnNoResultsSearchListener(mNoResultsSearchListener);
        mNoResultsView.setVisibility(VISIBLE);

        mEmptyFilterView.setVisibility(GONE);

        String noResultsMessage = getResources().getString(R.string.list_no_results_notice);
        String[] customerNames = getResources().getStringArray(R.array.list_no_results_names);
        // A new name is chosen on every call; the array must be non-empty because nextInt(0)
        // throws IllegalArgumentException.
        int index = new Random().nextInt(customerNames.length);
        String noResultsMessageFormat;
        // for today or tomorrow, drop the date prefix from the message

        if ((day != null && day.equalsIgnoreCase(getResources().getString(R.string.date_indicator_today))) ||
            day != null && day.equalsIgnoreCase(getResources().getString(R.string.date_indicator_tomorrow))){
            // Only the prefix followed by exactly one space is removed, so the message must
            // contain that sequence for the removal to take effect.
            noResultsMessageFormat = noResultsMessage.replace(getResources().getString(R.string.list_notify_date_prefix)+" ","");
        }else{
            noResultsMessageFormat = noResultsMessage;
        }
        // The count picks the plural form and is then formatted into it. Example: "1" selects the
        // singular form and "4" the plural, each with its number filled in.
        String partySizeStr = String.format(getResources().getQuantityString(R.plurals.restaurant_detail_customer_count_descriptor, Integer.valueOf(partySize)), Integer.valueOf(partySize));

        mNoResultsText.setText(String.format(noResultsMessageFormat, customerNames[index], day, partySizeStr));
    }

    /**
     * No click handlers, so the panel offers no way back to the list.
     */
    public void showNoResultsNoUnavailable(String partySize, String day) {
        showNoResults(partySize, day);

        mNoResultsActionText.setText(R.string.location_no_results_prompt);
        mNoResultsText.setOnClickListener(null);
        mNoResultsActionText.setOnClickListener(null);
    }

    /**
     * Tapping either the message or the action text reveals the list through showUnavailable.
     */
    public void showNoResultsWithUnavailable(String partySize, String day) {
        showNoResults(partySize, day);

        mNoResultsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnavailable();
            }
        });
        mNoResultsActionText.setText(R.string.location_no_results_show_unavailable);
        mNoResultsActionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnavailable();
            }
        });
    }

    public void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Returns 0 before any adapter exists.
     */
    public int getCount() {
        return mAdapter != null ? mAdapter.getItemCount() : 0;
    }

    /**
     * Always -1.
     */
    public int getDividerPosition() {
        return -1;
    }

    public void setIsCompressed(boolean isCompressed) {

    }

    public void setShowDistance(boolean showDistance) {

    }

    /**
     * Does nothing before the first list has been shown.
     */
    public void setPosition(int position) {
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    public void turnNotificationOn(Slot slot) {
        if (mAdapter != null) {
            mAdapter.changeNotificationState(slot, true);
        }
    }

    public void turnNotificationOff(Slot slot) {
        if (mAdapter != null) {
            mAdapter.changeNotificationState(slot, false);
        }
    }

    /**
     * Returns null while no adapter exists.
     */
    public Venue getItem(int index) {
        Venue venue = null;
        if (mAdapter != null) {
            venue = mAdapter.getVenueAt(index);
        }
        return venue;
    }

    /**
     * Returns 0 while no layout manager exists.
     */
    public int getFirstVisiblePosition() {
        return mLayoutManager != null ? mLayoutManager.findFirstVisibleItemPosition() : 0;
    }

    public int getLastVisiblePosition() {
        return mLayoutManager != null ? mLayoutManager.findLastVisibleItemPosition() : 0;
    }

    public void freezeScroll() {
    }

    public void unFreezeScroll() {
    }

    /**
     * Stores the flag for future adapters and applies it to the current one, if any.
     */
    public void isSelectEnabled(boolean isEnabled) {
        mIsSelectEnabled = isEnabled;
        if (mAdapter != null) {
            mAdapter.isSelectEnabled(isEnabled);
        }
    }

    /**
     * Pauses scroll reporting to mListener until enableScrollListener is called; the RecyclerView
     * still scrolls normally.
     */
    public void disableScrollListener() {
        disabledScrollListener = true;
    }

    public void enableScrollListener() {
        disabledScrollListener = false;
    }

    /**
     * Unchecked cast: if the id refers to a view of another type, a ClassCastException is raised
     * where the result is assigned.
     */
    private <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    /**
     * Item-level callbacks; onScrolled receives first and last visible indices, and this view
     * always passes isAutoScroll as false.
     */
    public interface VenueListItemListener extends VenueTableButton.OnTableSelectedListener {
        void onTableSelected(Slot venue);
        void onVenueSelected(int venueId);
        void onScrolled(int firstVisibleIndex, int lastVisibleIndex, boolean isAutoScroll);
    }

    /**
     * Screen-level callbacks, called from this view's refresh, no-results and filter listeners.
     */
    public interface VenueListListener extends VenueListItemListener {
        void onShowNextDay();
        void onRefresh();
        void showEmptyFilterView();
        void showDateSelector();
        void showPartySizeSelector();
        void showCitySelector();
        void updateFilter(String filter);
        void removeRefinement();
    }
}
