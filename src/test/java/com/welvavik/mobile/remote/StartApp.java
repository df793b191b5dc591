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
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: plays the host's part for the app. Not part of the test run (README, "Start").
 * It launches the launcher activity on a phone (or, with -Dstart.tablet=true, a tablet) with Wi-Fi
 * connected, starts every activity the app asks for, lets the app's timers run for
 * -Dstart.seconds (12 by default), prints each screen and saves a picture of it under target/screens.
 * -Dstart.taps lists the user's taps, done one a second in order: a view's id name on the current
 * screen, or row:LABEL for the row of the open device list that shows LABEL.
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
        String taps = System.getProperty("start.taps", "");
        java.util.Deque<String> pending = new java.util.ArrayDeque<String>(java.util.Arrays.asList(
                taps.isEmpty() ? new String[0] : taps.split(",")));
        for (int ms = 0; ms < 1000 * Integer.getInteger("start.seconds", 12); ms += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
            if (ms % 1000 == 750 && !pending.isEmpty() && tap(screen, pending.peek())) {
                pending.poll();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = TestHost.start(next);
                save(screen, new File(dir, shown++ + "-" + screen.getClass().getSimpleName() + ".png"));
            }
        }
    }

    /** Taps target once it is on the screen; false while it is not there yet. */
    private static boolean tap(Activity screen, String target) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (target.startsWith("row:")) {
            if (dialog == null || !dialog.isShowing()) {
                return false;
            }
            System.out.println("tap: " + target);
            boolean phone = dialog.findViewById(R.id.dialog_list_view) != null;
            TestHost.pick(phone ? R.id.dialog_list_view : R.id.hudialog_dlnadevicelist_view_listview, target.substring(4));
            return true;
        }
        int id = screen.getResources().getIdentifier(target, "id", screen.getPackageName());
        if (screen.findViewById(id) == null) {
            return false;
        }
        System.out.println("tap: " + target);
        TestHost.click(screen, id);
        return true;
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
