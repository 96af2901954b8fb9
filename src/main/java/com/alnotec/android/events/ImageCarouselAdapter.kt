/*
 * Pager adapter, hosted by a fragment, that shows one CarouselImageFragment per string in images.
 */
package com.alnotec.android.events

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ImageCarouselAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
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
