/*
 * Plays a three-second left-to-right reveal of a logo over its dimmed copy, with a random status
 * message and a cancel button, then bounces the full logo and reports completion. startCountdown
 * marks the run active and starts the animation, and cancelCountdown clears that mark, stops the
 * animator and reports onCancel. The shared mIsActive flag lets onComplete fire at most once per
 * run and never after a cancel. The logo bitmap is decoded once in init and cropped again on each
 * frame.
 */
package com.alnotec.android.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;

import java.util.Random;

public class BookingDelayView extends FrameLayout {

    public static final String TAG = BookingDelayView.class.getSimpleName();

    private Bitmap mBitmap;
    private ImageView mCancelButton;
    private ImageView mResyLogo;
    private ImageView mResyLogoFull;
    private RelativeLayout mLogoLayout;
    private TextView mDelayText;

    /**
     * True from startCountdown until the run completes or is cancelled; it gates onComplete.
     */
    private boolean mIsActive;

    private OnCancelListener mListener;

    private ValueAnimator mValueAnimator;

    public interface OnCancelListener {
        void onCancel();
        void onComplete();
    }

    public BookingDelayView(Context context) {
        super(context);
        init();
    }

    public BookingDelayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingDelayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_booking_delay, this);
        mResyLogo = (ImageView)findViewById(R.id.delay_resy_logo);
        mResyLogoFull = (ImageView)findViewById(R.id.delay_resy_logo_full);
        mLogoLayout = (RelativeLayout)findViewById(R.id.delay_logo_container);
        mDelayText = (TextView)findViewById(R.id.delay_resy_text);
        mCancelButton = (ImageView)findViewById(R.id.delay_cancel_button);
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCountdown();
            }
        });

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_resy);
    }

    /**
     * Picks one entry of the string array uniformly; Random.nextInt throws if the array is empty.
     */
    private String generateText() {
        String[] textList = getResources().getStringArray(R.array.list_reserving_text);
        int count = textList.length;
        Random rand = new Random();
        return textList[rand.nextInt(count)];
    }

    public void startCountdown() {
        mIsActive = true;
        animateLogo();
    }

    private void animateLogo() {
        mDelayText.setText(generateText());

        mResyLogo.setImageResource(R.drawable.logo_resy_dimmed);
        mResyLogoFull.setVisibility(View.VISIBLE);
        mDelayText.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.VISIBLE);

        // The previous animator's listeners are removed before it is cancelled, because cancel
        // ends the animation and its end callback would otherwise start a bounce during the new
        // run.
        if (mValueAnimator != null) {
            mValueAnimator.removeAllListeners();
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
        mValueAnimator.setDuration(3000);

        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float xPer = (Float)animation.getAnimatedValue();
                // The revealed width follows the animation fraction: at 0.5 on a 200-pixel-wide
                // bitmap, the left 100 pixels are shown.
                int amount = (int)(xPer * mBitmap.getWidth());

                // createBitmap rejects a zero width, so frames that round down to 0 pixels are
                // skipped.
                if (amount > 0) {
                    Bitmap toSet = Bitmap.createBitmap(mBitmap, 0, 0, amount, mBitmap.getHeight());
                    mResyLogoFull.setImageBitmap(toSet);
                }

                mResyLogoFull.invalidate();
            }
        });

        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                Animation bounce = AnimationUtils.loadAnimation(getContext(), R.anim.view_bounce);
                bounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mCancelButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the flag right after the callback stops a second bounce end
                        // from reporting twice.
                        if (mListener != null && mIsActive) {
                            mListener.onComplete();
                            mIsActive = false;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                mResyLogo.setImageBitmap(mBitmap);
                mResyLogoFull.setVisibility(View.GONE);
                mResyLogo.startAnimation(bounce);
                mDelayText.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mValueAnimator.start();
    }

    public void cancelCountdown() {
        mIsActive = false;
        // Must follow startCountdown, because the animator is first created there.
        mValueAnimator.cancel();
        mResyLogoFull.clearAnimation();
        mResyLogo.clearAnimation();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mListener = listener;
    }
}
