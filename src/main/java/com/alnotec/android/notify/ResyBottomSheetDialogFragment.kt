package com.alnotec.android.notify

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom sheets (notify, tables available, edit/delete, pickup time): a material
 * bottom sheet dialog; each sheet sets its own style and content.
 */
open class ResyBottomSheetDialogFragment : BottomSheetDialogFragment()
