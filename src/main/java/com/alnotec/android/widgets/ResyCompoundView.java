package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alnotec.android.R;

/**
 * One row with an image or text bullet on the left and text on the right. The String overloads
 * keep the layout's size and padding. The CharSequence overloads also set 20 px left padding, 17
 * dp text and opaque white.
 */
public class ResyCompoundView extends RelativeLayout {

    private ImageView mImage;
    private TextView mBullet;
    private TextView mText;

    public ResyCompoundView(Context context) {
        super(context);
        init();
    }

    public ResyCompoundView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    public ResyCompoundView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_resy_compound, this, true);

        mImage = (ImageView) findViewById(R.id.view_resy_compound_image);
        mBullet = (TextView) findViewById(R.id.view_resy_compound_bullet);
        mText = (TextView) findViewById(R.id.view_resy_compound_text);
    }

    /**
     * Shows the image view and sets image and text
     * @param drawableResId The icon's image resource
     * @param text The text to be displayed
     */
    public void setContent(int drawableResId, String text){
        mImage.setVisibility(VISIBLE);
        // INVISIBLE, not GONE, so the hidden marker still takes its space and text stays aligned
        // between rows.
        mBullet.setVisibility(INVISIBLE);
        mImage.setImageResource(drawableResId);
        mText.setText(text);
    }

    /**
     * A String argument picks the String overload, so this one is reached only with other
     * CharSequence types such as spanned text.
     */
    public void setContent(int drawableResId, CharSequence text){
        mImage.setVisibility(VISIBLE);
        mBullet.setVisibility(INVISIBLE);
        mImage.setImageResource(drawableResId);
        mText.setText(text);
        mText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.effra_corp_lt));
        mText.setPadding(20, 0, 0, 0);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mText.setTextColor(Color.WHITE);
    }

    /**
     * Shows the image view and sets image, text, and text color
     * @param drawableResId The icon's image resource
     * @param text The text to be displayed
     * @param color The color for the text in the view
     */
    public void setContent(int drawableResId, String text, int color){
        // The color is set first, and the String overload it calls does not reset it.
        mText.setTextColor(color);
        setContent(drawableResId, text);
    }

    /**
     * Shows the bullet icon and sets text
     * @param text
     */
    public void setContent(String text){
        mImage.setVisibility(INVISIBLE);
        mBullet.setVisibility(VISIBLE);
        mText.setText(text);
        mText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.effra_corp_lt));
        mText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
    }

    /**
     * Shows the bullet icon and sets text
     * @param text
     */
    public void setContent(CharSequence text){
        mImage.setVisibility(INVISIBLE);
        mBullet.setVisibility(VISIBLE);
        mText.setText(text);
        mText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.effra_corp_lt));
        mText.setPadding(20, 0, 0, 0);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mText.setTextColor(Color.WHITE);
    }
}
