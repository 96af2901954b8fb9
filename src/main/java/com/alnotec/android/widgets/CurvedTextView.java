/*
 * Draws one line of text along a circular arc centred on the top of an oval. Attributes are parsed
 * first, then init builds the arc path and paint once from radius, sweep, colour and text size.
 * setText triggers a redraw through onDraw. The view's size comes only from the radius.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.alnotec.android.R;

public class CurvedTextView extends View {

    public static final String TAG = CurvedTextView.class.getSimpleName();

    private static final int DEFAULT_SWEEP = 90;
    private static final float DEFAULT_RADIUS = 200;
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, opaque white.
     */
    private static final int DEFAULT_COLOR = -1;
    private static final int DEFAULT_TEXT_SIZE = 10;
    /**
     * Arc angles run clockwise from 3 o'clock, so -90 is 12 o'clock.
     */
    private static final int TOP_ANGLE = -90;

    private Path mArc;
    private Typeface mFont;
    private Paint mTextPaint;

    private String mText;
    private int mSweep = DEFAULT_SWEEP;
    private float mRadius = DEFAULT_RADIUS;
    private float mTextSize = DEFAULT_TEXT_SIZE;
    private int mColor = DEFAULT_COLOR;

    public CurvedTextView(Context context) {
        super(context);
        init();
    }

    public CurvedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(attrs);
        init();
    }

    public CurvedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(attrs);
        init();
    }

    private void parseAttributes(AttributeSet attrs) {
        // Attributes are read by position 0 to 4, which must match the order in the CurvedTextView
        // styleable.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CurvedTextView);

        try {
            int font = a.getResourceId(0, R.font.effra_corp_rg);
            mFont = ResourcesCompat.getFont(getContext(), font);
            mColor = a.getColor(3, DEFAULT_COLOR);

            // getDimension already returns pixels; only the default is scaled as sp by the display
            // metrics. With a scaled density of 2, the default of 10 becomes a 20 px text size.
            mTextSize = a.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
            mSweep = a.getInt(2, DEFAULT_SWEEP);
            // The default radius is 200 dp; with a density of 2 it becomes 400 px.
            mRadius = a.getDimension(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS, getResources().getDisplayMetrics()));
            mColor = a.getColor(3, DEFAULT_COLOR);
        } finally {
            a.recycle();
        }
    }

    private void init() {
        mArc = new Path();
        // With r = 200 the oval is (0, 50, 400, 400). With a sweep of 90, the arc starts at -135
        // and ends at -45, centred on the top point.
        RectF rect = new RectF(0, mRadius / 4, mRadius * 2, mRadius * 2);
        mArc.addArc(rect, (TOP_ANGLE - mSweep / 2), mSweep);

        // Set up the text paint
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setColor(mColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mFont != null) {
            mTextPaint.setTypeface(mFont);
        }
        mTextPaint.setTextSize(mTextSize);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText != null) {
            // With CENTER alignment and an offset of 0, the text is centred on the arc's midpoint.
            canvas.drawTextOnPath(mText, mArc, 0, 0, mTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs. A 400 px radius gives 800 x 200; the arc's top at
        // r/4 = 100 lies inside that height.
        setMeasuredDimension(Math.round(mRadius * 2), Math.round(mRadius / 2));
    }
}
