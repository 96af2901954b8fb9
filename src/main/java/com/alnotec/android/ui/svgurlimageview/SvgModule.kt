package com.alnotec.android.ui.svgurlimageview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * The app's Glide module: SVG URLs (SvgUrlImageView, remote icons) decode through AndroidSVG and are
 * rasterised by the Svg transcoders.
 */
@GlideModule
class SvgModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.register(SVG::class.java, Drawable::class.java, SvgDrawableTranscoder(context))
                .register(SVG::class.java, Bitmap::class.java, SvgBitmapTranscoder(context))
                .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    // No modules are declared in the manifest.
    override fun isManifestParsingEnabled(): Boolean = false
}
