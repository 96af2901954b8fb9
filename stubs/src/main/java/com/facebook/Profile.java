/*
 * Stand-in for the Facebook SDK (facebook-core / facebook-login) profile.
 * facebook-core and facebook-login 5.15.3 are served, but sign-in is not rebuilt: the real SDK
 * needs an app id and its own init (a content provider from the merged manifest), the Facebook app
 * or a browser to log in, and Facebook's Graph servers for the profile and e-mail. This plain
 * stand-in signs in the stub server's test user at once (TestUser holds its details).
 */
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Profile {
    private static Profile current;
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private final String id;
    private final String firstName;
    private final String lastName;

    Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** The Graph picture address; nothing is fetched here. */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
