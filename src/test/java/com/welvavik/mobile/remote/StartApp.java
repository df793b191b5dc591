package com.welvavik.mobile.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the host's part for the app. Not part of the test run (README, "Start").
 * It launches the launcher activity on a phone (or, with -Dstart.tablet=true, a tablet) with Wi-Fi
 * connected, starts every activity the app asks for, lets the app's timers run for
 * -Dstart.seconds (12 by default), prints each screen and saves a picture of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers(Boolean.getBoolean("start.tablet") ? TestHost.TABLET : TestHost.PHONE);
        TestHost.wifi(true);
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity screen = Robolectric.buildActivity(HuRemoteAppMainActivity.class).setup().get();
        save(screen, new File(dir, "0-" + screen.getClass().getSimpleName() + ".png"));
        int shown = 1;
        for (int ms = 0; ms < 1000 * Integer.getInteger("start.seconds", 12); ms += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = TestHost.start(next);
                save(screen, new File(dir, shown++ + "-" + screen.getClass().getSimpleName() + ".png"));
            }
        }
    }

    private static void save(Activity screen, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName() + " -> " + file);
    }
}
