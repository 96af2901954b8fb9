/*
 * Lists city suggestions with an optional trailing footer row that shows an attribution image
 * instead of a city name. Row taps travel from each ViewHolder through a private index listener,
 * which bounds-checks the adapter position and forwards only real suggestions to the public
 * OnLocationSelectedListener.
 */
package com.alnotec.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.R;
import com.alnotec.android.models.CitySuggestionModel;

import java.util.List;

public class CitySuggestionsAdapter extends RecyclerView.Adapter<CitySuggestionsAdapter.ViewHolder> {

    public static final String TAG = "CitySuggestionsAdapter";

    private OnLocationSelectedListener mListener;
    private List<CitySuggestionModel> mSuggestions;
    private boolean mIncludeFooter;

    /**
     * Ignores the footer position (equal to the list size) and negative positions such as
     * NO_POSITION, so only suggestion rows reach the caller.
     */
    private OnItemSelectListener mItemSelectListener = new OnItemSelectListener() {
        @Override
        public void onItemSelect(int itemIndex) {
            if (mListener != null && itemIndex >= 0 && itemIndex < mSuggestions.size()) {
                mListener.onLocationSelected(mSuggestions.get(itemIndex));
            }
        }
    };

    public CitySuggestionsAdapter(List<CitySuggestionModel> suggestions, OnLocationSelectedListener listener, boolean includeFooter) {
        mSuggestions = suggestions;
        mListener = listener;
        mIncludeFooter = includeFooter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location_suggestion, parent, false);
        return new ViewHolder(view, mItemSelectListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions past the suggestions, i.e. the footer, bind null, which switches the row to
        // the attribution view.
        holder.bind(((mSuggestions != null) && (position < mSuggestions.size())) ? mSuggestions.get(position).city : null);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows even with the footer enabled; otherwise the footer adds one,
        // e.g. 3 suggestions give 4 rows.
        int size = 0;
        if (mSuggestions != null) {
            size = mSuggestions.size();
            if (mIncludeFooter) {
                size++;
            }
        }
        return size;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mCity;
        private ImageView mAttribution;

        private OnItemSelectListener mListener;

        public ViewHolder(View itemView, OnItemSelectListener listener) {
            super(itemView);
            mCity = itemView.findViewById(R.id.location_suggestion_name);
            mAttribution = itemView.findViewById(R.id.location_suggestion_attribution);
            // The lambda reads mListener when tapped, so assigning it after registering the click
            // handler still works.
            itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    int position = getAdapterPosition();
                    mListener.onItemSelect(position);
                }
            });
            mListener = listener;
        }

        /**
         * Non-null shows the city text and hides the attribution; null does the reverse, which is
         * how the footer row is drawn.
         */
        public void bind(String city) {
            if (city != null) {
                mCity.setText(city);
                mCity.setVisibility(View.VISIBLE);
                mAttribution.setVisibility(View.GONE);
            } else {
                mCity.setVisibility(View.GONE);
                mAttribution.setVisibility(View.VISIBLE);
            }
        }
    }

    private interface OnItemSelectListener {
        void onItemSelect(int position);
    }

    public interface OnLocationSelectedListener {
        void onLocationSelected(CitySuggestionModel location);
    }
}
