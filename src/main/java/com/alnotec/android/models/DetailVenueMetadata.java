/*
 * Package-private holder of a venue description and a keyword array.
 */
package com.alnotec.android.models;

class DetailVenueMetadata {

    public String description;

    public String[] keywords;

}
