/*
 * Lets the user choose how many of one add-on to order, between zero and a maximum, using less and
 * more buttons. setAddOnModel binds the add-on and its maximum and draws the view. Each accepted
 * tap changes the count, redraws the view and reports the add-on id with the new count to the
 * listener.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.models.SpecAddOnModel;

public class PerPersonAddOnView extends RelativeLayout {
    public static final String TAG = PerPersonAddOnView.class.getSimpleName();

    private SpecAddOnModel mModel;
    private ImageButton mLessButton;
    private TextView mCountText;
    private ImageButton mMoreButton;
    private TextView mText;
    /**
     * setAddOnModel does not reset this, so binding a new model keeps the previous count.
     */
    private int mCount = 0;
    private static final int TEXT_SEPARATOR = R.string.add_ons_separator;
    /**
     * Buttons at a limit are only dimmed to this alpha and stay clickable; the range checks in add
     * and subtract do the blocking.
     */
    private static final float mDisabledAlpha = 0.5f;
    public void setOnPerPersonAddOnUpdatedListener(OnPerPersonAddOnUpdatedListener listener) {
        mListener = listener;
    }

    public interface OnPerPersonAddOnUpdatedListener {
        void onPerPersonAddOnUpdated(String addOnId, int count);
    }

    private OnPerPersonAddOnUpdatedListener mListener;

    public PerPersonAddOnView(Context context) {
        super(context);
        init();
    }

    public PerPersonAddOnView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public PerPersonAddOnView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    /**
     * Defaults to 0, so before setAddOnModel add returns at once and subtract also returns at
     * count 0. This keeps updateView from reading the unset model.
     */
    private int mMaxCount;

    private void init() {
        inflate(getContext(), R.layout.view_per_person_add_on, this);

        mText = findViewById(R.id.view_per_person_add_on_label);

        mCountText = findViewById(R.id.view_per_person_display_text);

        mLessButton = findViewById(R.id.view_per_person_less_button);
        mLessButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                subtract();
            }
        });

        mMoreButton = findViewById(R.id.view_per_person_more_button);
        mMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
            }
        });
    }

    private void updateView() {
        mLessButton.setAlpha(mCount == 0 ? mDisabledAlpha : 1f);
        mMoreButton.setAlpha(mCount == mMaxCount ? mDisabledAlpha : 1f);
        mCountText.setText(String.valueOf(mCount));

        // For example, option "2" and name "Wine" give "2 <separator> Wine", with the separator
        // read from the string resource.
        String text = mModel.option + " " + getResources().getString(TEXT_SEPARATOR) + " " + mModel.name;
        mText.setText(text);
    }

    /**
     * A tap at 0 returns without redrawing or notifying, so the listener only hears about real
     * changes.
     */
    void subtract() {
        if (mCount - 1 < 0) {
            return;
        } else {
            mCount -= 1;
        }
        updateView();
        if (mListener != null) {
            mListener.onPerPersonAddOnUpdated(mModel.id, mCount);
        }
    }

    void add() {
        // With a maximum of 2, taps take the count from 0 to 1 to 2, and a third tap stops here
        // because 3 > 2.
        if (mCount + 1 > mMaxCount) {
            return;
        } else {
            mCount += 1;
        }
        updateView();
        if (mListener != null) {
            mListener.onPerPersonAddOnUpdated(mModel.id, mCount);
        }
    }

    public void setAddOnModel(SpecAddOnModel model, int maxCount) {
        mModel = model;
        mMaxCount = maxCount;
        updateView();
    }

}
