/*
 * Covers the phone screens around the remote, and most tests start from TestHost.pairedRemote for
 * the remote class they need. The action bar leads to settings, the hub and the device-list
 * dialog, whose pick restarts the remote with the picked box's type extra. The hub starts or
 * offers other apps through intents read back from the shadow activity. The settings list opens
 * its detail pages by row, and the user guide follows the UG_HMS and UG_LEGACY values in
 * HuRemoteSettings. Broadcasts for Wi-Fi state and locale reach the open remote, and values
 * written through HuRemoteSettings are read back by a fresh instance.
 */
package com.welvavik.mobile.remote;

import static com.welvavik.mobile.remote.TestHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDMSRDialog;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHubActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileSettingsActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileUserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** On a phone: the action bar, the hub, settings, the user guide, Wi-Fi lost and settings kept between starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestHost.PHONE)
public class PhoneScreensTest {

    @Test
    public void actionBarOpensSettingsHubAndTheDeviceListThatSwitchesRemotes() throws Exception {
        Activity remote = TestHost.pairedRemote(HuRemoteMobileHmsRcuActivity.class);
        click(remote, R.id.phone_remoteapp_actionbar_btn_setting);
        assertTrue(TestHost.next(0) instanceof HuRemoteMobileSettingsActivity);
        click(remote, R.id.phone_remoteapp_actionbar_btn_hub);
        assertTrue(TestHost.next(0) instanceof HuRemoteMobileHubActivity);

        // Tapping the title area opens the device list. Picking Kitchen and then Bedroom shows
        // that the new remote's "type" extra follows the picked box, "upp" or "normal".
        click(remote, R.id.phone_remoteapp_actionbar_layout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HuPhoneDeviceListDMSRDialog);
        TestHost.pick(R.id.dialog_list_view, "Kitchen");
        Activity upp = TestHost.next(0);
        assertEquals("upp", upp.getIntent().getStringExtra("type"));
        // The dialog is reopened from the upp remote, so switching works from any remote and not
        // just the HMS one.
        click(upp, R.id.phone_remoteapp_actionbar_layout);
        TestHost.pick(R.id.dialog_list_view, "Bedroom");
        Activity legacy = TestHost.next(0);
        assertTrue(legacy instanceof HuRemoteMobileLegacyRcuActivity);
        assertEquals("normal", legacy.getIntent().getStringExtra("type"));
    }

    @Test
    public void hubLaunchesAnInstalledAppOrOffersTheDownload() throws Exception {
        Activity remote = TestHost.pairedRemote(HuRemoteMobileHmsRcuActivity.class);
        // Only the live TV app is installed. The contents-playback button must therefore offer the
        // store page, while live TV launches straight away.
        TestHost.install("com.welvavik.mobile.livetvphone", "com.welvavik.mobile.livetv.activities.splash.HuLiveTvAppSplashActivity");
        Activity hub = Robolectric.buildActivity(HuRemoteMobileHubActivity.class, new Intent().putExtra("child_name", "hub"))
                .setup().get();
        click(hub, R.id.mobile_remoteapp_home_btn_contentsplayback);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // run(0) lets any work queued by the click finish before the started intent is read from
        // the hub's shadow.
        TestHost.run(0);
        assertEquals("market://details?id=com.welvavik.mobile.mediaplayerphone",
                shadowOf(hub).getNextStartedActivity().getDataString());
        // Started intents are read in order, so the store intent above has already been taken and
        // this one is the live TV launch.
        click(hub, R.id.mobile_remoteapp_home_btn_livetv);
        assertEquals("com.welvavik.mobile.livetvphone", shadowOf(hub).getNextStartedActivity().getComponent().getPackageName());
        // The remote from the earlier pairing is checked too, so the launch must finish screens
        // beyond the hub that started it.
        assertTrue("the app's screens finish", remote.isFinishing() && hub.isFinishing());

        // A fresh hub is built to test the close button, since the first hub is already finishing.
        Activity again = Robolectric.buildActivity(HuRemoteMobileHubActivity.class, new Intent().putExtra("child_name", "hub"))
                .setup().get();
        click(again, R.id.phone_remoteapp_hms_home_close_btn);
        assertTrue(again.isFinishing());
    }

