/*
 * Wraps one search result, a venue plus its bookable configs, and answers what the result list
 * asks of it: its map position, whether any config offers a service type, whether it matches a
 * typed query or the selected filters, and its sort order, with results that have configs ahead of
 * those without.
 */
package com.alnotec.android.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class FinderResult implements Comparable<FinderResult> {

    public FinderVenue venue;

    public FinderConfig[] configs;

    private LatLng mLatLng;

    /**
     * Built on the first call from the venue's latitude and longitude and then cached, so later
     * edits to venue.location do not move it.
     */
    public LatLng getLatLng() {
        if (mLatLng == null){
            mLatLng = new LatLng(
                    Double.valueOf(venue.location.latitude),
                    Double.valueOf(venue.location.longitude)
            );
        }

        return mLatLng;
    }

    public boolean hasServiceType(int serviceTypeId){

        if (configs != null) {
            for (int i = 0; i < configs.length; ++i) {
                if (configs[i].serviceTypeID == serviceTypeId) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean matchesFilter(String query){
        // Query and fields are lowercased and stripped of punctuation before a substring test;
        // locality is only lowercased. For example "Joe's" becomes "joes" and matches the name
        // "JOE'S PIZZA", while a query of only punctuation becomes empty and matches every venue.
        String queryClean = query.toLowerCase().replaceAll("\\p{P}", "");

        return venue.location.neighborhood
                .toLowerCase()
                .replaceAll("\\p{P}", "")
                .contains(queryClean)
                || venue.name
                .toLowerCase()
                .replaceAll("\\p{P}", "")
                .contains(queryClean)
                || venue.type
                .toLowerCase()
                .replaceAll("\\p{P}", "")
                .contains(queryClean)
                || venue.location.locality
                .toLowerCase()
                .contains(queryClean)
               ;
    }

    public boolean matchesFilter(ArrayList<ResultsFilterModel> filters){

        // Null filters mean nothing is filtered. Otherwise the result is true only when some
        // config passes its own filter check, and false when configs is null or empty.
        if (filters == null){
            return true;
        }

        boolean isMatch = false;

        if (configs != null) {

            // Creating filterValues arr
            // to be able to compare with
            // getFinderFilters
            int len = filters.size();
            String[] filterValues = new String[len];

            for (int i = 0; i < len; ++i) {
                filterValues[i] = filters.get(i).options[filters.get(i).selectedIndex][0];
            }

            // Iterate over configs and check if
            // it matches the selected filters
            for (int i = 0, len2 = configs.length; i < len2; ++i) {
                isMatch = configs[i].matchesFilters(filters);
                if (isMatch) {
                    break;
                }
            }
        }

        return isMatch;
    }

    @Override
    public int compareTo(FinderResult finderResult) {

        int myOpen, otherOpen;

        if (configs == null || configs.length <= 0){
            myOpen = 0;
        }else{
            myOpen = 1;
        }

        if (finderResult.configs == null || finderResult.configs.length <= 0){
            otherOpen = 0;
        }else{
            otherOpen = 1;
        }

        // Open is 1 when configs is non-empty: this open and the other closed gives 0 - 1 = -1, so
        // this result sorts first; equal states give 0.
        return otherOpen - myOpen;
    }
}
