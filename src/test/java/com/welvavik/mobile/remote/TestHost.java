/*
 * Plays the host for the tests: screen qualifiers, the shared box, Wi-Fi state, package and task
 * info, and starting the activities that the app asks for. Time moves only through run, frames and
 * the idle calls, which advance Robolectric's main looper clock. run also sleeps a little real
 * time so that background threads can work. Input is given at the view level: click, finger for
 * touches and drags, type through an InputConnection, and pick for list rows. boxes and
 * pairedRemote both call settings first, so the phone flag and the data folder are set before
 * HuRemoteSettings.getInstance is used.
 */
package com.welvavik.mobile.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInSetTopBox;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's part in tests: screens, Wi-Fi, and starting the activities that the app asks for. */
public final class TestHost {
    public static final String PHONE = "w360dp-h640dp-xxhdpi";
    public static final String TABLET = "w1280dp-h800dp-mdpi";

    /** The stand-in boxes of the tests: 127.0.0.1 to 127.0.0.4, one of each remote type. */
    public static final String[] BOXES = {
        "Living room|HMS1000S|Stand-in|uuid:box-hms|RCUTYPE_LIME",
        "Bedroom|HDR-2000T|Stand-in|uuid:box-legacy|RCUTYPE_LEGACY",
        "Kitchen|HDR-2000T|Stand-in|uuid:box-upp|RCUTYPE_LEGACY_SPP",
        "Study|HDR-2000T|Stand-in|uuid:box-rm101u|RCUTYPE_LEGACY,HX_RM-101U",
    };
    /**
     * Made by the first boxes() call and kept in this static field, so later calls reuse the same
     * box instead of opening another on the same port.
     */
    private static StandInSetTopBox sBoxes;

    private TestHost() {
    }

    /**
     * Starts the stand-in boxes once (on the port that upnp.ssdp.address names) and waits until
     * the app's process-wide control point has found them all; drops packets left from earlier tests.
     */
    public static StandInSetTopBox boxes() throws Exception {
        // Runs first so the phone flag and the data folder are in place before the control point
        // is used below.
        settings();
        if (sBoxes == null) {
            // The port is the text after the first colon of the property, so "host:1900" gives
            // 1900. A missing property throws NullPointerException here.
            String ssdp = System.getProperty("upnp.ssdp.address");
            sBoxes = new StandInSetTopBox(Integer.parseInt(ssdp.substring(ssdp.indexOf(':') + 1)), BOXES);
        }
        // Polls every 100 ms, at most 100 times (about 10 s), until the control point lists at
        // least as many devices as BOXES. It returns quietly even if fewer were found.
        for (int i = 0; i < 100 && HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList().size() < BOXES.length; i++) {
            Thread.sleep(100);
        }
        // Reads and drops packets until none arrives within 300 ms, so a test's first nextPacket
        // sees only packets that the test caused.
        while (sBoxes.nextPacket(300) != null) {
        }
        return sBoxes;
    }

    /** Sets what the splash sets first: phone or tablet, and the app data folder of the settings file. */
    public static HuRemoteSettings settings() {
        // The leading dash keeps a qualifier such as sw360dp from matching by itself.
        HuRemoteAppMainActivity.IS_PHONE = RuntimeEnvironment.getQualifiers().contains("-w360dp-");
        // Set only while still null, so the folder chosen by the first call stays for later tests.
        if (HuRemoteAppMainActivity.APP_DATA_DIR == null) {
            HuRemoteAppMainActivity.APP_DATA_DIR = RuntimeEnvironment.getApplication().getDir("data", 0).getPath();
        }
        return HuRemoteSettings.getInstance();
    }

    /** Lets the main looper run for ms of app time and background threads for a little real time. */
    public static void run(long ms) throws InterruptedException {
        // Moves time in 100 ms looper steps with a 5 ms real sleep after each step. run(500) makes
        // five steps, and 150 rounds up to two steps. The final idle runs whatever is due now,
        // which is all that run(0) does.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of app time pass while the display draws the screen's frames. */
    public static void frames(Activity screen, long ms) throws InterruptedException {
        // Each 100 ms step draws the decor view, then runs the looper for 100 ms, so
        // frames(screen, 1000) draws ten frames.
        for (long t = 0; t < ms; t += 100) {
            draw(screen.getWindow().getDecorView());
            run(100);
        }
    }

    /** The next activity that the app asked the host to start, started; null if none within ms. */
    public static Activity next(long ms) throws Exception {
        // Looks ms/100 + 1 times, so next(0) looks once, after idling the looper. An intent
        // without a component is taken from the queue but not started.
        for (long t = 0; t <= ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return start(intent);
            }
            run(100);
        }
        return null;
    }

