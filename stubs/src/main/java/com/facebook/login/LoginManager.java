/*
 * Stand-in for the Facebook SDK (facebook-core / facebook-login) login manager.
 * facebook-core and facebook-login 5.15.3 are served, but sign-in is not rebuilt: the real SDK
 * needs an app id and its own init (a content provider from the merged manifest), the Facebook app
 * or a browser to log in, and Facebook's Graph servers for the profile and e-mail. This plain
 * stand-in signs in the stub server's test user at once (TestUser holds its details).
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

/** Logging in signs the test user in at once and tells the callback registered last. */
public class LoginManager {
    private static LoginManager instance;
    private CallbackManager.Impl lastRegistered;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        lastRegistered = (CallbackManager.Impl) callbackManager;
        lastRegistered.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager.Impl target = lastRegistered;
        new Handler(Looper.getMainLooper()).post(() -> {
            LoginResult result = new LoginResult(AccessToken.logInTestUser());
            if (target != null && target.callback != null) {
                ((FacebookCallback<LoginResult>) target.callback).onSuccess(result);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
