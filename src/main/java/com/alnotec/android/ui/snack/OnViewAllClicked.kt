/*
 * Callback the snack views invoke when their view-all text is clicked.
 */
package com.alnotec.android.ui.snack

interface OnViewAllClicked {
    fun onViewAllClicked();
}
