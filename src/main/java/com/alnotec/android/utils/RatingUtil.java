/*
 * Decides whether to ask the user to rate the app, and shows that request as a two-button dialog.
 * Three values stored through ResyStorageManager gate the dialog: a rated flag, a never-rate flag
 * and a prompt count. The positive button saves the rated flag and opens the app's store details
 * page. The negative button only increments the prompt count, so each decline counts toward the
 * limit.
 */
package com.alnotec.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.alnotec.android.R;
import com.alnotec.android.managers.ResyStorageManager;

public class RatingUtil {

  /**
   * The check against this limit is inclusive: a stored count of 3 still allows the dialog, and a
   * count of 4 stops it.
   */
  private static final int RATING_COUNT_LIMIT = 3;
  /**
   * This request code goes with the store intent, so any result comes back to the activity's
   * onActivityResult under this code.
   */
  private static final int RATING_RESULT = 5345;

  public static boolean canShowRating(Context context) {

    boolean isRated = false;
    boolean isNoRate = false;
    int count = 0;

    isRated = ResyStorageManager.getRated(context);
    isNoRate = ResyStorageManager.getNeverRate(context);
    count = ResyStorageManager.getRatingPromptCount(context);

    // The prompt is blocked if any one holds: the app is rated, the never-rate flag is set, or the
    // count is past the limit.
    return !isRated && !isNoRate && count <= RATING_COUNT_LIMIT;
  }

  /**
   * title is a string resource id; a value of 0 or less leaves the dialog untitled. When
   * canShowRating is false, the method does nothing.
   */
  public static void showRatingDialog(final Activity activity, int title) {

    if (canShowRating(activity)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);

      if (title > 0) {
        builder.setTitle(title);
      }

      builder.setMessage(R.string.review_prompt);
      builder.setPositiveButton(R.string.review_yes, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          handleResult(activity, which);
        }
      });
      builder.setNegativeButton(R.string.review_never, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          handleResult(activity, which);
        }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
    }
  }

  /**
   * eventType is the which value from the click listener. Any button other than positive or
   * negative matches no case and changes nothing.
   */
  private static void handleResult(Activity activity, int eventType) {
    switch (eventType) {
      case DialogInterface.BUTTON_POSITIVE:
        ResyStorageManager.saveRated(activity, true);

        final Intent rateApp = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.alnotec.android"));
        activity.startActivityForResult(rateApp, RATING_RESULT);

        break;

      case DialogInterface.BUTTON_NEGATIVE:
        ResyStorageManager.updateRatingPromptCount(activity);
        break;
    }
  }
}
