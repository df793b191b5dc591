package com.welvavik.mobile.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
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
    private static StandInSetTopBox sBoxes;

    private TestHost() {
    }

    /**
     * Starts the stand-in boxes once (on the port that upnp.ssdp.address names) and waits until
     * the app's process-wide control point has found them all; drops packets left from earlier tests.
     */
    public static StandInSetTopBox boxes() throws Exception {
        settings();
        if (sBoxes == null) {
            String ssdp = System.getProperty("upnp.ssdp.address");
            sBoxes = new StandInSetTopBox(Integer.parseInt(ssdp.substring(ssdp.indexOf(':') + 1)), BOXES);
        }
        for (int i = 0; i < 100 && HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList().size() < BOXES.length; i++) {
            Thread.sleep(100);
        }
        while (sBoxes.nextPacket(300) != null) {
        }
        return sBoxes;
    }

    /** Sets what the splash sets first: phone or tablet, and the app data folder of the settings file. */
    public static HuRemoteSettings settings() {
        HuRemoteAppMainActivity.IS_PHONE = RuntimeEnvironment.getQualifiers().contains("-w360dp-");
        if (HuRemoteAppMainActivity.APP_DATA_DIR == null) {
            HuRemoteAppMainActivity.APP_DATA_DIR = RuntimeEnvironment.getApplication().getDir("data", 0).getPath();
        }
        return HuRemoteSettings.getInstance();
    }

    /** Lets the main looper run for ms of app time and background threads for a little real time. */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app asked the host to start, started; null if none within ms. */
    public static Activity next(long ms) throws Exception {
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

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the row of the latest dialog's list whose text contains label. */
    public static void pick(int listId, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(listId);
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(label)) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** All the text that a view and its children show. */
    public static String text(View view) {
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
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Makes the host report activity as the top of the running task, which the app reads. */
    public static void topActivity(Class<? extends Activity> activity) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), activity);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
    }

    /** Installs a companion app with its launch activity, as the package manager would know it. */
    public static void install(String packageName, String activityName) {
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
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
