/*
 * Shows one of three map info panels (no results, too big, too far) or none, plus a city icon.
 * Each show method makes exactly one panel VISIBLE and sets the other two to GONE; hide sets all
 * three to GONE. Tapping the city icon forwards to an optional listener.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alnotec.android.R;

public class ExpandedMapInfoView extends FrameLayout {

    public static final String TAG = ExpandedMapInfoView.class.getSimpleName();

    private View mNoResultsView;
    private View mTooBigView;
    private View mTooFarView;
    private View mCityIcon;

    private ExpandedCitySearchListener mListener;

    public ExpandedMapInfoView(Context context) {
        super(context);
        init();
    }

    public ExpandedMapInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandedMapInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_expanded_map_info, this);

        mNoResultsView = findViewById(R.id.expanded_map_info_no_results_layout);
        mTooBigView = findViewById(R.id.expanded_map_info_too_big_layout);
        mTooFarView = findViewById(R.id.expanded_map_info_too_far_layout);
        mCityIcon = findViewById(R.id.expanded_map_city_icon);

        // The icon is wired once at inflation, so a listener set later still receives taps.
        mCityIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCity();
            }
        });
    }

    public void showOutOfRange() {
        mNoResultsView.setVisibility(GONE);
        mTooBigView.setVisibility(GONE);
        mTooFarView.setVisibility(VISIBLE);
    }

    public void showNoResults() {
        mNoResultsView.setVisibility(VISIBLE);
        mTooBigView.setVisibility(GONE);
        mTooFarView.setVisibility(GONE);
    }

    public void showTooBig() {
        mNoResultsView.setVisibility(GONE);
        mTooBigView.setVisibility(VISIBLE);
        mTooFarView.setVisibility(GONE);
    }

    /**
     * Leaves the city icon's visibility as it is; only the three panels change.
     */
    public void hide() {
        mNoResultsView.setVisibility(GONE);
        mTooBigView.setVisibility(GONE);
        mTooFarView.setVisibility(GONE);
    }

    public void setExpandedCitySearchListener(ExpandedCitySearchListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing without a listener. Being public, callers can trigger the same callback as a
     * tap.
     */
    public void chooseCity() {
        if (mListener != null) {
            mListener.onChooseCity();
        }
    }

    /**
     * Single callback for a city choice, raised by icon taps or direct chooseCity calls.
     */
    public interface ExpandedCitySearchListener {
        void onChooseCity();
    }

}
