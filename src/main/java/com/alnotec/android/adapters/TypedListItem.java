/*
 * List entries implement this to report which ListItemType view they need.
 */
package com.alnotec.android.adapters;

import com.alnotec.android.enums.ListItemType;

public interface TypedListItem {

    ListItemType getViewType();
}
