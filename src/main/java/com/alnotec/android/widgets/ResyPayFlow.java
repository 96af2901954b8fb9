/*
 * Drives a multi-step pay screen from a PayModel. setPayModel and setPayState store their inputs
 * and call refreshView, which dispatches on mResyPayState to one show*State method; that method
 * fills the header, image and label through setHeader, setImage and setLabel. In the selection
 * state the guest container gets one tappable GroupMemberView per party entry, and each tap
 * updates mPaymentArray and reports it through ResyPayListener. The paying state pulses the
 * background image until a later state stops it. The paid state moves itself to the complete state
 * after two seconds through mPaidTimer, and the complete state picks success, partial or error
 * output from messaging.status.
 */
package com.alnotec.android.widgets;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alnotec.android.R;
import com.alnotec.android.analytics.ResyMixpanelTracker;
import com.alnotec.android.models.PayModel;
import com.alnotec.android.models.SpecTypedListItem;
import com.alnotec.android.utils.NameUtil;

import java.util.ArrayList;

public class ResyPayFlow extends FrameLayout {

    public static final String TAG = "ResyPayFlow";

    /**
     * These codes go to setPayState.
     */
    public static final int STATE_SELECTION = 0;
    public static final int STATE_CONFIRMATION = 1;
    public static final int STATE_PAYING = 2;
    public static final int STATE_PAID = 3;
    // settled animation complete
    public static final int STATE_COMPLETE = 4;

    /**
     * Only the codes 0 to 4 reach a show method; refreshView has no default branch, so any other
     * value leaves the views as they were.
     */
    private int mResyPayState = STATE_SELECTION;

    private TextView mHeader;
    private ImageView mImageBackground;
    private ImageView mImage;
    private TextView mLabel;

    /**
     * Held so that later states can cancel the pulse started in the paying state.
     */
    private ObjectAnimator mScaleImage;

    /**
     * Set only in showPaidState, and cancelled on every refresh and on detach, so a timer from an
     * earlier paid state does not call setPayState later.
     */
    private CountDownTimer mPaidTimer;

    private LinearLayout mGuestContainer;
    /**
     * Matches mPayModel.party by index in the selection state; the click listener maps a tapped
     * row to its party entry by its position in this list.
     */
    private ArrayList<View> mViewArray;

    private ResyPayListener mListener;

    /**
     * Compared with each attendee's token; taps on the matching member's row never toggle it.
     */
    private String mAttendeeToken;

    private SpecTypedListItem.SpecInviteModel[] mParty;

    // ResyPay model to parse and populate view
    private PayModel mPayModel;
    /**
     * Holds the selected parties and is passed to the listener by reference. setPayState swaps in
     * a new list, so a list the listener kept from earlier no longer changes with later taps.
     */
    private ArrayList<PayModel.PayParty> mPaymentArray = new ArrayList<>();

    public ResyPayFlow(Context context) {
        super(context);
        init();
    }

