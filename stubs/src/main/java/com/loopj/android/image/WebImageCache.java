// Stand-in for loopj's android-smart-image-view (com.loopj.android.image.WebImageCache): no registry
// here serves it. SmartImageView's images are cached by Glide here, so clearing this cache clears
// Glide's memory and disk caches.
package com.loopj.android.image;

import android.content.Context;

import com.bumptech.glide.Glide;

public class WebImageCache {
    private final Context context;

    public WebImageCache(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Empties the memory cache now (call on the main thread) and the disk cache in the background. */
    public void clear() {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(glide::clearDiskCache, "WebImageCache-clear").start();
    }
}
