/*
 * Holds one table time slot of a venue: its day, start and end times, table type, display colours,
 * service type and a tag map. matchesFilters compares those tags with the options selected in a
 * list of filters. The class also declares service-type name constants and comparison result
 * constants.
 */
package com.alnotec.android.models;

import java.util.HashMap;
import java.util.List;

public class VenueTableModel {
	public static final String SERVICE_TYPE_BREAKFAST = "breakfast";
	public static final String SERVICE_TYPE_BRUNCH = "brunch";
	public static final String SERVICE_TYPE_DINNER = "dinner";
	public static final String SERVICE_TYPE_LUNCH = "lunch";

	public static final int COMPARABLE_BEFORE = -1;
	public static final int COMPARABLE_AFTER = 1;
	public static final int COMPARABLE_EQUAL = 0;

	public String badgeUrl;
	public String day;
	public String id;
	public String tableType;
	public String timeEnd;
	public String timeSlot;
	public String timeStart;
	public String venueId;
	public HashMap<String, String[]> tags;

	public int serviceTypeId;
	public int badgeBackgroundColor;
	public int backgroundColor;
	public int fontColor;

	public boolean isSet;

	public boolean isNotification;

	public String servicePeriod;

	/**
	 * Gets whether this venues timeslot matches the given tag filters.
	 *
	 * @param tagFilters     The tag filters used to target a match.
	 * @return Whether this result matches the filter.
	 */
	public boolean matchesFilters( List<ResultsFilterModel> tagFilters ) {
		boolean matchesFilters = false;

		if ( tags != null && tagFilters != null ) {
			int size = tagFilters.size();

			for ( int i = 0; i < size; i++ ) {
				ResultsFilterModel currentTagFilter = tagFilters.get( i );
				String filterKey = currentTagFilter.id;
				String filterValue = currentTagFilter.options[currentTagFilter.selectedIndex][0];

				// Only filters whose id is a key of tags are checked, and each must have its
				// selected option's first value equal to the tag's first value. A filter absent
				// from tags is skipped, so if none apply the result stays false. Example: tags
				// {seating:[patio]} with filters seating=patio and party=4 give true, while
				// seating=bar gives false.
				if ( tags.containsKey( filterKey ) ) {
					matchesFilters = filterValue.equals( tags.get( filterKey )[0] );

					if ( !matchesFilters ) {
						break;
					}
				}
			}
		}

		return matchesFilters;
	}
}
