// Stand-in for loopj's android-smart-image-view (com.loopj.android.image.SmartImageView): no registry
// here serves it. An ImageView that loads a URL; the download and caching are handed on to Glide,
// which the app already uses.
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the image at url into this view in the background; a null url clears it. */
    public void setImageUrl(String url) {
        Glide.with(this).load(url).into(this);
    }
}
