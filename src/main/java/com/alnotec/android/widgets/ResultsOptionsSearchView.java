/*
 * A clickable "no results" panel with three option rows (party size, date, cities) that forwards
 * each tap to a single registered listener. init inflates the layout, looks up the three row
 * containers and two labels, and wires each row's click to a public method that calls the matching
 * listener callback. setData fills the party-size and date labels. Until a listener is set, taps
 * are silently ignored.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotec.android.R;

public class ResultsOptionsSearchView extends FrameLayout {
    public static final String TAG = "ResultsOptionsSearchView";

    private View mPartySizeLayout;
    private View mDateLayout;
    private View mCityLayout;

    private TextView mPartySizeIcon;
    private TextView mDateLabel;

    private ResultsOptionsSearchListener mListener;

    public ResultsOptionsSearchView(Context context) {
        super(context);
        init();
    }

    public ResultsOptionsSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResultsOptionsSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Callbacks for the three rows; each one fires once per tap on its row.
     */
    public interface ResultsOptionsSearchListener {
        void onPartySizeOptionSelected();
        void onDateOptionSelected();
        void onCitiesOptionSelected();
    }

    private void init() {
        // Inflation must come before the lookups; the click wiring below relies on the three row
        // views being present in this layout.
        inflate(getContext(), R.layout.view_no_results_search, this);
        mPartySizeLayout = findViewById(R.id.no_results_search_party_size_layout);
        mDateLayout = findViewById(R.id.no_results_search_date_layout);
        mCityLayout = findViewById(R.id.no_results_search_city_layout);

        mPartySizeIcon = findViewById(R.id.no_results_party_size_icon);
        mDateLabel = findViewById(R.id.no_result_date_label);

        mPartySizeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPartySizeSelected();
            }
        });

        mDateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateSelected();
            }
        });

        mCityLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCitiesSelected();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks without removing the click
     * handlers.
     */
    public void setOnNoResultsSearchListener(ResultsOptionsSearchListener listener) {
        mListener = listener;
    }

    /**
     * A null argument leaves that label's existing text unchanged, so callers can update one value
     * at a time.
     */
    public void setData(String partySize, String date) {
        if (partySize != null) {
            mPartySizeIcon.setText(partySize);
        }

        if (date != null) {
            mDateLabel.setText(date);
        }
    }

    /**
     * Public so callers can trigger the same callback as a tap on the row; it does nothing while
     * no listener is set.
     */
    public void onPartySizeSelected() {
        if(mListener != null){
            mListener.onPartySizeOptionSelected();
        }
    }

    public void onDateSelected() {
        if(mListener != null){
            mListener.onDateOptionSelected();
        }
    }

    public void onCitiesSelected() {
        if(mListener != null){
            mListener.onCitiesOptionSelected();
        }
    }
}
