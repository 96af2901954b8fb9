package com.alnotec.android.ui.svgurlimageview;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, which GlideRequests keeps as its default options. The app's Glide
 * module adds no option extensions, so it holds nothing beyond RequestOptions. Written by hand in
 * place of Glide's annotation processor.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
