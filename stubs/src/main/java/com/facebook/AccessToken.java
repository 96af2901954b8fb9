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

    /** Signs the test user in: a token for 60 days, and the test user's profile. */
    public static AccessToken logInTestUser() {
        setCurrentAccessToken(new AccessToken(TestUser.TOKEN, TestUser.USER_ID,
                new Date(System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000)));
        Profile.setCurrentProfile(new Profile(TestUser.USER_ID, TestUser.FIRST_NAME, TestUser.LAST_NAME));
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
