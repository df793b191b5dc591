package com.welvavik.mobile.remote;

import static com.welvavik.mobile.remote.TestHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInSetTopBox;

/** Jobs 3 and 4: a search that finds nothing (alert, then Refresh and Try), and the demo. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndDemoTest {

    /** Runs body while the app's control point holds no box, as on a network without one. */
    private static void withNoBoxFound(Runnable body) throws Exception {
        TestHost.boxes();
        List<UPnPDevice> found = HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList();
        List<UPnPDevice> saved = new ArrayList<UPnPDevice>(found);
        found.clear();
        try {
            body.run();
        } finally {
            found.addAll(saved);
        }
    }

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
        HuBNDialog alert = (HuBNDialog) ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.dialog_ok).performClick();
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_refresh_button).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_trial_button).getVisibility());
        click(intro, R.id.remoteapp_intro_refresh_button);
        assertTrue("a new search finds the boxes", ShadowDialog.getLatestDialog() instanceof HuPhoneDeviceListDMSRDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(intro, R.id.remoteapp_intro_trial_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HuPhoneDeviceListDemoDialog);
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
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.run(0);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.remoteapp_intro_trial_button).getVisibility());
        click(intro, R.id.remoteapp_intro_trial_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HuDeviceListDemoDialog);
        TestHost.pick(R.id.hudialog_dlnadevicelist_view_listview, "192.168.25.25");
        assertEquals("true", HuRemoteSettings.getInstance().getValue("DEMO_MODE"));
        Activity remote = TestHost.next(0);
        assertTrue(remote instanceof HuRemoteHmsRcuActivity);
        click(remote, R.id.remoteapp_actionbar_btn_input_more);
        assertTrue("job 9: the title opens the demo list", ShadowDialog.getLatestDialog() instanceof HuDeviceListDemoDialog);
    }
}
