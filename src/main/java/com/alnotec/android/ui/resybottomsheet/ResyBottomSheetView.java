/*
 * Custom FrameLayout that inflates a bottom-sheet layout, fills a header text and a list of option
 * rows, and animates the sheet in and out over a modal background. Header, options and per-option
 * colors come from XML attributes in init or from the setters, and each source stores into fields
 * that updateView then renders. Option clicks report the row index to ResyBottomSheetListener.
 * Tapping the background, or pressing back while open, runs closeBottomSheet, which calls onClose
 * only after the background fade-out ends. setViewHeaderListener needs a prior setViewHeader call,
 * because it forwards to the stored view header.
 */
package com.alnotec.android.ui.resybottomsheet;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.utils.ResyAnimationUtil;

public class ResyBottomSheetView extends FrameLayout {
    public static final String TAG = "ResyBottomSheetView";

    /**
     * Set by openBottomSheet and cleared by closeBottomSheet; it keeps a second open from
     * replaying the animations and lets the back key act only while the sheet is open.
     */
    private boolean mIsOpen = false;

    private String mHeaderText;
    private String[] mOptionsStrings;
    /**
     * One color per option index, filled only from the XML attribute; Color.TRANSPARENT entries
     * leave that row at the template's own color.
     */
    private int[] mOptionsColors;

    private ResyBottomSheetListener mListener;

    private View mSheetLayout;
    private View mModalBackground;
    private RelativeLayout mViewHeaderLayout;
    private View mDivider;
    private TextView mHeader;
    private LinearLayout mOptionsLayout;

    /**
     * Null until setViewHeader runs; setViewHeaderListener dereferences it.
     */
    private ViewHeader mViewHeader;

    public ResyBottomSheetView(Context context) {
        super(context);
        // With no attributes, all fields stay null, so init's updateView hides the header, divider
        // and options until a setter supplies them.
        init(null);
    }

    public ResyBottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ResyBottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Set optional, custom view header with a ViewHeaderListener
     *
     * @param viewHeader         interactive element shown at the top of the bottom sheet
     * @param viewHeaderListener listener handed to the view header
     */
    public void setViewHeader(ViewHeader viewHeader, ViewHeaderListener viewHeaderListener) {
        // Order matters: the header must be stored before the listener is forwarded to it.
        setViewHeader(viewHeader);
        setViewHeaderListener(viewHeaderListener);
    }

