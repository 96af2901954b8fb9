/*
 * Holds one venue content block: title, name, body, attribution, display type and icon.
 */
package com.alnotec.android.models;

public class DetailVenueContent {

    public String attribution;

    public String body;

    public DetailVenueContentDisplay display;

    public DetailVenueContentIcon icon;

    public String name;

    public String title;

}
