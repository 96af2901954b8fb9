package com.alnotec.android;

public final class BuildConfig {
    public static final Boolean ALLOW_ADDON_OVERFLOW = false;
    public static final String APPLICATION_ID = "com.alnotec.android";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final AppEnvironment ENV = new AppEnvironment("PROD", "https://api.booking-app.example", "0", "https://simonsignal.com/http/v1/collect/", "https://booking-app.example", "https://auth.booking-app.example", "https://item.booking-app.example");
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 180;
    public static final String VERSION_NAME = "1.18.0-687";
}
