/*
 * Shows a reservation rating dialog in three stages: rating only, then detail (tags and a
 * comment), then completion. onStart calls showRating, which fills in the venue and date from the
 * model. The rating bar callback stores mRating and switches to showDetails. The submit listener
 * posts the rating and, on success, calls showComplete, which notifies the listener and dismisses
 * the dialog on a timer. setReservationRateModel must be called before the dialog starts; mWorking
 * is the state shared by the submit and skip paths.
 */
package com.alnotec.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.ResySchedulers;
import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.enums.ToggleType;
import com.alnotec.android.models.ReservationRateModel;
import com.alnotec.android.widgets.CurvedTextView;
import com.alnotec.android.widgets.ResyRatingBar;
import com.alnotec.android.widgets.ResyToggleOld;

import java.util.ArrayList;

import kotlin.Lazy;

public class VenueRatingFragment extends ResyBaseDialogFragment {
  public static final String TAG = "VenueRatingFragment";

  /**
   * Ratings at or below this value need a comment: a rating of 2 with an empty comment is
   * rejected, while a rating of 3 is not.
   */
  private final static float MIN_RATING_FOR_COMMENT = 2;

  CurvedTextView mHeader;
  View mRatingLayout;
  TextView mRestaurantName;
  TextView mMonth;
  TextView mDay;
  TextView mPrompt;
  ResyRatingBar mRatingBar;
  View mRecommendationLevel;
  View mDriverPrompt;
  View mToggleLayout;
  ResyToggleOld mFoodToggle;
  ResyToggleOld mServiceToggle;
  ResyToggleOld mVibeToggle;
  ResyToggleOld mOtherToggle;
  View mCommentLayout;
  TextView mCommentPrompt;
  View mCommentOptional;
  EditText mCommentsInput;
  View mCompleteIcon;
  Button mActionButton;
  View mClose;

  /*
   * State
   */
  private ReservationRateModel mModel;
  /**
   * Filled in onCreateView from the application's auth token.
   */
  private String mToken;
  /**
   * Last rating reported by the rating bar; 0 until the user picks one.
   */
  private int mRating;
  private String mComments;
  /**
   * JSON array of selected tag names, or null; set on each accepted submit.
   */
  private String mTags;
  /**
   * Set before a request is posted so repeated taps send nothing more; the submit callbacks clear
   * it.
   */
  private boolean mWorking = false;

  /*
   * Listener
   */
  private OnVenueRatingCompleteListener mListener;

  //DI
  Lazy<ResyService> resyService = ViewModelUtilKt.inject(ResyService.class);

  /*
   * API
   */
  public interface OnVenueRatingCompleteListener {
    /**
     * Called from showRating each time the rating stage is shown with a model.
     */
    void onVenueRatingDialog(String venueName);
    /**
     * restaurantRating is the rating as text, rateReasons is the tag JSON or null, and comments is
     * the raw input text.
     */
    void onVenueRatingComplete(String venueName, String restaurantRating, String rateReasons, String comments);
    /**
     * Fired from the close button in the rating stage, right after the skip request is started.
     */
    void onVenueRatingSkipped(String venueName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Wiring the rating listener here is what later moves the dialog from the rating stage to the
    // detail stage.
    View v = inflater.inflate(R.layout.fragment_venue_rating, container, false);
    bindViews(v);
    mToken = ((ResyApplication) getActivity().getApplication()).getAuthToken();
    mHeader.setText(getString(R.string.rate_header));
    mRatingBar.setRatingListener(mRatingListener);
    return v;
  }

  /**
   * Each id must exist in fragment_venue_rating with the view type it is cast to.
   */
  private void bindViews(View view) {
    mHeader = (CurvedTextView) view.findViewById(R.id.venue_rating_header);
    mRatingLayout = view.findViewById(R.id.venue_rating_rating_layout);
    mRestaurantName = (TextView) view.findViewById(R.id.venue_rating_restaurant_name);
    mMonth = (TextView) view.findViewById(R.id.venue_rating_month);
    mDay = (TextView) view.findViewById(R.id.venue_rating_day);
    mPrompt = (TextView) view.findViewById(R.id.venue_rating_prompt);
    mRatingBar = (ResyRatingBar) view.findViewById(R.id.venue_rating_rating_bar);
    mRecommendationLevel = view.findViewById(R.id.venue_rating_recommendation_level);
    mDriverPrompt = view.findViewById(R.id.venue_rating_driver_prompt);
    mToggleLayout = view.findViewById(R.id.venue_rating_toggle_layout);
    mFoodToggle = (ResyToggleOld) view.findViewById(R.id.venue_rating_toggle_food);
    mServiceToggle = (ResyToggleOld) view.findViewById(R.id.venue_rating_toggle_service);
    mVibeToggle = (ResyToggleOld) view.findViewById(R.id.venue_rating_toggle_vibe);
    mOtherToggle = (ResyToggleOld) view.findViewById(R.id.venue_rating_toggle_other);
    mCommentLayout = view.findViewById(R.id.venue_rating_comment_layout);
    mCommentPrompt = (TextView) view.findViewById(R.id.venue_rating_comment_prompt);
    mCommentOptional = view.findViewById(R.id.venue_rating_comment_optional);
    mCommentsInput = (EditText) view.findViewById(R.id.venue_rating_comments_input);
    mCompleteIcon = view.findViewById(R.id.venue_rating_complete_icon);
    mActionButton = (Button) view.findViewById(R.id.venue_rating_action_button);
    mClose = view.findViewById(R.id.venue_rating_close);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_FRAME, R.style.DialogTheme);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs on every start, so the views go back to the rating stage each time the fragment starts
    // again.
    showRating();
  }

