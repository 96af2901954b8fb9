/*
 * Shows an event's photos in a carousel sized to this fragment's view. A global layout listener
 * waits for the first layout with a non-zero width, then subscribes to the shared EventViewModel's
 * event stream. Each emitted event's image metadata is turned into sized images through its
 * responsiveImages, nulls are dropped, and the result goes to swapImages. The listener then
 * removes itself, so the subscription is made only once.
 */
package com.alnotec.android.events

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EventPhotoCarouselFragment : ImageCarouselFragment() {
    val viewModel by sharedViewModel<EventViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no activity attached, no listener is installed, since the view model is shared
        // through the activity.
        if (activity == null) return

        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = view.width
                val height = view.height

                // Wait until the view has been measured before requesting sized images
                if (width > 0) {
                    // Tied to viewLifecycleOwner, so updates stop when the view is destroyed.
                    viewModel.onEvent().observe(viewLifecycleOwner, Observer { event ->
                        val resizer = event.responsiveImages
                        val metadata = event.images.toTypedArray()
                        // Uses the size from the first measured layout, so later size changes
                        // don't change the requested images.
                        val images = resizer.images(metadata, width, height).filterNotNull()
                        swapImages(images)
                    })

                    // Without this, every later layout pass would register another observer.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }
}
