package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alnotec.android.ui.svgurlimageview.SvgModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by name at start to run the app's Glide module (SvgModule) and to make
 * its request managers GlideRequests. Glide's annotation processor normally writes it; it cannot run
 * in this build (Kotlin compiles first), so this is the project's own copy in the package Glide
 * requires.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SvgModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new SvgModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
