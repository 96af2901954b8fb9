/*
 * Shows selectable locations in a RecyclerView and marks the one whose code equals the current
 * location code. The constructor builds the row list once: an optional leading near-me
 * placeholder, then each supplied location that is flagged shown or is the current one. Binding
 * reads rows by position, and taps hand the row's Location to the caller's listener.
 */
package com.alnotec.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.R;
import com.alnotec.android.data.local.location.Location;
import com.alnotec.android.widgets.ResyTextView;

import java.util.ArrayList;
import java.util.List;

public class CityResultsAdapter extends RecyclerView.Adapter<CityResultsAdapter.ViewHolder> {
    public static final String TAG = "CityResultsAdapter";


    /**
     * Rows actually displayed; fixed after construction, so getItemCount and positions refer to
     * this list, not the input list.
     */
    private ArrayList<Location> mNormalizedData = new ArrayList<>();

    private Location mNearMeModel;
    private boolean mShowNearMe;
    private String mCurrentLocationCode;
    private OnItemClickListener mListener;

    public CityResultsAdapter(List<Location> data, OnItemClickListener listener, String currentLocation, boolean allowNearMe, String nearMeLabel) {

        mCurrentLocationCode = currentLocation;

        mNearMeModel = new Location(nearMeLabel,null, null, nearMeLabel, null, null, null);

        // Near-me appears only when there is no current location and the caller allows it; it then
        // occupies position 0.
        if (currentLocation == null && allowNearMe) {
            mShowNearMe = true;
        }

        if (mShowNearMe) {
            mNormalizedData.add(mNearMeModel);
        }

        if (data != null) {
            for (int i = 0, size = data.size(); i < size; i++) {
                // A hidden location is still listed if it is the current one, e.g. getShow() false
                // but a code equal to currentLocation keeps the row.
                if (data.get(i).getShow() || data.get(i).getCode().equals(currentLocation)) {
                    mNormalizedData.add(data.get(i));
                }
            }
        }
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Location location = mNormalizedData.get(position);

        String locationName = location.getName();
        String locationCode = location.getCode();

        // Only row 0 can be the near-me row, and only when the placeholder was added.
        boolean isNearMe = position == 0 && mShowNearMe;
        // With no current code, no row is marked selected.
        boolean selected = mCurrentLocationCode != null ? locationCode.equals(mCurrentLocationCode) : false;
        holder.bind(location, mListener, isNearMe, selected);
    }

    public void isInLocation(boolean inLocation) {
    }

    @Override
    public int getItemCount() {
        return mNormalizedData.size();
    }

    /**
     * Takes a location code, not a position; rebinding every row moves the bold text and check
     * mark.
     */
    public void setSelectedPosition(String code) {
        mCurrentLocationCode = code;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ResyTextView mTextView;
        ImageView mImageView;
        ImageView mSelectedView;

        public ViewHolder(View view) {
            super(view);
            this.mView = view;
            mTextView = view.findViewById(R.id.location_name);
            mImageView = view.findViewById(R.id.location_icon);
            mSelectedView = view.findViewById(R.id.location_selected_icon);
        }

        /**
         * Near-me rows show the location icon; the selected row gets bold font and a visible
         * check, others get light font with the check hidden.
         */
        public void bind(final Location location, final OnItemClickListener listener, boolean near_me, boolean selected) {
            mTextView.setText(location.getName());

            if (near_me) {
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
            }

            if (selected) {
                mTextView.setFont(ResyTextView.EFFRA_BOLD);
                mSelectedView.setVisibility(View.VISIBLE);
            } else {
                mTextView.setFont(ResyTextView.EFFRA_LIGHT);
                mSelectedView.setVisibility(View.GONE);
            }

            // The click reports the bound Location itself, so a near-me tap delivers the
            // placeholder model.
            mView.setOnClickListener(view -> {
                listener.onItemClick(location);
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Location location);
    }
}
