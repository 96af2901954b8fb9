/*
 * Receives push broadcasts from the Appboy SDK. A push-received action is only logged. A
 * notification-opened action starts ResyActivity and carries the push's extras over to it. Any
 * other action, including null, is logged and ignored.
 */
package com.alnotec.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alnotec.android.ResyActivity;

public class ResyReceiver extends BroadcastReceiver {

    public static final String TAG = ResyReceiver.class.getSimpleName();

    public static final String KEY_DEEPLINK = "deeplink";
    public static final String KEY_TEST_DATA = "test_data";

    public ResyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String packageName = context.getPackageName();
        // Both action strings are built from this app's package name, e.g.
        // "<package>.intent.APPBOY_NOTIFICATION_OPENED", so only actions carrying this package's
        // prefix match.
        String pushReceivedAction = packageName + ".intent.APPBOY_PUSH_RECEIVED";
        String notificationOpenedAction = packageName + ".intent.APPBOY_NOTIFICATION_OPENED";

        String action = intent.getAction();
        // Calling equals on the built string means a null action never throws; it falls through to
        // the last branch.
        if (pushReceivedAction.equals(action)) {
            Log.d(TAG, "Received push notification.");
        } else if (notificationOpenedAction.equals(action)) {
            startResy(context, intent.getExtras());
        } else {
            Log.d(TAG, String.format("Ignoring intent with unsupported action %s", action));
        }
    }

    private void startResy(final Context context, final Bundle extras) {
        Intent restaurantsIntent = new Intent(context, ResyActivity.class);
        // NEW_TASK is needed because a receiver's context is not an Activity. CLEAR_TOP with
        // SINGLE_TOP reuses a running ResyActivity, which then receives this intent through
        // onNewIntent, instead of stacking another instance.
        restaurantsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extras may be null when the broadcast carried none. In that case the activity starts
        // without any.
        if (extras != null) {
            restaurantsIntent.putExtras(extras);
        }
        context.startActivity(restaurantsIntent);
    }
}
