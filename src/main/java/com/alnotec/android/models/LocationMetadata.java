/*
 * Holds a location's description text and an array of keywords.
 */
package com.alnotec.android.models;

public class LocationMetadata {

    public String description;

    public String[] keywords;

}
