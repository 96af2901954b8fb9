/*
 * Resizes its own layout params between minimum and maximum widths and heights read from
 * attributes. It reacts to drags on a required handle child, clicks on that handle and animations.
 * After inflation it finds ResponsiveChild descendants and passes them the size bounds. On each
 * changed layout it passes them the new bounds. Every clamp to a bound sets the open state, which
 * is reported to an optional listener.
 */
package com.alnotec.android.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.alnotec.android.R;

import java.util.ArrayList;

/**
 * Resizes its LayoutParams size (width / height).  In a RelativeLayout, for example, it will maintain
 * its position (top, left, right, bottom), while changing the size (width / height) of its bounds.  The
 * Child views inside will have to respond to these changes.
 * <p>
 * Your DragLayout must have a child view which represents the handle to resize the view.
 */
public class DragLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * Fired on every isOpen(boolean) call, including repeats. A drag held at a bound can therefore
     * fire it on each move.
     */
    public interface OnStateChangeListener {
        void onOpen();

        void onClose();
    }

    /**
     * setSizeConstraints is called once after inflation; onParentLayout is called on each layout
     * whose bounds changed.
     */
    public interface ResponsiveChild {
        void onParentLayout(int left, int top, int right, int bottom);

        void setSizeConstraints(int minWidth, int minHeight, int maxWidth, int maxHeight);
    }

    public static final String TAG = DragLayout.class.getSimpleName();

    /**
     * Width and height use separate animators, so both can run at once. Starting one cancels the
     * previous one of the same kind.
     */
    private ValueAnimator animator;
    private ValueAnimator heightAnimator;
    private ArrayList<ResponsiveChild> responsiveChildList = new ArrayList<>();

    /**
     * Each is true only when that dimension's minimum and maximum differ.
     */
    private boolean canResizeWidth;
    private boolean canResizeHeight;
    private int mMinContentWidth;
    private int mMaxContentWidth;
    private int mHandleId;
    private int mMinContentHeight;
    private int mMaxContentHeight;
    private View mHandle;

    private long mLastTime;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    /**
     * A floor speed in px per ms; animation durations never exceed diff / 10 ms.
     */
    private float mMinRateOfSpeed = 10f;
    /**
     * Horizontal speed of the last move in px per ms. It is 0 until a move arrives and is used for
     * both width and height animations.
     */
    private float mRateOfSpeed;

    private boolean mIsOpen = false;
    private boolean mDragging;
    private OnStateChangeListener mListener;

    /**
     * No attributes are read here, so every bound and the handle id stay 0.
     */
    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The handle must be a descendant with the id from the handle attribute; otherwise
        // inflation fails with its resource name.
        mHandle = findViewById(mHandleId);
        if (mHandle == null) {
            String name = getResources().getResourceEntryName(mHandleId);
            throw new RuntimeException("Your view must have a child View whose id attribute is 'R.id." + name + "'");
        }

        // A click jumps the height between its bounds without animating.
        mHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsOpen) {
                    minimizeHeight();
                } else {
                    maximizeHeight();
                }
            }
        });

        //Collect list of children that respond to parent layout size changes
        responsiveChildList = new ArrayList<>();
        // Children are collected before constraints are sent, and the list is rebuilt on every
        // inflate.
        findResponsiveChildren(this);
        int childCount = responsiveChildList.size();
        for (int i = 0; i < childCount; ++i) {
            responsiveChildList.get(i).setSizeConstraints(mMinContentWidth, mMinContentHeight, mMaxContentWidth, mMaxContentHeight);
        }
    }

    /**
     * Only the field changes. Responsive children keep the constraints they received at inflation,
     * and canResizeHeight is not recomputed.
     */
    public void setMaximumHeight(int maxHeightInPx) {
        mMaxContentHeight = maxHeightInPx;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Children get the bounds only when they changed; l, t, r, b are relative to this view's
        // parent.
        if (changed) {
            //Update responsive children to the new layout
            int childCount = responsiveChildList.size();
            for (int i = 0; i < childCount; ++i) {
                responsiveChildList.get(i).onParentLayout(l, t, r, b);
            }
        }
    }

    /**
     * Depth-first in child order. It does not descend into a ResponsiveChild, so nested responsive
     * views inside one are not collected.
     */
    private void findResponsiveChildren(ViewGroup parent) {
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);

            if (ResponsiveChild.class.isInstance(child)) {
                responsiveChildList.add((ResponsiveChild) child);
            } else if (child instanceof ViewGroup) {
                findResponsiveChildren((ViewGroup) child);
            }
        }
    }

    /**
     * A missing dimension reads as 0. For example, max height 300 and min height 300 make
     * canResizeHeight false.
     */
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DragLayout);

        //Size Constraints
        mMaxContentHeight = a.getDimensionPixelSize(1, 0);
        mMaxContentWidth = a.getDimensionPixelSize(2, 0);
        mMinContentHeight = a.getDimensionPixelSize(3, 0);
        mMinContentWidth = a.getDimensionPixelSize(4, 0);

        canResizeWidth = mMaxContentWidth != mMinContentWidth;
        canResizeHeight = mMaxContentHeight != mMinContentHeight;

        //References
        mHandleId = a.getResourceId(0, 0);
        IllegalArgumentException ex = null;
        if (mHandleId == 0) {
            ex = new IllegalArgumentException(a.getPositionDescription() + " : The required attribute handle must refer to a valid child view.");
        }

        // The exception is built first and thrown only after recycle, so the TypedArray is
        // released on both paths.
        a.recycle();

        if (ex != null) {
            throw ex;
        }
    }

    /**
     * @return the handle view.
     */
    public View getHandle() {
        return mHandle;
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Calls onOpen for true and onClose for false on every call, whether or not the state changed.
     */
    public void isOpen(boolean open) {
        mIsOpen = open;
        if (open && mListener != null) {
            mListener.onOpen();
        } else if (mListener != null) {
            mListener.onClose();
        }
    }

    private void isDragging(boolean dragging) {
        mDragging = dragging;
    }

    public boolean isDragging() {
        return mDragging;
    }

    public int getContentWidth() {
        return getMeasuredWidth();
    }

    public int getContentHeight() {
        return getMeasuredHeight();
    }

    public void animateToSize(final int newSize) {
        int diff;
        diff = (getContentWidth() - newSize);

        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getContentWidth(), newSize);
        animator.setInterpolator(new DecelerateInterpolator());
        // Duration in ms is min(|diff / 10|, |diff / rate|). For 400 to 100 px at 2 px/ms, that is
        // min(30, 150) = 30 ms. A rate of 0 gives infinity, so diff / 10 wins. If diff is also 0,
        // the result is NaN, which casts to 0.
        long timeToStop = (long) Math.min(Math.abs(diff / mMinRateOfSpeed), Math.abs(diff / mRateOfSpeed));
        animator.setDuration(timeToStop);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame goes through setContentSize, so values are clamped and the open state
                // fires at the bounds.
                setContentSize(((Integer) valueAnimator.getAnimatedValue()));
            }
        });
        animator.start();
    }

    public void animateToMaxHeight() {
        animateToHeight(mMaxContentHeight);
    }

    public void animateToMinHeight() {
        animateToHeight(mMinContentHeight);
    }

    public void animateToHeight(final int newHeight) {
        int diff;
        diff = (getContentHeight() - newHeight);

        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        // No interpolator is set, so ValueAnimator's default accelerate-decelerate curve applies.
        heightAnimator = ValueAnimator.ofInt(getContentHeight(), newHeight);
        long timeToStop = (long) Math.min(Math.abs(diff / mMinRateOfSpeed), Math.abs(diff / mRateOfSpeed));
        heightAnimator.setDuration(timeToStop);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setContentHeight(((Integer) valueAnimator.getAnimatedValue()));
            }
        });
        heightAnimator.start();
    }

    /**
     * Clamps to [min, max]; reaching min closes and reaching max opens. With min 100 and max 400,
     * 50 becomes 100 and closes, while 250 leaves the state unchanged. If min equals max, both
     * branches run and the view ends open. A result of 0 or less leaves lp.height unchanged.
     * Always returns true.
     */
    public boolean setContentHeight(int newSize) {
        Log.i(TAG, "newSize is " + newSize);
        // The layout params must exist, so the view needs to be attached to a parent before this
        // runs.
        ViewGroup.LayoutParams lp = getLayoutParams();


        if (newSize <= mMinContentHeight) {
            newSize = mMinContentHeight;
            isOpen(false);
        }

        if (newSize >= mMaxContentHeight) {
            newSize = mMaxContentHeight;
            isOpen(true);
        }

        if (newSize > 0) {
            lp.height = newSize;
            requestLayout();
        }

        setLayoutParams(lp);

        invalidate();
        return true;
    }

    /**
     * Works like setContentHeight but on lp.width with the width bounds.
     */
    public boolean setContentSize(int newSize) {
        ViewGroup.LayoutParams lp = getLayoutParams();

        if (newSize <= mMinContentWidth) {
            newSize = mMinContentWidth;
            isOpen(false);
        }

        if (newSize >= mMaxContentWidth) {
            newSize = mMaxContentWidth;
            isOpen(true);
        }

        if (newSize > 0) {
            lp.width = newSize;
            requestLayout();
        }

        setLayoutParams(lp);

        invalidate();
        return true;
    }

    /**
     * Maximizes the width of this layout.
     */
    public void maximizeWidth() {
        setContentSize(mMaxContentWidth);
    }

    /**
     * Maximizes the height of this layout.
     */
    public void maximizeHeight() {
        setContentHeight(mMaxContentHeight);
    }

    /**
     * Minimizes the height of this layout.
     */
    public void minimizeHeight() {
        setContentHeight(mMinContentHeight);
    }


    /**
     * Returns true for every handle event. While this is the handle's touch listener, the handle's
     * own touch handling, including its click listener, does not run.
     */
    public boolean onTouch(View v, MotionEvent event) {
        //Check we are dealing with the handle view
        if (v != mHandle) {
            return false;
        }

        //Start Dragging
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Last and down positions both start at the press, so the first move's delta and a
            // tap's comparison are measured from it.
            isDragging(true);
            mLastTime = SystemClock.elapsedRealtime();
            mLastX = event.getRawX();
            mLastY = event.getRawY();
            mDownX = event.getRawX();
            mDownY = event.getRawY();
            return true;
        }

        //Stop Dragging
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isDragging(false);
            // mDownX holds the position of the down event. No movement since then toggles, a
            // leftward move opens and a rightward move closes.
            boolean wasOpen = isOpen();
            if (canResizeWidth && mDownX == event.getRawX()) {
                if (wasOpen) {
                    animateToSize(mMinContentWidth);
                    // The animation's clamped frames can also call isOpen, so the listener may
                    // fire more than once for one release.
                    isOpen(false);
                } else {
                    animateToSize(mMaxContentWidth);
                    isOpen(true);
                }

            } else if (canResizeWidth && mDownX > event.getRawX()) {
                animateToSize(mMaxContentWidth);
                isOpen(true);
            } else if (canResizeWidth) {
                animateToSize(mMinContentWidth);
                isOpen(false);
            }

            // The height decision compares vertically against mDownY; a downward move opens.
            if (canResizeHeight && mDownY == event.getRawY()) {
                if (wasOpen) {
                    animateToHeight(mMinContentHeight);
                    isOpen(false);
                } else {
                    animateToHeight(mMaxContentHeight);
                    isOpen(true);
                }

            } else if (canResizeHeight && mDownY < event.getRawY()) {
                // Height uses the same rules as width, but vertically: no change toggles, downward
                // opens and upward closes.
                animateToHeight(mMaxContentHeight);
                isOpen(true);
            } else if (canResizeHeight) {
                animateToHeight(mMinContentHeight);
                isOpen(false);
            }


            return true;
        }

        //Move Drag
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dX = event.getRawX() - mLastX;
            float dY = event.getRawY() - mLastY;

            // Moving 30 px in 3 ms gives 10 px/ms; leftward moves are negative. Two moves in the
            // same millisecond divide by 0 and give infinity or NaN.
            mRateOfSpeed = dX / (SystemClock.elapsedRealtime() - mLastTime);
            mLastTime = SystemClock.elapsedRealtime();

            if (canResizeWidth) {
                //Width shrinks as the handle moves right.
                setContentSize((int) (getContentWidth() - dX));
            }

            if (canResizeHeight) {
                // Height grows as the handle moves down.
                setContentHeight((int) (getContentHeight() + dY));
            }

            mLastX = event.getRawX();
            mLastY = event.getRawY();

            return true;
        }

        // Other actions are consumed too.
        return true;
    }

    /**
     * Holds one listener; a new call replaces the old one.
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

}
