/*
 * Stand-in for the Facebook SDK (facebook-core / facebook-login) test user.
 * facebook-core and facebook-login 5.15.3 are served, but sign-in is not rebuilt: the real SDK
 * needs an app id and its own init (a content provider from the merged manifest), the Facebook app
 * or a browser to log in, and Facebook's Graph servers for the profile and e-mail. This plain
 * stand-in signs in the stub server's test user at once (TestUser holds its details).
 */
package com.facebook;

/** The Facebook account that the stub server knows: its user id, access token and profile. */
final class TestUser {
    static final String USER_ID = "10001";
    static final String TOKEN = "test-facebook-token";
    static final String FIRST_NAME = "Test";
    static final String LAST_NAME = "User";
    static final String EMAIL = "test@booking-app.example";
    /** A Facebook person that the stub server has no account for (AccessToken.newPersonNext). */
    static final String NEW_USER_ID = "10002";
    static final String NEW_TOKEN = "new-facebook-token";
    static final String NEW_FIRST_NAME = "Grace";
    static final String NEW_LAST_NAME = "Hopper";

    private TestUser() {}
}
