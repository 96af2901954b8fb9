/*
 * Handles a click by opening the account bottom sheet on the fragment's view and attaching a
 * listener for its choices. Each selected option index is routed to the fragment's view model or
 * to token storage, and the sheet is closed after any selection, whichever index was chosen.
 */
package com.alnotec.android.ui.account

import android.view.View
import com.alnotec.android.R
import com.alnotec.android.managers.ResyStorageManager
import com.alnotec.android.ui.resybottomsheet.ResyBottomSheetView

internal class AccountBottomSheetListener(private val fragment: AccountFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requireView().findViewById<ResyBottomSheetView>(R.id.accountBottomSheet).openBottomSheet()
        fragment.requireView().findViewById<ResyBottomSheetView>(R.id.accountBottomSheet)
            .setResyBottomSheetListener(object : ResyBottomSheetView.ResyBottomSheetListener {
                override fun onClose() {
                    // No-op
                }

                override fun onOptionSelected(option: Int) {
                    // Options 0 and 1 clear email and mobile verification through the view model.
                    // Any other index, such as 2, goes straight to the close with no action.
                    when (option) {
                        0 -> {
                            fragment.viewModel.removeEmailVerification()
                        }
                        1 -> {
                            fragment.viewModel.removeMobileVerification()
                        }
                        3 -> {
                            // Stores the user token reversed
                            val currentToken = ResyStorageManager.getUserToken(fragment.context)
                            ResyStorageManager.saveUserToken(fragment.context, currentToken.reversed().toString())
                        }
                    }
                    fragment.requireView().findViewById<ResyBottomSheetView>(R.id.accountBottomSheet).closeBottomSheet()
                }
            })
    }
}
