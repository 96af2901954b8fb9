/*
 * Turns an upward drag on a handle into a growing content area and, past a height threshold, into
 * a fade-out that notifies a listener. The handle's touch listener first cancels any running
 * animation and lets a tap detector claim single taps. Otherwise it tracks raw Y movement into an
 * accumulated height and applies it through setContentSize. On release, closeView either shrinks
 * the content back to zero or, if the height exceeds the threshold, hands off to animateOut, which
 * grows and fades the view and then calls the listener. mAnimator holds whichever of these two
 * animations is current, and setVisibility resets the size and restores opacity.
 */
package com.alnotec.android.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.MotionEventCompat;

import com.alnotec.android.R;

public class PullUpView extends FrameLayout {
    public static final String TAG = PullUpView.class.getSimpleName();

    private View mView;
    private View mHandle;
    private GestureDetectorCompat mDetector;
    private TextView mCityText;
    private OnPullUpTriggeredListener mListener;
    private View mSemiCircle;
    private String mCity;
    private float mContentSize = 0;
    private ValueAnimator mAnimator;
    private boolean mAnimatingOut;

    /**
     * Release height, in pixels, above which a drag commits: closeView compares the height at
     * release against it, so 300 triggers the fade-out and 200 springs back.
     */
    private static final int HEIGHT_THRESHOLD = 250;

    public PullUpView(Context context) {
        super(context);
        init();
    }

    public PullUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor; it inflates the layout into this view and binds the child
     * views, so the fields are set before any touch or setter call.
     */
    private void init() {
        inflate(getContext(), R.layout.pull_up_layout, this);
        mHandle = findViewById(R.id.pull_up_handle);
        mView = findViewById(R.id.pull_up_content);
        mCityText = (TextView)findViewById(R.id.pull_up_city_text);
        mSemiCircle = findViewById(R.id.pull_up_semi_circle);

        // Only the handle receives drag events; the tap detector is fed from inside the handle
        // listener rather than attached on its own.
        mHandle.setOnTouchListener(mHandleListener);
        mDetector = new GestureDetectorCompat(getContext(), new TapGestureListener());

        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.4f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentSize(animation.getAnimatedFraction() * 5);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());

        // Drawable levels range from 0 to 10000, so 5000 sets the semicircle background to its
        // midpoint level.
        mSemiCircle.getBackground().setLevel(5000);
    }

    public void setCityText(String cityString) {
        mCity = cityString;
        mCityText.setText(cityString);
    }

    public String getCityText() {
        return mCity;
    }

    /**
     * Heights are in pixels and truncated to int, so 37.9 becomes 37. The cast requires the
     * content view's parent in the inflated layout to be a LinearLayout.
     */
    private void setContentSize(float height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.getLayoutParams();
        params.height = (int)height;
        mView.setLayoutParams(params);
        mView.invalidate();
        invalidate();
    }

    private OnTouchListener mHandleListener = new OnTouchListener() {
        // The ‘active pointer’ is the one currently moving our object.
        private float mLastTouchY;
        // Accumulated upward drag distance since the last release or cancel; it is the content
        // height being shown.
        private float mPosY;
        private int mActivePointerId;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            final int action = MotionEventCompat.getActionMasked(ev);

            // Any touch stops a running shrink or fade so the finger takes over from the current
            // height. A cancelled fade-out still reaches its end listener, since Animator.cancel
            // also calls onAnimationEnd.
            cancelAnimation();
            // Let the tap detector inspect all events first.
            if (!mDetector.onTouchEvent(ev)) {
                // Reached only when the detector did not consume the event; its onDown returns
                // false, so ACTION_DOWN gets here, while the ACTION_UP of a completed single tap
                // does not.
                switch (action) {
                    // Single finger down
                    case (MotionEvent.ACTION_DOWN):
                        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                        // Raw screen Y keeps the reference frame independent of this view's own
                        // layout changes during the drag.
                        final float y = ev.getRawY();

                        mLastTouchY = y;
                        mActivePointerId = ev.getPointerId(pointerIndex);
                        break;
                    // Single finger moving
                    case (MotionEvent.ACTION_MOVE):
                        final int moveIndex = ev.findPointerIndex(mActivePointerId);
                        final float movePosition = ev.getRawY();
                        // Screen Y grows downward, so an upward move gives a positive dy: going
                        // from 800 to 780 adds 20 pixels of height.
                        final float dy = mLastTouchY - movePosition;

                        mPosY += dy;

                        mLastTouchY = movePosition;

                        // Update the content size
                        setContentSize(mPosY);
                        break;
                    // Single finger lifted
                    case (MotionEvent.ACTION_UP):
                        // Close the view
                        closeView(mPosY);

                        // Resets the drag so the next gesture starts from zero height; closeView
                        // has already captured the released value.
                        mLastTouchY = 0;
                        mPosY = 0;
                        mActivePointerId = 0;
                        break;
                    // Gesture taken away, e.g. by a parent view
                    case (MotionEvent.ACTION_CANCEL):
                        // A cancelled gesture collapses at once without animating and never
                        // reaches the listener.
                        setContentSize(0);
                        mLastTouchY = 0;
                        mPosY = 0;
                        mActivePointerId = 0;
                        break;
                }
            }
            return true;
        }
    };

    private void closeView(float value) {
        // Retaining the last state so that we know when we draw what the old value was.
        mAnimatingOut = false;
        // The stored height stays fixed during the shrink, so each frame scales it by the
        // remaining fraction; 200 at fraction 0.5 gives 100.
        mContentSize = value;
        mAnimator = ValueAnimator.ofFloat(1f, 0f);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float newValue = mContentSize * (1 - animation.getAnimatedFraction());
                setContentSize(newValue);

                // When we hit the close threshold fire this animation and listeners off.
                if (mContentSize > HEIGHT_THRESHOLD && !mAnimatingOut) {
                    // The threshold test can only pass on the first frame, because mContentSize
                    // does not change here; the flag keeps a second hand-off from starting.
                    mAnimatingOut = true;
                    // The shrink is stopped before animateOut starts because animateOut replaces
                    // mAnimator and reads the same mContentSize.
                    animation.cancel();
                    animateOut();
                }
            }
        });

        mAnimator.setDuration(500);
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    private void animateOut() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Grow the content while fading the view out.
                setContentSize(mContentSize * (animation.getAnimatedFraction() + 1));
                // Height goes from one to two times the released value while alpha falls from 1 to
                // 0, so a release at 300 ends at 600 and fully transparent.
                setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is left transparent after this; only setVisibility(VISIBLE) restores
                // its alpha.
                setContentSize(0);
                if (mListener != null) {
                    mListener.onPullUpTriggered();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.start();
    }

    /**
     * Tap feedback: the content jumps to 150 pixels and shrinks back, because 150 is below the
     * threshold and so never fires the listener.
     */
    private void doDiscoveryAnimation() {
        setContentSize(150);
        closeView(150);
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            doDiscoveryAnimation();
            return true;
        }
    }


    public interface OnPullUpTriggeredListener {
        void onPullUpTriggered();
    }

    public void setOnPullUpTriggeredListener(OnPullUpTriggeredListener listener) {
        mListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // We reset the animation state here.
        setContentSize(0);
        // Opacity is restored only when becoming visible, undoing the zero alpha left by
        // animateOut.
        if (visibility == VISIBLE) {
            setAlpha(1);
        }
        super.setVisibility(visibility);
    }
}
