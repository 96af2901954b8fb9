/*
 * Produces a Drawable for Glide by reusing SvgBitmapTranscoder and wrapping its Bitmap in a
 * BitmapDrawable. The BitmapDrawable is bound to the app resources, so it draws with the display
 * density.
 */
package com.alnotec.android.ui.svgurlimageview

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgDrawableTranscoder(private val context: Context) : ResourceTranscoder<SVG, Drawable> {
    private val bitmapTranscoder = SvgBitmapTranscoder(context)

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Drawable> {
        // Options pass straight through, so sizing depends entirely on the bitmap transcoder's
        // dp-based dimensions.
        val bitmapResource = bitmapTranscoder.transcode(toTranscode, options)
        val bitmap = bitmapResource.get()
        return SimpleResource(BitmapDrawable(context.resources, bitmap))
    }
}
