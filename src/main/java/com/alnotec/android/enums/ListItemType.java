/*
 * Distinguishes three kinds of list row: a regular item, a section header and an empty
 * placeholder.
 */
package com.alnotec.android.enums;

public enum ListItemType {
    LIST_ITEM, HEADER_ITEM, EMPTY_ITEM
}
