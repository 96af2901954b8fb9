/*
 * Holds the in-progress rating, decides which panel the view shows, sends the rating and comment
 * to the server and builds the share chooser. Ratings arrive as floats from the fragment's bars
 * and are stored as truncated ints; once both are non-zero the view's Next button is enabled.
 * submitComment posts everything through ResyNetworkManager and picks a panel from two thresholds.
 * The network callback picks again afterwards, using only the share threshold. Sharing lists
 * text/plain send targets with preferred apps moved up and sends a per-target message built from
 * mCurrentRating's venue.
 */
package com.alnotec.android.experiencerating;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.android.volley.VolleyError;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.adapters.ShareAdapter;
import com.alnotec.android.models.UserActionModel;
import com.alnotec.android.net.APICallListener;
import com.alnotec.android.net.ResyNetworkManager;

import java.util.List;

public class ExperienceRatingPresenterImpl implements ExperienceRatingPresenter {

    public static final String TAG = ExperienceRatingPresenterImpl.class.getSimpleName();
    /**
     * Both ratings must reach 5 for the review prompt, and both must be at least 4 for the share
     * panel.
     */
    private static final int RATE_MINIMUM_RATING = 5;
    private static final int SHARE_MINIMUM_RATING = 4;

    private ExperienceRatingView mRatingView;

    private int mRestaurantRating;
    private int mServiceRating;

    /**
     * Supplies the venue name, id and pro tip used in share messages.
     */
    private UserActionModel mCurrentRating;

    private Context mContext;
    /**
     * Kept from the latest shareExperience call; the share dialog and the final startActivity run
     * on it, while mContext serves network and package-manager calls.
     */
    private Context mActivityContext;

    private String mResyToken;
    private String mComment;

    /**
     * Both outcomes end in checkForRating, so a failed post still moves the dialog on.
     */
    private APICallListener mExperienceRatingListener = new APICallListener() {
        @Override
        public void onResponse(String response) {
            checkForRating();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Logs the server's response body when one came back, otherwise the error's string
            // form.
            String message = null;
            if (error != null) {
                message = error.toString();
            }
            if (error.networkResponse != null) {
                message = new String(error.networkResponse.data);
            }
            Log.i(TAG, message);
            checkForRating();
        }
    };

    ExperienceRatingPresenterImpl(Context context, ExperienceRatingView ratingView) {
        mContext = context;
        mRatingView = ratingView;
        // Both ratings start at zero, so this first check lands on showThanks.
        checkForRating();
    }

    @Override
    public void setRestaurantRating(float rating) {
        // The cast truncates, so 3.5 stars becomes 3 and 0.5 becomes 0, which keeps Next disabled.
        mRestaurantRating = (int) rating;
        processRatings();
    }

    @Override
    public void setServiceRating(float rating) {
        mServiceRating = (int) rating;
        processRatings();
    }

    @Override
    public void submitRatings() {
        mRatingView.showComment();
    }

    @Override
    public void submitComment(String comment) {
        mComment = comment;
        ResyNetworkManager.getInstance(mContext).postExperienceRating(mExperienceRatingListener,
                ResyApplication.getInstance().getAuthToken(),
                mResyToken,
                String.valueOf(mRestaurantRating),
                String.valueOf(mServiceRating),
                mComment);

        // Picks the highest tier both ratings meet: 5 and 5 gives the review request, 5 and 4
        // gives share, and 5 and 3 gives thanks. The network callback later re-runs checkForRating
        // and may replace this panel.
        if (mRestaurantRating >= RATE_MINIMUM_RATING && mServiceRating >= RATE_MINIMUM_RATING) {
            mRatingView.showRatingRequest();
        } else if (mRestaurantRating >= SHARE_MINIMUM_RATING && mServiceRating >= SHARE_MINIMUM_RATING) {
            mRatingView.showShare();
        } else {
            mRatingView.showThanks();
        }
    }

    @Override
    public void shareExperience(Context activityContext) {
        mActivityContext = activityContext;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // The returned list is reordered in place before it feeds the adapter.
        List<ResolveInfo> resInfo = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);

