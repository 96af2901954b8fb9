/*
 * Venue detail model, either filled by Gson or built by hand from a FinderVenue, then queried for
 * coordinates, service types and filter matches. The FinderVenue constructor copies fields into
 * fresh nested location, rater and travelTime objects. getLatLng parses and caches coordinates
 * from location, and hasServiceType feeds hasMultipleServiceTypes. The two matchesFilter overloads
 * test free text and tag filters. The static deserializers let the id and rater keys arrive in
 * either of two JSON shapes.
 */
package com.alnotec.android.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class VenueModel {
	public static final String TAG = "VenueModel";

	public String tagline;
	public String about;

	@SerializedName( "price_range_id" ) public int priceRangeID;

	public VenueLocationModel location;
	public VenueContactModel contact;
	public VenueConfigModel config;
	public VenueId id;
	public SpecModel[] reservations;
	public String[] images;

	/**
	 * Empty constructor, so Gson can create instances and set the fields itself.
	 */
	public VenueModel() {}

	/**
	 * Needs venue.config, venue.location and venue.travelTime to be non-null, since each is read
	 * without a check.
	 */
	public VenueModel( FinderVenue venue ) {
		// Config values go into the top-level fields, so config stays null for venues built here,
		// as do notify, reservations and largeParty.
		allowBypassPaymentMethod = venue.config.allowBypassPaymentMethod;
		enableInvite = venue.config.enableInvite;
		enableResyPay = venue.config.enableResyPay;

		if ( venue.id != null ) {
			this.id = venue.id;
		}

		this.images = venue.images;

		// Each field is copied into a fresh VenueLocationModel; code and both cross streets stay
		// null.
		this.location = new VenueLocationModel();

		this.location.locality = venue.location.locality;
		this.location.address1 = venue.location.address1;
		this.location.address2 = venue.location.address2;
		this.location.latitude = venue.location.latitude;
		this.location.longitude = venue.location.longitude;
		this.location.neighborhood = venue.location.neighborhood;
		this.location.postalCode = venue.location.postalCode;
		this.location.region = venue.location.region;
		this.location.timeZone = venue.location.timeZone;

		this.name = venue.name;
		this.priceRangeID = venue.priceRange;

		// A single rater becomes a one-element array, the same shape VenueRaterDeserializer gives
		// for a lone JSON object.
		if ( venue.rater != null ) {
			this.rater = new VenueRaterModel[1];
			this.rater[0] = new VenueRaterModel();
			this.rater[0].image = venue.rater.image;
			this.rater[0].name = venue.rater.name;
			this.rater[0].scale = venue.rater.scale;
			this.rater[0].score = venue.rater.score;
		}

		this.rating = venue.rating;

		this.travelTime = new DistanceModel();
		this.travelTime.distance = venue.travelTime.distance;
		this.travelTime.driving = venue.travelTime.driving;
		this.travelTime.walking = venue.travelTime.walking;

		this.type = venue.type;
	}

	public String name;
	public String type;
	public VenueNotifyModel[] notify;
	@SerializedName( "large_party" ) public VenueLargePartyModel largeParty;
	public VenueRaterModel[] rater;
	public float rating;
	@SerializedName( "travel_time" ) public DistanceModel travelTime;
	@SerializedName( "deep_link" ) public String deepLink;
	@SerializedName( "menu_items" ) public String[] menuItems;
	@SerializedName( "allow_bypass_payment_method" ) public int allowBypassPaymentMethod;
	@SerializedName( "enable_invite" ) public int enableInvite;
	@SerializedName( "enable_resypay" ) public int enableResyPay;
	@SerializedName( "service_type_ids" ) public int[] serviceTypeIDs;
	@SerializedName( "time_zone" ) public String timeZone;

	/**
	 * Cache for getLatLng; it is not reset when location changes.
	 */
	private LatLng mLatLng;

	public VenueSurvey survey;

	public class VenueSurvey {
		public static final int RESY_RATING = 0;
		public static final int SURVEY = 1;

		public int version;
	}

	public class VenueContactModel {
		public String url;
		@SerializedName( "phone_number" ) public String phoneNumber;
	}

	public class VenueLocationModel {
		public String neighborhood;
		public String region;
		public String code;
		@SerializedName( "address_1" ) public String address1;
		@SerializedName( "address_2" ) public String address2;
		@SerializedName( "cross_street_1" ) public String crossStreet1;
		@SerializedName( "cross_street_2" ) public String crossStreet2;
		@SerializedName( "postal_code" ) public String postalCode;
		public String latitude;
		public String longitude;
		public String locality;
		@SerializedName( "time_zone") public String timeZone;
	}

	public class VenueConfigModel {
		@SerializedName( "enable_invite" ) public int enableInvite;
		@SerializedName( "enable_resypay" ) public int enableResyPay;
		@SerializedName( "hospitality_included" ) public int hospitalityIncluded;
	}

	public class VenueLargePartyModel {
		@SerializedName( "num_seats" ) public int numSeats;
		public String message;
	}

	public class VenueNotifyModel {
		public boolean enabled;
		public HashMap<String, String[]> tags;
		@SerializedName( "service_type_id" ) public int serviceTypeID;
	}

	public class VenueRaterModel {
		public String image;
		public String name;
		public int scale;
		public float score;
	}

	/**
	 * Parses latitude and longitude once and reuses the result: "40.7" and "-73.9" give
	 * LatLng(40.7, -73.9). A null or non-numeric string throws on the first call.
	 */
	public LatLng getLatLng() {
		if ( mLatLng == null ) mLatLng = new LatLng( Double.valueOf( location.latitude ), Double.valueOf( location.longitude ) );
		return mLatLng;
	}

	/**
	 * Gets whether this restaurant has the corresponding serviceType in its reservations or service type IDs.
	 *
	 */
	public boolean hasServiceType( int serviceTypeID ) {
		// Searches reservations first and reads serviceTypeIDs only when no reservation matched.
		// For example, reservations with ids 2 and 3 plus serviceTypeIDs [1] give true for 1, 2 or
		// 3 and false for 4.
		boolean hasServiceType = false;

		if ( reservations != null ) {
			for ( int i = 0; i < reservations.length; i++ ) {
				if ( reservations[i].serviceTypeID == serviceTypeID ) {
					hasServiceType = true;
					break;
				}
			}
		}

		if ( !hasServiceType && serviceTypeIDs != null ) {
			for ( int i = 0; i < serviceTypeIDs.length; i++ ) {
				if ( serviceTypeIDs[ i ] == serviceTypeID ) {
					hasServiceType = true;
					break;
				}
			}
		}

		return hasServiceType;
	}

	/**
	 * Gets whether this restaurant has multiple of the given service types.
	 */
	public boolean hasMultipleServiceTypes( ConfigModel.ConfigServiceTypesModel[] serviceTypes ) {
		// Needs at least two of the given types: for types 1, 2 and 3 on a venue having 1 and 3
		// the count is 2, so the result is true.
		int numHasServiceType = 0;

		for ( int i = 0; i < serviceTypes.length; i++ ) {
			if ( hasServiceType( serviceTypes[i].id ) ) {
				numHasServiceType++;
			}
		}

		return numHasServiceType > 1;
	}

	/**
	 * Gets whether this venue matches the given filter string.
	 *
	 * @param filter     The filter used to target a match.
	 * @return Whether this result matches the filter.
	 */
	public boolean matchesFilter( String filter ) {
		// The filter, neighborhood, name and type are lowercased with \p{P} punctuation removed,
		// so "St. Mark's" becomes "st marks"; locality is only lowercased. An empty filter matches
		// any venue, and the compared fields must be non-null.
		filter = filter.toLowerCase().replaceAll("\\p{P}", "");
		return location.neighborhood.toLowerCase().replaceAll("\\p{P}", "").contains( filter )
				|| name.toLowerCase().replaceAll("\\p{P}", "").contains( filter )
				|| type.toLowerCase().replaceAll("\\p{P}", "").contains( filter )
				|| location.locality.toLowerCase().contains( filter );
	}

	/**
	 * Gets whether this venue matches the given tag filters.
	 *
	 * @param tagFilters     The tag filters used to target a match.
	 * @return Whether this result matches the filter.
	 */
	public boolean matchesFilter(ArrayList<ResultsFilterModel> tagFilters ) {
		boolean matchesFilter = false;

		if ( tagFilters != null && reservations != null ) {
			int size = tagFilters.size();
			String[] tagFilterIDs = new String[size];

			for ( int i = 0; i < size; i++ ) {
				tagFilterIDs[i] = tagFilters.get( i ).options[tagFilters.get( i ).selectedIndex][0];
			}

			// With reservations present, the venue matches as soon as one reservation's
			// matchesFilters returns true.
			for ( SpecModel reservation : reservations ) {
				if ( reservation.matchesFilters(tagFilters) ) {
					matchesFilter = true;
					break;
				}
			}
		} else if ( reservations == null && notify != null && notify.length > 0 && tagFilters != null ) {
			matchesFilter = false;
			int size = tagFilters.size();

			for ( int i = 0; i < size; i++ ) {
				ResultsFilterModel filter = tagFilters.get( i );

				if ( filter.unavailable ) {
					String filterID = filter.id;
					String filterTagID = filter.options[filter.selectedIndex][0];

					boolean filterMatched = false;
					int length = notify.length;
					for ( int j = 0; j < length; j++ ) {
						// Every notify entry's tags must be non-null, and any array stored under
						// the filter id needs at least one element.
						if ( notify[ j ].tags.containsKey( filterID ) && notify[j].tags.get( filterID )[0].equals( filterTagID ) ) {
							filterMatched = true;
						}
					}

					matchesFilter = filterMatched;
					if ( !filterMatched ) {
						break;
					}
				}
			}
		} else {
			// A null filter list matches; non-null filters with neither reservations nor notify
			// entries do not.
			matchesFilter = tagFilters == null;
		}

		return matchesFilter;
	}

	/**
	 * Parses id as an object first; if that throws, it reads the JSON as a bare string stored in
	 * resy, so "abc" yields a VenueId with only resy set. A fresh Gson is used, so adapters
	 * registered elsewhere do not apply, and a failure of the string parse propagates.
	 */
	public static class VenueIdDeserializer implements JsonDeserializer<VenueId> {

		@Override
		public VenueId deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
				throws JsonParseException {
			VenueId venueId;

			try {
				venueId = new Gson().fromJson( json , VenueId.class );
			} catch ( Exception e ) {
				String str = new Gson().fromJson( json , String.class );
				venueId = new VenueId();
				venueId.resy = str;
			}

			return venueId;
		}
	}

	/**
	 * Accepts the rater value as an array or as a single object, which gets wrapped in a
	 * one-element array; if both parses fail, the second exception propagates.
	 */
	public static class VenueRaterDeserializer implements JsonDeserializer<VenueRaterModel[]> {

		@Override
		public VenueRaterModel[] deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
				throws JsonParseException {
			VenueRaterModel[] venueRaters;

			try {
				venueRaters = new Gson().fromJson( json , VenueRaterModel[].class );
			} catch ( Exception e ) {
				VenueRaterModel venueRater = new Gson().fromJson( json , VenueRaterModel.class );
				venueRaters = new VenueRaterModel[1];
				venueRaters[0] = venueRater;
			}

			return venueRaters;
		}
	}
}