    /**
     * Set optional, custom view header
     *
     * @param viewHeader interactive element shown at the top of the bottom sheet
     */
    public void setViewHeader(ViewHeader viewHeader) {
        mViewHeaderLayout.setVisibility(View.VISIBLE);
        // Each call replaces the previous custom header, so the container holds at most the one
        // just added.
        mViewHeaderLayout.removeAllViews();

        mViewHeader = viewHeader;

        // The header view fills the container's width and takes its own height.
        mViewHeaderLayout.addView(mViewHeader.getView(), new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param viewHeaderListener listener handed to the current view header
     */
    public void setViewHeaderListener(ViewHeaderListener viewHeaderListener) {
        // Requires setViewHeader to have been called first, since mViewHeader is otherwise null.
        mViewHeader.setViewHeaderListener(viewHeaderListener);
    }

    /**
     * If a single header does not need to be set, pass 0
     *
     * @param resourceId resource identifier
     */
    public void setHeader(int resourceId) {
        // An id of 0 skips the lookup and keeps whatever header text was already stored, so
        // passing 0 does not hide an existing header.
        if (resourceId > 0) {
            Resources resources = getResources();
            mHeaderText = resources.getString(resourceId);
        }

        updateView();
    }

    /**
     * If a single header does not need to be set, pass null
     */
    public void setHeader(String headerText) {
        // Null hides both the header and its divider on the following updateView.
        mHeaderText = headerText;

        updateView();
    }

    public void setOptions(int[] resourceIds) {
        // A null array keeps the previous options but still re-renders.
        if (resourceIds != null) {
            int resourceIdsLength = resourceIds.length;
            mOptionsStrings = new String[resourceIdsLength];
            Resources resources = getResources();

            for (int i = 0; i < resourceIdsLength; i++) {
                // Strings are resolved in array order, so the index later passed to
                // onOptionSelected matches the position in resourceIds.
                mOptionsStrings[i] = resources.getString(resourceIds[i]);
            }
        }

        updateView();
    }

    public void setOptions(String[] optionsStrings) {
        // Null hides the options layout; an empty array shows the layout with no rows.
        mOptionsStrings = optionsStrings;

        updateView();
    }

    public void setResyBottomSheetListener(ResyBottomSheetListener resyBottomSheetListener) {
        mListener = resyBottomSheetListener;
    }

    public void openBottomSheet() {
        // Repeated calls while already open do nothing.
        if (!mIsOpen) {
            mIsOpen = true;

            // The background is made visible before its fade-in; closeBottomSheet sets it back to
            // GONE only when its fade-out finishes.
            mModalBackground.setVisibility(View.VISIBLE);
            mModalBackground.startAnimation(ResyAnimationUtil.getFadeInAnimation());
            mSheetLayout.startAnimation(ResyAnimationUtil.getSlideInUpAnimation());
            // Header and options slide in with the offset variant of the slide-in animation, both
            // passed 30L, while the sheet itself uses the plain one.
            mHeader.startAnimation(ResyAnimationUtil.getSlideInUpAnimationWithOffset(30L));
            mOptionsLayout.startAnimation(ResyAnimationUtil.getSlideInUpAnimationWithOffset(30L));
        }
    }

    public void closeBottomSheet() {
        // Cleared at once so the back key stops triggering another close during the animation; the
        // method itself has no open check, so the background tap can run it in any state.
        mIsOpen = false;

        Animation backgroundAnimation = ResyAnimationUtil.getFadeOutAnimation();
        backgroundAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the background's visibility changes here; the sheet and its children rely
                // on their slide-out animations, and the listener hears onClose after the
                // background is gone.
                mModalBackground.setVisibility(View.GONE);

                if (mListener != null) {
                    mListener.onClose();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // All four animations start together, but only the background animation carries the end
        // listener that finishes the close.
        mModalBackground.startAnimation(backgroundAnimation);
        mSheetLayout.startAnimation(ResyAnimationUtil.getSlideOutDownAnimation());
        mHeader.startAnimation(ResyAnimationUtil.getSlideOutDownAnimation());
        mOptionsLayout.startAnimation(ResyAnimationUtil.getSlideOutDownAnimation());
    }

    private void init(AttributeSet attrs) {
        // Inflates the layout into this view itself, so the findViewById calls below must come
        // after it.
        inflate(getContext(), R.layout.view_resy_bottom_sheet, this);

        mModalBackground = findViewById(R.id.resy_bottom_sheet_modal_background);
        mModalBackground.setOnClickListener(mBackgroundListener);

        mSheetLayout = findViewById(R.id.resy_bottom_sheet_layout);
        mViewHeaderLayout = findViewById(R.id.resy_bottom_sheet_view_header_layout);
        mHeader = findViewById(R.id.resy_bottom_sheet_header);
        mDivider = findViewById(R.id.resy_bottom_sheet_divider);
        mOptionsLayout = findViewById(R.id.resy_bottom_sheet_options_layout);

        // XML attributes are read only when the view is inflated from a layout; the one-argument
        // constructor passes null.
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ResyBottomSheetView);
            int attributesLength = attributes.length();
            for (int i = 0; i < attributesLength; i++) {
                int attr = attributes.getIndex(i);

                // Cases are indexes within the ResyBottomSheetView styleable: 1 is read as the
                // header string, 2 as the options string array, and 0 as the options colors array.
                switch (attr) {
                    case 1: {
                        // A missing or non-reference value yields 0, which the check below skips.
                        int headerStrResId = attributes.getResourceId(attr, 0);
                        if (headerStrResId > 0) {
                            Resources resources = getResources();
                            mHeaderText = resources.getString(headerStrResId);
                        }
                        break;
                    }
                    case 2: {
                        int optionsArrayResId = attributes.getResourceId(attr, 0);
                        if (optionsArrayResId > 0) {
                            Resources resources = getResources();
                            mOptionsStrings = resources.getStringArray(optionsArrayResId);
                        }
                        break;
                    }
                    case 0: {
                        int optionsColorsArrayResId = attributes.getResourceId(attr, 0);
                        if (optionsColorsArrayResId > 0) {
                            Resources resources = getResources();
                            TypedArray colorsTypedArray = resources.obtainTypedArray(optionsColorsArrayResId);
                            int colorTypedArrayLength = colorsTypedArray.length();
                            mOptionsColors = new int[colorTypedArrayLength];
                            for (int j = 0; j < colorTypedArrayLength; j++) {
                                // Entries that don't resolve to a color fall back to
                                // Color.TRANSPARENT, which updateView treats as "keep the default
                                // color".
                                mOptionsColors[j] = colorsTypedArray.getColor(j, Color.TRANSPARENT);
                            }

                            // The nested typed array is recycled inside the branch, before the
                            // outer one is released.
                            colorsTypedArray.recycle();
                        }
                        break;
                    }
                }
            }
            attributes.recycle();
        }
        // Renders whatever the attributes set; with no attributes both sections end up hidden.
        updateView();

        // During construction the view has no parent yet, so getRootView() returns this view; it
        // takes focus in touch mode so that back key events reach mBackButtonListener.
        getRootView().setFocusableInTouchMode(true);
        getRootView().requestFocus();
        getRootView().setOnKeyListener(mBackButtonListener);
    }

    private void updateView() {
        // Returns early while the child views are still unbound.
        if (mHeader == null || mOptionsLayout == null) {
            return;
        }

        // Header and divider are always shown or hidden together.
        if (mHeaderText != null) {
            mHeader.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mHeader.setText(mHeaderText);
        } else {
            mDivider.setVisibility(View.GONE);
            mHeader.setVisibility(View.GONE);
        }

        if (mOptionsStrings != null) {
            mOptionsLayout.setVisibility(View.VISIBLE);
            // Rows are rebuilt from scratch on every call, so child index i always corresponds to
            // mOptionsStrings[i].
            mOptionsLayout.removeAllViews();

            for (String optionStr : mOptionsStrings) {
                // Inflating with attachToRoot false gives the row layout params from
                // mOptionsLayout without adding it; the cast requires the template's root to be a
                // TextView.
                TextView optionsTextView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.template_bottom_sheet, mOptionsLayout, false);

                optionsTextView.setText(optionStr);
                optionsTextView.setOnClickListener(mSelectionListener);
                mOptionsLayout.addView(optionsTextView);
            }

            if (mOptionsColors != null) {
                // Colors apply by index: with three options and colors {red, TRANSPARENT}, row 0
                // turns red while rows 1 and 2 keep the template color; a color beyond the last
                // row finds no child and is skipped by the instanceof check.
                for (int i = 0, optionColorsLength = mOptionsColors.length; i < optionColorsLength; i++) {
                    if (mOptionsColors[i] != Color.TRANSPARENT) {
                        View optionsView = mOptionsLayout.getChildAt(i);
                        if (optionsView instanceof TextView) {
                            ((TextView) optionsView).setTextColor(mOptionsColors[i]);
                        }
                    }
                }
            }
        } else {
            mOptionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When a list option view is pressed, report the index of the pressed list option
     */
    private View.OnClickListener mSelectionListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                if (mListener != null) {
                    // The row's position in the layout is its option index, since updateView adds
                    // rows in array order.
                    int selectedIndex = mOptionsLayout.indexOfChild(view);
                    if (selectedIndex >= 0 && selectedIndex <= mOptionsStrings.length) {
                        mListener.onOptionSelected(selectedIndex);
                    }
                }
            }
        }
    };

    /**
     * Close bottom sheet when the modal background is touched
     */
    private View.OnClickListener mBackgroundListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No open check here, so any tap on the background runs the close path.
            closeBottomSheet();
        }
    };

    /**
     * Close bottom sheet when back button is pressed
     */
    private View.OnKeyListener mBackButtonListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key-up of BACK while open and consumes it by returning true; any
            // other key, or back while closed, returns false so other handlers can still receive
            // it.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK
                    && mIsOpen) {
                closeBottomSheet();

                return true;
            }

            return false;
        }
    };

    /**
     * Interface for communicating events from ResyBottomSheetView
     */
    public interface ResyBottomSheetListener {
        /**
         * Declare what action to perform when the bottom sheet is closed
         */
        void onClose();

        /**
         * Declare what action to perform when a list option is selected
         *
         * @param selectedIndex index of the selected list option
         */
        void onOptionSelected(int selectedIndex);
    }
}
