/*
 * Turns an inflated layout with a text field, a search icon and a close icon into a collapsible
 * search bar. It reports opening, closing and each text change to one SearchViewListener. The
 * search icon runs expandView and the close icon runs closeView, which clears the text. The
 * internal text watcher links the two paths: when the field becomes empty it calls closeView, so
 * clearing the text by any route ends in the close logic.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.alnotec.android.R;

public class ResySearchView extends FrameLayout {

    public static final String TAG = "ResySearchView";

    private EditText mEditText;
    private View mCloseIcon;
    private View mSearchIcon;
    private SearchViewListener mListener;
    private boolean mShowMinimized = false;
    /**
     * Controls only the keyboard calls in expandView and closeView. The Done action and
     * setSearchText hide the keyboard whatever this is set to.
     */
    private boolean mHandleKeyboard = false;


    public interface SearchViewListener {
        void onOpenSearch();
        void onCloseSearch();
        void onTextUpdate(String text);
    }

    public ResySearchView(Context context) {
        super(context);
        initView(context);
    }

    public ResySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ResySearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setHint(int hint) {
        mEditText.setHint(hint);
    }

    public void showIcon(boolean show) {
        if (show) {
            mSearchIcon.setVisibility(VISIBLE);
        } else {
            mSearchIcon.setVisibility(GONE);
        }
    }

    public void handleKeyboard(boolean handle) {
        mHandleKeyboard = handle;
    }

    private void initView(Context context) {
        // Inflation must come first, because each findViewById below looks up children that the
        // layout attaches to this view.
        inflate(context, R.layout.view_resy_search, this);

        mEditText = findViewById(R.id.resy_search_edit_text);
        mCloseIcon = findViewById(R.id.resy_search_close_icon);
        mSearchIcon = findViewById(R.id.resy_search_icon);
        mSearchIcon.setContentDescription(getContext().getString(R.string.accessibility_search_location_button));

        mCloseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeView();
            }
        });

        mSearchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expandView();
            }
        });

        mEditText.setTypeface(ResourcesCompat.getFont(context, R.font.effra_corp_lt));
        mEditText.addTextChangedListener(mContentTextWatcher);
        // Starts hidden because the field starts empty; the watcher shows it again once text
        // appears.
        mCloseIcon.setVisibility(View.GONE);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Done only dismisses the keyboard and consumes the event. Any other action
                // returns false, so the field's default handling applies. setEditorActionListener
                // replaces this whole listener.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputManager =
                            (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Runs for every touch event, so one tap's down and up each fire onOpenSearch. It
                // returns false so the field still takes focus and places the cursor.
                if (mListener != null) {
                    mListener.onOpenSearch();
                }
                return false;
            }
        });
        populateFields();

    }

    public void focusEditText() {
        mEditText.requestFocus();
    }

    public void removeFocus() {
        mEditText.clearFocus();
    }

    public void setShowMinimized(boolean minimize) {
        mShowMinimized = minimize;
        if (minimize) {
            mEditText.setVisibility(View.GONE);
            mCloseIcon.setVisibility(View.GONE);
        } else {
            mEditText.setVisibility(View.VISIBLE);
            mCloseIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchText(String searchText) {

        // Identical text is skipped. searchText must not be null, since equals is called on it.
        // setText runs the content watcher, so setting "" leads into closeView, and non-empty text
        // shows the close icon and reports onTextUpdate.
        if (!searchText.equals(mEditText.getText().toString())) {
            mEditText.setText(searchText);
            populateFields();

            InputMethodManager inputManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void removeTextWatcher(TextWatcher watcher) {
        mEditText.removeTextChangedListener(watcher);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    public void setHintText(@StringRes int hint) {
        mEditText.setHint(hint);
    }

    /**
     * The listener is told before the field is shown and focused. The close icon is shown even
     * while the field is empty.
     */
    public void expandView() {

        if (mListener != null) {
            mListener.onOpenSearch();
        }

        mEditText.setVisibility(View.VISIBLE);
        mEditText.requestFocus();

        if (mHandleKeyboard) {
            InputMethodManager inputManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        mCloseIcon.setVisibility(View.VISIBLE);
    }

    public void closeView() {
        if (mHandleKeyboard) {
            InputMethodManager inputManager =
                    (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
        // onCloseSearch fires here only when the field is already empty. With "abc" typed, this
        // check fails and setSearchText("") clears the field. The watcher then calls closeView
        // again on the empty field, and that nested call fires onCloseSearch. Its own
        // setSearchText("") sees equal text and stops, so one close is reported.
        if (mListener != null && mEditText.getText().length() == 0) {
            mListener.onCloseSearch();
        }
        setSearchText("");
        if (mShowMinimized) {
            mEditText.setVisibility(View.GONE);
            mCloseIcon.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    private void populateFields() {
    }

    private TextWatcher mContentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Non-empty text shows the close icon. An empty or null Editable goes to closeView
            // instead, which is how the close icon's clear fires onCloseSearch.
            if (s != null && !s.toString().equals("")) {
                mCloseIcon.setVisibility(View.VISIBLE);

            } else {
                closeView();
            }
            // This runs after the close handling, so for a cleared field the listener gets
            // onCloseSearch before onTextUpdate("").
            if (mListener != null && s != null) {
                mListener.onTextUpdate(s.toString());
            }
        }
    };

}
