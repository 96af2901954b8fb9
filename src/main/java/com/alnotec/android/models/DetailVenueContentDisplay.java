/*
 * Package-private holder of a content block's display type string.
 */
package com.alnotec.android.models;

class DetailVenueContentDisplay {

    public String type;

}
