/*
 * Bottom sheet that shows the service-fee layout and closes itself when either of its two dismiss
 * views is tapped.
 */
package com.alnotec.android.dineathome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alnotec.android.R

class ResyServiceFeeBottomSheetDialog : BottomSheetDialogFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The custom style is set in onCreate, before the dialog is built.
    setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_service_fee_bottom, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The ImageView and the TextView share the same dismiss handler.
    listOf(requireView().findViewById<ImageView>(R.id.dismiss), requireView().findViewById<TextView>(R.id.dismiss2)).forEach {
      it.setOnClickListener {
        dismiss()
      }
    }
  }

}
