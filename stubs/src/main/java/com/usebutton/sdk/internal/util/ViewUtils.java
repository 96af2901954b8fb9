/*
 * Stand-in for the Button SDK (com.usebutton.sdk) internal view helpers.
 * No registry here serves the Button SDK (com.usebutton:android-sdk 5.2.0, 5.4.0 and 6.0.0 were
 * refused). Button is an affiliate/commerce service that is not rebuilt: a plain stand-in with just
 * the members the app calls.
 */
package com.usebutton.sdk.internal.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewUtils {
    private ViewUtils() {}

    /** Hides the soft keyboard that the view is taking input from. */
    public static void hide(View view) {
        InputMethodManager keyboard = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
