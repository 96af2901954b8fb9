/*
 * Footer view that inflates the footer_load_more layout into itself and shows a city name in one
 * of its text views. Each constructor calls init, so mCityText is found before setCity can be
 * used.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotec.android.R;

public class LocationFooter extends FrameLayout {

    public static final String TAG = "LocationFooter";
    private TextView mCityText;

    public LocationFooter(Context context) {
        super(context);
        init();
    }

    public LocationFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated views as children, so the lookup below
        // finds the text view.
        inflate(getContext(), R.layout.footer_load_more, this);
        mCityText = (TextView) findViewById(R.id.footer_city_text);
    }

    public void setCity(String city){
        mCityText.setText(city);
    }
}
