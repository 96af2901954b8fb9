/*
 * Groups the detail sections of a finder result into one Gson-mapped object: cancellation, book
 * token, config, change, locale, payment, user, venue and viewers, with book_token renamed.
 */
package com.alnotec.android.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class ResultDetailModel {

    public static final String TAG = "ResultDetailModel";

    public DetailCancellation cancellation;
    @SerializedName("book_token")
    public BookToken bookToken;
    public ConfigDetailModel config;
    public DetailChange change;
    public DetailLocale locale;
    public DetailPayment payment;
    public UserPaymentModel user;
    public DetailVenue venue;
    public ViewersModel viewers;

    /**
     * Gson deserializer that turns a JSON boolean into an Integer, true to 1 and false to 0, so
     * boolean flags can fill Integer fields wherever it is registered.
     */
    public static class BooleanTypeAdapter implements JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(
                final JsonElement json, final Type typeOfT, final JsonDeserializationContext context)
                throws JsonParseException {
            return json.getAsBoolean() ? 1 : 0;
        }
    }
}
