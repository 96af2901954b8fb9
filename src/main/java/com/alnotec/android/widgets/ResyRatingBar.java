/*
 * A star rating row that rebuilds all of its image children whenever the count, maximum or
 * drawables change; the first mSelectedCount images use the selected drawable. Tapping a star sets
 * the rating to its one-based position and notifies OnRatingSelected.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnotec.android.R;

import java.util.ArrayList;
import java.util.List;

public class ResyRatingBar extends LinearLayout {

    public static final String TAG = "ResyRatingBar";

    private OnRatingSelected mListener;

    private static final int DEFAULT_COUNT = 5;

    private int mTotalCount = DEFAULT_COUNT;
    /**
     * Starts at 0, so a new bar shows every star unselected; a value above mTotalCount shows all
     * stars selected.
     */
    private int mSelectedCount;

    private int mSelectedResource = R.drawable.ic_rate_star_selected;
    private int mUnselectedResource = R.drawable.ic_rate_star_unselected;

    private List<ImageView> mViews;

    public ResyRatingBar(Context context) {
        super(context);

        populateView();
    }

    public ResyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        populateView();
    }

    public ResyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        populateView();
    }

    public void setSelectedCount(int selectedCount) {
        mSelectedCount = selectedCount;
        // The listener fires for ratings set from code as well as for taps, and it fires before
        // the views are rebuilt.
        if (mListener != null) {
            mListener.onRating(mSelectedCount);
        }
        populateView();
    }

    public void setUnselectedResource(int resource) {
        mUnselectedResource = resource;
        populateView();
    }

    public void setSelectedResource(int resource) {
        mSelectedResource = resource;
        populateView();
    }

    public void setMaximumCount(int count) {
        mTotalCount = count;
        populateView();
    }

    private void populateView() {
        // Each rebuild throws away the old images, so mViews is refilled to match the new children
        // in order.
        removeAllViews();
        mViews = new ArrayList<>();

        // A maximum of zero or less produces no stars.
        for (int i = 0; i < mTotalCount; i++) {
            ImageView iv = new ImageView(getContext());

            if (i < mSelectedCount) {
                iv.setImageResource(mSelectedResource);
            } else {
                iv.setImageResource(mUnselectedResource);
            }

            iv.setOnClickListener(mRateClickListener);

            addView(iv);
            mViews.add(iv);
        }
    }

    public void setRatingListener(OnRatingSelected listener) {
        mListener = listener;
    }

    private OnClickListener mRateClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null && v instanceof ImageView && mViews != null && mViews.contains(v)) {
                // The position plus one gives the rating; for example, tapping the third of five
                // stars gives 3 and fills stars one to three.
                int rating = mViews.indexOf(v) + 1;
                setSelectedCount(rating);
            }
        }
    };

    public interface OnRatingSelected {
        void onRating(int rating);
    }
}