    public ResyPayFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResyPayFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_resy_pay_flow, this);

        mHeader = findViewById(R.id.resy_pay_flow_header);
        mImageBackground = findViewById(R.id.resy_pay_flow_image_background);
        mImage = findViewById(R.id.resy_pay_flow_image);
        mLabel = findViewById(R.id.resy_pay_flow_label);
        mGuestContainer = findViewById(R.id.resy_pay_flow_guest_container);

        // No model is set during construction, so this call only returns, and the inflated layout
        // keeps its defaults until setPayModel.
        refreshView();
    }

    private void refreshView() {
        // Cancelling first means any state change, including a repeated setPayModel, stops a
        // pending paid-to-complete transition before the new state is drawn.
        if (mPaidTimer != null) {
            mPaidTimer.cancel();
        }

        // Without a model no view is touched, so a setPayState made before setPayModel only stores
        // the state, and the state is drawn once setPayModel runs.
        if (mPayModel == null) {
            return;
        }

        switch (mResyPayState) {
            case STATE_SELECTION:
                showSelectionState();
                populateParty();
                break;
            case STATE_CONFIRMATION:
                showConfirmationState();
                break;
            case STATE_PAYING:
                showPayingState();
                break;
            case STATE_PAID:
                showPaidState();
                break;
            case STATE_COMPLETE:
                showCompleteState();
                break;
        }

    }

    private void showCompleteState() {
        // Zero means no resource. Both stay zero on the error branch, so the header and label are
        // hidden unless messaging supplies the text.
        int header = 0;
        int description = 0;

        // The listener is told before the outcome is checked, so it hears this call for success,
        // partial and error alike.
        if (mListener != null) {
            mListener.onSettledAnimationComplete();
        }

        stopAnimatingImage();

        if (mPayModel != null && mPayModel.messaging != null && mPayModel.messaging.status != null &&
                mPayModel.messaging.status.equals("success")) {
            setImage(R.drawable.ic_pay_complete);

            header = R.string.resy_pay_all_complete_header;
            description = R.string.resy_pay_all_complete_description;
        } else if (mPayModel != null && mPayModel.messaging != null && mPayModel.messaging.status != null &&
                mPayModel.messaging.status.equals("partial")) {
            header = R.string.resy_pay_portion_complete_header;
            description = R.string.resy_pay_portion_complete_description;
            setImage(R.drawable.ic_pay_partial_complete);

            // Lists only the members whose raw total is nonzero; for example, a party of four in
            // which two have a raw total of zero shows two rows.
            populateUnpaidParty();
        } else {
            // fatal error
            new MaterialDialog.Builder(getContext())
                    .content("There was a problem processing details, please try again or talk to your server.")
                    .positiveText("Okay")
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (mListener != null) {
                                mListener.onFatalError();
                            }
                        }
                    })
                    .show();
        }

        String headerString = header != 0 ? getResources().getString(header) : null;
        String descriptionString = description != 0 ? getResources().getString(description) : null;

        // Messaging text overrides the built-in strings when present; for example, a non-null
        // title replaces the success header.
        if (mPayModel != null && mPayModel.messaging != null) {
            if (mPayModel.messaging.title != null) {
                headerString = mPayModel.messaging.title;
            }

            if (mPayModel.messaging.details != null) {
                descriptionString = mPayModel.messaging.details;
            }
        }

        setHeader(headerString);
        setLabel(descriptionString);
    }

    private void showPaidState() {
        setHeader(getResources().getString(R.string.resy_pay_paying_success_header));
        setImage(R.drawable.ic_pay_partial_complete);
        setLabel(null);

        // Ticks every millisecond with an empty onTick, so only onFinish matters; after 2000 ms it
        // calls setPayState, which also replaces mPaymentArray.
        mPaidTimer = new CountDownTimer(2000L, 1) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                setPayState(STATE_COMPLETE);
            }
        }.start();
    }

    private void showPayingState() {
        setHeader(getResources().getString(R.string.resy_pay_paying_text_header));
        setImage(R.drawable.ic_paying);
        setLabel(null);

        startAnimatingImage();
    }

    private void showConfirmationState() {
        // Removes the member rows left from the selection state, and resets mViewArray with them
        // so that it still matches what is shown.
        mGuestContainer.removeAllViews();
        mViewArray = new ArrayList<>();
        String headerString = getResources().getString(R.string.resy_pay_confirmation_header);
        String detailsString = null;
        if (mPayModel != null && mPayModel.messaging != null) {
            if (mPayModel.messaging.title != null) {
                headerString = mPayModel.messaging.title;
            }

            if (mPayModel.messaging.details != null) {
                detailsString = mPayModel.messaging.details;
            }
        }

        setHeader(headerString);
        setImage(0);
        setLabel(null);
        // after a refused settlement the paying pulse stops
        if (mScaleImage != null) {
            stopAnimatingImage();
        }
    }

    private void showSelectionState() {
        // The header stays hidden unless messaging has a title, while the description falls back
        // to a resource string.
        String headerString = null;
        String descriptionString = getResources().getString(R.string.resy_pay_selection_description);

        if (mPayModel != null && mPayModel.messaging != null) {
            if (mPayModel.messaging.title != null) {
                headerString = mPayModel.messaging.title;
            }

            if (mPayModel.messaging.details != null) {
                descriptionString = mPayModel.messaging.details;
            }
        }

        setHeader(headerString);
        setImage(0);
        setLabel(descriptionString);
    }

    private void startAnimatingImage() {
        mImageBackground.setVisibility(View.VISIBLE);

        // Holders with a single value animate from the current property values to these targets.
        // Each one-second cycle therefore doubles the background's size while fading it toward 20%
        // alpha, then starts over.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.20f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 2f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 2f);

        mScaleImage = ObjectAnimator.ofPropertyValuesHolder(mImageBackground, pvhAlpha, pvhScaleX, pvhScaleY);
        mScaleImage.setDuration(1000);
        mScaleImage.setInterpolator(new DecelerateInterpolator());
        mScaleImage.setRepeatCount(ObjectAnimator.INFINITE);
        mScaleImage.start();
    }

    private void stopAnimatingImage() {
        // INVISIBLE keeps the background's layout space, unlike the GONE used by the text and
        // image setters.
        mImageBackground.setVisibility(View.INVISIBLE);

        if (mScaleImage != null) {
            mScaleImage.cancel();
        }
    }

    private void setImage(int image) {
        if (mImage == null) {
            return;
        }

        // Zero means no image: the view becomes GONE and takes no space.
        if (image != 0) {
            mImage.setImageResource(image);
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }
    }

    private void setHeader(String text) {
        if (mHeader == null) {
            return;
        }

        // Null hides the view and its space; the old text stays set but is not shown.
        if (text != null) {
            mHeader.setText(text);
            mHeader.setVisibility(View.VISIBLE);
        } else {
            mHeader.setVisibility(View.GONE);
        }
    }

    private void setLabel(String text) {
        if (mLabel == null) {
            return;
        }

        if (text != null) {
            mLabel.setText(text);
            mLabel.setVisibility(View.VISIBLE);
        } else {
            mLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Creates one GroupMemberView per party entry, in array order. Every member starts marked
     * GroupMemberView.STATE_RESY_PAY_SELECTED and is added to mPaymentArray, so all members are
     * selected by default.
     */
    private void populateParty() {
        mGuestContainer.removeAllViews();
        mViewArray = new ArrayList<>();
        mPaymentArray.clear();

        // An absent or empty party leaves the container empty and mPaymentArray cleared, and the
        // listener is not called.
        if (mPayModel == null || mPayModel.party == null || mPayModel.party.length <= 0) {
            return;
        }

        int count = mPayModel.party.length;

        for (int i = 0; i < count; i++) {
            PayModel.PayParty payParty = mPayModel.party[i];

            GroupMemberView groupMemberView = new GroupMemberView(getContext());
            groupMemberView.setIndicatorText(NameUtil.getInitials(payParty.attendee.firstName, payParty.attendee.lastName));

            if (payParty.attendee.token.equals(mAttendeeToken) && payParty.raw.total != 0) {
                groupMemberView.setState(GroupMemberView.STATE_RESY_PAY_SELECTED);
                mPaymentArray.add(payParty);
            } else {
                groupMemberView.setState(GroupMemberView.STATE_RESY_PAY_SELECTED);
                mPaymentArray.add(payParty);
            }

            // The listener is called once per member with the same growing list; three members
            // give three calls, made when it holds 1, 2 and then 3 entries.
            if (mListener != null) {
                mListener.onMemberSelected(mPaymentArray);
            }

            groupMemberView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_dark_gray));
            groupMemberView.setTotal(payParty.total);
            groupMemberView.setName(payParty.attendee.label);
            // All rows share one listener, which finds the row by its position in mViewArray.
            groupMemberView.setOnClickListener(mClickListener);

            mViewArray.add(groupMemberView);
            mGuestContainer.addView(groupMemberView);
        }
    }

    private void populateUnpaidParty() {
        mGuestContainer.removeAllViews();
        mViewArray = new ArrayList<>();

        if (mPayModel == null || mPayModel.party == null || mPayModel.party.length <= 0) {
            return;
        }

        int count = mPayModel.party.length;

        for (int i = 0; i < count; i++) {
            PayModel.PayParty payParty = mPayModel.party[i];
            if (payParty.raw.total != 0) {
                // These rows get no click listener and are not added to mViewArray.
                GroupMemberUnpaidView groupMemberUnpaidView = new GroupMemberUnpaidView(getContext());
                groupMemberUnpaidView.setValues(payParty.attendee.label, payParty.total);

                mGuestContainer.addView(groupMemberUnpaidView);
            }
        }
    }

    /**
     * Set the parties current state. Default is all members selected state {@link #STATE_SELECTION}
     *
     * @param state int state of party: {@link #STATE_SELECTION},
     *              {@link #STATE_CONFIRMATION}, {@link #STATE_PAYING}
     */
    public void setPayState(int state) {
        mPaymentArray = new ArrayList<>();
        mResyPayState = state;
        refreshView();
    }

    public void setPayModel(PayModel payModel, String attendeeToken) {
        mPayModel = payModel;
        mAttendeeToken = attendeeToken;
        refreshView();
    }

    public interface ResyPayListener {
        void onFatalError();

        void onSettledAnimationComplete();

        void onMemberSelected(ArrayList<PayModel.PayParty> party);
    }

    public void setResyPayListener(ResyPayListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts a countdown that detach cancelled, running the full two seconds again, so the
        // complete state comes two seconds after the view returns to the window.
        if (mResyPayState == STATE_PAID && mPaidTimer != null) {
            mPaidTimer.cancel();
            mPaidTimer.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer from changing the state while the view is off the window.
        if (mPaidTimer != null) {
            mPaidTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on mViewArray being in the same order as party, so the view's position is
            // also the party index.
            int index = mViewArray.indexOf(view);
            PayModel.PayParty payParty = mPayModel.party[index];

            int payIndex = mPaymentArray.indexOf(payParty);

            // Only other members with a positive raw total toggle. A tap on the viewer's own row
            // or on a row with a zero total changes nothing, but the tracking call below still
            // runs.
            if (!payParty.attendee.token.equals(mAttendeeToken) && payParty.raw.total > 0) {
                if (payIndex >= 0) {
                    mPaymentArray.remove(payIndex);
                    ((GroupMemberView) view).setState(GroupMemberView.STATE_RESY_PAY_UNSELECTED);
                } else {
                    mPaymentArray.add(payParty);
                    ((GroupMemberView) view).setState(GroupMemberView.STATE_RESY_PAY_SELECTED);
                }

                if (mListener != null) {
                    mListener.onMemberSelected(mPaymentArray);
                }
            }

            int memberCount = mPayModel.party.length;
            int selectedCount = mPaymentArray.size();

            // Runs on every tap with the current counts; for example, deselecting one of four
            // members reports 3 of 4.
            ResyMixpanelTracker.getInstance(getContext()).trackSplitCheck(selectedCount, memberCount);
        }
    };

}
