/*
 * Clips a SmartImageView's drawing to a centred circle whose diameter is the shorter side, so a
 * 200 by 100 view shows a circle of radius 50 centred at (100, 50).
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.loopj.android.image.SmartImageView;

/**
 * A SmartImageView drawn inside the largest circle that fits its bounds.
 */
public class RoundImageView extends SmartImageView {
    private final Path mClip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so the circle follows size changes, and save and
        // restore keep the clip from reaching anything drawn on the canvas afterwards.
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
