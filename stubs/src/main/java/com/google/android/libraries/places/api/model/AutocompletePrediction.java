/*
 * Stand-in for the Places SDK for Android (com.google.android.libraries.places) prediction.
 * No registry here serves it (com.google.android.libraries.places:places 1.1.0, 2.0.0, 2.2.0, 2.3.0
 * and 2.4.0 were refused). Autocomplete and fetch become a small search over the replacement
 * server's place list: the "places" and the cities ("locations") of its seed, stubs/server/data.json
 * (on the test class path as stubserver/data.json).
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;
    private final int matchStart;
    private final int matchLength;

    public AutocompletePrediction(String placeId, String fullText, int matchStart, int matchLength) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.matchStart = matchStart;
        this.matchLength = matchLength;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The full text, with the style (if any) on the part that matched the query. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        if (matchStyle != null) {
            text.setSpan(CharacterStyle.wrap(matchStyle), matchStart, matchStart + matchLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
