package com.alnotec.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows a notification's message in an alert dialog and lets the user accept or decline its deep
 * link.
 */
public class NotificationDialogActivity extends Activity {
    public static final String TAG = "NotificationDialogActivity";
    private Button mCancelButton;
    private Button mConfirmButton;
    private String mDeepLink;
    private TextView mMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mDeepLink = getIntent().getStringExtra("deeplink");
        // Fall back to the canonical URL when no explicit deep link was passed
        if (this.mDeepLink == null) {
            this.mDeepLink = getIntent().getStringExtra("$canonical_url");
        }
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert).create();
        // The positive button hands the deep link to the application, which can still be
        // null if neither extra was set, then closes this activity.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.dialog_activity_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog2, int which) {
                ((ResyApplication) NotificationDialogActivity.this.getApplication()).setDeepLink(NotificationDialogActivity.this.mDeepLink);
                NotificationDialogActivity.this.finish();
            }
        });
        // The negative button closes without passing any deep link on.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.dialog_activity_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog2, int which) {
                NotificationDialogActivity.this.finish();
            }
        });
        dialog.setMessage(getIntent().getStringExtra("message"));
        dialog.show();
    }

    public interface OnDeepLinkListener {
        void onDeepLink(String deepLink);
    }
}
