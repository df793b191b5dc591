/*
 * Exercises the intro's search on phone and tablet through its unusual cases: a result that
 * arrives while the intro is paused, a box whose location URL has no port, and a search with no
 * boxes followed by the demo list. withNoBoxFound empties the device list held by the
 * HuUPnPControlPoint singleton for the length of its body and puts the devices back afterwards.
 * Tests that follow therefore still see the boxes from TestHost.boxes(). search clicks start and
 * runs 10500 ms of app time, past the search's timeout.
 */
package com.welvavik.mobile.remote;

import static com.welvavik.mobile.remote.TestHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialog;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDemoDialog;
import com.welvavik.dialogs.messagebox.HuBNDialog;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.activities.HuRemoteIntroActivity;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileIntroActivity;

import java.util.ArrayList;
import java.util.List;

import opentools.upnp.UPnPDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInSetTopBox;

/** A search left and resumed, a box without a port, a search that finds nothing (alert, then Refresh and Try), and the demo. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndDemoTest {

    /** Runs body while the app's control point holds no box, as on a network without one. */
    private static void withNoBoxFound(Runnable body) throws Exception {
        // boxes() runs first so the list is filled before it is copied.
        TestHost.boxes();
        List<UPnPDevice> found = HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList();
        // A copy is kept because clear() empties the shared list object itself.
        List<UPnPDevice> saved = new ArrayList<UPnPDevice>(found);
        found.clear();
        try {
            body.run();
        } finally {
            found.addAll(saved);
        }
    }

    /**
     * Start, then the screen is left before the result is handled and comes back: the list shows
     * then, and the search's timeout does not bring it back once it is closed.
     */
    private static void searchWhileAway(Class<? extends Activity> introClass) throws Exception {
        TestHost.boxes();
        TestHost.wifi(true);
        // Pausing straight after the click means the first 500 ms of the search pass while the
        // screen is away. The second 500 ms pass after resume, and the list must be showing by
        // then.
        ActivityController<? extends Activity> intro = Robolectric.buildActivity(introClass).setup();
        intro.get().findViewById(R.id.remoteapp_intro_start_btn).performClick();
        intro.pause();
        TestHost.run(500);
        intro.resume();
        TestHost.run(500);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue("the result waits for the screen", list != null && list.isShowing());
        list.dismiss();
        // 10500 ms carries the run past the search timeout, and the dismissed list must stay
        // closed through it.
        TestHost.run(10500);
        assertFalse("the timeout does not reopen the list", list.isShowing());
    }

    @Test
    @Config(qualifiers = TestHost.TABLET)
    public void tabletSearchResultWaitsForTheScreen() throws Exception {
        searchWhileAway(HuRemoteIntroActivity.class);
    }

    @Test
    @Config(qualifiers = TestHost.PHONE)
    public void phoneSearchResultWaitsForTheScreen() throws Exception {
        searchWhileAway(HuRemoteMobileIntroActivity.class);
    }

    @Test
    @Config(qualifiers = TestHost.PHONE)
    public void boxWhoseLocationHasNoPortIsPairedByItsAddress() throws Exception {
        TestHost.boxes();
        UPnPDevice living = null;
        for (UPnPDevice device : HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList()) {
            // The loop keeps the last device named Living room, so such a device must be in the
            // list.
            living = "Living room".equals(device.FriendlyName) ? device : living;
        }
        String location = living.LocationURL;
        living.LocationURL = "http://127.0.0.1/description.xml";
        try {
            PhoneRemoteTest.pair("Living room");
            assertEquals("127.0.0.1", HuRemoteSettings.getInstance().getValue("IP"));
        } finally {
            living.LocationURL = location;
        }
    }

    /**
     * search runs inside a Runnable, whose run cannot throw checked exceptions, so
     * InterruptedException is rethrown wrapped in RuntimeException.
     */
    private static void search(Activity intro) {
        click(intro, R.id.remoteapp_intro_start_btn);
        try {
            TestHost.run(10500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    @Config(qualifiers = TestHost.PHONE)
    public void phoneFindsNothingThenTriesTheDemo() throws Exception {
        StandInSetTopBox box = TestHost.boxes();
        TestHost.wifi(true);
        Activity intro = Robolectric.buildActivity(HuRemoteMobileIntroActivity.class).setup().get();
        withNoBoxFound(() -> search(intro));
        // On the phone the empty result shows an HuBNDialog. Clicking its dialog_ok view reveals
        // the refresh and trial buttons.
        HuBNDialog alert = (HuBNDialog) ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.dialog_ok).performClick();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_refresh_button).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_trial_button).getVisibility());
        // Refresh runs outside withNoBoxFound, where the devices are back, so its search ends in
        // the device list rather than the alert.
        click(intro, R.id.remoteapp_intro_refresh_button);
        assertTrue("a new search finds the boxes", ShadowDialog.getLatestDialog() instanceof HuPhoneDeviceListDMSRDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(intro, R.id.remoteapp_intro_trial_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HuPhoneDeviceListDemoDialog);
        // Picking the demo address sets DEMO_MODE to "true" and opens the HMS remote. Its OK key
        // then reaches no box, so nextPacket times out with null.
        TestHost.pick(R.id.dialog_list_view, "192.168.25.25");
        assertEquals("true", HuRemoteSettings.getInstance().getValue("DEMO_MODE"));
        Activity remote = TestHost.next(0);
        assertTrue(remote instanceof HuRemoteMobileHmsRcuActivity);
        click(remote, R.id.mobile_navigation_hms_key_btn_ok);
        assertNull("demo keys are not sent", box.nextPacket(500));
    }

    @Test
    @Config(qualifiers = TestHost.TABLET)
    public void tabletFindsNothingThenTriesTheDemo() throws Exception {
        TestHost.boxes();
        TestHost.wifi(true);
        Activity intro = Robolectric.buildActivity(HuRemoteIntroActivity.class).setup().get();
        withNoBoxFound(() -> search(intro));
        // The tablet uses a standard AlertDialog. run(0) lets the click's work finish before the
        // trial button's visibility is read.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.run(0);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_trial_button).getVisibility());
        click(intro, R.id.remoteapp_intro_trial_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HuDeviceListDemoDialog);
        // The tablet demo dialog uses its own list view id, not dialog_list_view.
        TestHost.pick(R.id.hudialog_dlnadevicelist_view_listview, "192.168.25.25");
        assertEquals("true", HuRemoteSettings.getInstance().getValue("DEMO_MODE"));
        Activity remote = TestHost.next(0);
        assertTrue(remote instanceof HuRemoteHmsRcuActivity);
        click(remote, R.id.remoteapp_actionbar_btn_input_more);
        assertTrue("the title opens the demo list", ShadowDialog.getLatestDialog() instanceof HuDeviceListDemoDialog);
    }
}
