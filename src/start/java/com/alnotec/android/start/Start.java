package com.alnotec.android.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The README's start command: starts the replacement server, then the app (Launch).
 * Arguments: [--signed-in] [deep link], e.g. https://booking-app.example/cities/ny/venues/green-table
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            if (arg.equals("--signed-in")) {
                System.setProperty("start.signedIn", "true");
            } else {
                System.setProperty("start.link", arg);
            }
        }
        StubServer server = StubServer.start(StubServer.address(), 443, Paths.get("target/tls/server.p12"), Paths.get("stubs/server/data.json"));
        Result result = new JUnitCore().run(Launch.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
