/*
 * Venue data for search results, filled either by Gson from JSON or by copying from a VenueModel,
 * so venues from either source can be shown through the same type. The copying constructor maps
 * fields one by one and reshapes some of them: a single rater picked from an array, and notify
 * entries turned into a map of service types keyed by ID.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;
import com.alnotec.android.ResyApplication;

import java.util.HashMap;

public class FinderVenue {

    public LocationMetadata metadata;

    public VenueContact contact;

    @SerializedName("travel_time")
    public VenueTravelTime travelTime;

    public VenueId id;

    public VenueLocation location;

    public String name;

    public boolean top;

    public String type;

    public float rating;

    @SerializedName("url_slug")
    public String urlSlug;

    @SerializedName("price_range")
    public int priceRange;

    @SerializedName("num_ratings")
    public int numRatings;

    public String[] images;

    public HashMap<String, VenueTemplate> templates;

    public VenueRater rater;

    public VenueNotify notify;

    @SerializedName("service_types")
    public HashMap<String, VenueServiceType> serviceTypes;

    public VenueConfig config;

    public FinderVenue(){}

    /**
     * Builds this object from a VenueModel
     * @param venue model used to populate this object
     */
    public FinderVenue(VenueModel venue){

        // A null venue leaves every field at its default, with config, location and travelTime all
        // null.
        if (venue != null) {

            // Created even when venue.config is null, so allowBypassPaymentMethod is always copied
            // and the other flags keep their defaults.
            config = new VenueConfig();
            config.allowBypassPaymentMethod = venue.allowBypassPaymentMethod;

            if (venue.config != null) {
                config.enableInvite = venue.config.enableInvite;
                config.enableResyPay = venue.config.enableResyPay;
                config.hospitalityIncluded = venue.config.hospitalityIncluded;
            }

            id = venue.id;

            images = venue.images;

            // Copies location field by field, so venue.location must be non-null here or this
            // throws.
            location = new VenueLocation();
            location.locality = venue.location.locality;
            location.address1 = venue.location.address1;
            location.address2 = venue.location.address2;
            location.region = venue.location.region;
            location.latitude = venue.location.latitude;
            location.longitude = venue.location.longitude;
            location.neighborhood = venue.location.neighborhood;
            location.postalCode = venue.location.postalCode;
            location.timeZone = venue.location.timeZone;

            name = venue.name;

            priceRange = venue.priceRangeID;

            // Null entries, entries with a null name and the one name excluded ignoring case are
            // skipped; each later qualifying entry overwrites rater, so the last one wins. rating
            // is copied only when such a rater exists, otherwise it stays 0.
            if (venue.rater != null && venue.rater.length > 0) {
                for (int i = 0; i < venue.rater.length; ++i) {
                    if (venue.rater[i] != null &&
                            venue.rater[i].name != null &&
                            !venue.rater[i].name.equalsIgnoreCase("resy")) {
                        rater = new VenueRater();
                        rater.image = venue.rater[i].image;
                        rater.name = venue.rater[i].name;
                        rater.scale = venue.rater[i].scale;
                        rater.score = venue.rater[i].score;

                        rating = venue.rating;
                    }
                }
            }

            // Always created, so travelTime is non-null even when the source had no travel time.
            travelTime = new VenueTravelTime();

            if (venue.travelTime != null) {
                travelTime.distance = venue.travelTime.distance;
                travelTime.driving = venue.travelTime.driving;
                travelTime.walking = venue.travelTime.walking;
            }

            if (venue.notify != null && venue.notify.length > 0) {
                // Keyed by the service type ID as a decimal string; a repeated ID replaces the
                // earlier entry. Stays null when notify is null or empty.
                this.serviceTypes = new HashMap<String, VenueServiceType>();

                for (int i = 0, len = venue.notify.length; i < len; ++i) {
                    VenueServiceType serviceType = new VenueServiceType();
                    serviceType.user = new ServiceTypeUser();

                    // Each notify entry is marked as a matched service type
                    serviceType.user.notify.matched = true;

                    // Reads the label through the application singleton, which must already exist
                    // when this constructor runs.
                    serviceType.name = ResyApplication.getInstance().getServiceTypeLabel(venue.notify[i].serviceTypeID);

                    this.serviceTypes.put(String.valueOf(venue.notify[i].serviceTypeID), serviceType);
                }
            }

            type = venue.type;
        }
    }
}
