package com.alnotec.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.koin.core.context.GlobalContextExtKt.stopKoin;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnotec.android.data.remote.ResyService;
import com.alnotec.android.managers.ResyStorageManager;
import com.alnotec.android.models.DetailVenue;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's three HTTP stacks, as the started app wires them (Retrofit from Koin, Volley through
 * ResyNetworkManager, loopj through APIRequest), reach the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServerCallsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @After
    public void stopTheApp() {
        stopKoin();
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", result.get());
    }

    @Test
    public void retrofitServiceFetchesAVenue() {
        ResyService service = KoinJavaComponent.get(ResyService.class);
        DetailVenue venue = service.getVenueSingle(1).blockingGet();
        assertEquals("Green Table", venue.name);
    }

    @Test
    public void volleyRequestFetchesTheSignedInUser() throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        // a signed-in device: the requests send the stored token
        ResyStorageManager.saveUserToken(RuntimeEnvironment.getApplication(), "test-auth-token");
        ResyNetworkManager.getInstance(RuntimeEnvironment.getApplication()).getUser(new APICallListener() {
            @Override
            public void onResponse(String response) {
                answer.set(response);
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                answer.set("error " + error);
            }
        }, "test-auth-token");
        await(answer);
        assertTrue(answer.get(), answer.get().contains("test@booking-app.example"));
    }

    @Test
    public void loopjRegistrationStartsWithAMobileNumber() throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        UserRegistrationPostRequest request = new UserRegistrationPostRequest(null, null, null, "+12125550123",
                null, null, null, null, null, null, null, null, null, null, null, UserRegistrationPostRequest.INCOMPLETE);
        request.setAPIResultListener(new APIRequest.APIResultListener() {
            @Override
            public void onSuccess(String response) {
                answer.set(response);
            }

            @Override
            public void onFailed(int responseCode, int messageID, String message) {
                answer.set("failed " + responseCode + " " + message);
            }
        });
        request.execute();
        await(answer);
        assertTrue(answer.get(), answer.get().contains("user_registration_token"));
    }
}
