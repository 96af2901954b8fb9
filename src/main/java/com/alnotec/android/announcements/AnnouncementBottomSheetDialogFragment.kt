/*
 * Shows the announcement held by a view model shared with the host activity, in a bottom sheet
 * that opens at full height and expanded. An observer on the announcement fills the heading,
 * texts, colours, image and one or two buttons, and rewrites them whenever a new value arrives. A
 * button tap passes its action to a handler chosen by the action's type: a url opens in an outside
 * viewer, and the other listed types go back to the view model. A second observer closes the sheet
 * when the dismiss event yields content.
 */
package com.alnotec.android.announcements

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alnotec.android.R
import com.alnotec.android.gone
import com.alnotec.android.visible
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AnnouncementBottomSheetDialogFragment: BottomSheetDialogFragment() {

    val viewmodel: AnnouncementBottomSheetDialogViewModel by sharedViewModel()
    /**
     * Each lambda reads viewmodel only when a button is tapped, which is after the fragment is
     * attached. Tapping an action whose type is missing from this map does nothing. The url entry
     * throws if data.url is null.
     */
    val clicks: Map<AnnouncementType, (AnnouncementAction) -> Unit> = mapOf(
        AnnouncementType.url to {b -> startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(b.data.url!!))) },
        AnnouncementType.venue to {b -> viewmodel.onVenue(b) },
        AnnouncementType.location to {b -> viewmodel.onLocation(b.data) },
        AnnouncementType.collection to {b -> viewmodel.onCollection(b.data)  }
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = BottomSheetDialog(requireContext() , theme)
        // Runs after the dialog is shown, once the sheet container exists. It stretches the sheet
        // to full height and sets it expanded, so it opens fully instead of in its peek state.
        bottomSheetDialog.setOnShowListener { di: DialogInterface ->
            val bottomSheetDialog = di as BottomSheetDialog
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                ?.let {
                    val behaviour: BottomSheetBehavior<View> = BottomSheetBehavior.from(it)
                    setupFullHeight(it)
                    behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                }
        }
        return bottomSheetDialog
    }

    private fun setupFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Reassigning the params object makes the view pick up the new height.
        bottomSheet.layoutParams = layoutParams
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_announcement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consumes taps on the sheet body.
        view.setOnClickListener {  }
        // Looks up the handler by action type. The trailing Unit makes the lambda's type Unit
        // instead of Unit?.
        val clicky = { b: AnnouncementAction -> clicks[b.type]?.invoke(b); Unit }

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        // Runs for each announcement while the view is alive. The secondary button is shown or
        // hidden explicitly because an earlier announcement may have left it visible.
        viewmodel.announcement.observe(viewLifecycleOwner, Observer { a ->
            a.secondary_action?.let { secondary ->
                requireView().findViewById<TextView>(R.id.secondary_action).visible()
                requireView().findViewById<TextView>(R.id.secondary_action).text = a.display.secondary_action_text
                // valueOf gives one tint for every state of the button.
                val secondary_buttonTintList = ColorStateList.valueOf(a.display.color_dict.secondary_button.color)
                requireView().findViewById<TextView>(R.id.secondary_action).setTextColor(a.display.color_dict.secondary_button_text.color)
                requireView().findViewById<TextView>(R.id.secondary_action).backgroundTintList = secondary_buttonTintList

                requireView().findViewById<TextView>(R.id.secondary_action).setOnClickListener {
                    clicky(secondary)
                }
            } ?:  run {
                requireView().findViewById<TextView>(R.id.secondary_action).gone()
            }

            requireView().findViewById<TextView>(R.id.action).text = a.display.action_text
            val buttonTintList = ColorStateList.valueOf(a.display.color_dict.button.color)
            requireView().findViewById<TextView>(R.id.action).backgroundTintList = buttonTintList
            requireView().findViewById<TextView>(R.id.action).setTextColor(a.display.color_dict.button_text.color)
            requireView().findViewById<TextView>(R.id.action).setOnClickListener {
                clicky(a.action)
            }
            requireView().findViewById<TextView>(R.id.heading).text = a.display.heading
            requireView().findViewById<TextView>(R.id.content).text = a.display.content
            requireView().findViewById<TextView>(R.id.subHeading).text = a.display.title
            // Glide loads the image asynchronously and ties the request to the view's lifecycle.
            Glide.with(requireView().findViewById<ImageView>(R.id.image)).load(a.display.image).into(requireView().findViewById<ImageView>(R.id.image))
        })

        // Closes the sheet only when contentIfNotHandled is non-null.
        viewmodel.dismiss.observe(viewLifecycleOwner, Observer {
            (it.contentIfNotHandled)?.let { dismiss() }
        })
    }
}