  /*
   * API
   */

  public void setReservationRateModel(ReservationRateModel model) {
    // With no model set, showRating dismisses the dialog.
    mModel = model;
  }

  /*
   * Lifecycle
   */

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

  }

  /*
   * Logic
   */

  private void showRating() {
    if (mModel != null) {
      String restaurantName = getResources().getString(R.string.rate_restaurant, mModel.venue.name);
      mRestaurantName.setText(restaurantName);
      // The day is split on hyphens, so the month is taken from index 1 and the day from index 2.
      // A month part of 03 gives 3 through Integer.valueOf, which picks the March abbreviation.
      // The day text is shown as is, so a leading zero stays.
      String[] dateParts = mModel.reservation.day.split("-");
      String monthShort = null;
      // A month outside 1 to 12 leaves monthShort null; a part that is not a number makes
      // Integer.valueOf throw NumberFormatException.
      switch (Integer.valueOf(dateParts[1])) {
        case 1:
          monthShort = getString(R.string.january_short);
          break;
        case 2:
          monthShort = getString(R.string.february_short);
          break;
        case 3:
          monthShort = getString(R.string.march_short);
          break;
        case 4:
          monthShort = getString(R.string.april_short);
          break;
        case 5:
          monthShort = getString(R.string.may_short);
          break;
        case 6:
          monthShort = getString(R.string.june_short);
          break;
        case 7:
          monthShort = getString(R.string.july_short);
          break;
        case 8:
          monthShort = getString(R.string.august_short);
          break;
        case 9:
          monthShort = getString(R.string.september_short);
          break;
        case 10:
          monthShort = getString(R.string.october_short);
          break;
        case 11:
          monthShort = getString(R.string.november_short);
          break;
        case 12:
          monthShort = getString(R.string.december_short);
          break;
      }
      mMonth.setText(monthShort);

      String day = dateParts[2];
      mDay.setText(day);

      if (mListener != null) {
        mListener.onVenueRatingDialog(mModel.venue.name);
      }
    } else {
      // The visibility setup below still runs after the dialog is dismissed here.
      closeDialog();
    }

    mPrompt.setVisibility(View.VISIBLE);
    mRatingBar.setVisibility(View.VISIBLE);
    mRecommendationLevel.setVisibility(View.VISIBLE);
    mDriverPrompt.setVisibility(View.GONE);
    mToggleLayout.setVisibility(View.GONE);
    mCommentLayout.setVisibility(View.GONE);
    mCommentsInput.setVisibility(View.GONE);
    mCompleteIcon.setVisibility(View.GONE);
    mActionButton.setVisibility(View.GONE);
    mClose.setVisibility(View.VISIBLE);
    // In the rating stage the close button skips the rating instead of just closing.
    mClose.setOnClickListener(mSkipListener);
  }

  private void showDetails() {
    // A low rating drops the optional marker and uses the low-rating prompt; a rating of 3 or more
    // marks the comment as optional.
    if (mRating <= MIN_RATING_FOR_COMMENT) {
      mCommentPrompt.setText(R.string.rate_comment_header_low_rating);
      mCommentOptional.setVisibility(View.GONE);
    } else {
      mCommentPrompt.setText(R.string.rate_comment_header);
      mCommentOptional.setVisibility(View.VISIBLE);
    }

    // Replaced by mDoneListener in showComplete, so the same button submits here and closes later.
    mActionButton.setOnClickListener(mSubmitListener);

    mFoodToggle.setType(ToggleType.FOOD);
    mServiceToggle.setType(ToggleType.SERVICE);
    mVibeToggle.setType(ToggleType.VIBE);
    mOtherToggle.setType(ToggleType.OTHER);

    mPrompt.setVisibility(View.VISIBLE);
    mRatingBar.setVisibility(View.VISIBLE);
    mRecommendationLevel.setVisibility(View.VISIBLE);
    mDriverPrompt.setVisibility(View.VISIBLE);
    mToggleLayout.setVisibility(View.VISIBLE);
    mCommentLayout.setVisibility(View.VISIBLE);
    mCommentsInput.setVisibility(View.VISIBLE);
    mCompleteIcon.setVisibility(View.GONE);
    mActionButton.setVisibility(View.VISIBLE);
    // Close is hidden from here on, so skipping is possible only before a rating is chosen.
    mClose.setVisibility(View.GONE);
  }

  private void showComplete() {
    if (mListener != null && mModel != null) {
      // The rating is sent as text, so a rating of 4 becomes "4".
      mListener.onVenueRatingComplete(mModel.venue.name, String.valueOf(mRating), mTags, mComments);
    }

    // Completion stage: red header, completion text, and only the icon and the done button left
    // visible.
    mRatingLayout.setBackgroundResource(R.drawable.background_red_rounded_top);
    mRestaurantName.setText(R.string.rate_complete);
    mActionButton.setText(R.string.rate_complete_action);
    mActionButton.setOnClickListener(mDoneListener);

    mPrompt.setVisibility(View.GONE);
    mRatingBar.setVisibility(View.GONE);
    mRecommendationLevel.setVisibility(View.GONE);
    mDriverPrompt.setVisibility(View.GONE);
    mToggleLayout.setVisibility(View.GONE);
    mCommentLayout.setVisibility(View.GONE);
    mCommentsInput.setVisibility(View.GONE);
    mCompleteIcon.setVisibility(View.VISIBLE);
    mActionButton.setVisibility(View.VISIBLE);
    mClose.setVisibility(View.GONE);

    // Automatically dismiss dialog after 1.5 seconds.
    new CountDownTimer(1500, 1500) {

      public void onTick(long millisUntilFinished) {
      }

      public void onFinish() {
        // closeDialog does nothing if the fragment has no dialog.
        closeDialog();
      }
    }.start();
  }

  /*
   * Internal Listeners
   */

  private ResyRatingBar.OnRatingSelected mRatingListener = new ResyRatingBar.OnRatingSelected() {
    @Override
    public void onRating(int rating) {
      // Each new selection runs showDetails again, so the prompt text follows the threshold
      // whenever the rating changes.
      mRating = rating;
      showDetails();
    }
  };

  private View.OnClickListener mSubmitListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      mComments = mCommentsInput.getText().toString();
      // A rating of 1 with an empty comment shows the alert, while a rating of 1 with any text, or
      // a rating of 4 with none, goes ahead. A comment of only spaces counts as non-empty.
      if (mRating > MIN_RATING_FOR_COMMENT || !mComments.equals("")) {
        ArrayList<String> tagArray = new ArrayList<>();
        // Tags are always added in the order food, service, vibe, other, whatever order they were
        // toggled in.
        if (mFoodToggle.isSelected()) {
          tagArray.add("food");
        }
        if (mServiceToggle.isSelected()) {
          tagArray.add("service");
        }
        if (mVibeToggle.isSelected()) {
          tagArray.add("vibe");
        }
        if (mOtherToggle.isSelected()) {
          tagArray.add("other");
        }

        // With no toggle selected, mTags is null. Selecting food and vibe gives ["food","vibe"].
        if (tagArray.size() > 0) {
          Gson gson = new Gson();
          // The list is serialized as a String array to give a JSON array of strings.
          mTags = gson.toJson(tagArray.toArray(), String[].class);
        } else {
          mTags = null;
        }

        // Taps while a request is pending still rebuild mTags and hide the keyboard but post
        // nothing.
        if (!mWorking) {
          mWorking = true;
          // Sends the reservation's own token, not mToken, with the rating text, the raw comment
          // and the tag JSON.
          resyService.getValue().postRateReservation(mModel.reservation.token,
              String.valueOf(mRating), mComments, mTags)
              .compose(ResySchedulers.INSTANCE.singleDefault())
              .subscribe(response -> {
                // A non-successful HTTP response shows an alert and leaves the detail stage in
                // place, so the user can submit again.
                if (response.response().isSuccessful()) {
                  mWorking = false;
                  showComplete();
                } else {
                  mWorking = false;
                  showAlert(getString(R.string.error_generic_server_response));
                }
              }, error -> {
                // A failed request clears the flag and shows an alert.
                mWorking = false;
                showAlert(getString(R.string.error_generic_server_response));
              });
        }

        // The keyboard is hidden after every accepted submit, whether or not a request was sent.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentsInput.getWindowToken(), 0);
      } else {
        showAlert(getString(R.string.rate_comment_required_error));
      }
    }
  };

  /**
   * Closes the dialog at once from the completion stage, without waiting for the timer.
   */
  private View.OnClickListener mDoneListener = v -> closeDialog();

  private View.OnClickListener mSkipListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (!mWorking) {
        mWorking = true;
        // doAfterTerminate closes the dialog after either success or error. Both subscribe
        // callbacks are empty, so the result itself is ignored.
        resyService.getValue().postRateReservationQueuee(mModel.reservation.token)
            .doAfterTerminate(() -> {
              closeDialog();
            })
            .compose(ResySchedulers.INSTANCE.singleDefault())
            .subscribe(response -> {
            }, error -> {
            });

        // The listener hears about the skip as soon as the request starts, before its result
        // arrives.
        if (mListener != null) {
          mListener.onVenueRatingSkipped(mModel.venue.name);
        }
      }
    }
  };

  /**
   * The listener is optional, and every call site checks it for null.
   */
  public void setOnVenueRatingCompleteListener(OnVenueRatingCompleteListener listener) {
    mListener = listener;
  }

  private void closeDialog() {
    // Skips the dismiss when getDialog returns null, so this method can be called at any point.
    if (getDialog() != null) {
      getDialog().dismiss();
    }
  }
}
