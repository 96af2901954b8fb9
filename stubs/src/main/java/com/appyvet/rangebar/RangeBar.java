// Stand-in for materialrangebar (com.appyvet.rangebar.RangeBar): no registry here serves it. A
// one-pin slider over evenly spaced ticks, with a label under each tick; dragging or tapping moves
// the pin to the nearest tick and reports it. Only the members the app calls.
package com.appyvet.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stores tick settings, the pin's tick index and a listener, draws a grey track with the part up
 * to the pin in the chosen colour, and snaps touches to the nearest tick through movePin, which
 * clamps the index and tells the listener only when it changes; unlike the library, which also
 * offers a two-pin range mode, this stub has one pin.
 */
public class RangeBar extends View {

    /** Told the pins' tick indexes and values; the left pin stays on the first tick. */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float tickStart = 0;
    private float tickEnd = 5;
    private float tickInterval = 1;
    private int connectingLineColor = Color.DKGRAY;
    private String[] labels;
    private int pinIndex = 0;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet goes only to View, so layout XML attributes for ticks or colours are
     * ignored here, unlike the library, which reads its own styleable attributes.
     */
    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStrokeWidth(dp(2));
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        tickCountChanged();
    }

    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        tickCountChanged();
    }

    public void setTickInterval(float tickInterval) {
        this.tickInterval = tickInterval;
        tickCountChanged();
    }

    public void setConnectingLineColor(int color) {
        connectingLineColor = color;
        invalidate();
    }

    /** Text drawn under each tick, by tick index; ticks past the array show their value. */
    public void setLabels(String[] labels) {
        this.labels = labels;
        requestLayout();
        invalidate();
    }

    public void setSeekPinByIndex(int index) {
        movePin(index);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private int getTickCount() {
        return tickInterval <= 0 ? 1 : Math.max(1, (int) ((tickEnd - tickStart) / tickInterval) + 1);
    }

    private void tickCountChanged() {
        pinIndex = Math.min(pinIndex, getTickCount() - 1);
        invalidate();
    }

    private String tickValue(int index) {
        float value = tickStart + index * tickInterval;
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private void movePin(int index) {
        index = Math.max(0, Math.min(index, getTickCount() - 1));
        if (index == pinIndex) {
            return;
        }
        pinIndex = index;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, 0, pinIndex, tickValue(0), tickValue(pinIndex));
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float left() {
        return getPaddingLeft() + dp(16);
    }

    private float right() {
        return getWidth() - getPaddingRight() - dp(16);
    }

    private float tickX(int index) {
        int count = getTickCount();
        return count == 1 ? left() : left() + (right() - left()) * index / (count - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (dp(40) + textPaint.getTextSize()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + dp(16);
        linePaint.setColor(Color.LTGRAY);
        canvas.drawLine(left(), y, right(), y, linePaint);
        linePaint.setColor(connectingLineColor);
        canvas.drawLine(left(), y, tickX(pinIndex), y, linePaint);
        for (int i = 0; i < getTickCount(); i++) {
            linePaint.setColor(i <= pinIndex ? connectingLineColor : Color.LTGRAY);
            canvas.drawCircle(tickX(i), y, dp(3), linePaint);
            String label = labels != null && i < labels.length ? labels[i] : tickValue(i);
            canvas.drawText(label, tickX(i), y + dp(20) + textPaint.getTextSize(), textPaint);
        }
        linePaint.setColor(connectingLineColor);
        canvas.drawCircle(tickX(pinIndex), y, dp(10), linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int count = getTickCount();
                float span = right() - left();
                int index = count == 1 || span <= 0 ? 0 : Math.round((event.getX() - left()) / span * (count - 1));
                movePin(index);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
