/*
 * Stand-in for the Facebook SDK (facebook-core / facebook-login) access token.
 * facebook-core and facebook-login 5.15.3 are served, but sign-in is not rebuilt: the real SDK
 * needs an app id and its own init (a content provider from the merged manifest), the Facebook app
 * or a browser to log in, and Facebook's Graph servers for the profile and e-mail. This plain
 * stand-in signs in the stub server's test user at once (TestUser holds its details).
 */
package com.facebook;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final Date expires;

    AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /** Set by a test: the next log-in is of a person with no account on the stub server (no e-mail shared). */
    public static boolean newPersonNext;

    /** Signs the test user in (or the new person): a token for 60 days, and the profile. */
    public static AccessToken logInTestUser() {
        boolean fresh = newPersonNext;
        newPersonNext = false;
        String id = fresh ? TestUser.NEW_USER_ID : TestUser.USER_ID;
        setCurrentAccessToken(new AccessToken(fresh ? TestUser.NEW_TOKEN : TestUser.TOKEN, id,
                new Date(System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000)));
        Profile.setCurrentProfile(fresh ? new Profile(id, TestUser.NEW_FIRST_NAME, TestUser.NEW_LAST_NAME)
                : new Profile(id, TestUser.FIRST_NAME, TestUser.LAST_NAME));
        return current;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
