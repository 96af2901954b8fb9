/*
 * Stand-in for the Facebook SDK (facebook-core / facebook-login) login result.
 * facebook-core and facebook-login 5.15.3 are served, but sign-in is not rebuilt: the real SDK
 * needs an app id and its own init (a content provider from the merged manifest), the Facebook app
 * or a browser to log in, and Facebook's Graph servers for the profile and e-mail. This plain
 * stand-in signs in the stub server's test user at once (TestUser holds its details).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
