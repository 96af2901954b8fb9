/*
 * Runs one view animation, configured through Builder, whose create() call builds the helper and
 * starts the animation at once. The constructor attaches its own listener, optionally hides the
 * view first, and starts the animation either directly or after a delay posted on a Handler. The
 * listener then changes the view's visibility around the animation: HIDE_BEFORE keeps the view
 * invisible until the animation starts, HIDE_AFTER hides it when the animation ends, and any other
 * value leaves visibility alone.
 */
package com.alnotec.android.utils;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

/**
 * Utility class to assist with view animations.
 */
public class AnimationHelper {

    public static final String TAG = "AnimationHelper";
    public static final int HIDE_BEFORE = 2;
    public static final int HIDE_AFTER = 1;
    private int mBehavior;
    private View mView;
    private Long mOffset;
    private Animation mAnimation;

    private AnimationHelper(final Builder builder) {
        mBehavior = builder.behavior;
        mView = builder.view;
        mOffset = builder.offset;

        // Animation keeps a single listener, so any listener set earlier is replaced.
        // mAnimationListener is already non-null here because field initializers run before the
        // constructor body.
        builder.animation.setAnimationListener(mAnimationListener);

        if (mBehavior == HIDE_BEFORE) {
            mView.setVisibility(View.INVISIBLE);
        }

        // if there's an offset, wait a bit before starting the animation
        if (mOffset > 0) {
            // postDelayed takes the offset in milliseconds. A Handler made with no arguments posts
            // to the looper of the thread calling create(), so that thread needs one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mView.startAnimation(builder.animation);
                }
            }, mOffset);
        } else {
            mView.startAnimation(builder.animation);
        }
    }

    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            if (mBehavior == HIDE_BEFORE) {
                mView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (mBehavior == HIDE_AFTER) {
                mView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Do nothing
        }
    };

    public static class Builder {

        private int behavior;
        private View view;
        private Long offset;
        private Animation animation;

        public Builder() {
        }

        public Builder setBehavior(int behavior) {
            this.behavior = behavior;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setOffset(Long offset) {
            this.offset = offset;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        /**
         * Building starts the animation right away, so the returned helper does not have to be
         * kept for the animation to run.
         */
        public AnimationHelper create() {
            return new AnimationHelper(this);
        }
    }
}
