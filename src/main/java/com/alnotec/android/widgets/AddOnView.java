/*
 * Shows one add-on as a tappable row that switches between a selected and an unselected look, and
 * reports each switch with the add-on's id. setAddOnModel must run before any click, because both
 * the click handler and refreshView read the model; it also stores the color used as the selected
 * background and redraws. A tap on the row or on its button flips the shared selection flag,
 * redraws, then notifies the listener if one is set.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.models.SpecAddOnModel;

public class AddOnView extends RelativeLayout {

    public static final String TAG = AddOnView.class.getSimpleName();

    private static final int ICON_SELECTED = R.drawable.ic_add_on_selected;
    private static final int ICON_READY = R.drawable.ic_add_on_add;
    private static final int TEXT_SEPARATOR = R.string.add_ons_separator;

    private RelativeLayout mRoot;
    private TextView mText;
    private ImageButton mAction;
    private int mColor;

    private SpecAddOnModel mModel;

    /**
     * Starts unselected; only clicks flip it, and setAddOnModel does not reset it.
     */
    private boolean mIsSelected = false;
    private OnAddOnSelectedListener mListener;

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag flips before the redraw and the callback, so both see the new state.
            mIsSelected = !mIsSelected;
            refreshView();
            if (mListener != null) {
                mListener.onAddOnSelected(mIsSelected, mModel.id);
            }
        }
    };

    public AddOnView(Context context) {
        super(context);
        init();
    }

    public AddOnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddOnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_add_on, this);
        mRoot = (RelativeLayout)findViewById(R.id.view_add_on_root);
        mText = (TextView)findViewById(R.id.view_add_on_label);
        mAction = (ImageButton)findViewById(R.id.view_add_on_button);

        // The row and its button share one listener, so a tap on either one toggles exactly once.
        setOnClickListener(mClickListener);
        mAction.setOnClickListener(mClickListener);
    }

    private void refreshView() {
        if (mIsSelected) {
            mRoot.setBackgroundColor(mColor);
            mText.setTextColor(Color.WHITE);
            mAction.setImageDrawable(getResources().getDrawable(ICON_SELECTED));
        } else {
            mRoot.setBackgroundColor(Color.WHITE);
            mText.setTextColor(getResources().getColor(R.color.text_medium_gray));
            mAction.setImageDrawable(getResources().getDrawable(ICON_READY));
        }

        // Rebuilt on every redraw as option, space, separator string, space, name; for example
        // option "2" and name "Wine" give "2", the separator, then "Wine".
        String priceString = mModel.option + " " + getResources().getString(TEXT_SEPARATOR) + " " + mModel.name;
        mText.setText(priceString);
    }

    public void setAddOnModel(SpecAddOnModel addOn, int color) {
        mModel = addOn;
        mColor = color;
        refreshView();
    }

    public void setOnAddOnSelectedListener(OnAddOnSelectedListener listener) {
        mListener = listener;
    }

    public interface OnAddOnSelectedListener {
        void onAddOnSelected(boolean isSelected, String addOn);
    }
}
