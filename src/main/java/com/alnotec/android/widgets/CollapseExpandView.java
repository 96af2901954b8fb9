/*
 * Arrow header that keeps an open or closed flag, rotates its arrow to match and announces the new
 * state when ResyApplication reports an accessibility service is enabled. The flag starts open,
 * but only toggle sets the rotation, so until the first toggle the arrow keeps the layout's
 * rotation.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;

public class CollapseExpandView extends RelativeLayout {

    public static final String TAG = CollapseExpandView.class.getSimpleName();
    /**
     * Starts true, so the first toggle closes it.
     */
    private boolean mIsOpen = true;

    private ImageView mImage;

    public CollapseExpandView(Context context) {
        super(context);
        init();
    }

    public CollapseExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollapseExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void toggle() {
        mIsOpen = !mIsOpen;
        updateView();
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    private void init() {
        inflate(getContext(), R.layout.view_collapse_expand, this);
        mImage = (ImageView)findViewById(R.id.arrow);
    }

    private void updateView() {
        if (mIsOpen) {
            if (ResyApplication.getInstance().isAccessServiceEnabled()) {
                mImage.announceForAccessibility(getContext().getString(R.string.accessibility_reservation_selector_expanded));
            }
            // 180 degrees means open and 0 means closed; the announcement is made before rotating
            // when opening and after rotating when closing.
            mImage.setRotation(180f);
        } else {
            mImage.setRotation(0f);
            if (ResyApplication.getInstance().isAccessServiceEnabled()) {
                mImage.announceForAccessibility(getContext().getString(R.string.accessibility_reservation_selector_collapsed));
            }
        }
    }
}
