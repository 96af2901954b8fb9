package com.alnotec.android.ui.svgurlimageview;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's Glide API: the request managers it hands out are GlideRequests, made by
 * the GeneratedAppGlideModuleImpl that registers SvgModule. Written by hand in the form that Glide's
 * annotation processor gives it (that processor cannot run in this build).
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
