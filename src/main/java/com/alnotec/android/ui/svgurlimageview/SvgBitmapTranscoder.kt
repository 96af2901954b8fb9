/*
 * Glide transcoder that rasterises a parsed SVG into a Bitmap sized in device pixels. The
 * intrinsic size comes from the document, view box or rendered picture, and is converted from dp
 * to px using the display density. The rendered picture is then scaled into that rectangle and
 * drawn onto the bitmap.
 */
package com.alnotec.android.ui.svgurlimageview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.Rect
import android.util.TypedValue
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgBitmapTranscoder(val context: Context) : ResourceTranscoder<SVG, Bitmap> {

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<Bitmap> {
        val svg = toTranscode.get()

        // Fall back to the view box size when the document has no positive size, and to the
        // rendered picture size when there is no view box either
        val width = svg.documentWidth.toInt().takeIf { it > 0 } ?: svg.documentViewBox?.let { (it.right - it.left).toInt() } ?: svg.renderToPicture().width
        val height = svg.documentHeight.toInt().takeIf { it > 0 } ?: svg.documentViewBox?.let { (it.bottom - it.top).toInt() } ?: svg.renderToPicture().height

        // Treats SVG units as dp, so at density 3.0 a 24-unit width becomes 72 px.
        val widthInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), context.resources.displayMetrics).toInt()
        val heightInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(), context.resources.displayMetrics).toInt()

        // createBitmap throws if either side is 0, which happens with a zero-sized picture or a
        // size that truncates below 1 px.
        val bitmap = Bitmap.createBitmap(widthInPx, heightInPx, Bitmap.Config.ARGB_8888)

        val picture = svg.renderToPicture()
        // Recording through a second Picture lets drawPicture stretch the original into the full
        // pixel rectangle, whatever the SVG's own units.
        val scaledPicture = Picture()
        scaledPicture.beginRecording(widthInPx, heightInPx)
                .drawPicture(picture, Rect(0, 0, widthInPx, heightInPx))
        scaledPicture.endRecording()
        scaledPicture.draw(Canvas(bitmap))

        return SimpleResource(bitmap)
    }
}
