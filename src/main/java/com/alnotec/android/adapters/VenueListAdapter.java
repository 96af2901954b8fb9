/*
 * Feeds a RecyclerView with one row per venue plus one trailing search footer. The constructor
 * copies the venue array into a working list, and the array length and list size start equal.
 * onCreateViewHolder builds either an inflated venue row sized from the section and divider widths
 * or a code-built EndOfListSearchView footer. onBindViewHolder fills each row as either a divider
 * label or a venue with name, type, price, neighborhood and table slots. Any position at or past
 * the array length is treated as the footer, both when choosing a view type and when binding.
 */
package com.alnotec.android.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.R;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.widgets.EndOfListSearchView;
import com.alnotec.android.widgets.ListenableHorizontalScrollView;
import com.alnotec.android.widgets.VenueListView;
import com.alnotec.android.widgets.VenueTableLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class VenueListAdapter extends RecyclerView.Adapter<VenueListAdapter.ViewHolder> {

    private ArrayList<Venue> mActiveModels;
    private Venue[] mVenueListModels;
    private int mSectionWidth;
    private int mDividerWidth;
    private Context mContext;
    private ImageSpan mImageSpan;
    private VenueListView.VenueListListener mListItemListener;
    private String mPartySize;
    private String mDayText;
    private String mPriceIndicator;
    private String mBullet;
    /**
     * View type for the footer position; the default type from the superclass is 0, so this value
     * only has to differ from it.
     */
    private static final int FOOTER_VIEW = 87;

    public VenueListAdapter(Context context, Venue[] venueListModels, int sectionWidth, int dividerWidth,
                            VenueListView.VenueListListener listItemListener, String partySize, String dayText, ImageSpan imageSpan) {
        mContext = context;
        mVenueListModels = venueListModels;
        mActiveModels = new ArrayList<>(Arrays.asList(mVenueListModels));
        mListItemListener = listItemListener;
        mImageSpan = imageSpan;
        mSectionWidth = sectionWidth;
        mDividerWidth = dividerWidth;
        mPartySize = partySize;
        mDayText = dayText;
        // The bullet and price indicator strings are read once here and reused in every bind.
        mBullet = mContext.getResources().getString(R.string.bullet);
        mPriceIndicator = mContext.getResources().getString(R.string.price_indicator);
    }

    public interface NotificationCallBack {
        void onNotificationCancel();

        void onNotificationStateChange(boolean selected);
    }

    public interface OnTableSelectListener {
        void onTableNotificationSelect(Venue venue, int tableIndex, String eventName, String timeDisplay);

        void onTableSelect(Venue venue, int tableIndex, boolean waitlistAll);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        int id;
        Context mContext;
        TextView nameText;
        TextView extraText;
        TextView distanceText;
        TextView neighborhoodText;
        TextView dividerText;
        VenueListView.VenueListItemListener listItemListener;
        LinearLayout infoHolder;
        ListenableHorizontalScrollView scrollView;
        VenueTableLayout tableLayout;
        View notificationIndicator;

        /**
         * With a null listener, as the footer passes, no child views are looked up and every view
         * field stays null.
         */
        public ViewHolder(View itemView, VenueListView.VenueListItemListener listener) {
            super(itemView);
            mContext = itemView.getContext();
            if (listener != null) {
                listItemListener = listener;
                // The row's root view must itself be a ListenableHorizontalScrollView, since it is
                // cast directly.
                scrollView = (ListenableHorizontalScrollView) itemView;
                scrollView.setOnScrollChangedListener(mScrollChangeListener);
                itemView.setOnClickListener(mVenueClickListener);
                notificationIndicator = itemView.findViewById(R.id.list_item_notification_indicator);
                nameText = itemView.findViewById(R.id.list_item_venue_name);
                infoHolder = itemView.findViewById(R.id.list_item_venue_info_holder);
                distanceText = itemView.findViewById(R.id.list_item_venue_distance);
                extraText = itemView.findViewById(R.id.list_item_venue_info);
                neighborhoodText = itemView.findViewById(R.id.list_item_venue_location);
                tableLayout = itemView.findViewById(R.id.list_item_venue_layout);
                // The same listener also receives table events raised by the table layout.
                tableLayout.setTableListener(listener);
                dividerText = itemView.findViewById(R.id.list_item_venue_divider);
            }
        }

        /**
         * Shows all venue tables when the scroll view scrolls.
         */
        ListenableHorizontalScrollView.OnScrollChangedListener mScrollChangeListener = new ListenableHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                tableLayout.showAllVenueTables();
            }
        };

        /**
         * Notifies the listener when a venue is clicked.
         */
        View.OnClickListener mVenueClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listItemListener != null) {
                    // id is set during binding: 0 for divider rows, otherwise the venue's
                    // getResyId value, so a click on a divider reports 0.
                    listItemListener.onVenueSelected(id);
                }
            }
        };
    }

    /**
     * View holder for the end-of-list search footer.
     */
    public static class FooterViewHolder extends ViewHolder {
        EndOfListSearchView endOfListSearchView;

        FooterViewHolder(View itemView, VenueListView.VenueListListener listener, String partySize, String dayText) {
            // Passes null so the base constructor skips the venue-row lookups; this item view is
            // an EndOfListSearchView instead.
            super(itemView, null);
            endOfListSearchView = (EndOfListSearchView) itemView;
            endOfListSearchView.setVenueListListener(listener);
            endOfListSearchView.setData(partySize, dayText);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        if (viewType == FOOTER_VIEW) {
            EndOfListSearchView view = new EndOfListSearchView(mContext);
            // The footer is created in code rather than inflated, so it needs layout params: the
            // full parent width and its own content height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(view, mListItemListener, mPartySize, mDayText);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_venue, parent, false);
            viewHolder = new ViewHolder(view, mListItemListener);
            // Widths come from the constructor: the info section is at least mSectionWidth wide,
            // the name is at most that wide, and the divider is set to mDividerWidth.
            viewHolder.infoHolder.setMinimumWidth(mSectionWidth);
            viewHolder.nameText.setMaxWidth(mSectionWidth);
            viewHolder.dividerText.setWidth(mDividerWidth);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Venue venueModel;
        // Positions at or past the array length belong to the footer, which has no venue data to
        // bind.
        if (mVenueListModels.length <= position) {
            return;
        } else {
            venueModel = mActiveModels.get(position);
        }

        // Holders are recycled, so each branch sets the visibility of every part rather than
        // relying on the previous state.
        if (venueModel.isDivider()) {
            holder.id = 0;
            holder.dividerText.setText(venueModel.getDividerText());
            holder.dividerText.setVisibility(View.VISIBLE);
            holder.infoHolder.setVisibility(View.GONE);
            holder.tableLayout.setVisibility(View.GONE);
        } else {
            holder.dividerText.setVisibility(View.GONE);
            holder.infoHolder.setVisibility(View.VISIBLE);
            holder.tableLayout.setVisibility(View.VISIBLE);
            holder.id = venueModel.getResyId();
            if (venueModel.getMatchedNotify()) {
                holder.notificationIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.notificationIndicator.setVisibility(View.GONE);
            }
            // Top venues with a non-empty name get an image appended after the name.
            if (venueModel.getTop() && venueModel.getName().length() > 0) {
                try {

                    // The trailing '|' is a placeholder that the span replaces; for "Cafe" the
                    // text is "Cafe    |", length 9, so the span covers index 8 to 9.
                    String venueString = venueModel.getName() + "    |";
                    SpannableStringBuilder builder = new SpannableStringBuilder(venueString);
                    builder.setSpan(mImageSpan, builder.length() - 1, builder.length(), 0);
                    holder.nameText.setText(builder);
                    holder.nameText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                } catch (Exception e) {
                    // If building or measuring the spanned text throws anything, the plain name is
                    // shown instead.
                    holder.nameText.setText(venueModel.getName());
                }
            } else {
                holder.nameText.setText(venueModel.getName());
            }
            // Creates getPriceRange() NUL characters and replaces each one with the indicator; a
            // range of 3 gives three copies and 0 gives an empty string, while a negative range
            // throws NegativeArraySizeException.
            final String moneyIndicator = new String(new char[venueModel.getPriceRange()]).replace("\0",
                    mPriceIndicator);
            // Shows the venue type followed by the bullet and the run of price indicators.
            String extraText = venueModel.getType().concat(mBullet).concat(moneyIndicator);
            holder.extraText.setText(extraText);
            holder.neighborhoodText.setText(venueModel.getNeighborhood());
            // Distance is always cleared, so a recycled row never keeps old text.
            holder.distanceText.setText("");

            // Tables are rebuilt from the venue's events and slots on every bind.
            holder.tableLayout.addVenueTables(venueModel, venueModel.getEvents(), venueModel.getSlots(), null, false);
            // Resets the horizontal offset so a recycled row does not keep the previous venue's
            // scroll position.
            holder.scrollView.resetScroll();
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer, so an empty list still shows the footer at position 0.
        return mActiveModels.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 venues, positions 0 to 4 use the default type and position 5 is the footer.
        if (mVenueListModels.length <= position) {
            return FOOTER_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }
}
