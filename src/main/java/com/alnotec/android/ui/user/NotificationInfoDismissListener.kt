/*
 * Dialog button listener that only dismisses the dialog, and does nothing when the dialog is null.
 */
package com.alnotec.android.ui.user

import android.content.DialogInterface

object NotificationInfoDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