        // Each call pushes its matches to the top, so the last call's matches end up first; the
        // calls run in reverse of display priority.
        moveItemToFront(resInfo, "android.talk");
        moveItemToFront(resInfo, "mail");
        moveItemToFront(resInfo, "android.gm");
        moveItemToFront(resInfo, "twitter");
        moveItemToFront(resInfo, "facebook");

        // Built on the activity context, since an alert dialog needs a window that an application
        // context cannot provide.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivityContext, android.R.style.Theme_Material_Dialog_Alert);
        ShareAdapter adapter = new ShareAdapter(mActivityContext, R.layout.list_item_share, resInfo);

        builder.setAdapter(adapter, (dialog, which) -> {
            ResolveInfo info = adapter.getItem(which);
            // Stays empty when there is no pro tip; otherwise the formatted tip is embedded in the
            // target template below, except in the two-argument template that omits it.
            String message = "";

            if (mCurrentRating.venue.proTip != null) {
                message = String.format(mActivityContext.getString(R.string.share_message_pro_tip), mCurrentRating.venue.proTip);
            }

            // A null item sends nothing.
            if (info != null) {

                // The template is chosen by a substring of the target's package name. Each
                // template gets the venue name and a venue link built from the venue id, and all
                // but one also get the pro-tip text.
                if (info.activityInfo.packageName.contains("facebook")) {
                    message = String.format(mContext.getString(R.string.share_message_rating_facebook),
                            mCurrentRating.venue.name,
                            message,
                            "http://alnotec.com/link?venue_id=" + mCurrentRating.venue.id);
                }
                else if (info.activityInfo.packageName.contains("twitter")) {
                    message = String.format(mContext.getString(R.string.share_message_rating_twitter),
                            mCurrentRating.venue.name,
                            "http://alnotec.com/link?venue_id=" + mCurrentRating.venue.id);
                }
                else if (info.activityInfo.packageName.contains("android.gm")) {
                    message = String.format(mContext.getString(R.string.share_message_rating_mail),
                            mCurrentRating.venue.name,
                            message,
                            "http://alnotec.com/link?venue_id=" + mCurrentRating.venue.id);
                }
                else {
                    message = String.format(mContext.getString(R.string.share_message_rating_generic),
                            mCurrentRating.venue.name,
                            message,
                            "http://alnotec.com/link?venue_id=" + mCurrentRating.venue.id);
                }

                // Targets the chosen activity directly, so no second chooser appears.
                ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setComponent(comp);
                intent.putExtra(Intent.EXTRA_SUBJECT, mCurrentRating.venue.name);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                mActivityContext.startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public int getServiceRating() {
        return mServiceRating;
    }

    @Override
    public int getRestaurantRating() {
        return mRestaurantRating;
    }

    @Override
    public String getComment() {
        return mComment;
    }

    // Moves every share target whose package name contains the given text to the top of the list.
    private void moveItemToFront(List<ResolveInfo> infoList, String packageName) {
        // Removing at i and inserting at 0 shifts the earlier items down one, so index i+1 is
        // still the next unchecked item. With [X1, a, X2] matching X, the result is [X2, X1, a].
        for (int i = 0; i < infoList.size(); i++) {
            ResolveInfo item = infoList.get(i);
            if (item.activityInfo.packageName.contains(packageName)) {
                infoList.remove(i);
                infoList.add(0, item);
            }
        }
    }

    /**
     * Uses only the share threshold, so even 5 and 5 ratings get showShare here rather than the
     * review prompt.
     */
    private void checkForRating() {
        if (mRestaurantRating >= SHARE_MINIMUM_RATING && mServiceRating >= SHARE_MINIMUM_RATING) {
            mRatingView.showShare();
        } else {
            mRatingView.showThanks();
        }
    }

    /**
     * Only ever enables: once enabled, Next stays enabled even if a bar later drops to zero.
     */
    private void processRatings() {
        if (mRestaurantRating != 0 && mServiceRating != 0) {
            mRatingView.enableNextButton();
        }
    }
}
