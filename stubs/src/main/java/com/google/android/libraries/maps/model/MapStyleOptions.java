/*
 * Stand-in for the Maps SDK for Android v3 beta (com.google.android.libraries.maps) map style.
 * No registry here serves it (com.google.android.libraries.maps:maps 3.1.0-beta was refused), and
 * maps views are not rebuilt: this plain stand-in keeps the camera in memory so the app's code runs.
 */
package com.google.android.libraries.maps.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new MapStyleOptions(scanner.hasNext() ? scanner.next() : "");
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to read resource " + resourceId + ": " + e);
        }
    }
}
