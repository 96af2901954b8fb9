/*
 * Holds the url string of a content block's icon.
 */
package com.alnotec.android.models;

public class DetailVenueContentIcon {

    public String url;

}
