/*
 * Extends HorizontalScrollView to notify one optional listener whenever its scroll position
 * changes, without passing the offsets, and adds a way to jump back to the left edge.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ListenableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener{
        void onScrollChanged();
    }

    private OnScrollChangedListener mListener;

    public ListenableHorizontalScrollView(Context context) {
        super(context);
    }

    public ListenableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs before the superclass handler; with no listener set, only the default
        // handling runs.
        if(mListener != null){
            mListener.onScrollChanged();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener){
        this.mListener = listener;
    }

    /**
     * Moves to the leftmost position at once rather than with a smooth scroll.
     */
    public void resetScroll(){
        this.setScrollX(0);
    }
}
