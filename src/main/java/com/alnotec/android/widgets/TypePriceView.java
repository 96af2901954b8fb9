/*
 * A text view that renders a type and a price level as the type, a bullet separator and the price
 * indicator repeated once per price level. Every constructor calls init after super, loading both
 * strings from resources before setTypeAndPrice can use them.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.alnotec.android.R;

public class TypePriceView extends ResyTextView {
    public static final String TAG = "TypePriceView";

    private String mPriceIdentifier;
    private String mSeparator;

    public TypePriceView(final Context context) {
        super(context);
        init();
    }

    public TypePriceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TypePriceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTypeAndPrice(String type, int price) {
        String formattedPrice = "";

        // For example, price 3 gives the type, the separator and then the indicator three times. A
        // price of 0 or below leaves the type and the separator only.
        for (int index = 0; index < price; index++) {
            formattedPrice += mPriceIdentifier;
        }

        setText(type + mSeparator + formattedPrice);
    }

    private void init() {
        mPriceIdentifier = getResources().getString(R.string.price_indicator);
        // The bullet is padded with a space on each side.
        mSeparator = " " + getResources().getString(R.string.bullet) + " ";
    }
}
