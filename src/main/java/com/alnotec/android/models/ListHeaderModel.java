/*
 * List row holding header text; getViewType returns HEADER_ITEM, so code working with
 * TypedListItem can tell headers apart from other row kinds without checking the class.
 */
package com.alnotec.android.models;

import com.alnotec.android.adapters.TypedListItem;
import com.alnotec.android.enums.ListItemType;

/**
 * Model to render header items in lists
 */
public class ListHeaderModel implements TypedListItem {

    public static final String TAG = "ListHeaderModel";

    public String text;

    public ListHeaderModel(String text){
        this.text = text;
    }

    @Override
    public ListItemType getViewType() {
        return ListItemType.HEADER_ITEM;
    }
}
