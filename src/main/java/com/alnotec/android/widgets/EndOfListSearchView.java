/*
 * Shows an end-of-list header built from the city, with a search view beneath it. Option
 * selections from the search view go either to a caller's listener directly or, through
 * setVenueListListener, to the matching selector on a venue list listener.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotec.android.R;

public class EndOfListSearchView extends FrameLayout {

    public static final String TAG = EndOfListSearchView.class.getSimpleName();

    private TextView mText;
    private ResultsOptionsSearchView mSearchView;
    private VenueListView.VenueListListener mVenueListListener;

    public EndOfListSearchView(Context context) {
        super(context);
        init();
    }

    public EndOfListSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EndOfListSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_end_of_list_search, this);

        mText = findViewById(R.id.list_end_of_search_text);
        mSearchView = findViewById(R.id.list_end_of_search_view);
    }

    public void setData(String neighborhood, String city) {
        String raw = getResources().getString(R.string.list_end_of_search_header);
        // The header string takes the city as its only format argument; the neighborhood is passed
        // only to the search view.
        mText.setText(String.format(raw, city));
        mSearchView.setData(neighborhood, city);
    }

    public void setEndOfListSearchListener(ResultsOptionsSearchView.ResultsOptionsSearchListener listener) {
        // This and setVenueListListener fill the same listener slot on the search view, so
        // whichever is called last wins.
        mSearchView.setOnNoResultsSearchListener(listener);
    }

    public void setVenueListListener(VenueListView.VenueListListener venueListListener) {
        mVenueListListener = venueListListener;

        // Each option forwards to the stored venue list listener, which must be non-null when the
        // option is picked.
        ResultsOptionsSearchView.ResultsOptionsSearchListener list = new ResultsOptionsSearchView.ResultsOptionsSearchListener() {
            @Override
            public void onPartySizeOptionSelected() {
                mVenueListListener.showPartySizeSelector();
            }

            @Override
            public void onDateOptionSelected() {
                mVenueListListener.showDateSelector();
            }

            @Override
            public void onCitiesOptionSelected() {
                mVenueListListener.showCitySelector();
            }
        };

        mSearchView.setOnNoResultsSearchListener(list);
    }
}
