/*
 * Image view that loads an SVG from a URL through the generated Glide API, deferring the load
 * until the view has a non-zero size. Before layout, it registers a one-shot layout listener. That
 * listener removes itself and calls setSvgUrl again once width and height are positive.
 */
package com.alnotec.android.ui.svgurlimageview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class SvgUrlImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun setSvgUrl(svgUrl: String) {
        val uri = Uri.parse(svgUrl)

        if (width != 0 && height != 0) {
            GlideApp.with(this)
                    .load(uri)
                    .skipMemoryCache(true)
                    .into(this)
        } else {
            // Not laid out yet: retry once the view has a size
            addOnLayoutChangeListener(ImageLoadListener(svgUrl) {
                removeOnLayoutChangeListener(it)
                setSvgUrl(svgUrl)
            })
        }
    }

    inner class ImageLoadListener(val url: String, val lambda: (ImageLoadListener) -> Unit) : View.OnLayoutChangeListener {
        override fun onLayoutChange(p0: View?, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Int) {
            // Layout changes that leave either side at zero keep the listener registered until a
            // later layout.
            if (width > 0 && height > 0) {
                lambda(this)
            }
        }
    }

    companion object {
        const val TAG = "SvgUrlImageView"
    }
}
