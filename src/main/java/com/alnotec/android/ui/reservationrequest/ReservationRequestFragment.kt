/*
 * Edits a booked reservation's occasion and special request. setInformation supplies the current
 * values before the view exists, and the config's occasions fill a selectable list. Save sends the
 * text and the chosen occasion with resyToken, then closes the screen on success or shows an error
 * snackbar.
 */
package com.alnotec.android.ui.reservationrequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alnotec.android.R
import com.alnotec.android.ui.resysnackbar.ResySnackBar
import com.alnotec.android.ui.resysnackbar.SnackBarConstants
import com.alnotec.android.utils.ViewUtil
import com.alnotec.android.widgets.ResyTextView

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Occasion and special request of a booked reservation, sent with POST /2/reservation/special_request.
 */
class ReservationRequestFragment : Fragment() {

    val viewModel: ReservationRequestViewModel by sharedViewModel()

    /**
     * Must be set before Save is tapped; while it is null, the tap does nothing.
     */
    var resyToken: String? = null

    /**
     * Kept only in memory and read in onViewCreated, so setInformation has to run before the view
     * is created.
     */
    private var occasion: String? = null
    private var specialRequest: String? = null
    private var adapter: OccasionAdapter? = null

    /** The reservation's current occasion and special request, shown for editing. */
    fun setInformation(occasion: String?, specialRequest: String?) {
        this.occasion = occasion
        this.specialRequest = specialRequest
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reservation_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = view.findViewById<EditText>(R.id.reservationRequestInput)
        input.setText(specialRequest)

        view.findViewById<ImageView>(R.id.reservationRequestBackButton).setOnClickListener {
            ViewUtil.hideKeyboard(input)
            fragmentManager?.popBackStack()
        }

        // Every config emission that has occasions builds a new adapter preselected with the
        // stored occasion, not with any earlier pick.
        viewModel.config.observe(viewLifecycleOwner, Observer { resource ->
            val occasions = resource?.data?.occasions ?: return@Observer
            adapter = OccasionAdapter(occasions).apply { updateSelection(occasion) }
            view.findViewById<RecyclerView>(R.id.reservationRequestOccasionList).apply {
                layoutManager = LinearLayoutManager(context)
                // The qualifier is needed because inside apply a bare adapter refers to the
                // RecyclerView's own property.
                adapter = this@ReservationRequestFragment.adapter
            }
        })

        view.findViewById<ResyTextView>(R.id.reservationRequestSaveButton).setOnClickListener {
            val token = resyToken ?: return@setOnClickListener
            // With no adapter yet, the stored occasion is sent unchanged. A null or false result
            // counts as failure, and each tap starts and observes its own request.
            viewModel.addSpecialRequest(token, input.text?.toString(), adapter?.selection ?: occasion)
                .observe(viewLifecycleOwner, Observer { success ->
                    if (success == true) {
                        // The input is leaving the screen, so the keyboard is hidden before the
                        // pop.
                        ViewUtil.hideKeyboard(input)
                        fragmentManager?.popBackStack()
                    } else {
                        view.findViewById<ResySnackBar>(R.id.reservationRequestSnackBar)
                            .showSnackBar(SnackBarConstants.GENERIC_ERROR, activity?.window)
                    }
                })
        }
    }
}
