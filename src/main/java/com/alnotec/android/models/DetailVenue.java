/*
 * Gson model of a venue's full detail, with nested payment, content, config, location, contact,
 * links, images and safety data; it can also be passed through an Android Parcel. Parceling keeps
 * only seven fields: images, source, name, priceRangeId, type, urlSlug and one more int. Every
 * other field comes back at its default, null or zero, after createFromParcel.
 */
package com.alnotec.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.alnotec.android.data.remote.model.finder.VenueSource;
import com.alnotec.android.events.ResponsiveImages;

import java.util.List;

@SuppressWarnings({"FieldCanBeLocal"})
public class DetailVenue implements Parcelable {

    public String[] images;

    public VenueId id;

    public DetailPayment payment;

    public VenueDetailRater[] rater;

    public String name;

    public DetailVenueContent[] content;

    public DetailVenueConfig config;

    public DetailVenueMetadata metadata;

    public DetailVenueContact contact;

    public DetailVenueLocale locale;

    @SerializedName("resy_select")
    public int resySelect;

    public DetailVenueLocation location;

    @SerializedName("url_slug")
    public String urlSlug;

    public VenueSource source;

    public List<SafetyCategory> safety_categories;

    public String safety_info_url;

    public DetailVenueLinks links;

    @SerializedName("responsive_images")
    public ResponsiveImages responsiveImages;

    @SerializedName("price_range_id")
    public int priceRangeId;

    public Boolean favorite;

    public String type;

    public DetailVenue() {
        //empty constructor
    }

    // Reads fields in exactly the order writeToParcel writes them; changing either side without
    // the other misaligns every later read.
    protected DetailVenue(Parcel in) {
        images = in.createStringArray();
        source = in.readParcelable(VenueSource.class.getClassLoader());
        name = in.readString();
        priceRangeId = in.readInt();
        type = in.readString();
        resySelect = in.readInt();
        urlSlug = in.readString();
    }

    // Android requires a static field named exactly CREATOR for Parcelable; it rebuilds instances
    // through the protected constructor.
    public static final Creator<DetailVenue> CREATOR = new Creator<DetailVenue>() {
        @Override
        public DetailVenue createFromParcel(Parcel in) {
            return new DetailVenue(in);
        }

        @Override
        public DetailVenue[] newArray(int size) {
            return new DetailVenue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // source must itself be Parcelable; it is written with the same flags and read back with
    // VenueSource's class loader.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringArray(images);
        parcel.writeParcelable(source, i);
        parcel.writeString(name);
        parcel.writeInt(priceRangeId);
        parcel.writeString(type);
        parcel.writeInt(resySelect);
        parcel.writeString(urlSlug);
    }

}
