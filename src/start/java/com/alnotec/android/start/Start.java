package com.alnotec.android.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: runs Launch, which starts the replacement server and the app.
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
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
