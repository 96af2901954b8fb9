package com.alnotec.android.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.alnotec.android.services.GcmIntentService;

/**
 * Receives a GCM push and hands it to GcmIntentService under a wake lock, which the service
 * releases through completeWakefulIntent when it is done.
 */
public class NotificationsReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
        setResultCode(android.app.Activity.RESULT_OK);
    }
}
