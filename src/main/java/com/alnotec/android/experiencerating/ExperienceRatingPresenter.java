/*
 * Contract the fragment drives: rating-bar values and button actions go in, and the whole-star
 * ratings and comment are read back on dismiss.
 */
package com.alnotec.android.experiencerating;

import android.content.Context;

public interface ExperienceRatingPresenter {

    void setRestaurantRating(float rating);
    void setServiceRating(float rating);
    void submitRatings();
    void submitComment(String comment);
    void shareExperience(Context activityContext);

    int getServiceRating();
    int getRestaurantRating();
    String getComment();
}
