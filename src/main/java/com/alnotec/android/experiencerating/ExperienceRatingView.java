/*
 * Callbacks through which the presenter switches the dialog's visible panel.
 */
package com.alnotec.android.experiencerating;

public interface ExperienceRatingView {

    void enableNextButton();
    void showComment();
    void showRating(String name);
    void showShare();
    void showThanks();
    void showRatingRequest();
}
