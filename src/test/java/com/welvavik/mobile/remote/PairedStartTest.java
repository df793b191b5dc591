/*
 * Checks the start path taken when the setup wizard is marked complete. The main activity reads
 * the saved IP and box type from HuRemoteSettings, with the boxes put on the network by
 * TestHost.boxes(). It then opens a remote chosen by box type and screen size, opens the intro
 * when the saved IP matches no box, or shows an alert when Wi-Fi is off. Each test sets Wi-Fi
 * first, then calls startPairedWith, which hands back the next screen started within 5000 ms.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileIntroActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A start with a paired box looks for its saved IP among the boxes on the network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestHost.PHONE)
public class PairedStartTest {

    /**
     * Every setting is written before the activity's setup, because the start reads them then.
     * DEMO_MODE "false" keeps the run off the demo path. The result is whatever
     * TestHost.next(5000) yields, and the Wi-Fi-off test expects null there.
     */
    private static Activity startPairedWith(String ip, String hmxcap) throws Exception {
        TestHost.boxes();
        HuRemoteSettings settings = TestHost.settings();
        settings.setValue("WIZARD_COMPLETE", "true");
        settings.setValue("DEMO_MODE", "false");
        settings.setValue("IP", ip);
        settings.setValue("HMXCAP_TYPE", hmxcap);
        Robolectric.buildActivity(HuRemoteAppMainActivity.class).setup();
        return TestHost.next(5000);
    }

    @Test
    public void foundBoxOpensTheRemoteForItsType() throws Exception {
        TestHost.wifi(true);
        Activity remote = startPairedWith("127.0.0.3", "RCUTYPE_LEGACY_SPP");
        assertTrue(remote instanceof HuRemoteMobileLegacyRcuActivity);
        assertEquals("upp", remote.getIntent().getStringExtra("type"));
    }

    @Test
    @Config(qualifiers = TestHost.TABLET)
    public void foundBoxOpensTheTabletRemote() throws Exception {
        TestHost.wifi(true);
        assertTrue(startPairedWith("127.0.0.1", "RCUTYPE_LIME") instanceof HuRemoteHmsRcuActivity);
    }

    @Test
    public void boxGoneOpensTheIntro() throws Exception {
        TestHost.wifi(true);
        assertTrue(startPairedWith("127.0.0.9", "RCUTYPE_LIME") instanceof HuRemoteMobileIntroActivity);
    }

    @Test
    public void notOnWifiShowsAMessageWhoseOkOpensTheIntro() throws Exception {
        TestHost.wifi(false);
        assertEquals(null, startPairedWith("127.0.0.1", "RCUTYPE_LIME"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(alert.getContext().getString(R.string.str_mesg_3596_id),
                shadowOf(alert).getMessage().toString());
        // No screen had started before this press, as the null above shows. Only the alert's
        // positive button leads on, and next(0) then reads the intro without waiting.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.next(0) instanceof HuRemoteMobileIntroActivity);
    }
}
