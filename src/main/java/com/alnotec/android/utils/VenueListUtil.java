/*
 * Turns reservation finder results into the flat array of VenueListModel rows for the venue list.
 * convertFinderResults sorts the results and inserts a divider row before the first result with no
 * configs. It then converts each result through convertFinderResult. That method builds table rows
 * from the result's configs through convertFinderConfigs and convertFinderConfig; when there are
 * no configs, it builds notification rows through parseNotifications. The remaining helpers build
 * divider text and find a result or a config by id.
 */
package com.alnotec.android.utils;

import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.models.FinderConfig;
import com.alnotec.android.models.FinderResult;
import com.alnotec.android.models.ReservationFinderResultsModel;
import com.alnotec.android.models.TravelModel;
import com.alnotec.android.models.VenueListModel;
import com.alnotec.android.models.VenueServiceType;
import com.alnotec.android.models.VenueTableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VenueListUtil {

    public static VenueListModel[] convertFinderResults(ReservationFinderResultsModel finderResult, String dividerText, String currency, String date) {
        
        List<VenueListModel> data = new ArrayList<>();
        
        if (finderResult != null && finderResult.results != null) {    
            
            int totalResults = finderResult.results.length;
            FinderResult[] results = finderResult.results;
            // Arrays.sort reorders finderResult.results in place, using FinderResult's natural
            // ordering. The divider index is computed on this sorted order.
            Arrays.sort(results);

            // Calculate divider position by getting first item with no configs in sorted list
            int pos = -1;
            // Only the first config-less index is kept, because the pos < 0 test blocks later
            // matches. For example, config counts [2, 0, 0] give pos 1.
            for (int i = 0; i < totalResults; i++) {
                FinderResult result = results[i];
                if ((result.configs == null || result.configs.length == 0) && (pos < 0)) {
                    pos = i;
                }
            }

            boolean hasDivider = false;
            if (pos >= 0) {
                // One extra pass makes room for the divider. With 3 results and pos 1, the loop
                // runs for i = 0 to 3 and emits result 0, the divider, result 1 and result 2.
                totalResults++;
            }

            for (int i = 0; i < totalResults; i++) {
                VenueListModel venueModel;

                if (i == pos) { // Add manual divider item
                    data.add(createDivider(dividerText));
                    hasDivider = true;
                } else { // Add normal item
                    // Once the divider has been emitted, index i maps to results[i - 1], so no
                    // result is skipped or repeated.
                    FinderResult item = hasDivider ? results[i - 1] : results[i]; // If divider, we shift array by one index
                    venueModel = convertFinderResult(item, currency, date);
                    // A converted result with null or empty tables is logged and left out, so the
                    // output can be shorter than the input. The divider is kept even if every row
                    // after it is dropped.
                    if (venueModel.tables != null && venueModel.tables.length > 0) {
                        data.add(venueModel);
                    } else {
                        Log.i("VenueListUtil", "NO DATA");
                    }
                }
            }
        }

        // The result is an empty array, never null, when finderResult or its results is null.
        return data.toArray(new VenueListModel[data.size()]);
    }

    /**
     * When location is null, the result is the section text alone. Otherwise the section text,
     * location and dateDisplay are joined with single spaces.
     */
    public static String generateDividerText(Resources res, String dateDisplay, String location) {
        String basePartHome = res.getString(R.string.list_notify_section_text);
        String notificationDividerText;

        if (location == null) {
            notificationDividerText = basePartHome;
        } else {
            if (dateDisplay != null && dateDisplay.equalsIgnoreCase(res.getString(R.string.date_indicator_today))) {
                notificationDividerText = basePartHome + " " + location + " " + dateDisplay;
            } else if (dateDisplay != null && dateDisplay.equalsIgnoreCase(res.getString(R.string.date_indicator_tomorrow))) {
                notificationDividerText = basePartHome + " " + location + " " + dateDisplay;
            } else {
                notificationDividerText = basePartHome + " " + location + " " + dateDisplay;
            }
        }

        return notificationDividerText;
    }

    public static VenueListModel createDivider(String text) {
        VenueListModel venueModel = new VenueListModel();
        venueModel.isDivider = true;
        venueModel.dividerText = text;
        return venueModel;
    }
            
    /**
     * Returns null for a null finderResult. Otherwise venue, venue.id, venue.name and
     * venue.location are read without checks, so they must be present.
     */
    public static VenueListModel convertFinderResult(FinderResult finderResult, String currencySign, String dateDisplay) {
        VenueListModel venueModel = null;

        if (finderResult != null) {
            venueModel = new VenueListModel();

            venueModel.id = finderResult.venue.id.resy;
            venueModel.name = finderResult.venue.name.toUpperCase();

            // Neighborhood
            venueModel.neighborhood = finderResult.venue.location.neighborhood;

            // Distance
            TravelModel model = DistanceUtil.getTravelData(finderResult.venue.travelTime);
            // The distance fields stay unset when DistanceUtil returns no travel data.
            if (model != null) {
                venueModel.distance = model.time;
                venueModel.distanceSuffix = model.type.getSuffixResource();
                venueModel.timeDescriptorResource = model.timeResource;
            }

            // Retain filterable criteria
            venueModel.filterItems = buildTags(finderResult);

            // extra is the type, the date and one currency sign per price level. For example, type
            // "Italian", date "Today", sign "$" and priceRange 3 give "Italian Today $$$". A
            // priceRange of 0 or less adds no sign and leaves the trailing space.
            String extraDateString = finderResult.venue.type + " " + dateDisplay + " ";
            for (int i = 0; i < finderResult.venue.priceRange; i++) {
                extraDateString += currencySign;
            }

            venueModel.extra = extraDateString;

            // Tables
            if (finderResult.configs != null && finderResult.configs.length > 0) {
            	// Venues with configs get one bookable row per config; the rest get one
            	// notification row per service type.
            	venueModel.tables = convertFinderConfigs(finderResult.configs, finderResult.venue.id.resy);
            } else {
            	venueModel.tables = parseNotifications(finderResult);
            }

            // Other Configs
            venueModel.latLng = finderResult.getLatLng();

            // Matched notification
            if (finderResult.venue.serviceTypes != null) {
                // The flag becomes true if any service type has a user notification that is both
                // matched and set. user.notify is read without a check once user is non-null.
                for (String key : finderResult.venue.serviceTypes.keySet()) {
                    VenueServiceType venueServiceType = finderResult.venue.serviceTypes.get(key);
                    if (venueServiceType.user != null && venueServiceType.user.notify.matched && venueServiceType.user.notify.set) {
                        venueModel.isMatchedNotification = true;
                    }
                }
            }

            // Velocity is enabled for top venues on every API level except 19, which is KitKat.
            if (finderResult.venue.top && Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            	venueModel.isVelocityEnabled = true;
            }
        }

        return venueModel;
    }

    /**
     * Always returns four slots in a fixed order: name, type, neighborhood, locality. Each is
     * lower-cased with Unicode punctuation (\p{P}) removed, so "Joe's Bar" becomes "joes bar". A
     * null source leaves its slot null, and location itself must be non-null.
     */
    public static String[] buildTags(FinderResult finderResult) {
        String[] tags = new String[4];

        if (finderResult.venue.name != null) {
            tags[0] = finderResult.venue.name.toLowerCase().replaceAll("\\p{P}", "");
        }

        if (finderResult.venue.type != null) {
            tags[1] = finderResult.venue.type.toLowerCase().replaceAll("\\p{P}", "");
        }

        if (finderResult.venue.location.neighborhood != null) {
            tags[2] = finderResult.venue.location.neighborhood.toLowerCase().replaceAll("\\p{P}", "");
        }

        if (finderResult.venue.location.locality != null) {
            tags[3] = finderResult.venue.location.locality.toLowerCase().replaceAll("\\p{P}", "");
        }

        return tags;
    }

    /**
     * One row per service type, ordered 5, 1, 3, 2. Null serviceTypes gives null, and keys must
     * parse as integers or Integer.valueOf throws NumberFormatException. j always equals i.
     */
    public static VenueTableModel[] parseNotifications(FinderResult finderResult) {
    	VenueTableModel tables[] = null;
    	
    	if (finderResult != null && finderResult.venue.serviceTypes != null) {
    		// The array is sized to the map and the loop visits every key once, so every slot gets
    		// a row.
    		tables = new VenueTableModel[finderResult.venue.serviceTypes.size()];

			List<String> serviceTypes = new ArrayList<>(finderResult.venue.serviceTypes.keySet());
			ServiceTypeUtil.orderServiceTypes(serviceTypes);
			int length = serviceTypes.size();

			for (int i = 0, j = 0; i < length; i++, j++) {
				String key = serviceTypes.get(i);

				tables[j] = new VenueTableModel();
				tables[j].venueId = finderResult.venue.id.resy;
				tables[j].isNotification = true;
				tables[j].servicePeriod = ResyApplication.getInstance().getServiceTypeLabel(Integer.valueOf(key));

				if (finderResult.venue.serviceTypes.get(key).user != null) {
				    // isSet is true exactly when preferences exist, and only then are the start
				    // and end times copied. Without a user entry, isSet and the times are not
				    // assigned here.
				    tables[j].isSet = finderResult.venue.serviceTypes.get(key).user.notify.preferences != null;
    				if (tables[j].isSet) {
    					tables[j].timeStart = finderResult.venue.serviceTypes.get(key).user.notify.preferences.timeStart;
    					tables[j].timeEnd = finderResult.venue.serviceTypes.get(key).user.notify.preferences.timeEnd;
    				}
				}
			}
    	}
    	
    	return tables;
    }
    
    /**
     * Blanks the service period on each row that repeats the last label shown, so each label
     * appears once at the head of its run. For example, Lunch, Lunch, Dinner, Lunch becomes Lunch,
     * "", Dinner, Lunch. configs must be non-null.
     */
    public static VenueTableModel[] convertFinderConfigs(FinderConfig configs[], String venueId) {
    	int length = configs.length;
    	VenueTableModel[] tables = new VenueTableModel[length];
    	
    	String lastServicePeriod = "";
    	for (int i = 0; i < length; i++) {
    		tables[i] = convertFinderConfig(configs[i], venueId);
    		
    		// Simple service period comparison
    		if (lastServicePeriod.equals(tables[i].servicePeriod)) {
    			tables[i].servicePeriod = "";
    		} else {
    			lastServicePeriod = tables[i].servicePeriod;
    		}
    	}
    	
    	return tables;
    }
    
    /**
     * Copies the config's fields into a new row. The badge fields are filled only when a badge
     * exists, and badge.colors is then read without a check.
     */
    public static VenueTableModel convertFinderConfig(FinderConfig config, String venueId) {
    	VenueTableModel table = new VenueTableModel();
    	
    	table.id = config.id;
    	table.day = config.day;
    	table.venueId = venueId;
    	table.fontColor = config.getFontColor();
    	table.servicePeriod = ResyApplication.getInstance().getServiceTypeLabel(config.serviceTypeID);
    	table.serviceTypeId = config.serviceTypeID;
    	table.backgroundColor = config.getHexColor();
    	
    	if (config.badge != null) {
    		table.badgeUrl = config.badge.image;
    	    table.badgeBackgroundColor = config.badge.colors.getBackgroundColor();
    	}

        table.tags = config.tags;
    	table.tableType = config.type;
    	table.timeSlot = config.getTimeDisplay();
    	
    	return table;
    }
    
    /**
     * A linear scan that keeps the last match, so with duplicate ids the later entry wins. Returns
     * null when nothing matches; the array itself must be non-null.
     */
    public static FinderResult getFinderResult(FinderResult finderResults[], String venueId) {
        FinderResult finderResult = null;
        
        for (FinderResult result : finderResults) {
            if (result.venue.id.resy.equals(venueId)) {
            	finderResult = result;
            }
        }
        
        return finderResult;
    }
    
    /**
     * Returns the last config whose id matches. Returns null when the result, its configs or any
     * match is absent.
     */
    public static FinderConfig getFinderConfigFromFinderResult(FinderResult finderResult, String configId) {
        FinderConfig finderConfig = null;
        
        if (finderResult != null && finderResult.configs != null) {
            for (FinderConfig result : finderResult.configs) {
                if (result.id.equals(configId)) {
                    finderConfig = result;
                }
            }
        }
        
        return finderConfig;
    }
    
    /**
     * Returns the index of the last matching config, or -1 if none matches; for example, ids [a,
     * b, a] with configId a give 2.
     */
    public static int getFinderConfigPositionFromFinderResult(FinderResult finderResult, String configId) {
        int position = -1;
        
        if (finderResult != null && finderResult.configs != null) {
            for (int i = 0; i < finderResult.configs.length; i++) {
                FinderConfig result = finderResult.configs[i];
                if (result.id.equals(configId)) {
                    position = i;
                }
            }
        }
        
        return position;
    }
}
