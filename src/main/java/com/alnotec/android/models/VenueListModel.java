package com.alnotec.android.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class VenueListModel {

	/**
	 * Gets whether this venue matches the given filter string.
	 *
	 * @param filter     The filter used to target a match.
	 * @return Whether this result matches the filter.
	 */
	public boolean matchesFilter( String filter ) {
		// Lowercases the query and strips punctuation, so "Joe's" becomes "joes"; filter must not
		// be null. Items are compared as stored, without this normalizing.
		filter = filter.toLowerCase().replaceAll("\\p{P}", "");
		boolean matchesFilter = false;

		// A venue with no filterItems never matches a query.
		if ( filterItems != null ) {
			for ( String item : filterItems ) {
				if ( item.contains( filter ) ) {
					matchesFilter = true;

					break;
				}
			}
		} else {
			matchesFilter = false;
		}

		return matchesFilter;
	}

	/**
	 * Gets whether this venue matches the given tag filters.
	 *
	 * @param tagFilters     The tag filters used to target a match.
	 * @return Whether this result matches the filter.
	 */
	public boolean matchesFilter( ArrayList<ResultsFilterModel> tagFilters ) {
		boolean matchesFilter = false;

		// With both lists present, one table that satisfies every filter is enough for the venue
		// to match.
		if ( tagFilters != null && filterItems != null && tables != null ) {
			int size = tagFilters.size();
			String[] tagFilterIDs = new String[size];

			for ( int i = 0; i < size; i++ ) {
				tagFilterIDs[i] = tagFilters.get( i ).options[tagFilters.get( i ).selectedIndex][0];
			}

			for ( VenueTableModel table : tables ) {
				if ( table.matchesFilters( tagFilters ) ) {
					matchesFilter = true;

					break;
				}
			}
		} else {
			// A null filter list matches every venue, but filters with no filterItems or no
			// tables match nothing.
			matchesFilter = tagFilters == null;
		}

		return matchesFilter;
	}

	public boolean matchesServiceType() {
		boolean matchesServiceType = false;

		if ( tables != null ) {
			for ( VenueTableModel table : tables ) {
				boolean isDefaultServiceType = false;

				// Only service types 1 and 3 count. One such table anywhere makes this true; a
				// null or empty tables array gives false.
				if ( table.serviceTypeId == 1 || table.serviceTypeId == 3 ) {
					isDefaultServiceType = true;
				}

				if ( isDefaultServiceType ) {
					matchesServiceType = true;
				}
			}
		}

		return matchesServiceType;
	}

	public LatLng latLng;
	public String distance;
	public String neighborhood;
	public String[] filterItems;
	public VenueTableModel[] tables;

	public boolean isDivider;
	public String dividerText;
	public String name;
	public String extra;
	public String id;

	public boolean isMatchedNotification;

	public boolean isVelocityEnabled;

	public int distanceSuffix;

	public int timeDescriptorResource;
}
