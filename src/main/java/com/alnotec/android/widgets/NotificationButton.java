/*
 * Renders a toggle-style button whose label and colours reflect whether a Notify is attached, and
 * reports taps together with an integer service type. setNotify switches between the enable style
 * (white text, white border) and the disable style (dark text, white background). setServiceType
 * parses the type from a string and can also set a capitalized header, and the getters expose the
 * attached Notify and its start and end times.
 */
package com.alnotec.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.models.find.Notify;

public class NotificationButton extends RelativeLayout {

    public static final String TAG = NotificationButton.class.getSimpleName();

    /**
     * Receives the button itself and the service type as it is at tap time.
     */
    public interface OnNotifyClicked {
        void onNotifyClicked(NotificationButton view, int serviceType);
    }

    private TextView mHeader;
    private TextView mIcon;
    private TextView mLabel;
    private View mLayout;

    private OnNotifyClicked mListener;
    private Notify mNotify;
    /**
     * Parsed from the string given to setServiceType; stays 0 until then.
     */
    private int mServiceType;

    public NotificationButton(Context context) {
        super(context);
        init();
    }

    public NotificationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_notification_button, this, true);
        mHeader = findViewById(R.id.notification_button_header);
        mIcon = findViewById(R.id.notification_button_icon);
        mLabel = findViewById(R.id.notification_button_text);
        mLayout = findViewById(R.id.notification_button_layout);
        setNotify(null);
    }

    /**
     * The same listener is put on the icon, label and layout; it reads mListener when tapped, so a
     * later call replaces the target.
     */
    public void setOnNotifyClicked(OnNotifyClicked notifyClicked) {
        mListener = notifyClicked;
        OnClickListener clickListener = (view) -> {
            if (mListener != null) {
                mListener.onNotifyClicked(this, mServiceType);
            }
        };
        mIcon.setOnClickListener(clickListener);
        mLabel.setOnClickListener(clickListener);
        mLayout.setOnClickListener(clickListener);
    }

    public void setNotify(Notify notify) {
        // Compared by reference, so passing the same Notify again, or null while none is set,
        // leaves the styling untouched.
        if (mNotify != notify) {
            mNotify = notify;

            if (mNotify == null) {
                mLabel.setText(R.string.notification_button_enable_label);
                mLabel.setTextColor(getResources().getColor(R.color.text_color_white));
                mIcon.setTextColor(getResources().getColor(R.color.text_color_white));
                mLayout.setBackgroundResource(R.drawable.border_white_button);
            } else {
                mLabel.setText(R.string.notification_button_disable_label);
                mLabel.setTextColor(getResources().getColor(R.color.text_color_dark));
                mIcon.setTextColor(getResources().getColor(R.color.text_color_dark));
                mLayout.setBackgroundResource(R.drawable.background_white_button);
            }
        }
    }

    /**
     * Enabled means a Notify is currently attached.
     */
    public boolean isNotificationIsEnabled() {
        return mNotify != null;
    }

    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric type, and an empty
     * headerText makes substring throw; otherwise only the first character is upper-cased, so
     * "dinner" becomes "Dinner".
     */
    public void setServiceType(String serviceType, String headerText) {
        mServiceType = Integer.parseInt(serviceType);
        String text = headerText.substring(0, 1).toUpperCase() + headerText.substring(1);
        mHeader.setText(text);
    }

    public void removeLabel() {
        mHeader.setText("");
    }

    public void setServiceType(String serviceType) {
        mServiceType = Integer.parseInt(serviceType);
    }

    public Notify getNotify() {
        return mNotify;
    }

    /**
     * Null when no Notify is attached, as is getEndTime.
     */
    public String getStartTime() {
        return mNotify != null
                ? mNotify.getStartTime()
                : null;
    }

    public String getEndTime() {
        return mNotify != null
                ? mNotify.getEndTime()
                : null;
    }

    public int getServiceType() {
        return mServiceType;
    }
}
