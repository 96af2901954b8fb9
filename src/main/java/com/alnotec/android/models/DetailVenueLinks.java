/*
 * Package-private holder of a venue's web and deep link strings.
 */
package com.alnotec.android.models;

class DetailVenueLinks {

    public String web;

    public String deep;

}
