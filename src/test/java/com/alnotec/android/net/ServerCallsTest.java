package com.alnotec.android.net;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alnotec.android.BuildConfig;
import com.alnotec.android.data.remote.AuthRefreshService;
import com.alnotec.android.data.remote.RefreshTokenResponse;
import com.squareup.moshi.Moshi;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/** The app's own calls reach the replacement server over TLS, with the host names as the app writes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerCallsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void refreshTradesTheRefreshTokenForNewTokens() throws Exception {
        AuthRefreshService auth = new Retrofit.Builder().baseUrl(BuildConfig.ENV.getAuthUrl())
                .addConverterFactory(MoshiConverterFactory.create(new Moshi.Builder().build())).build()
                .create(AuthRefreshService.class);
        Response<RefreshTokenResponse> first = auth.refreshToken("test-refresh-token", "X-Resy-Auth-Token", "test-expired-token").execute();
        assertTrue(first.isSuccessful());
        assertTrue(first.body().getToken().length() > 0);
        assertNotEquals("test-refresh-token", first.body().getRefresh_token());
    }
}
