/*
 * Stand-in for the Facebook SDK (facebook-core / facebook-login) callback manager.
 * facebook-core and facebook-login 5.15.3 are served, but sign-in is not rebuilt: the real SDK
 * needs an app id and its own init (a content provider from the merged manifest), the Facebook app
 * or a browser to log in, and Facebook's Graph servers for the profile and e-mail. This plain
 * stand-in signs in the stub server's test user at once (TestUser holds its details).
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Holds the callback that LoginManager registers; no Facebook activity ever returns a result. */
    final class Impl implements CallbackManager {
        public FacebookCallback<?> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return false;
        }
    }
}
