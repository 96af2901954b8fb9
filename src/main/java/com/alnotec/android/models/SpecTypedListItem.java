/*
 * Extends SpecModel with reservation-level fields: attendee, party invites, status, rating,
 * ticket, special request, venue and more. It presents itself as a typed list item. Gson can build
 * it empty, or it can be built from an existing SpecModel, and its inner classes model the nested
 * JSON sections.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;
import com.alnotec.android.adapters.TypedListItem;
import com.alnotec.android.enums.ListItemType;

public class SpecTypedListItem extends SpecModel implements TypedListItem {

    /**
     * String values for attendee types and invite statuses; the declined status is spelled
     * uninvited.
     */
    public static final String ATTENDEE_HOST = "host";
    public static final String ATTENDEE_GUEST = "guest";
    public static final String STATUS_DECLINED = "uninvited";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_CONFIRMED = "confirmed";

    public SpecAttendeeModel attendee;
    @SerializedName("add_ons")
    public String[] addOns;
    @SerializedName("cancellation_policy")
    public String[] cancellationPolicy;
    public SpecChangeModel change;
    public SpecRatingModel rating;
    @SerializedName("resy_token")
    public String resyToken;
    @SerializedName("root_when")
    public String rootWhen;

    /**
     * The service charge is a String here, unlike the doubles in SpecModel's payment details.
     */
    @SerializedName("service_charge")
    public String serviceCharge;
    public SpecStatusModel status;
    public SpecInviteModel[] party;
    public SpecTicketModel ticket;
    @SerializedName("special_request")
    public String specialRequest;
    public VenueModel venue;

    public SpecTypedListItem() {

    }

    /**
     * Delegates to SpecModel's copy constructor, so only inherited fields are copied and every
     * field declared in this class starts null.
     */
    public SpecTypedListItem(SpecModel spec) {

        super(spec);
    }

    @Override
    public ListItemType getViewType() {
        return ListItemType.LIST_ITEM;
    }

    public class SpecAttendeeModel {
        public String type;
        public String token;
    }

    public class SpecChangeModel {
        public boolean allowed;

        @SerializedName("date_cut_off")
        public String dateCutOff;
    }

    public class SpecRatingModel {
        public int value;
    }

    public class SpecTicketModel {

        public int id;
        @SerializedName("is_live")
        public boolean isLive;
    }

    /**
     * isEnabled is an int flag rather than a boolean, and percGratuity is an int.
     */
    public class ResyPayModel {

        @SerializedName("is_enabled")
        public int isEnabled;
        @SerializedName("perc_gratuity")
        public int percGratuity;
        public ResyPayPaymentModel payment;
    }

    public class ResyPayPaymentModel {

        public String display;
        public String type;
    }
    /**
     * One entry of the party array, carrying its own names, contact, status and pay settings.
     */
    public class SpecInviteModel {

        public String label;
        public String token;
        @SerializedName("first_name")
        public String firstName;
        @SerializedName("last_name")
        public String lastName;
        public String contact;
        public String type;
        public String status;
        @SerializedName("guest_of_token")
        public String guestOfToken;

        public ResyPayModel pay;
    }

    /**
     * noShow is an int flag mapped from no_show.
     */
    public class SpecStatusModel {

        @SerializedName("no_show")
        public int noShow;
    }
}
