/*
 * Separates the rows of a RecyclerView with solid gray bars. getItemOffsets reserves mHeight
 * pixels under each item, and onDrawOver paints that strip for every visible child except the one
 * at the adapter's final position.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotec.android.R;

/**
 * Draws a line of the given height in pixels below every row but the last.
 */
public class DividerDecorator extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public DividerDecorator(Context context, int height) {
        mHeight = height;
        mPaint.setColor(ContextCompat.getColor(context, R.color.medium_gray));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom inset is set, so a height of 2 pushes each following row down by 2
        // pixels.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // The bar spans the parent's width inside its left and right padding, from the child's
            // bottom edge down mHeight pixels; a bottom of 120 and a height of 2 fill y 120 to
            // 122.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
