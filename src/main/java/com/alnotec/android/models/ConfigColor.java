/*
 * Holds font and background hex strings; getBackgroundColor falls back to Color.TRANSPARENT when
 * the background cannot be parsed.
 */
package com.alnotec.android.models;

import android.graphics.Color;

public class ConfigColor {

    public String font;

    public String background;

    public int getBackgroundColor() {
        int color = Color.TRANSPARENT;
        try {
            color = Color.parseColor("#" + background);
        } catch (Exception ignored) { }
        return color;
    }

}
