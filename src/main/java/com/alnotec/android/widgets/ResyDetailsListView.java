/*
 * A titled vertical list of bullet rows. initView inflates the layout and finds the header text
 * and the row container; populateItems then replaces the header and rebuilds the container with
 * one bullet-style compound row per string.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;

public class ResyDetailsListView extends RelativeLayout {

    public static final String TAG = "ResyDetailsListView";

    private TextView mHeaderText;
    private LinearLayout mItemLayout;

    public ResyDetailsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ResyDetailsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ResyDetailsListView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Protected and called from every constructor, so a subclass override runs before that
     * subclass's own fields are initialized.
     */
    protected void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_details_list, this, true);
        mHeaderText = (TextView) findViewById(R.id.view_details_list_header);
        mItemLayout = (LinearLayout) findViewById(R.id.view_details_list_item_layout);
    }

    public void populateItems(String header, String[] items){
        mHeaderText.setText(header);
        // Existing rows are removed first, so each call replaces the list rather than appending to
        // it.
        mItemLayout.removeAllViews();

        // A null array throws NullPointerException here; an empty array leaves only the header
        // with no rows.
        for(int i = 0; i < items.length; i++){
            ResyCompoundView resyCompoundView = new ResyCompoundView(getContext());
            // The text-only setContent shows the bullet marker instead of an image.
            resyCompoundView.setContent(items[i]);
            mItemLayout.addView(resyCompoundView);
        }
    }
}
