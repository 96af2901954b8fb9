/*
 * Shows a single FilterView for the current shift string and turns taps on it into filter events
 * for a registered listener. setFilterModel stores the shift and rebuilds the children through
 * updateFilters. A click is routed through indexOfChild to selectOption, which toggles the tapped
 * view, notifies the listener, and shows or hides every other child to match.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FilterSelectorView extends LinearLayout {

    public static final String TAG = "FilterSelectorView";

    private String mShift;
    private String mFilterURL;

    private OnFilterSelectedListener mListener;

    public interface OnFilterSelectedListener {
        void onFilterSelected(String shift, int index);

        void onRemoveFilters(String shift);
    }


    public FilterSelectorView(Context context) {
        super(context);
        init();
    }

    public FilterSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterSelectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    public void setFilterModel(String shift, String filterURL) {
        mShift = shift;
        mFilterURL = filterURL;

        updateFilters();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        mListener = listener;
    }

    public void updateFilters() {
        // Rebuilding from scratch discards any toggled state; with a null shift the view ends up
        // with no children.
        removeAllViews();

        if (mShift != null) {
            final FilterView newFilter = new FilterView(getContext());
            newFilter.setOnClickListener(mFilterListener);
            newFilter.setLabel(mShift);
            addView(newFilter);
        }
    }

    private OnClickListener mFilterListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index is the tapped view's position among this layout's children.
            int index = indexOfChild(v);
            selectOption(index, true);
        }
    };

    public void selectOption(int index, boolean sendEvent) {
        // The index must name an existing child; getChildAt returns null otherwise and the toggle
        // call fails.
        FilterView selected = (FilterView) getChildAt(index);
        // toggleFilterState returns the new visible flag, so turnedOff is true when the tap hid
        // the filter's content. On a fresh view the first tap turns visible true into false, so
        // turnedOff is true, onFilterSelected fires and the siblings go GONE; a second tap
        // reverses all three.
        boolean turnedOff = !selected.toggleFilterState(false);
        final int visibility = (turnedOff) ? GONE : VISIBLE;

        // Passing sendEvent as false changes the views without notifying the listener.
        if (mListener != null && sendEvent) {
            if (turnedOff) {
                mListener.onFilterSelected(mShift, index);
            } else {
                mListener.onRemoveFilters(mShift);
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (i != index)
                getChildAt(i).setVisibility(visibility);
        }
    }
}
