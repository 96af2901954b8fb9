/*
 * Callback with one no-argument method, used to react when a dialog closes.
 */
package com.alnotec.android.common;

public interface OnDialogCloseListener {
    void onDialogClose();
}
