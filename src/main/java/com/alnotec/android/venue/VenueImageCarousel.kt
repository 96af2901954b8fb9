/*
 * Shows the venue's images in a ViewPager2 whose adapter is created once per view, and picks image
 * URLs sized to the carousel. Because the size is unknown until layout, bind installs a global
 * layout listener that computes the list once the view has a width and hands it to the adapter.
 */
package com.alnotec.android.venue

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.alnotec.android.R
import com.alnotec.android.events.ImageCarouselAdapter2

class VenueImageCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    val adapter: ImageCarouselAdapter2

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        inflate(context, R.layout.layout_venue_image_carousel, this)

        adapter = ImageCarouselAdapter2(context as FragmentActivity)

        findViewById<ViewPager2>(R.id.imageCarousel).apply {
            this.adapter = this@VenueImageCarousel.adapter
        }
    }

    fun bind(viewData: VenueViewData) {
        // Removing the previous listener keeps repeated binds from stacking listeners that would
        // keep pushing an older venue's images.
        layoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val width = this@VenueImageCarousel.width
            if (width <= 0) return@OnGlobalLayoutListener

            // Gives an empty list when the venue has no responsive images, and drops null entries
            // from the computed list.
            val images: List<String> = viewData.venue.responsiveImages
                ?.images(
                    viewData.venue.images,
                    width,
                    this@VenueImageCarousel.height
                )
                ?.filterNotNull()
                ?: emptyList()

            // Each layout calls this listener again; setting the same images would lay out again, endlessly.
            if (adapter.images != images) adapter.images = images
        }
        layoutListener = listener
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

}
