/*
 * Runs the app as a scripted session rather than a check. start launches the main activity, then
 * loops in TICK steps of app time. Each step is followed by host(), which starts requested
 * screens, removes finishing ones and prints what appeared, and then by an attempt at the next
 * user step. Screen records whether each controller has been paused and stopped, so neither call
 * is made twice, and the last entry of task is the top screen. step looks at the top screen and
 * any dialog showing over it, and returns false until the named view, row, button or focused field
 * exists, so the loop retries it every tick.
 */
package com.welvavik.mobile.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the host's part for the app, as Android does around it. Not part of the test
 * run (README, "Start"). It launches the launcher activity on a phone (or, with -Dstart.tablet=true,
 * a tablet) with Wi-Fi connected. It keeps the app's task: the screen that the app asks for is the
 * top of the task at once, the one under it is paused and then stopped, a finished screen is paused
 * and stopped and the one under it restarted and resumed, and a screen that opens another app is
 * paused and stopped. Nothing is destroyed, because the last screen's onDestroy ends the process.
 * It prints each screen, dialog and toast as it shows and saves a picture of each screen under
 * target/screens when it comes to the top. -Dstart.taps lists the user's steps (README), each done
 * as soon as it can be; the run lasts -Dstart.seconds (12 by default) after the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Each loop pass advances the main looper by 250 ms of app time. Both the time left after the
     * last step and the wait for a step are counted in these ticks.
     */
    private static final int TICK = 250;
    /** A step that is not possible within this much app time ends the run. */
    private static final int STEP_WAIT = 60000;

    /** A screen of the app's task, and where its lifecycle stands. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * paused and stopped are set only by pause and stop and cleared only by toTop. Each
         * lifecycle call therefore follows the state the screen is actually in.
         */
        boolean paused;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }
    }

    /**
     * Screens in the order they opened, with the last one on top. open adds to it and host removes
     * from it.
     */
    private final List<Screen> task = new ArrayList<Screen>();
    /** True while another app (the store page, a companion app) is in front of the app's task. */
    private boolean away;
    /**
     * save writes the pictures here, relative to the working directory.
     */
    private final File dir = new File("target/screens");
    /**
     * Prefixes each picture's file name, so every name is unique and records the order in which
     * screens came to the top.
     */
    private int pictures;
    /**
     * Dialogs already printed, held by identity so each dialog object is printed only once.
     */
    private final Set<Dialog> dialogs = Collections.newSetFromMap(new IdentityHashMap<Dialog, Boolean>());
    /**
     * Count of toasts at the last print; a higher count means a new toast to print.
     */
    private int toasts;

    @Test
    public void start() throws Exception {
        // start.tablet chooses the tablet qualifiers only when it is "true", ignoring case. Any
        // other value or none gives the phone.
        RuntimeEnvironment.setQualifiers(Boolean.getBoolean("start.tablet") ? TestHost.TABLET : TestHost.PHONE);
        TestHost.wifi(true);
        // The user works the screens with a finger, so they are in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        dir.mkdirs();
        launch();
        String taps = System.getProperty("start.taps", "");
        // An empty start.taps gives no steps, because splitting "" on commas would give one empty
        // step.
        Deque<String> steps = new ArrayDeque<String>(Arrays.asList(taps.isEmpty() ? new String[0] : taps.split(",")));
        int waited = 0;
        // left counts down only once the steps are used up, so the run lasts start.seconds after
        // the last step, and the loop keeps going while steps remain. With the default 12 s and no
        // taps it runs 48 ticks.
        for (int left = 1000 * Integer.getInteger("start.seconds", 12); left > 0 || !steps.isEmpty(); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK));
            // A short real sleep gives work on other threads time to advance between ticks.
            Thread.sleep(25);
            host();
            if (steps.isEmpty()) {
                left -= TICK;
            } else if (step(steps.peek())) {
                steps.poll();
                waited = 0;
                host();
            } else if ((waited += TICK) > STEP_WAIT) {
                System.out.println("not possible: " + steps.peek());
                return;
            }
        }
    }

    /** Starts the screens that the app asked for, takes finished ones off the task, prints dialogs and toasts. */
    private void host() throws Exception {
        // Repeats until a pass finds nothing to do, since opening or finishing a screen can lead
        // the app to start or finish more.
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent next;
            // Drains every started intent in the order the app started them.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            boolean topGone = false;
            // Walks from the top down, so remove(i) does not shift the entries still to be
            // checked.
            for (int i = task.size() - 1; i >= 0; i--) {
                if (task.get(i).controller.get().isFinishing()) {
                    // The size is read at each step, so this marks whichever screen is the top at
                    // that moment. When that screen finishes, the one beneath becomes top, and it
                    // may finish as well.
                    topGone |= i == task.size() - 1;
                    Screen gone = task.remove(i);
                    pause(gone);
                    stop(gone);
                    changed = true;
                }
            }
            // Only when the top has gone does the screen now on top come back through toTop.
            if (topGone) {
                toTop();
            }
        }
        if (!task.isEmpty()) {
            TestHost.draw(task.get(task.size() - 1).controller.get().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns false for a dialog already printed. The dialog's text is flattened onto
            // one line with | between its lines.
            if (dialog.isShowing() && dialogs.add(dialog)) {
                System.out.println("dialog: " + TestHost.text(dialog.getWindow().getDecorView()).trim().replace('\n', '|'));
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The user taps the app's icon: the launcher activity starts anew. */
    private void launch() throws Exception {
        // setClass gives the intent a component in the app's package, so open treats it as one of
        // the app's own screens.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HuRemoteAppMainActivity.class));
    }

    /** Starts the screen that an intent names on top of the task, or hands it to another app. */
    private void open(Intent intent) throws Exception {
        // The current top, captured before a new screen is added.
        Screen under = task.isEmpty() ? null : task.get(task.size() - 1);
        // An intent with no component, or one naming another package, counts as another app. away
        // is set and the top screen is paused and stopped, with nothing added to the task.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("another app: " + intent);
            away = true;
            if (under != null) {
                pause(under);
                stop(under);
            }
            return;
        }
        // The class is loaded by name and must be an Activity subclass, otherwise asSubclass
        // throws and the run stops.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        TestHost.topActivity(type);
        // Opening one of the app's screens brings the task back to the front, so away is cleared.
        away = false;
        // Follows Android's order. The old top pauses, then the new screen is created, started,
        // resumed and given focus, and only then does the old one lose focus and stop.
        if (under != null) {
            pause(under);
        }
        Screen screen = new Screen(Robolectric.buildActivity(type, intent));
        task.add(screen);
        screen.controller.setup().windowFocusChanged(true);
        if (under != null) {
            under.controller.windowFocusChanged(false);
            stop(under);
        }
        save(screen.controller.get());
    }

    /** The screen now on top of the task comes back, unless another app is in front. */
    private void toTop() throws Exception {
        // An empty task also empties the running tasks that ActivityManager reports, so the app
        // sees none of its screens running.
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (task.isEmpty()) {
            shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
            System.out.println("every screen has finished");
            return;
        }
        Screen top = task.get(task.size() - 1);
        TestHost.topActivity(top.controller.get().getClass());
        // Nothing is resumed while another app is in front, or when the top was never paused. A
        // stopped screen is restarted before it is resumed, and resume always follows.
        if (away || !top.paused) {
            return;
        }
        if (top.stopped) {
            top.controller.restart();
            top.stopped = false;
        }
        top.controller.resume().windowFocusChanged(true);
        top.paused = false;
        save(top.controller.get());
    }

    /**
     * The flag check means a screen that open already paused is not paused again when host later
     * removes it.
     */
    private static void pause(Screen screen) {
        if (!screen.paused) {
            screen.controller.pause();
            screen.paused = true;
        }
    }

    /**
     * Same guard for stop: a screen stopped when another screen covered it is not stopped a second
     * time when it finishes.
     */
    private static void stop(Screen screen) {
        if (!screen.stopped) {
            screen.controller.stop();
            screen.stopped = true;
        }
    }

    /** Does one of the user's steps (README); false while it is not possible yet. */
    private boolean step(String step) throws Exception {
        Activity screen = task.isEmpty() ? null : task.get(task.size() - 1).controller.get();
        Dialog dialog = null;
        // Keeps the last showing dialog that has no owner or is owned by the top screen, so steps
        // go to the frontmost window.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && (shown.getOwnerActivity() == null || shown.getOwnerActivity() == screen)) {
                dialog = shown;
            }
        }
        // The dialog if there is one, otherwise the top screen, otherwise null when the task is
        // empty.
        Window.Callback front = dialog != null ? dialog : screen;
        // Colons split the step. The first part names its kind, and "drag:name:10:-40" passes 10
        // and -40 to finger for the view named name.
        String[] part = step.split(":");
        switch (part[0]) {
            case "ok":
            case "cancel": {
                // ok and cancel act only on an AlertDialog whose button is shown.
                // step.equals("ok") chooses the positive button and anything else the negative.
                View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(
                        step.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE) : null;
                if (button == null || !button.isShown()) {
                    return false;
                }
                System.out.println("step: " + step);
                TestHost.finger(dialog, button, 0, 0);
                return true;
            }
            case "back":
                System.out.println("step: " + step);
                // With another app in front, back returns to the task instead of reaching any
                // window.
                if (away) {
                    away = false;
                    toTop();
                } else if (front != null) {
                    // A down and an up with the same times make up one back press.
                    long now = SystemClock.uptimeMillis();
                    front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                    front.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                }
                return true;
            case "wifi": {
                System.out.println("step: " + step);
                TestHost.wifi(part[1].equals("on"));
                // The broadcast carries the Wi-Fi NetworkInfo read after the change, so a receiver
                // that reads the extra sees the new state.
                ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                        .putExtra(WifiManager.EXTRA_NETWORK_INFO, cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)));
                return true;
            }
            case "locale":
                System.out.println("step: " + step);
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
                return true;
            case "launch":
                System.out.println("step: " + step);
                launch();
                return true;
            case "text": {
                // Text goes to the focused view of the dialog, or else of the top screen, and only
                // to a shown EditText.
                View focus = dialog != null ? dialog.getCurrentFocus() : screen == null ? null : screen.getWindow().getCurrentFocus();
                if (!(focus instanceof EditText) || !focus.isShown()) {
                    return false;
                }
                System.out.println("step: " + step);
                // substring(5) drops "text:" and keeps the rest whole, colons included, so
                // "text:a:b" types "a:b".
                TestHost.type(focus, step.substring(5));
                return true;
            }
            case "row": {
                ListView list = dialog != null ? list(dialog.getWindow().getDecorView())
                        : screen == null ? null : list(screen.getWindow().getDecorView());
                // substring(4) drops "row:"; the label is the whole rest. A result below 0 from
                // TestHost.row means the label is not in the list yet, so the step waits.
                String label = step.substring(4);
                if (list == null || TestHost.row(list, label) < 0) {
                    return false;
                }
                System.out.println("step: " + step);
                TestHost.pick(list, label);
                return true;
            }
            default: {
                // Any other step is a view id name or "drag:name:dx:dy". The dialog is searched
                // first and the screen second, and target follows the window where the view was
                // found.
                boolean drag = part[0].equals("drag");
                String name = drag ? part[1] : step;
                Window.Callback target = dialog;
                View view = find(dialog == null ? null : dialog.getWindow().getDecorView(), name);
                if (view == null) {
                    target = screen;
                    view = find(screen == null ? null : screen.getWindow().getDecorView(), name);
                }
                if (view == null) {
                    return false;
                }
                System.out.println("step: " + step);
                TestHost.finger(target, view, drag ? Float.parseFloat(part[2]) : 0, drag ? Float.parseFloat(part[3]) : 0);
                return true;
            }
        }
    }

    /** The shown view with that id name under root, or null. */
    private static View find(View root, String name) {
        if (root == null) {
            return null;
        }
        // getIdentifier gives 0 for an unknown name, and that becomes null without a lookup.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        // A view that exists but is not shown counts as absent, so a step naming it keeps waiting.
        return view != null && view.isShown() ? view : null;
    }

    /** The first shown list under view, or null. */
    private static ListView list(View view) {
        // Searches depth-first with children in index order, so the first match is the one
        // earliest in that order.
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private void save(Activity screen) throws Exception {
        // Idling first lets pending layout and posted work finish, so the picture shows the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = TestHost.draw(screen.getWindow().getDecorView());
        // Names run "0-", "1-" and so on, followed by the class's simple name, for example
        // "0-HuRemoteAppMainActivity.png" for the first screen.
        File file = new File(dir, pictures++ + "-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName() + " -> " + file);
    }
}
