/*
 * Panel that combines per-person add-on rows and a tick slider of service-charge options with a
 * price text and a loading spinner. Callers supply data through setAddOns and setServiceCharges,
 * and each call re-runs refreshView. refreshView shows or hides each section depending on whether
 * its array is non-empty, rebuilds the add-on rows and configures the slider. Counts reported by
 * each row build up in a map keyed by add-on id, and the whole map is sent on every change; slider
 * moves send the chosen option's amount. The listener should be set before service charges arrive,
 * or the default gratuity is never reported.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.alnotec.android.R;
import com.alnotec.android.models.SpecAddOnModel;
import com.alnotec.android.models.SpecServiceChargeOptionModel;

import java.util.HashMap;
import java.util.Map;

public class AddOnsGratuityView extends RelativeLayout {

    public static final String TAG = AddOnsGratuityView.class.getSimpleName();

    private RangeBar mSlider;
    private LinearLayout mAddOnsContainer;
    private TextView mAddOnsLabel;
    private TextView mGratuityLabel;
    private TextView mPriceDisplay;
    private ProgressBar mLoadingIndicator;
    private SpecAddOnModel[] mAddOns;
    /**
     * Created on the first row update; a later update for the same id overwrites its count, and
     * populateAddOns does not clear it.
     */
    private Map<String, Integer> mSelectedAddOns;
    private SpecServiceChargeOptionModel[] mServiceCharges;
    private OnAddOnGratuityChangeListener mListener;
    /**
     * Handed to every row in populateAddOns as its party size.
     */
    private int mPartySize;

    /**
     * Tints the spinner and the slider's connecting line; it stays zero until setAddOns runs.
     */
    private int mColor;

    public AddOnsGratuityView(Context context) {
        super(context);
        init();
    }

    public AddOnsGratuityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddOnsGratuityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setAddOns(SpecAddOnModel[] addOns, int color, int partySize) {
        mAddOns = addOns;
        mColor = color;
        mPartySize = partySize;
        refreshView();
    }

    public void setServiceCharges(SpecServiceChargeOptionModel[] serviceCharges) {
        mServiceCharges = serviceCharges;
        refreshView();
    }

    /**
     * Showing text also reveals the price view that showLoading hides; the spinner is hidden
     * separately through hideLoading.
     */
    public void setDisplayText(String text) {
        mPriceDisplay.setText(text);
        mPriceDisplay.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mLoadingIndicator.setVisibility(INVISIBLE);
    }

    private void init() {
        inflate(getContext(), R.layout.view_gratuity_add_on, this);

        mAddOnsLabel = (TextView) findViewById(R.id.add_ons_label);
        mAddOnsContainer = (LinearLayout) findViewById(R.id.add_ons_container);
        mGratuityLabel = (TextView) findViewById(R.id.gratuity_label);
        mSlider = (RangeBar) findViewById(R.id.gratuity_slider);
        mPriceDisplay = (TextView) findViewById(R.id.add_ons_gratuity_total);
        TextView close = (TextView) findViewById(R.id.add_ons_close_button);
        close.setOnClickListener(view -> {
            if(mListener != null) {
                mListener.onClose();
            }
        });
        mLoadingIndicator = (ProgressBar) findViewById(R.id.add_ons_loading_view);
    }

    public void hideClose() {
        TextView close = (TextView) findViewById(R.id.add_ons_close_button);
        close.setVisibility(INVISIBLE);
    }

    public void showLoading() {
        mPriceDisplay.setVisibility(INVISIBLE);
        mLoadingIndicator.setVisibility(VISIBLE);
    }

    private void refreshView() {
        // Null and empty arrays count the same, so the matching section becomes GONE.
        boolean hasAddOns = mAddOns != null && mAddOns.length > 0;
        boolean hasServiceCharges = mServiceCharges != null && mServiceCharges.length > 0;

        int gratuityVisibility = hasServiceCharges ? VISIBLE : GONE;

        setAddOnsVisibility(hasAddOns ? VISIBLE : GONE);
        setGratuityVisibility(gratuityVisibility);

        if (hasAddOns) {
            populateAddOns();
        }

        if (hasServiceCharges) {
            setUpSlider();
        }

        // The tint is reapplied on every refresh, so a call to setServiceCharges alone reuses the
        // last color from setAddOns.
        mLoadingIndicator.getIndeterminateDrawable().setColorFilter(mColor, PorterDuff.Mode.MULTIPLY);
    }

    private void setAddOnsVisibility(int visibility) {
        mAddOnsLabel.setVisibility(visibility);
        mAddOnsContainer.setVisibility(visibility);
    }

    private void setGratuityVisibility(int visibility) {
        mGratuityLabel.setVisibility(visibility);
        mSlider.setVisibility(visibility);
    }

    private void populateAddOns() {
        // Old rows are cleared first so that repeated refreshes do not stack duplicates.
        mAddOnsContainer.removeAllViews();
        for (SpecAddOnModel addOnModel : mAddOns) {
            PerPersonAddOnView addOn = new PerPersonAddOnView(getContext());
            addOn.setOnPerPersonAddOnUpdatedListener(mPerPersonAddOnsListener);
            addOn.setAddOnModel(addOnModel, mPartySize);
            mAddOnsContainer.addView(addOn);
        }
    }

    /**
     * Called by a row with its add-on id and current count, and forwards the whole accumulated
     * map, not just the changed entry.
     */
    private PerPersonAddOnView.OnPerPersonAddOnUpdatedListener mPerPersonAddOnsListener = (id, totalSelected) -> {
        if (mSelectedAddOns == null) {
            mSelectedAddOns = new HashMap<>();
        }
        mSelectedAddOns.put(id, totalSelected);
        if (mListener != null) {
            mListener.onAddOnSelected(mSelectedAddOns);
        }
    };

    private void setUpSlider() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        params.gravity = Gravity.CENTER;

        int count = mServiceCharges.length;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = mServiceCharges[i].display;
        }

        // With exactly one option the slider stays visible but is not configured, and no default
        // is reported.
        if (count > 1) {
            mSlider.setConnectingLineColor(mColor);
            mSlider.setLabels(labels);
            // Ticks run from 1 to count in steps of 1, which gives one position per label.
            mSlider.setTickEnd(count);
            mSlider.setTickInterval(1);
            mSlider.setTickStart(1);

            // Falls back to index 1, the second option, when none is flagged default; if several
            // are flagged, the last one wins, so flags 0,1,1 select index 2.
            int selectedIndex = 1;
            for (int i = 0; i < count; i++) {
                if (mServiceCharges[i].isDefault == 1) {
                    selectedIndex = i;
                }
            }

            if (mListener != null) {
                mListener.onDefaultGratuityFound(mServiceCharges[selectedIndex].amount);
            }

            // The pin is placed by index rather than tick value, so pin indices line up with
            // mServiceCharges order.
            mSlider.setSeekPinByIndex(selectedIndex);
            mSlider.setOnRangeBarChangeListener(((rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue) -> {
                // The right pin index reads straight into the options array, and the bounds check
                // keeps that read inside it.
                if (mListener != null && rightPinIndex < mServiceCharges.length) {
                    mListener.onGratuitySelected(mServiceCharges[rightPinIndex].amount);
                }
            }));
        }
    }

    public void setAddOnGratuityChangeListener(OnAddOnGratuityChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the panel itself, so it does not pass through to views
        // underneath.
        return true;
    }

    public interface OnAddOnGratuityChangeListener {
        void onAddOnSelected(Map<String, Integer> selectedAddons);

        void onGratuitySelected(String gratuity);

        void onClose();

        void onDefaultGratuityFound(String price);
    }
}
