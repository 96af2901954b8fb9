package com.alnotec.android.ui.allergiesrestrictions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.alnotec.android.R

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Allergies and restrictions screen of the guest profile. Its view model holds only the
 * repository, so the screen has nothing to load or save yet.
 */
class AllergiesRestrictionsFragment : Fragment() {

    val viewModel: AllergiesRestrictionsViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_allergies_restrictions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.allergiesRestrictionsBackButton).setOnClickListener { fragmentManager?.popBackStack() }
    }
}