    /**
     * Clicks through performClick, not a touch, then idles the looper so the click's posted work
     * has run before the caller checks. An id missing from the activity throws
     * NullPointerException.
     */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on the view's centre, scrolled into view, moved by dx and dy in four steps, and
     * lifted; window is the activity or dialog that shows the view.
     */
    public static void finger(Window.Callback window, View view, float dx, float dy) {
        // Scrolling the view into view and drawing a frame first give it its place on screen, so
        // that getLocationInWindow yields the centre point that the events are sent to.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        draw(view.getRootView());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // With no movement only a down and an up are sent. Otherwise four moves go a quarter of
        // the way each, so dx 150 steps 37.5 px at a time and ends at x + 150.
        int moves = dx == 0 && dy == 0 ? 0 : 4;
        for (int i = 1; i <= moves; i++) {
            // Moving the clock 10 ms before each move and before the up gives the events rising
            // times, about 50 ms in all, so a view can read a speed from them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / moves, y + dy * i / moves, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a frame of the window, as the display does, so that its scrolls and animations go on. */
    public static Bitmap draw(View root) {
        // Width and height are at least 1 because createBitmap rejects a zero size, so a view that
        // has no size yet can still be drawn.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Types text into the focused field as the soft keyboard does, a character at a time. */
    public static void type(View field, String text) throws InterruptedException {
        // Each character is committed on its own, then the looper is idled and 50 ms of real time
        // pass, so background threads can act on each edit before the next one.
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        for (char c : text.toCharArray()) {
            input.commitText(String.valueOf(c), 1);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Picks the row of the latest dialog's list whose text contains label. */
    public static void pick(int listId, String label) {
        // Looks the list up in the latest dialog; the dialog must hold a ListView with that id.
        pick((ListView) ShadowDialog.getLatestDialog().findViewById(listId), label);
    }

    /** Picks the row of list whose text contains label. */
    public static void pick(ListView list, String label) {
        // The first row whose text contains label is picked. When none matches, AssertionError
        // fails the test and names the label.
        int i = row(list, label);
        if (i < 0) {
            throw new AssertionError("no row " + label);
        }
        // Clicks a freshly built row view, with both position and id set to i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of the row of list whose text contains label, or -1. */
    public static int row(ListView list, String label) {
        // populateItems fills the list from its adapter before the rows are counted and read.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).contains(label)) {
                return i;
            }
        }
        return -1;
    }

    /** All the text that a view and its children show. */
    public static String text(View view) {
        // Walks the tree depth first and adds each TextView's text and a newline, so a row with a
        // title and a subtitle matches a label found in either one.
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(text(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi becomes the active network, connected or disconnected, and the mobile entry is
        // cleared, so Wi-Fi is the only network the app can find.
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Makes the host report activity as the top of the running task, which the app reads. */
    public static void topActivity(Class<? extends Activity> activity) {
        // One running task whose top activity is the given class replaces any tasks set before.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), activity);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    }

    /** Installs a companion app with its launch activity, as the package manager would know it. */
    public static void install(String packageName, String activityName) {
        // Registers both the package and its activity, so that lookups of the package and lookups
        // of that activity both find them.
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(pm).installPackage(info);
        android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
        activity.packageName = packageName;
        activity.name = activityName;
        activity.applicationInfo = info.applicationInfo;
        shadowOf(pm).addOrUpdateActivity(activity);
    }

    /** A remote paired with the stand-in HMS box (Living room), as the device list leaves it. */
    public static <T extends Activity> T pairedRemote(Class<T> remote, String... extras) throws Exception {
        // Writes the address, type, name and demo flag that picking Living room leaves, then
        // builds the remote with child_name "remoteapp". Extras come as key/value pairs, so an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        boxes();
        HuRemoteSettings settings = settings();
        settings.setValue("IP", "127.0.0.1");
        settings.setValue("HMXCAP_TYPE", "RCUTYPE_LIME");
        settings.setValue("FREINDLY_NAME", "Living room");
        settings.setValue("DEMO_MODE", "false");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), remote).putExtra("child_name", "remoteapp");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(remote, intent).setup().get();
    }

    /** Starts the activity that an intent of the app names, as the host does. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the class that the component names and sets the activity up through create, start
        // and resume. It then gives the window focus, as a screen in front has.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
    }
}
