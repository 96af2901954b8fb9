/*
 * Pairs each of four rating toggles with a drawable id for its icon and a string id for its label,
 * both taken from the generated R class. The two getters return these ids unchanged.
 */
package com.alnotec.android.enums;

import com.alnotec.android.R;

public enum ToggleType {
    FOOD(R.drawable.resy_toggle_food, R.string.rate_food), SERVICE(R.drawable.resy_toggle_service, R.string.rate_service),
    VIBE(R.drawable.resy_toggle_vibe, R.string.rate_vibe), OTHER(R.drawable.resy_toggle_other, R.string.rate_other);

    private int mIcon;
    private int mLabel;

    ToggleType(int icon, int label) {
        this.mIcon = icon;
        this.mLabel = label;
    }

    public int getIcon(){return mIcon;}

    public int getLabel(){return mLabel;}

}
