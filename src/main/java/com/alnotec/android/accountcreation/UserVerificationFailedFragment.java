/*
 * Shows the step reached when user verification fails and greets the user by the stored first
 * name. The options link and the main action button both send the flow back to PHONE_INPUT. The
 * help link opens a chooser of email apps, with the recipient filled in and a subject that
 * includes the app version.
 */
package com.alnotec.android.accountcreation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.managers.ResyStorageManager;

public class UserVerificationFailedFragment extends ProfileStep {

    public static final String TAG = "UserVerificationFailedFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_verification_failed, container, false);

        View backButton = root.findViewById(R.id.user_verification_failed_back_button);
        backButton.setOnClickListener(getBackListener());
        String firstName = ResyStorageManager.getFirstName(getContext());
        String header = getString(R.string.user_verification_failed_header);
        TextView headerText = root.findViewById(R.id.user_verification_failed_header);
        // The header resource is a format pattern, and the stored first name is inserted into it.
        headerText.setText(String.format(header, firstName));
        View getHelpButton = root.findViewById(R.id.user_verification_failed_options_label);
        getHelpButton.setOnClickListener(mOptionsListener);
        View helpLabel = root.findViewById(R.id.user_verification_failed_help_label);
        helpLabel.setOnClickListener(mHelpListener);
        View signInButton = root.findViewById(R.id.user_verification_failed_action_button);
        signInButton.setOnClickListener(mActionListener);

        return root;
    }

    // Back to the first step of the flow
    private View.OnClickListener mOptionsListener = v -> navigateTo(PHONE_INPUT);

    private View.OnClickListener mHelpListener = v -> {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The recipient
        // goes in EXTRA_EMAIL, which must be an array.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        String[] emails = new String[1];
        emails[0] = "help@support.example";
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);

        try {
            // The subject is built from the installed versionName. If the package lookup fails,
            // the subject is left out and the email still opens.
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String appVersion = pInfo.versionName;
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Trouble signing in - A" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Could not find package name");
        }
        // The chooser is titled from a string resource.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.help_send_email_label)));
    };

    /**
     * Same destination as the options link: PHONE_INPUT.
     */
    private View.OnClickListener mActionListener = v -> navigateTo(PHONE_INPUT);

}
