package com.alnotec.android.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.koin.core.context.GlobalContextExtKt.stopKoin;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alnotec.android.BuildConfig;
import com.alnotec.android.accountcreation.TokenExpiredActivity;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.net.StubServerRule;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The started app's header interceptor sends its key and the user's token; an expired token (419) is
 * refreshed through AuthRefreshService and the call retried once, and a session that cannot be
 * refreshed reaches the app's token-expired stream.
 */
@RunWith(RobolectricTestRunner.class)
public class ResyHeaderInterceptorTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopTheApp() {
        stopKoin();
    }

    /** GET /2/user through the app's header interceptor; keeps the requests that went out and the server's log of them. */
    private Response fetchUser(List<Request> sent, List<String> log) throws Exception {
        int before = StubServerRule.log().size();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(KoinJavaComponent.get(ResyHeaderInterceptor.class))
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request());
                    return chain.proceed(chain.request());
                }).build();
        Response response = client.newCall(new Request.Builder().url(BuildConfig.ENV.getUrl() + "/2/user").build()).execute();
        Thread.sleep(200); // the server logs after it has answered
        List<String> all = StubServerRule.log();
        log.addAll(all.subList(before, all.size()).stream().filter(l -> l.contains(" -> "))
                .map(l -> l.substring(l.indexOf("INFO: ") + 6)).collect(Collectors.toList()));
        return response;
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        ResyStorageManager.saveUserToken(app, "test-expired-token");
        ResyStorageManager.saveRefreshToken(app, "test-refresh-token");
        List<Request> sent = new ArrayList<>();
        List<String> log = new ArrayList<>();
        Response answer = fetchUser(sent, log);
        assertEquals(log.toString(), 200, answer.code());
        assertTrue(answer.body().string().contains("test@booking-app.example"));
        assertEquals(List.of("GET /2/user -> 419", "POST /2/auth/refresh -> 200", "GET /2/user -> 200"), log);
        // each request carries the API key and one user token: the stored one, then the refreshed one
        assertEquals(List.of(ResyHeaderInterceptor.AUTHORIZATION_VALUE), sent.get(1).headers("Authorization"));
        assertEquals(List.of("test-expired-token"), sent.get(0).headers(ResyHeaderInterceptor.RESY_AUTH_TOKEN));
        assertEquals(List.of(ResyStorageManager.getUserToken(app)), sent.get(1).headers(ResyHeaderInterceptor.RESY_AUTH_TOKEN));
        // the new pair is kept for the next calls
        assertNotEquals("test-expired-token", ResyStorageManager.getUserToken(app));
        assertNotEquals("test-refresh-token", ResyStorageManager.getRefreshToken(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSessionThatCannotBeRefreshedOpensTheSessionScreen() throws Exception {
        ResyStorageManager.saveUserToken(app, "test-expired-token");
        ResyStorageManager.saveRefreshToken(app, "no-such-refresh-token");
        List<String> log = new ArrayList<>();
        assertEquals(419, fetchUser(new ArrayList<>(), log).code());
        assertEquals(List.of("GET /2/user -> 419", "POST /2/auth/refresh -> 401"), log);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TokenExpiredActivity.class.getName(), next.getComponent().getClassName());
    }
}
