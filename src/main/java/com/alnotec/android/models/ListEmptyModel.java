/*
 * List row that carries only a message and reports EMPTY_ITEM as its view type, so a typed list
 * can tell it apart from other rows.
 */
package com.alnotec.android.models;

import com.alnotec.android.adapters.TypedListItem;
import com.alnotec.android.enums.ListItemType;

public class ListEmptyModel implements TypedListItem {

    public String message;

    public ListEmptyModel(String message){
        this.message = message;
    }

    @Override
    public ListItemType getViewType() {
        return ListItemType.EMPTY_ITEM;
    }

}
