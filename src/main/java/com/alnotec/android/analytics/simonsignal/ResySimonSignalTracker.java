package com.alnotec.android.analytics.simonsignal;

import android.content.Context;

import com.alnotec.android.BuildConfig;
import com.alnotec.android.analytics.simonsignal.models.SimonSignal;
import com.alnotec.android.analytics.simonsignal.models.SimonSignalAddToCartProperties;
import com.alnotec.android.analytics.simonsignal.models.SimonSignalCompleteTransactionProperties;
import com.alnotec.android.analytics.simonsignal.models.SimonSignalPageViewProperties;
import com.alnotec.android.analytics.simonsignal.models.SimonSignalProductViewProperties;
import com.alnotec.android.analytics.simonsignal.models.SimonSignalRegistrationProperties;
import com.alnotec.android.analytics.simonsignal.models.SimonSignalTraits;
import com.alnotec.android.managers.ResyStorageManager;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends analytics events to the event service. Posts are fire-and-forget: responses and failures
 * are dropped and nothing is retried.
 */
public class ResySimonSignalTracker {
    private static ResySimonSignalTracker sInstance;
    /**
     * The base URL comes from the build environment. Retrofit requires it to end in "/", and the
     * service's relative "./" path depends on that.
     */
    private Retrofit retrofit =
            new Retrofit.Builder()
                    .baseUrl(BuildConfig.ENV.getSimonSignalUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
    private SimonSignalService service =
            retrofit.create(SimonSignalService.class);

    private String mEmail;
    private String mClientId;
    private String mUserId;
    private String mFirstName;
    private String mLastName;
    private String mLanguage;

    /**
     * Created on the first call only. Later calls ignore the context and return the same tracker.
     */
    public static ResySimonSignalTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResySimonSignalTracker(context);
        }
        return sInstance;
    }

    /**
     * User fields are read from storage once, here. Only registration changes them afterwards.
     */
    private ResySimonSignalTracker(Context context) {
        mClientId = ResyStorageManager.getUUID(context);
        mEmail = ResyStorageManager.getEmail(context);
        mFirstName = ResyStorageManager.getFirstName(context);
        mLastName = ResyStorageManager.getLastName(context);
        mUserId = ResyStorageManager.getUserId(context);
        if (Locale.getDefault() != null) {
            // Joins language and country with a hyphen, so "en" and "US" give "en-US". An empty
            // country leaves "en-".
            mLanguage = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        }
    }

    /**
     * Builds a page view event.
     *
     * @param pageName - name of tracked page view
     * @param pageUrl - url of tracked page view
     */
    public void trackPageView(String pageName, String pageUrl){
        SimonSignal simonSignal = getSimonSignalObject("page_view", "track");
        simonSignal.properties = new SimonSignalPageViewProperties(pageName, mLanguage, pageUrl);
    }

    /**
     * Sends a product view event.
     *
     * @param productId - id of product
     * @param productName - name of product
     * @param category - category of product
     * @param brand - brand of product
     * @param price - price of the product type
     * @param currency - currency code
     */
    public void trackProductView(String productId, String productName, String category, String brand, String price, String currency){
        SimonSignal simonSignal = getSimonSignalObject("product_view", "track");
        simonSignal.properties = new SimonSignalProductViewProperties(productId, productName, category, brand, price, currency);
        simonSignal.traits = getSimonSignalTraits();

        service.postEvent(simonSignal).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {}

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {}
        });
    }


    /**
     * Sends an add to cart event.
     *
     * @param productId - id of product
     * @param productName - name of product
     * @param category - category of product
     * @param brand - brand of product
     * @param price - price of product type
     * @param currency - currency code
     * @param quantity - quantity of product type ordered
     * @param sku - SKU of the product
     * @param cartId - ID of the cart
     * @param cartTotal - total of the cart
     */
    public void trackAddToCart(String productId, String productName, String category, String brand, String price, String currency, int quantity, String sku, String cartId, String cartTotal){
        SimonSignal simonSignal = getSimonSignalObject("add_to_cart", "track");
        simonSignal.properties = new SimonSignalAddToCartProperties(productId, productName, category, brand, price, currency, quantity, sku, cartId, cartTotal);
        simonSignal.traits = getSimonSignalTraits();
        simonSignal.traits = getSimonSignalTraits();

        service.postEvent(simonSignal).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {}

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {}
        });
    }

    /**
     * Sends an identify event with the current user traits.
     */
    public void identify(){
        // Identify events carry no event name, only the client id and traits.
        SimonSignal simonSignal = getSimonSignalObject(null, "identify");
        simonSignal.traits = getSimonSignalTraits();
        simonSignal.traits = getSimonSignalTraits();

        service.postEvent(simonSignal).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {}

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {}
        });
    }

    /**
     * Stores the user details and sends a registration event.
     *
     * @param email - email associated with the user
     * @param userId - ID of the user
     * @param isSubscribed - whether or not the user is subscribed
     * @param firstName - first name associated with the user
     * @param lastName - last name associated with the user
     */
    public void registration(String email, String userId, boolean isSubscribed, String firstName, String lastName){
        // Stored first so these values go out with this event and with all later ones.
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mUserId = userId;
        SimonSignal simonSignal = getSimonSignalObject("registration", "track");
        simonSignal.properties = new SimonSignalRegistrationProperties(email, userId, isSubscribed, firstName, lastName);
        simonSignal.traits = getSimonSignalTraits();

        service.postEvent(simonSignal).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {}
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {}
        });
    }

    /**
     * Sends a complete transaction event.
     *
     * @param currency - currency code
     * @param venueResyId - ID of the restaurant
     * @param visitDate - date of the visit
     * @param partySize - number of guests in party
     * @param venueName - name of the venue
     * @param neighborhood - location neighborhood
     */
    public void completeTransaction(String currency, String venueResyId, String visitDate, int partySize, String venueName, String neighborhood){
        // The same venue, party size and visit date always yield the same id. For example, venue
        // "12", party 4 and date d give "12-4-d".
        String transactionId = venueResyId + "-" + partySize + "-" + visitDate;
        SimonSignal simonSignal = getSimonSignalObject("complete_transaction", "track");
        simonSignal.properties = new SimonSignalCompleteTransactionProperties(transactionId, currency, venueResyId, visitDate, partySize, venueName, neighborhood);
        simonSignal.traits = getSimonSignalTraits();

        service.postEvent(simonSignal).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {}
            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {}
        });
    }

    /**
     * Every event carries the client id read from storage.
     */
    private SimonSignal getSimonSignalObject(String eventName, String type){
        return new SimonSignal(eventName, mClientId, type);
    }

    /**
     * Built fresh on each call, so each event reflects the user fields as they stand at send time.
     */
    private SimonSignalTraits getSimonSignalTraits(){
        return new SimonSignalTraits(mEmail, mFirstName, mLastName, mUserId);
    }
}
