package com.alnotec.android.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

/**
 * Keeps the screens told of the device's location through the platform LocationManager. Screens
 * start updates in onResume and stop them in onPause; without the location permission the first
 * start asks for it (request code 85, answered in onRequestPermissionsResult).
 */
public class ResyLocationManager {

    public static final int REQUEST_LOCATION_PERMISSION = 85;
    private static final long UPDATE_INTERVAL_MS = 60000;
    private static final float UPDATE_DISTANCE_M = 50;

    public interface ResyLocationManagerListener {
        void onLocationUpdated(Location newLocation);
    }

    private static ResyLocationManager instance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private boolean mRequestingLocationUpdates = true;
    private ResyLocationManagerListener mListener;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mListener != null) {
                mListener.onLocationUpdated(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private ResyLocationManager(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized ResyLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new ResyLocationManager(context);
        }
        return instance;
    }

    /**
     * False once the user refused location: later starts neither ask again nor listen.
     */
    public void setRequestingLocationUpdates(boolean requestingLocationUpdates) {
        mRequestingLocationUpdates = requestingLocationUpdates;
    }

    /**
     * Starts sending locations to the listener, the last known one first. Returns true when it
     * asked for the permission instead, which it does only if the user has not been asked yet.
     */
    @SuppressWarnings("MissingPermission")
    public boolean startLocationUpdates(Activity activity, ResyLocationManagerListener listener, boolean hasAskedAboutLocation) {
        mListener = listener;
        if (!mRequestingLocationUpdates || mLocationManager == null) {
            return false;
        }
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (hasAskedAboutLocation) {
                return false;
            }
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            }, REQUEST_LOCATION_PERMISSION);
            return true;
        }
        for (String provider : mLocationManager.getProviders(true)) {
            Location last = mLocationManager.getLastKnownLocation(provider);
            if (last != null) {
                listener.onLocationUpdated(last);
                break;
            }
        }
        for (String provider : mLocationManager.getProviders(true)) {
            mLocationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, UPDATE_DISTANCE_M, mLocationListener, Looper.getMainLooper());
        }
        return false;
    }

    public void stopLocationUpdates(Activity activity) {
        mListener = null;
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }
}
