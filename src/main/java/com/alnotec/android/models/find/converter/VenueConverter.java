/*
 * Turns the app's venue API models and the raw find response into the app's own Venue and Slot
 * objects, with no state of their own. The main path is convertFindVenues. It sorts the raw
 * venues, puts a divider Venue in front of the first venue that has no slots, and converts each
 * raw venue with convertFindVenue. That method in turn builds bookable slots with convertSlots, or
 * notification slots with parseNotifications when the venue has no usable slots. Service type
 * labels come from the ResyApplication singleton, so it must exist before any slot conversion
 * runs.
 */
package com.alnotec.android.models.find.converter;

import android.graphics.Color;

import com.alnotec.android.ResyApplication;
import com.alnotec.android.data.local.notification.Notification;
import com.alnotec.android.models.ConfigModel.ConfigServiceTypesModel;
import com.alnotec.android.models.FinderConfig;
import com.alnotec.android.models.FinderVenue;
import com.alnotec.android.models.VenueModel;
import com.alnotec.android.models.VenueServiceType;
import com.alnotec.android.models.VenueTemplate;
import com.alnotec.android.models.find.Notify;
import com.alnotec.android.models.find.Slot;
import com.alnotec.android.models.find.Venue;
import com.alnotec.android.models.find.raw.FindRaw;
import com.alnotec.android.models.find.raw.ServiceTypeRaw;
import com.alnotec.android.models.find.raw.SlotRaw;
import com.alnotec.android.models.find.raw.TemplateRaw;
import com.alnotec.android.models.find.raw.UserNotifyRaw;
import com.alnotec.android.models.find.raw.VenueRaw;
import com.alnotec.android.utils.DateFormatUtil;
import com.alnotec.android.utils.ServiceTypeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class VenueConverter {
    /**
     * Returns null for a null model, otherwise a new Venue. Each integer config flag becomes true
     * only when it equals 1. A missing location or config leaves those fields at the Venue
     * defaults.
     */
    public static Venue convertVenue(VenueModel venue) {
        Venue convertedVenue = null;

        if (venue != null) {
            convertedVenue = new Venue();

            // A null images array becomes an empty array, so readers of getImages never see null
            // from this path.
            convertedVenue.setImages(venue.images == null ? new String[0] : venue.images);

            if (venue.location != null) {
                convertedVenue.setAddress1(venue.location.address1);
                convertedVenue.setAddress2(venue.location.address2);
                convertedVenue.setLocationCode(venue.location.code);
                convertedVenue.setNeighborhood(venue.location.neighborhood);
                convertedVenue.setTimeZone(venue.location.timeZone);
                convertedVenue.setLatitude(venue.location.latitude);
                convertedVenue.setLongitude(venue.location.longitude);
            }

            if (venue.config != null) {
                convertedVenue.setEnableInvite(venue.config.enableInvite == 1);
                convertedVenue.setEnableResyPay(venue.config.enableResyPay == 1);
                convertedVenue.setHospitalityIncluded(venue.config.hospitalityIncluded == 1);
            }

            convertedVenue.setName(venue.name);
            convertedVenue.setPriceRange(venue.priceRangeID);

            if (venue.id != null) {
                // Integer.parseInt throws NumberFormatException when the resy id is null or not
                // numeric, and that aborts the whole conversion.
                convertedVenue.setResyId(Integer.parseInt(venue.id.resy));
            }

            convertedVenue.setType(venue.type);

            // Service type ids are copied into a new array, so the Venue does not share the
            // model's array; a null or empty source leaves service types unset.
            if (venue.serviceTypeIDs != null && venue.serviceTypeIDs.length > 0) {
                convertedVenue.setServiceTypes(new int[venue.serviceTypeIDs.length]);
                System.arraycopy(venue.serviceTypeIDs, 0, convertedVenue.getServiceTypes(), 0, venue.serviceTypeIDs.length);
            }
        }

        return convertedVenue;
    }

    /**
     * Fills the same Venue fields as convertVenue from a FinderVenue, plus the
     * multiple-reservation and bypass-payment flags and the wider set of location fields.
     */
    private static Venue convertFinderVenue(FinderVenue venue) {
        Venue convertedVenue = null;

        if (venue != null) {
            convertedVenue = new Venue();

            if (venue.id != null) {
                convertedVenue.setResyId(Integer.parseInt(venue.id.resy));
            }

            if (venue.config != null) {
                convertedVenue.setAllowMultipleReservations(venue.config.allowMultipleResys == 1);
                convertedVenue.setAllowBypassPaymentMethod(venue.config.allowBypassPaymentMethod == 1);
                convertedVenue.setEnableInvite(venue.config.enableInvite == 1);
                convertedVenue.setEnableResyPay(venue.config.enableResyPay == 1);
                convertedVenue.setHospitalityIncluded(venue.config.hospitalityIncluded == 1);
            }

            if (venue.location != null) {
                convertedVenue.setLongitude(venue.location.longitude);
                convertedVenue.setLatitude(venue.location.latitude);
                convertedVenue.setAddress1(venue.location.address1);
                convertedVenue.setAddress2(venue.location.address2);
                convertedVenue.setLocality(venue.location.locality);
                convertedVenue.setNeighborhood(venue.location.neighborhood);
                convertedVenue.setPostalCode(venue.location.postalCode);
                convertedVenue.setRegion(venue.location.region);
                convertedVenue.setTimeZone(venue.location.timeZone);
            }

            convertedVenue.setTop(venue.top);
            convertedVenue.setType(venue.type);

            // Service type ids come from the map keys, in the map's iteration order, and a
            // non-numeric key throws NumberFormatException.
            if (venue.serviceTypes != null && venue.serviceTypes.size() > 0) {
                convertedVenue.setServiceTypes(new int[venue.serviceTypes.size()]);
                int count = 0;

                for (Map.Entry<String, VenueServiceType> entry : venue.serviceTypes.entrySet()) {
                    convertedVenue.getServiceTypes()[count] = Integer.parseInt(entry.getKey());
                    count++;
                }
            }

            convertedVenue.setPriceRange(venue.priceRange);
            convertedVenue.setName(venue.name);
            // Images are copied as they are, so unlike convertVenue the result can hold null here.
            convertedVenue.setImages(venue.images);
        }

        return convertedVenue;
    }

    /**
     * Builds one Slot per FinderConfig. A null or empty array returns null, not an empty list, so
     * callers must check for null.
     */
    private static ArrayList<Slot> convertFinderConfigs(FinderConfig[] configs, HashMap<String, VenueTemplate> templates) {
        ArrayList<Slot> convertedConfigs = null;

        if (configs != null && configs.length > 0) {
            convertedConfigs = new ArrayList<>();

            for (FinderConfig config : configs) {
                Slot slot = new Slot();
                slot.setServicePeriod(config.serviceTypeID);
                slot.setConfigId(config.tableConfigID);
                slot.setDisplayTime(DateFormatUtil.getSlotDisplayTime(config.timeSlot));
                slot.setDay(DateFormatUtil.getDay(config.timeSlot));
                slot.setVenueId(Integer.parseInt(config.id));

                // Images come from the shared templates map, keyed by the config's template id; an
                // unknown id leaves the slot's images unset.
                if (templates != null && config.template != null && config.template.id != null) {
                    VenueTemplate template = templates.get(config.template.id);

                    if (template != null) {
                        slot.setImages(template.images);
                    }
                }

                slot.setType(config.type);
                slot.setBackgroundColor(config.getHexColor());
                slot.setFontColor(config.getFontColor());

                if (config.badge != null) {
                    slot.setBadge(config.badge.image);
                }

                convertedConfigs.add(slot);
            }
        }

        return convertedConfigs;
    }

    /**
     * Returns null when the response has no venues, otherwise one entry per venue plus an optional
     * divider. The raw venue array is sorted in place by VenueRaw's natural ordering, which
     * decides where the divider lands.
     */
    public static Venue[] convertFindVenues(
            FindRaw response,
            ConfigServiceTypesModel[] filters,
            String dividerLabel,
            String priceRangeSymbol,
            String divider) {
        ArrayList<Venue> parsedVenues = new ArrayList<>();
        if (response != null && response.results != null && response.results.venues != null && response.results.venues.length > 0) {
            Arrays.sort(response.results.venues);

            int length = response.results.venues.length;

            // Find out when the notify bucket begins.
            int notifyIndex = -1;
            // The divider is placed at the first sorted venue with no slots, and only when a label
            // is given. For sorted venues with slots, slots, none, none, notifyIndex becomes 2;
            // the notifyIndex < 0 test keeps later venues without slots from moving it.
            if (dividerLabel != null) {
                for (int index = 0; index < length; index++) {
                    VenueRaw venueRaw = response.results.venues[index];

                    if ((venueRaw.slots == null || venueRaw.slots.length == 0) && notifyIndex < 0) {
                        notifyIndex = index;
                    }
                }
            }

            // One extra output position is added for the divider, so the loop below covers
            // venues.length + 1 entries.
            if (notifyIndex >= 0) {
                length++;
            }

            boolean dividerCreated = false;
            for (int index = 0; index < length; index++) {
                if (index == notifyIndex) {
                    parsedVenues.add(createDivider(dividerLabel));
                    dividerCreated = true;
                } else {
                    // After the divider the read position lags one behind the output index. With
                    // length 5 and notifyIndex 2, outputs 0 and 1 read venues 0 and 1, output 2 is
                    // the divider, and outputs 3 and 4 read venues 2 and 3.
                    int position = (dividerCreated) ? index - 1 : index;
                    // convertFindVenue returns null when venueRaw.venue is null, so the returned
                    // array can contain null entries.
                    parsedVenues.add(convertFindVenue(response.results.venues[position], filters, priceRangeSymbol, divider));
                }
            }

            return parsedVenues.toArray(new Venue[length]);
        }

        return null;
    }

    /**
     * The divider Venue carries only its text and the divider flag; every other field keeps the
     * Venue default.
     */
    private static Venue createDivider(String dividerLabel) {
        Venue dividerVenue = new Venue();
        dividerVenue.setDividerText(dividerLabel);
        dividerVenue.setDivider(true);
        return dividerVenue;
    }

    /**
     * Converts one raw find venue, returning null when it has no venue object. Slots come from
     * templates when the venue has any, and from notifications otherwise. The extra text combines
     * type, divider and price symbols.
     */
    private static Venue convertFindVenue(VenueRaw venueRaw, ConfigServiceTypesModel[] filters, String priceRangeSymbol, String divider) {
        Venue convertedVenue = null;

        if (venueRaw.venue != null) {
            convertedVenue = new Venue();

            if (venueRaw.notifies != null) {
                ArrayList<Notify> notifies = new ArrayList<>();

                for (int arrayIndex = 0; arrayIndex < venueRaw.notifies.length; arrayIndex++) {
                    UserNotifyRaw notify = venueRaw.notifies[arrayIndex];
                    // Only notifies whose venueId matches this venue's resy id are kept. Without a
                    // venue id the list stays empty, but it is still set and not null.
                    if (venueRaw.venue.id != null && notify.venueId == venueRaw.venue.id.getResy()) {
                        notifies.add(Notification.Companion.toNotify(venueRaw.venue, notify));
                    }
                }

                convertedVenue.setNotifies(notifies);
            }

            if (venueRaw.venue.travelTime != null) {
                NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
                if (format instanceof DecimalFormat) {
                    format.setGroupingUsed(true);
                }
            }

            if (venueRaw.venue.location != null) {
                convertedVenue.setLocationCode(venueRaw.venue.location.code);
                convertedVenue.setNeighborhood(venueRaw.venue.location.neighborhood);
                convertedVenue.setTimeZone(venueRaw.venue.location.timeZone);

                // Coordinates come from the nested geo object and stay unset without it, even when
                // a location exists.
                if (venueRaw.venue.location.geo != null) {
                    convertedVenue.setLatitude(venueRaw.venue.location.geo.lat);
                    convertedVenue.setLongitude(venueRaw.venue.location.geo.lon);
                }
            }

            convertedVenue.setHospitalityIncluded(venueRaw.venue.hospitalityIncluded == 1);

            if (venueRaw.venue.notify != null) {
                convertedVenue.setMatchedNotify(venueRaw.venue.notify.matched == 1);
            }

            convertedVenue.setName(venueRaw.venue.name);
            convertedVenue.setPriceRange(venueRaw.venue.priceRange);

            if (venueRaw.venue.id != null) {
                convertedVenue.setResyId(venueRaw.venue.id.getResy());
            }

            convertedVenue.setTop(venueRaw.venue.top);
            convertedVenue.setType(venueRaw.venue.type);

            if (venueRaw.venue.serviceTypes != null && venueRaw.venue.serviceTypes.size() > 0) {
                convertedVenue.setServiceTypes(new int[venueRaw.venue.serviceTypes.size()]);
                int count = 0;
                for (Map.Entry<String, ServiceTypeRaw> serviceType : venueRaw.venue.serviceTypes.entrySet()) {
                    convertedVenue.getServiceTypes()[count] = Integer.parseInt(serviceType.getKey());
                    count++;
                }
            }

            // Images come from the venue's default template, and a null images array becomes an
            // empty one. An unknown or missing template id leaves the images unset.
            if (venueRaw.templates != null && venueRaw.templates.get(venueRaw.venue.defaultTemplate) != null) {
                String defaultTemplateId = venueRaw.venue.defaultTemplate;
                if (defaultTemplateId != null && venueRaw.templates != null) {
                    TemplateRaw template = venueRaw.templates.get(defaultTemplateId);
                    if (template != null) {
                        convertedVenue.setImages(template.images == null ? new String[0] : template.images);
                    }
                }
            }

            // Template-based slots need slots, templates and a venue id all present; if any is
            // missing, the venue gets one notification slot per service type instead.
            if (venueRaw.slots != null && venueRaw.slots.length > 0 && venueRaw.templates != null && venueRaw.venue.id != null) {
                convertedVenue.setSlots(convertSlots(venueRaw.templates, venueRaw.slots, venueRaw.venue.id.getResy(), filters));
            } else {
                convertedVenue.setSlots(parseNotifications(venueRaw.notifies, venueRaw, filters));
            }

            // Builds the extra line from type, divider and one symbol per price level. With type
            // "Bar", divider "|", symbol "$" and price range 3 it gives "Bar | $$$"; a price range
            // of 0 or less gives "Bar | ".
            StringBuilder extraBuilder = new StringBuilder(convertedVenue.getType() + " " + divider + " ");
            for (int index = 0; index < convertedVenue.getPriceRange(); index++) {
                extraBuilder.append(priceRangeSymbol);
            }

            convertedVenue.setExtra(extraBuilder.toString());
        }
        return convertedVenue;
    }

    /**
     * Builds one Slot per raw slot, in input order, using the venue's templates for colors and
     * badge and the filters to pick each slot's shift.
     */
    private static ArrayList<Slot> convertSlots(HashMap<String, TemplateRaw> templates, SlotRaw[] slots, int venueId, ConfigServiceTypesModel[] filters) {
        ArrayList<Slot> convertedSlots = new ArrayList<>();

        for (SlotRaw slotRaw : slots) {
            Slot slot = new Slot();
            // The template id lookup can return null. The dereference inside each try below then
            // throws, and the catch falls back to the default color; a malformed color string
            // falls back the same way.
            TemplateRaw templateRaw = templates.get(slotRaw.template.id);

            try {
                slot.setBackgroundColor(Color.parseColor(("#" + templateRaw.displayConfig.color.background)));
            } catch (Exception exception) {
                slot.setBackgroundColor(Color.parseColor("#4076dd"));
            }

            try {
                slot.setFontColor(Color.parseColor(("#" + templateRaw.displayConfig.color.font)));
            } catch (Exception exception) {
                slot.setFontColor(Color.parseColor("#ffffff"));
            }

            if (slotRaw.date != null) {
                slot.setDay(DateFormatUtil.getDay(slotRaw.date.start));
                slot.setDisplayTime(DateFormatUtil.getSlotDisplayTime(slotRaw.date.start));
                slot.setStartTime(slotRaw.date.start);
            }

            // The config id starts as the numeric id turned into a string, and a non-null token
            // replaces it.
            slot.setConfigId(String.valueOf(slotRaw.config.id));
            if (slotRaw.config.token != null) {
                slot.setConfigId(slotRaw.config.token);
            }

            slot.setServicePeriod(slotRaw.shift.service.type.id);

            // The label lookup goes through the application singleton, so this needs the app
            // instance to be created already.
            ResyApplication context = ResyApplication.getInstance();
            slot.setServicePeriodName(context.getServiceTypeLabel(slot.getServicePeriod()));

            slot.setType(slotRaw.config.type);

            if (templateRaw != null && templateRaw.reservationConfig.badge != null) {
                slot.setBadge(templateRaw.reservationConfig.badge.url);
            }

            slot.setVenueId(venueId);

            // Picks the slot's shift from the filters. For service period 1, once a filter with id
            // 1 exists, the shift is the value of the filter with id 3. For period 3 it is the
            // value of the filter with id 3. Period 2 checks every sub-filter of every filter
            // against the start time, and each later match overwrites an earlier one.
            if (filters != null && filters.length > 0) {
                for (ConfigServiceTypesModel filter : filters) {
                    if (slot.getServicePeriod() == 1 && filter.id == 1) {
                        for (ConfigServiceTypesModel breakfastFilter : filters) {
                            if (breakfastFilter.id == 3) {
                                slot.setShift(breakfastFilter.value);
                            }
                        }
                    } else if (slot.getServicePeriod() == 3 && filter.id == 3) {
                        slot.setShift(filter.value);
                    } else {
                        if (filter.filters != null && slot.getServicePeriod() == 2) {
                            int count = 0;
                            int length = filter.filters.length;
                            while (count < length) {
                                // Keeps the text from the first space onward, with the space, so a
                                // start of "X 19:30" gives " 19:30". A start with no space makes
                                // substring(-1) throw, and a slot without a date has a null start
                                // time.
                                String startTimeOfDay = slot.getStartTime().substring(slot.getStartTime().indexOf(" "));
                                if (DateFormatUtil.slotFitsInWindow(startTimeOfDay, filter.filters[count])) {
                                    slot.setShift(filter.filters[count].value);
                                }
                                count++;
                            }
                        }
                    }
                }
            }

            convertedSlots.add(slot);
        }
        return convertedSlots;
    }

    /**
     * Returns null for a null venueRaw. Each slot is flagged as a notification slot and labelled
     * with its service type, and matching notifies fill in the preferred times, day and seats.
     */
    private static ArrayList<Slot> parseNotifications(
            UserNotifyRaw[] notifies,
            VenueRaw venueRaw,
            ConfigServiceTypesModel[] filters) {
        ArrayList<Slot> notificationSlots = null;

        if (venueRaw != null) {
            notificationSlots = new ArrayList<>();
            // A missing venue.serviceTypes gives no slots; otherwise there is one slot per service
            // type key, in the order ServiceTypeUtil gives, and without venue.id the venue id stays 0.
            ArrayList<String> servicePeriods = venueRaw.venue.serviceTypes != null
                    ? new ArrayList<String>(venueRaw.venue.serviceTypes.keySet())
                    : new ArrayList<String>();

            ServiceTypeUtil.orderServiceTypes(servicePeriods);

            for (int position = 0, size = servicePeriods.size(); position < size; position++) {
                String servicePeriod = servicePeriods.get(position);
                Slot slot = new Slot();
                if (venueRaw.venue.id != null) {
                    slot.setVenueId(venueRaw.venue.id.getResy());
                }
                slot.setNotification(true);
                // Integer.valueOf parses the service type key, and a non-numeric key throws
                // NumberFormatException.
                slot.setServicePeriod(Integer.valueOf(servicePeriod));

                ResyApplication context = ResyApplication.getInstance();
                slot.setServicePeriodName(context.getServiceTypeLabel(Integer.valueOf(servicePeriod)));

                if (notifies != null) {
                    // These notifies are the venue's full raw list and are not filtered by venue
                    // id, unlike the list in convertFindVenue. When several share the slot's
                    // service type, the last one wins.
                    for (UserNotifyRaw notify : notifies) {
                        if (notify.serviceTypeId == slot.getServicePeriod()) {
                            slot.setNotificationTimeStart(notify.timePreferredStart);
                            slot.setNotificationTimeEnd(notify.timePreferredEnd);
                            slot.setDay(notify.day);
                            // A numSeats value that is not numeric makes Integer.parseInt throw,
                            // which aborts conversion of the whole venue.
                            slot.setNumSeats(Integer.parseInt(notify.numSeats));
                            slot.setSet(true);
                        }
                    }
                }

                notificationSlots.add(slot);
            }
        }

        return notificationSlots;
    }
}
