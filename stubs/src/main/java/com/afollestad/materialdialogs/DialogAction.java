// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.DialogAction): the served 0.9.6.0
// is built on the old support library, which no registry here serves. Only what the app calls.
package com.afollestad.materialdialogs;

/** The button of a MaterialDialog that was pressed. */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
