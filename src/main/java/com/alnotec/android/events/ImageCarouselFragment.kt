/*
 * Fragment with a ViewPager2 of images: onViewCreated builds the adapter and attaches it, and
 * swapImages later replaces the pictures. swapImages needs both the view and the adapter, so it
 * works only between onViewCreated and the view's destruction.
 */
package com.alnotec.android.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.alnotec.android.R

open class ImageCarouselFragment : Fragment() {
    lateinit var adapter: ImageCarouselAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_carousel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ImageCarouselAdapter(this)
        requireView().findViewById<ViewPager2>(R.id.imageCarousel).adapter = adapter
    }

    fun swapImages(images: List<String>) {
        // Detaching the adapter before changing images and reattaching it makes the pager rebuild
        // its pages from the new list.
        requireView().findViewById<ViewPager2>(R.id.imageCarousel).adapter = null
        adapter.images = images
        requireView().findViewById<ViewPager2>(R.id.imageCarousel).adapter = adapter
    }
}
