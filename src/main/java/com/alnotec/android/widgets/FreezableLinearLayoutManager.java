/*
 * A LinearLayoutManager whose vertical scrolling can be switched off and back on. freeze makes
 * canScrollVertically report false whatever the content, and unfreeze restores the normal answer.
 * Horizontal scrolling is not affected.
 */
package com.alnotec.android.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FreezableLinearLayoutManager extends LinearLayoutManager {

    private boolean mCanScroll = true;

    public FreezableLinearLayoutManager(Context context){
        super(context);
    }

    public FreezableLinearLayoutManager(Context context, int orientation, boolean reverseLayout){
        super(context, orientation, reverseLayout);
    }

    public void freeze() {
        mCanScroll = false;
    }

    public void unfreeze() {
        mCanScroll = true;
    }

    @Override
    public boolean canScrollVertically() {
        return mCanScroll && super.canScrollVertically();
    }
}
