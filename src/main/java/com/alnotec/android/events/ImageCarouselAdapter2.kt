/*
 * Pager adapter hosted by an activity rather than a fragment, giving one CarouselImageFragment per
 * string in images.
 */
package com.alnotec.android.events

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ImageCarouselAdapter2(fragment: FragmentActivity) : FragmentStateAdapter(fragment) {
    var images: List<String> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun createFragment(position: Int): Fragment {
        return CarouselImageFragment.newInstance(images[position])
    }
}
