/*
 * Builds view Animation objects for fades, slides and scaling, alone or combined in AnimationSets,
 * and creates a new instance on each call. Entrances last 300 ms and exits 200 ms, and two
 * cubic-Bezier interpolators are shared across the methods. Each WithOffset variant builds its
 * base animation and then passes it through addOffsetToAnimation to delay the start. Slide
 * distances given as RELATIVE_TO_SELF are multiples of the view's own size, while ABSOLUTE values
 * are pixels.
 */
package com.alnotec.android.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.core.view.animation.PathInterpolatorCompat;

public class ResyAnimationUtil {

  /**
   * This is how long, in milliseconds, the snack bar entrance is followed by a wait before the
   * exit. getSnackBarAnimation adds the entrance duration to it.
   */
  private static final Long DEFAULT_SNACK_BAR_DURATION = 5000L;
  private static final Long DEFAULT_DURATION_IN = 300L;
  private static final Long DEFAULT_DURATION_OUT = 200L;

    /**
     * The Bezier control points are (0.5, 0) and (0.2, 1). Only the two slides that travel twice
     * the view's height use this curve.
     */
    private static Interpolator mResyEaseBothInterpolator = PathInterpolatorCompat.create(0.50f, 0.0f, 0.20f, 1.0f);
    /**
     * The control points are (0.25, 0.1) and (0.25, 0.1). The fades, the one-height slides, the
     * sets and getScaleAnimation all use this curve.
     */
    private static Interpolator mResyDefaultInterpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 0.1f);

    /**
     * Sets the offset on the instance passed in and returns that same instance. The Long is
     * unboxed, so a null offset throws NullPointerException.
     */
    private static Animation addOffsetToAnimation(Animation original, Long offset) {
        original.setStartOffset(offset);
        return original;
    }

    public static Animation getFadeInAnimation() {
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(DEFAULT_DURATION_IN);
        alphaAnim.setInterpolator(mResyDefaultInterpolator);

        return alphaAnim;
    }

    public static Animation getFadeInAnimationWithOffset(Long offset) {
        return addOffsetToAnimation(getFadeInAnimation(), offset);
    }

    public static Animation getFadeOutAnimation() {
        AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(DEFAULT_DURATION_OUT);
        alphaAnim.setInterpolator(mResyDefaultInterpolator);

        return alphaAnim;
    }

    public static Animation getFadeOutAnimationWithOffset(Long offset) {
        return addOffsetToAnimation(getFadeOutAnimation(), offset);
    }

    public static Animation getSlideInUpAnimation() {
        // The view starts two of its own heights below its laid-out position and rises into place;
        // for example, a 100 px tall view starts 200 px lower.
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 2,
                Animation.RELATIVE_TO_SELF, 0);
        animate.setDuration(DEFAULT_DURATION_IN);
        animate.setInterpolator(mResyEaseBothInterpolator);
        return animate;
    }

    public static Animation getSlideInUpAnimationWithOffset(Long offset) {
        return addOffsetToAnimation(getSlideInUpAnimation(), offset);
    }

    public static Animation getSlideOutDownAnimation() {
        // Mirror of the slide-in: the view moves from its place down by two of its own heights in
        // 200 ms.
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 2);
        animate.setDuration(DEFAULT_DURATION_OUT);
        animate.setInterpolator(mResyEaseBothInterpolator);

        return animate;
    }

    public static Animation getSlideInDownAnimation() {
        // The view starts one full height above its position and drops into place.
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        animate.setDuration(DEFAULT_DURATION_IN);
        animate.setInterpolator(mResyDefaultInterpolator);

        return animate;
    }

    public static Animation getSlideUpOutAnimation() {
        // The view moves up by one full height from its position in 200 ms.
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        animate.setDuration(DEFAULT_DURATION_OUT);
        animate.setInterpolator(mResyDefaultInterpolator);

        return animate;
    }

    /**
     * from is an absolute pixel offset on Y, so 50f starts the view 50 px below its place. Because
     * the set shares its interpolator and has its own duration, both children run together for 300
     * ms with that curve, and both start after offset.
     */
    public static Animation getSlideUpInAnimation(Long offset, float from) {
        AnimationSet slideIn = new AnimationSet(true);
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, from,
                Animation.RELATIVE_TO_SELF, 0);

        Animation fadeInAnim = getFadeInAnimation();

        slideIn.setInterpolator(mResyDefaultInterpolator);
        slideIn.setDuration(DEFAULT_DURATION_IN);
        slideIn.addAnimation(animate);
        slideIn.addAnimation(fadeInAnim);
        slideIn.setStartOffset(offset);

        return slideIn;
    }

    public static AnimationSet getSnackBarAnimation() {
        // The entrance is the drop from one height above. The upward exit is delayed by an offset
        // counted from the start of the set.
        AnimationSet snackSet = new AnimationSet(true);
        Animation down = getSlideInDownAnimation();
        Animation in = getFadeInAnimation();
        Animation up = getSlideUpOutAnimation();
        Animation out = getFadeOutAnimation();

        // Set offsets
        Long delay =  DEFAULT_SNACK_BAR_DURATION + down.getDuration();
        // The delay is 5000 + 300 = 5300 ms, so the exit starts only after the drop has finished
        // and the bar has stayed visible for 5 s.
        up.setStartOffset(delay);
        out.setStartOffset(delay);

        // Add animations in order and play
        snackSet.addAnimation(down);
        snackSet.addAnimation(up);

        return snackSet;
    }

    public static Animation getSlideOutDownAnimationWithOffset(Long offset) {
        return addOffsetToAnimation(getSlideOutDownAnimation(), offset);
    }

    /**
     * toX and toY are absolute pixel targets. The scale to 80% pivots on the view's top-left
     * corner (0, 0 relative to itself), so the view shrinks toward that corner while it moves.
     */
    public static Animation getLogoSpecialAnimation(float toX, float toY) {
        AnimationSet set = new AnimationSet(true);

        TranslateAnimation animate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.ABSOLUTE, toX,
                Animation.RELATIVE_TO_PARENT,0,
                Animation.ABSOLUTE, toY);

        ScaleAnimation scale = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        set.addAnimation(scale);
        set.addAnimation(animate);
        set.setDuration(DEFAULT_DURATION_IN);
        set.setInterpolator(mResyDefaultInterpolator);
        // This fixed 300 ms offset applies to the whole set, so both the move and the scale wait
        // before starting.
        set.setStartOffset(300);

        return set;
    }

    public static Animation getSpecialSplashShowTextAnimation(float from) {
        // The set gets no duration of its own, so the fade-in and the drop from one height above
        // each keep their own 300 ms.
        AnimationSet animations = new AnimationSet(true);
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, from,
                Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(DEFAULT_DURATION_OUT);
        slide.setInterpolator(mResyDefaultInterpolator);

        animations.addAnimation(getFadeInAnimation());
        animations.addAnimation(getSlideInDownAnimation());
        animations.setInterpolator(mResyDefaultInterpolator);

        return animations;
    }

    public static Animation getSpecialSplashHideTextAnimation(float to) {
        // to is an absolute pixel distance on Y: positive values slide the view down and negative
        // values slide it up, over 200 ms.
        AnimationSet animations = new AnimationSet(true);
        animations.addAnimation(getFadeOutAnimation());
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.ABSOLUTE, to);
        slide.setDuration(DEFAULT_DURATION_OUT);

        animations.setInterpolator(mResyDefaultInterpolator);

        animations.addAnimation(slide);
        animations.addAnimation(getFadeOutAnimation());
        return animations;
    }

    /**
     * Scale factors are multipliers, where 1 is natural size. Pivots are fractions of the view's
     * own size; for example, 0.5f, 0.5f scales about the centre.
     */
    public static Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY, long duration) {
        ScaleAnimation animate = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        animate.setDuration(duration);
        animate.setFillEnabled(true);
        // With fill enabled and fill-after set, the view keeps its final scale when the animation
        // ends instead of returning to its start size.
        animate.setFillAfter(true);

        animate.setInterpolator(mResyDefaultInterpolator);
        return animate;
    }

    public static Animation getScaleAnimationWithOffset(float fromX, float toX, float fromY, float toY, float pivotX, float pivotY, long duration, Long offset) {
        return addOffsetToAnimation(getScaleAnimation(fromX, toX, fromY, toY, pivotX, pivotY, duration), offset);
    }

}
