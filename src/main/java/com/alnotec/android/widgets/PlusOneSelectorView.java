/*
 * Shows one invited contact with a count of extra guests, plus plus and minus buttons to change
 * it. The owner binds the contact with setContactInvite and supplies the seats left with
 * setRemainingSeats. Button taps change mPlusOnesCount and call updateView, which draws the name,
 * the button states and the count. updateView also compares the count with mTempPlusOneCount and
 * calls the listener with the row position and new count only when they differ, so binding and
 * plain redraws do not report.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.contactsselection.ContactsDialogFragment;

public class PlusOneSelectorView extends RelativeLayout {
    public final static String TAG = PlusOneSelectorView.class.getSimpleName();

    private ImageView mAdd;
    private ImageView mSubtract;
    private TextView mCount;
    private TextView mName;
    private TextView mContactMethod;
    private ContactsDialogFragment.ContactInvite mContactInvite;
    /**
     * Set at the end of init, after every child view is found. updateView does nothing until then,
     * and also nothing until a contact is bound.
     */
    private boolean mInflated;
    private int mRemainingSeats = 0;
    private int mPosition;
    private int mPlusOnesCount = 0;
    /**
     * Holds the count from before the latest change; updateView compares it with mPlusOnesCount to
     * detect a change and then brings it level.
     */
    int mTempPlusOneCount;
    public void setOnPlusOneAddedListener(OnPlusOneAddedListener listener) {
        mListener = listener;
    }

    public interface OnPlusOneAddedListener {
        void onPlusOneAdded(int position, int plusOneNumber);
    }

    private OnPlusOneAddedListener mListener;

    public PlusOneSelectorView(Context context) {
        super(context);
        init(context);
    }

    public PlusOneSelectorView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public PlusOneSelectorView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_plus_one_selector, this);

        mAdd = findViewById(R.id.item_plus_one_add);
        mSubtract = findViewById(R.id.item_plus_one_subtract);
        mCount = findViewById(R.id.item_plus_one_count);
        mName = findViewById(R.id.item_plus_one_name);
        mContactMethod = findViewById(R.id.item_plus_one_contact_method);

        mAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addOne();
            }
        });

        mSubtract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeOne();
            }
        });

        mInflated = true;
        updateView();
    }

    public void setContactInvite(int position, ContactsDialogFragment.ContactInvite contactInvite, int plusOneCount) {
        mPosition = position;
        mContactInvite = contactInvite;
        mPlusOnesCount = plusOneCount;
        // Making both counts equal means binding a contact never fires the listener.
        mTempPlusOneCount = mPlusOnesCount;
        updateView();
    }

    public void setRemainingSeats(int remainingSeats) {
        mRemainingSeats = remainingSeats;
        updateView();
    }

    public void addOne() {
        // The view never lowers mRemainingSeats itself; only setRemainingSeats changes it, so the
        // owner must update it after each reported change.
        if (mRemainingSeats > 0) {
            mTempPlusOneCount = mPlusOnesCount;
            mPlusOnesCount = mTempPlusOneCount + 1;
            updateView();
        }
    }

    /**
     * There is no lower bound here; updateView clamps the value. At count 0 the count becomes -1,
     * updateView resets it to 0, and since mTempPlusOneCount is also 0 nothing is reported.
     */
    public void removeOne() {
        mTempPlusOneCount = mPlusOnesCount;
        mPlusOnesCount = mTempPlusOneCount - 1;
        updateView();
    }

    private void updateView() {
        if (mInflated && mContactInvite != null) {
            boolean nameExists = false;
            String first = "";
            String second = "";

            // The first name gets a trailing space so it joins the last name. A contact with only
            // a first name therefore shows that name followed by a space.
            if (mContactInvite.firstName != null) {
                first = mContactInvite.firstName + " ";
                nameExists = true;
            }
            if (mContactInvite.lastName != null) {
                second = mContactInvite.lastName;
                nameExists = true;
            }

            String fullName  = first + second;

            // With no name, the contact itself is shown as the name. The method line is hidden and
            // shown again when a named contact is bound.
            if (!nameExists) {
                fullName = mContactInvite.contact;
                mContactMethod.setVisibility(View.GONE);
            } else {
                mContactMethod.setVisibility(View.VISIBLE);
                mContactMethod.setText(mContactInvite.contact);
            }

            mName.setText(fullName);

            // Clamps negative counts to 0 before drawing and before the change check below.
            if (mPlusOnesCount <= 0) {
                mPlusOnesCount = 0;
                mSubtract.setBackgroundResource(R.drawable.ic_minus_disabled);
            } else {
                mSubtract.setBackgroundResource(R.drawable.ic_minus);
            }

            if (mRemainingSeats <= 0) {
                mAdd.setBackgroundResource(R.drawable.ic_plus_disabled);
            } else {
                mAdd.setBackgroundResource(R.drawable.ic_plus);
            }

            mCount.setText(String.valueOf(mPlusOnesCount));

            // For example, addOne from 1 sets the temp count to 1 and the count to 2, so this
            // branch reports 2 and sets the temp count to 2. A later redraw then reports nothing.
            if (mTempPlusOneCount != mPlusOnesCount) {
                mTempPlusOneCount = mPlusOnesCount;
                if (mListener != null) {
                    mListener.onPlusOneAdded(mPosition, mPlusOnesCount);
                }
            }
        }
    }

}
