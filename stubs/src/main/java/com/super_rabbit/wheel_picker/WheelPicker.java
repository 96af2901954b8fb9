// Stand-in for the super_rabbit wheel picker (com.super_rabbit.wheel_picker.WheelPicker): no registry
// here serves it. A vertical wheel of an adapter's values: the selected value in the middle row, its
// neighbours above and below; dragging moves it row by row. Its text paint is the field mTextPaint,
// which the app sets a typeface on through reflection.
package com.super_rabbit.wheel_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WheelPicker extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private int position;
    private OnValueChangeListener listener;
    private float downY;
    private int downPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** Shows the adapter's values, keeping the position where the new range allows. */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        position = clamp(position);
        requestLayout();
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** The value in the middle row, or null without an adapter. */
    public String getCurrentItem() {
        return adapter == null ? null : adapter.getValue(position);
    }

    public void scrollTo(int index) {
        moveTo(index);
    }

    /**
     * This moves to the index at once, exactly like scrollTo; the library's smoothScrollTo
     * animates the wheel instead.
     */
    public void smoothScrollTo(int index) {
        moveTo(index);
    }

    public void scrollToValue(String value) {
        if (adapter != null) {
            moveTo(adapter.getPosition(value));
        }
    }

    private int clamp(int index) {
        if (adapter == null) {
            return 0;
        }
        return Math.max(adapter.getMinIndex(), Math.min(index, adapter.getMaxIndex()));
    }

    private void moveTo(int index) {
        int target = clamp(index);
        if (target == position) {
            return;
        }
        String oldValue = getCurrentItem();
        position = target;
        invalidate();
        if (listener != null) {
            listener.onValueChange(this, oldValue, getCurrentItem());
        }
    }

    private float rowHeight() {
        return mTextPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String widest = adapter == null ? "" : adapter.getTextWithMaximumLength();
        int width = (int) (mTextPaint.measureText(widest) + mTextPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int color = mTextPaint.getColor();
        for (int row = -VISIBLE_ROWS / 2; row <= VISIBLE_ROWS / 2; row++) {
            int index = position + row;
            if (index < adapter.getMinIndex() || index > adapter.getMaxIndex()) {
                continue;
            }
            mTextPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
            float baseline = centerY + row * rowHeight() - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
            canvas.drawText(adapter.getValue(index), centerX, baseline, mTextPaint);
        }
        mTextPaint.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downPosition = position;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                moveTo(downPosition + Math.round((downY - event.getY()) / rowHeight()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
