/*
 * Combines a collapsible search box, a four-button shift selector and a filter row into one
 * header, and forwards user input to a single SearchFilterListener. Typed text reaches
 * onTextUpdated, and closing the search sends an empty query. A shift choice is stored in
 * mSelectedShift, reported through onFilterUpdated and saved on the application, so a later
 * updateFilters call can highlight the same button again. The shift listener is attached only in
 * updateFilters, after mShiftLabels is built, and those button callbacks read from that list.
 * mRetainingValue lets setSearchFilter keep a restored query from being wiped by resetUI.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.models.ConfigModel;
import com.alnotec.android.models.ResultsFilterModel;

import java.util.ArrayList;
import java.util.Arrays;

public class ListSearchFilterView extends LinearLayout implements FilterSelectorView.OnFilterSelectedListener {

    /**
     * Host callbacks: onTextUpdated gets each query change, including "" when search closes;
     * onFilterUpdated gets the chosen shift label or null, with shouldRemoveOthers true only when
     * a label is given.
     */
    public interface SearchFilterListener{
        void onTextUpdated(String query);
        void onFilterUpdated(String filter, boolean shouldRemoveOthers);
    }

    public static final String TAG = "ListSearchFilterView";
    private TextView mBackButton;
    private LinearLayout mFilterLayout;
    private SearchView.OnQueryTextListener mQueryListener;
    private ResySearchView mSearchView;
    /**
     * While true, resetUI does nothing; setSearchFilter sets it to keep a restored query, and the
     * back button and resetSearchAndFilter clear it before resetting.
     */
    private boolean mRetainingValue;
    /**
     * Selector rows from addFilterSelector, kept in the same order as the children added to
     * mFilterLayout so both can be addressed by one index.
     */
    private ArrayList<FilterSelectorView> mAddedViews;
    private ResultsFilterModel[] mFilters;
    private String mFilterURL;
    private SearchFilterListener mSearchListener;
    /**
     * Label of the chosen shift button, or null when none is chosen; this is the value
     * dispatchFilters sends and saves.
     */
    private String mSelectedShift;
    private ResyShiftFilter mShiftFilter;
    private ArrayList<String> mShiftLabels;

    public ListSearchFilterView(Context context) {
        super(context);
        this.mRetainingValue = false;
        // Returning false from submit leaves the SearchView's default submit handling in place,
        // while each text change is passed to the host.
        this.mQueryListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                if(mSearchListener != null){
                    mSearchListener.onTextUpdated(newText);
                }
                return true;
            }
        };
        this.init(context);
    }

    public ListSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mRetainingValue = false;
        this.mQueryListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                if(mSearchListener != null){
                    mSearchListener.onTextUpdated(newText);
                }
                return true;
            }
        };
        this.init(context);
    }

    public ListSearchFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mRetainingValue = false;
        this.mQueryListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                if(mSearchListener != null){
                    mSearchListener.onTextUpdated(newText);
                }
                return true;
            }
        };
        this.init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this one, so the
     * findViewById lookups below succeed; the listener fields are already set because field
     * initializers run before any constructor body.
     */
    private void init(Context context) {
        ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_list_search_filter, this, true);
        this.mBackButton = (TextView)this.findViewById(R.id.list_search_filter_back);
        this.mSearchView = (ResySearchView)this.findViewById(R.id.list_search_filter_search_view);
        this.mSearchView.setSearchViewListener(mSearchViewListener);
        this.mSearchView.setShowMinimized(true);
        this.mFilterLayout = (LinearLayout)this.findViewById(R.id.list_search_filter_filter_view);
        this.mShiftFilter = (ResyShiftFilter) findViewById(R.id.list_search_shift_filter);
        this.mBackButton.setOnClickListener(this.mBackListener);
        this.mShiftFilter.setVisibility(View.VISIBLE);
        this.mFilterLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the filter row while search is open and shows it again on close; closing also sends ""
     * so the host can drop its text filter.
     */
    private ResySearchView.SearchViewListener mSearchViewListener = new ResySearchView.SearchViewListener() {
        @Override
        public void onOpenSearch() {
            mFilterLayout.setVisibility(GONE);
        }

        @Override
        public void onCloseSearch() {
            mFilterLayout.setVisibility(VISIBLE);
            if(mSearchListener != null){
                mSearchListener.onTextUpdated("");
            }
        }

        @Override
        public void onTextUpdate(String query) {
            if(mSearchListener != null){
                mSearchListener.onTextUpdated(query);
            }
        }
    };

    /**
     * The new selector is added to both mAddedViews and mFilterLayout so their indices stay
     * aligned, which removeFilters relies on.
     */
    private void addFilterSelector(String param) {
        FilterSelectorView view = new FilterSelectorView(this.getContext());
        view.setFilterModel(param, this.mFilterURL);
        view.setOnFilterSelectedListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        this.mAddedViews.add(view);
        this.mFilterLayout.addView(view);
    }

    /**
     * Always ends by clearing mSelectedShift and the saved shift and reporting a null filter; the
     * early path does this without touching rows when nothing is selected, no rows exist or index
     * is negative.
     */
    private void removeFilters(int index) {
        if(mSelectedShift == null || mAddedViews == null || mAddedViews.size() <= 0 || index < 0){
            ResyApplication.getInstance().setSavedShift(null);
            mSelectedShift = null;
            if(mSearchListener != null){
                mSearchListener.onFilterUpdated(null, false);
            }
            return;
        }
        // Walks backwards so removing a row never shifts the rows still to visit; with 4 rows and
        // index 1, rows 3 and 2 are refreshed and removed, row 1 is refreshed and kept, and row 0
        // is untouched.
        for(int i = (this.mAddedViews.size() - 1); i >= index; --i) {
            mSelectedShift = null;
            this.mAddedViews.get(i).updateFilters();
            if(i > index) {
                this.mFilterLayout.removeView(this.mAddedViews.get(i));
                this.mAddedViews.remove(i);
            }
        }
        ResyApplication.getInstance().setSavedShift(null);
        mSelectedShift = null;
        if(mSearchListener != null){
            mSearchListener.onFilterUpdated(null, false);
        }
    }

    public void setSearchListener(SearchFilterListener listener){
        this.mSearchListener = listener;
    }

    public void setFilters(ResultsFilterModel[] filters) {
        this.mFilters = filters;
        this.showFilters();
    }

    /**
     * Builds the four shift labels from the application's service types and preselects the button
     * whose label matches the saved shift: type id 3 gives the first label, and type id 2 gives
     * three more from its first three filters. A match on the id 3 value sets index 1, and matches
     * on the filters set 2, 3 or 4, with a later match overwriting an earlier one; for example, a
     * saved shift equal to filters[1].value gives selectionIndex 3.
     */
    public void updateFilters(ResultsFilterModel[] filters, String query, boolean b, String selection) {
        this.mFilters = filters;
        int selectionIndex = -1;
        String testSelection = ResyApplication.getInstance().getSavedShift();
        // The first label falls back to the given selection when no matching service type exists
        String label = selection;
        String f1 = null, f2 = null, f3 = null;
        ConfigModel.ConfigServiceTypesModel[] types = ResyApplication.getInstance().getServiceTypes();
        for(ConfigModel.ConfigServiceTypesModel type : types){
            if(type.id == 3){
                label = type.value;
                // This check runs even when no shift is saved; equals(null) is false, so
                // selectionIndex then stays unchanged.
                if(label.equals(testSelection)){
                    selectionIndex = 1;
                }
            }
            if(type.id == 2){
                // With fewer than three filters, f1 to f3 stay null and are passed to the selector
                // as null labels.
                if(type.filters != null && type.filters.length >= 3){
                    f1 = type.filters[0].value;
                    if(testSelection != null && f1.equals(testSelection)){
                        selectionIndex = 2;
                    }
                    f2 = type.filters[1].value;
                    if(testSelection != null && f2.equals(testSelection)){
                        selectionIndex = 3;
                    }
                    f3 = type.filters[2].value;
                    if(testSelection != null && f3.equals(testSelection)){
                        selectionIndex = 4;
                    }
                }
            }
        }
        // The selection callbacks read the labels back by button position 0 to 3.
        mShiftLabels = new ArrayList<>(Arrays.asList(label, f1, f2, f3));
        mShiftFilter.setLabels(label, f1, f2, f3);
        mShiftFilter.setShiftSelectionListener(mShiftSelectionListener);
        // An index of -1 means no label matched, so the selector's current selection is left as it
        // is.
        if(selectionIndex >= 0){
            mShiftFilter.setSelection(selectionIndex);
        }
    }

    /**
     * Each button stores its label from mShiftLabels by position and dispatches it; clearing
     * dispatches null, which reports shouldRemoveOthers false.
     */
    private ResyShiftFilter.ShiftSelectionListener mShiftSelectionListener = new ResyShiftFilter.ShiftSelectionListener() {
        @Override
        public void onFirstSelected() {
            mSelectedShift = mShiftLabels.get(0);
            dispatchFilters();
        }

        @Override
        public void onSecondSelected() {
            mSelectedShift = mShiftLabels.get(1);
            dispatchFilters();
        }

        @Override
        public void onThirdSelected() {
            mSelectedShift = mShiftLabels.get(2);
            dispatchFilters();
        }

        @Override
        public void onFourthSelected() {
            mSelectedShift = mShiftLabels.get(3);
            dispatchFilters();
        }

        @Override
        public void onCleared() {
            mSelectedShift = null;
            dispatchFilters();
        }
    };

    /**
     * A null or empty filter fully resets search and shifts; otherwise the retain flag is set
     * first so a later resetUI keeps the text, then the search is expanded and filled in.
     */
    public void setSearchFilter(String filter) {
        if(filter == null || filter.equals("")){
            this.resetSearchAndFilter();
        }else{
            this.mRetainingValue = true;
            this.openSearch();
            this.mSearchView.setSearchText(filter);
        }
    }

    public void setFilterURL(String filterURL) {
        this.mFilterURL = filterURL;
    }

    /**
     * The flag must be cleared before resetUI, or resetUI would return without resetting;
     * removeFilters(0) then clears the shift and notifies the host.
     */
    public void resetSearchAndFilter() {
        this.mRetainingValue = false;
        this.resetUI();
        this.removeFilters(0);
    }

    /**
     * Returns immediately while a restored query is retained; otherwise empties and collapses the
     * search, shows the filter row and search view, hides the back button and clears the shift
     * selection.
     */
    public void resetUI() {
        if(!this.mRetainingValue) {
            this.mSearchView.setSearchText("");
            this.mSearchView.closeView();
            this.mSearchView.clearFocus();
            this.mFilterLayout.setVisibility(VISIBLE);
            this.mBackButton.setVisibility(GONE);
            this.mSearchView.setVisibility(VISIBLE);
            this.mRetainingValue = false;
            mShiftFilter.clearSelection();
        }
    }

    public void openSearch(){
        mSearchView.clearFocus();
        mSearchView.expandView();
    }

    public void closeSearch(){
        mSearchView.closeView();
    }

    /**
     * Saving the shift on the application lets the next updateFilters call find it and highlight
     * the matching button.
     */
    private void dispatchFilters(){
        if(mSearchListener != null){
            mSearchListener.onFilterUpdated(mSelectedShift, mSelectedShift != null);
        }
        ResyApplication.getInstance().setSavedShift(mSelectedShift);
    }

    /**
     * Clears the retain flag first, since resetUI returns early while the flag is set after
     * setSearchFilter.
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        public void onClick(View view) {
            mRetainingValue = false;
            resetUI();
        }
    };
    private View.OnClickListener mAllListener = new View.OnClickListener() {
        public void onClick(View view) {
            resetSearchAndFilter();
        }
    };

    private void showFilters() {
    }

    public void onFilterSelected(String param, int index) {
    }

    public void onRemoveFilters(String param) {
    }
}
