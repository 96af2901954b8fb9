/*
 * Plain holder for a service type's availability flag, name and user details.
 */
package com.alnotec.android.models;

public class VenueServiceType {

    public boolean available;
    public String name;
    public ServiceTypeUser user;

}
