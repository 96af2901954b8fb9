package com.alnotec.android.start;

import android.app.Activity;

import com.alnotec.android.net.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's run under Robolectric for the start command (Start), with the replacement server in a
 * JVM of its own: Robolectric's runner is the host, so the run has the runner's form. It prints the screen the app ends on and writes its PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class Launch {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void run() throws Exception {
        AppRunner.prepareDevice(Boolean.getBoolean("start.signedIn"));
        Activity activity = AppRunner.launch(System.getProperty("start.link"));
        System.out.println("---- screen ----");
        System.out.print(AppRunner.describe(activity));
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        AppRunner.screenshot(activity, png);
        System.out.println("---- picture: " + png.getAbsolutePath());
    }
}
