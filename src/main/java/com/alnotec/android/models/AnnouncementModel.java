/*
 * Gson model of an announcement with three parts: an id and creation date, a display part holding
 * text, color, image, badge and collection, and an action part whose type string and string map
 * say what it points to. The second constructor builds only the display part in code.
 */
package com.alnotec.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class AnnouncementModel {

    public static final String TAG = "AnnouncementModel";

    public int id;

    @SerializedName("date_created")
    public String dateCreated;

    public AnnouncementDisplayModel display;

    public AnnouncementActionModel action;

    // ----- AnnouncementDisplayModel ----

    public static class AnnouncementDisplayModel {

        public String title;

        public String heading;

        public String content;

        public String color;

        public String image;

        public AnnouncementBadgeModel badge;

        public AnnouncementCollectionModel collection;

        @SerializedName("action_text")
        public String actionText;

    }

    /**
     * This is a non-static inner class, so creating one outside Gson needs an AnnouncementModel
     * instance, unlike the static display, collection and action classes.
     */
    public class AnnouncementBadgeModel {

        @SerializedName("bg_color")
        public String bgColor;

        @SerializedName("text_color")
        public String textColor;

    }

    public static class AnnouncementCollectionModel {

        public String name;

        public String description;

        public String image;

        @SerializedName("type_id")
        public int typeId;

    }

    // ---- AnnouncementActionModel ----

    public static class AnnouncementActionModel {

        /**
         * Constant values for type.
         */
        public static final String TYPE_VENUE = "venue";
        public static final String TYPE_LOCATION = "location";
        public static final String TYPE_COLLECTION = "collection";
        public static final String TYPE_URL = "url";

        /**
         * These are keys into data; for example, data.get(KEY_VENUE) reads the "venue_id" entry.
         * Map values are strings, so numeric ids must be parsed before numeric use.
         */
        public static final String KEY_VENUE = "venue_id";
        public static final String KEY_LOCATION = "location_id";
        public static final String KEY_COLLECTION = "collection_id";
        public static final String KEY_DATE = "day";
        public static final String KEY_NUM_SEATS = "num_seats";

        public String type;

        public HashMap<String, String> data;

    }

    public AnnouncementModel() {

    }

    /**
     * Maps description into display.content; badge, color and collection stay null, as do id,
     * dateCreated and action.
     */
    public AnnouncementModel(String action_text, String description, String heading, String image, String title) {
        this.display = new AnnouncementDisplayModel();
        this.display.actionText = action_text;
        this.display.content = description;
        this.display.heading = heading;
        this.display.image = image;
        this.display.title = title;
    }

}
