/*
 * Shows a venue's safety measures in a RecyclerView backed by SafetyMeasuresAdapter. newInstance
 * posts the venue data into the view model scoped to the activity. The fragment shares that view
 * model, observes the data once its view exists, and rebuilds the row list on each change. The
 * back button hands off to the activity's back handling.
 */
package com.alnotec.android.venue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alnotec.android.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SafetyMeasuresFragment : Fragment() {


    /**
     * sharedViewModel resolves the same activity-scoped instance that newInstance fills.
     */
    val viewModel: SafetyMeauresViewModel by sharedViewModel()
    val adapter = SafetyMeasuresAdapter()

    companion object {
        fun newInstance(c: FragmentActivity, v: VenueViewData): SafetyMeasuresFragment {
            // The data goes into the activity-scoped view model that the fragment shares
            c.getViewModel<SafetyMeauresViewModel>().data.postValue(v)

            return SafetyMeasuresFragment()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_safety_measures, container, false)


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Rows are one category row for each category with at least one item, in the original
        // order, then one link row if the safety info URL is not empty. A missing category list
        // becomes null and is removed by filterNotNull, so a venue with no categories but with a
        // URL gives a single link row. detail!! throws if the data has no detail.
        viewModel.data.observe(viewLifecycleOwner) { venueViewData ->
            adapter.submitList(
                listOf(
                    venueViewData.detail!!.safety_categories?.filter { it.items.isNotEmpty() }
                        ?.map { safetyCategory ->
                            SafetyPres(
                                safetyCategory,
                                venueViewData,
                                SafetyPresType.CATEGORY
                            )
                        },
                    listOfNotNull(
                        venueViewData
                            .detail?.safety_info_url?.let {
                            if (it.isNotEmpty()) SafetyPres(null, venueViewData, SafetyPresType.LINK)
                            else null
                        })
                )
                    .filterNotNull()
                    .flatten()
            )
        }

        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }


    }

}
