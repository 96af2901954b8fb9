/*
 * Shows a master opt-in toggle and a list of cities, both driven by LiveData from a
 * CommunicationViewModel shared with the hosting activity through Koin's sharedViewModel. The
 * optedIn observer swaps the off and on toggle images and shows or hides the city label and list.
 * The cities observer builds a fresh CommunicationAdapter for each list it receives. Taps only
 * call the view model (updateOptIn, updateSelectedCities), so the screen changes when the observed
 * data changes. Accessibility delegates set content descriptions when a view gets accessibility
 * focus, and onResume moves that focus to the back button.
 */
package com.alnotec.android.ui.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import com.alnotec.android.ResyApplication
import com.alnotec.android.back.BackFragment
import com.alnotec.android.gone
import com.alnotec.android.invisible
import com.alnotec.android.managers.ActionableFocusManager
import com.alnotec.android.visible
import com.alnotec.android.widgets.ResyTextView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class CommunicationFragment : Fragment(), BackFragment {
    companion object {
        const val TAG = "CommunicationFragment"
    }

    /**
     * Holds the adapter for the latest cities list; it is replaced on every cities emission.
     */
    private var adapter : CommunicationAdapter? = null
    /**
     * Used only in onResume to move accessibility focus to the back button.
     */
    private val mFocusManager = ActionableFocusManager()
    val viewModel: CommunicationViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_communication, container, false)
    }

    /**
     * Pops the top back stack entry, as the back button does, and returns true.
     */
    override fun onBack(): Boolean {
        fragmentManager?.popBackStack()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // even if the fragment stays in the back stack.
        viewModel.optedIn.observe(viewLifecycleOwner, Observer {
            if (it!!) {
                requireView().findViewById<ImageView>(R.id.communicationMasterToggleOff).gone()
                requireView().findViewById<ImageView>(R.id.communicationMasterToggleOn).visible()
                requireView().findViewById<ResyTextView>(R.id.communicationCityLabel).visible()
                requireView().findViewById<RecyclerView>(R.id.communicationRecyclerView).visible()
            } else {
                requireView().findViewById<ImageView>(R.id.communicationMasterToggleOff).visible()
                requireView().findViewById<ImageView>(R.id.communicationMasterToggleOn).gone()
                // Invisible rather than gone, so the label and list keep their layout space and
                // nothing shifts when the user opts in.
                requireView().findViewById<ResyTextView>(R.id.communicationCityLabel).invisible()
                requireView().findViewById<RecyclerView>(R.id.communicationRecyclerView).invisible()
            }
        })

        // Each city list is shown, and a tap on a city adds or removes it on the server
        viewModel.cities.observe(viewLifecycleOwner, Observer {
            // A new adapter is made for each emission instead of reusing the old one, and a null
            // list is shown as an empty one through orEmpty.
            adapter = CommunicationAdapter(it.orEmpty()) { item -> viewModel.updateSelectedCities(item) }
            requireView().findViewById<RecyclerView>(R.id.communicationRecyclerView).adapter = adapter
        })

        requireView().findViewById<ImageView>(R.id.communicationBackButton).setOnClickListener {
            fragmentManager?.popBackStack()
        }

        // Makes the whole container a focusable accessibility node and sets its description at the
        // moment it gets accessibility focus, so the spoken state follows the current optedIn
        // value and not the value at setup time.
        requireView().findViewById<LinearLayout>(R.id.communication_container).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.isFocusable = true
            }

            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    val checkedStatus = if (viewModel.optedIn.value!!)
                        getString(R.string.accessibility_communication_checkbox_checked)
                    else
                        getString(R.string.accessibility_communication_checkbox_not_checked)

                    // The container format takes two arguments: the info text first, then the
                    // checked or not-checked text.
                    requireView().findViewById<LinearLayout>(R.id.communication_container).contentDescription =
                        String.format(
                            getString(R.string.accessibility_communication_checkbox_container),
                            getString(R.string.communication_info), checkedStatus
                        )
                }
            }
        }

        // The off image is visible only while opted out, so a tap asks to opt in; the images then
        // swap through the optedIn observer.
        requireView().findViewById<ImageView>(R.id.communicationMasterToggleOff).setOnClickListener {
            viewModel.updateOptIn(true)
        }
        requireView().findViewById<ImageView>(R.id.communicationMasterToggleOff).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                // Hover enter is handled as well, so touch exploration also gets the description;
                // the text is always the not-checked one because this image is shown only while
                // opted out.
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || event.eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                    val updatesText = getString(R.string.accessibility_communication_checkbox_updates)
                    val notCheckedText = getString(R.string.accessibility_communication_checkbox_not_checked)
                    requireView().findViewById<ImageView>(R.id.communicationMasterToggleOff).contentDescription =
                        "$updatesText $notCheckedText"
                }
            }
        }

        // Mirrors the off image: tapping the visible on image asks to opt out, and its description
        // always uses the checked text.
        requireView().findViewById<ImageView>(R.id.communicationMasterToggleOn).setOnClickListener {
            viewModel.updateOptIn(false)
        }
        requireView().findViewById<ImageView>(R.id.communicationMasterToggleOn).accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                super.onInitializeAccessibilityEvent(host, event)
                if (event.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED || event.eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
                    val updatesText = getString(R.string.accessibility_communication_checkbox_updates)
                    val checkedText = getString(R.string.accessibility_communication_checkbox_checked)
                    requireView().findViewById<ImageView>(R.id.communicationMasterToggleOn).contentDescription =
                        "$updatesText $checkedText"
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only when an accessibility service is on does the focus manager move focus to the back
        // button, which happens on every resume, including a return from another screen.
        if (ResyApplication.getInstance().isAccessServiceEnabled()) {
            mFocusManager.delayAccessibilityFocusAction(requireView().findViewById<ImageView>(R.id.communicationBackButton))
        }
    }
}
