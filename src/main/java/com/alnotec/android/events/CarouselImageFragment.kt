/*
 * Fragment that shows one remote image as a carousel page: newInstance stores the URL in its
 * arguments, and once the view is inflated, Glide loads that URL into the imageView.
 */
package com.alnotec.android.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.alnotec.android.R

class CarouselImageFragment: Fragment() {


    companion object {
        /**
         * The URL travels in the arguments bundle under "url", which the framework keeps when it
         * re-creates the fragment.
         */
        fun newInstance(url: String): CarouselImageFragment {
            val frag = CarouselImageFragment()
            val bundle = Bundle()
            bundle.putString("url", url)
            frag.arguments = bundle
            return frag
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_carousel_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no URL argument nothing is loaded, and the layout's own image stays.
        arguments?.getString("url")?.let {
            Glide.with(requireView().findViewById<ImageView>(R.id.imageView)).load(it).into(requireView().findViewById(R.id.imageView))
        }

    }
}