    @Test
    public void settingsOpenTheirDetailPagesAndShowVersionAndHelp() throws Exception {
        TestHost.pairedRemote(HuRemoteMobileHmsRcuActivity.class);
        PreferenceActivity settings = Robolectric.buildActivity(HuRemoteMobileSettingsActivity.class).setup().get();
        // The help summary is matched on a fragment of its text, not the whole string.
        assertTrue(settings.findPreference("Help").getSummary().toString().contains("box. The device"));
        assertEquals(settings.getString(R.string.str_remoteapp_version_name_id),
                settings.findPreference("setting_activity_settings_version").getSummary().toString());
        ListView list = settings.getListView();
        // populateItems lays out the list rows, so getView and performItemClick have real rows to
        // act on.
        shadowOf(list).populateItems();
        String[] titles = {settings.getString(R.string.str_remote_control_id), settings.getString(R.string.str_keyboard_id),
            settings.getString(R.string.str_mobile_0122_id)};
        // Rows 0 to 2 must come in the order of titles. Each click opens a detail page whose
        // action-bar title must match, and its back button must finish that page before the next
        // row is clicked.
        for (int row = 0; row < titles.length; row++) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            Activity detail = TestHost.next(0);
            assertEquals(titles[row], ((TextView) detail.findViewById(R.id.mobileapp_settings_custom_actionbar_title)).getText());
            // Only the keyboard page, row 1, shows str_mesg_3118_id with a fixed model string
            // formatted into it.
            if (row == 1) {
                assertEquals(settings.getString(R.string.str_mesg_3118_id, "HMS-1000S/DE"), ((TextView) detail
                        .findViewById(R.id.phone_remoteapp_help_sub_page_keyboard_1_text)).getText().toString());
            }
            click(detail, R.id.mobileapp_settings_custom_actionbar_btn_back);
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void userGuideShowsForHmsAndLegacyUntilDoNotDisplayAgain() throws Exception {
        // Both guides are set to show. Each pairing is preceded by TestHost.topActivity for the
        // same remote class, so the guide that opens is checked against that remote.
        TestHost.settings().setValue("UG_HMS", "show");
        TestHost.settings().setValue("UG_LEGACY", "show");
        TestHost.topActivity(HuRemoteMobileHmsRcuActivity.class);
        TestHost.pairedRemote(HuRemoteMobileHmsRcuActivity.class);
        Activity guide = TestHost.next(0);
        assertEquals("hms", guide.getIntent().getStringExtra("user_guide_type"));
        click(guide, R.id.phone_remoteapp_hms_user_guide_close_btn);
        assertTrue(guide.isFinishing());

        TestHost.topActivity(HuRemoteMobileLegacyRcuActivity.class);
        TestHost.pairedRemote(HuRemoteMobileLegacyRcuActivity.class, "type", "normal");
        guide = TestHost.next(0);
        assertTrue(guide instanceof HuRemoteMobileUserGuideActivity);
        assertEquals("legacy", guide.getIntent().getStringExtra("user_guide_type"));
        // The not-display button stores do_not_display_again under UG_LEGACY. The next legacy
        // remote therefore starts no guide, and next(0) gives null.
        click(guide, R.id.phone_remoteapp_hms_user_guide_not_display_btn);
        assertEquals("do_not_display_again", HuRemoteSettings.getInstance().getValue("UG_LEGACY"));
        TestHost.pairedRemote(HuRemoteMobileLegacyRcuActivity.class, "type", "normal");
        assertNull(TestHost.next(0));

        guide = Robolectric.buildActivity(HuRemoteMobileUserGuideActivity.class).setup().get();
        click(guide, R.id.phone_remoteapp_hms_user_guide_close_btn);
        assertTrue("a guide without a type is the HMS one", guide.isFinishing());
    }

    @Test
    public void wifiLostShowsAToastAndALocaleChangeFinishesTheScreens() throws Exception {
        Activity remote = TestHost.pairedRemote(HuRemoteMobileHmsRcuActivity.class);
        // Wi-Fi is switched off before the state-change broadcast, so the app finds the network
        // gone and shows str_mesg_3127_id as a toast. run(0) delivers the broadcast first.
        TestHost.wifi(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        TestHost.run(0);
        assertEquals(remote.getString(R.string.str_mesg_3127_id), ShadowToast.getTextOfLatestToast());

        // The locale broadcast alone must finish the remote, with no user step in between.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TestHost.run(0);
        assertTrue(remote.isFinishing());
    }

    @Test
    public void settingsAreKeptFromOneStartToTheNext() {
        // Two writes under the same odd key FREINDLY_NAME are made, then read by a new
        // HuRemoteSettings rather than getInstance(). The value must therefore come from what was
        // kept, not from one object's memory.
        TestHost.settings().setValue("FREINDLY_NAME", "Box A");
        TestHost.settings().setValue("FREINDLY_NAME", "Box B");
        assertEquals("the last value saved wins", "Box B", new HuRemoteSettings().getValue("FREINDLY_NAME"));
    }
}
