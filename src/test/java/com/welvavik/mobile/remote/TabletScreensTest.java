/*
 * Checks the screens around the tablet remote rather than its keys. Most tests start from
 * TestHost.pairedRemote, which writes the Living room pairing into HuRemoteSettings and builds the
 * given activity. TestHost.next then starts the activities the app asked for, one intent at a
 * time. Settings written in one step are read by screens built later, so the order of setValue
 * calls, activity setup and pause/resume matters. Dialogs are found through Robolectric's
 * latest-dialog shadows, so each dialog check must come right after the click that opened the
 * dialog.
 */
package com.welvavik.mobile.remote;

import static com.welvavik.mobile.remote.TestHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.mobile.remote.activities.HuHubActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHelpActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.activities.HuRemoteIntroActivity;
import com.welvavik.mobile.remote.activities.HuRemoteSettingsActivity;
import com.welvavik.mobile.remote.activities.HuRemoteUserGuideActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** On a tablet: the screens around the remote (action bar, hub, settings, help, user guide, quit). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestHost.TABLET)
public class TabletScreensTest {

    @Test
    public void actionBarOpensHelpSettingsHubAndTheDeviceLists() throws Exception {
        // The first next(0) takes off the queue any activity the remote asked for while starting,
        // so each later next(0) returns the screen that the button just opened.
        Activity remote = TestHost.pairedRemote(HuRemoteHmsRcuActivity.class);
        TestHost.next(0);
        click(remote, R.id.remoteapp_actionbar_btn_help);
        assertTrue(TestHost.next(0) instanceof HuRemoteHelpActivity);
        click(remote, R.id.remoteapp_actionbar_btn_setting);
        assertTrue(TestHost.next(0) instanceof HuRemoteSettingsActivity);
        click(remote, R.id.remoteapp_actionbar_btn_hub);
        assertTrue(TestHost.next(0) instanceof HuHubActivity);
        // The title must show the FREINDLY_NAME that pairedRemote stored.
        assertEquals("Living room", ((TextView) remote.findViewById(R.id.remoteapp_actionbar_title)).getText().toString());
        click(remote, R.id.remoteapp_actionbar_btn_input_more);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HuDeviceListDMSRDialog);
    }

    @Test
    public void hubLaunchesAnInstalledAppOrOffersTheDownload() throws Exception {
        // Only the live TV app is installed, so the playback button must show the download prompt.
        // The prompt's positive button must start a store intent for the media player package. The
        // live TV button instead launches the installed package and finishes both the remote and
        // the hub.
        Activity remote = TestHost.pairedRemote(HuRemoteHmsRcuActivity.class);
        TestHost.install("com.welvavik.mobile.livetv", "com.welvavik.mobile.livetv.main.HuLiveTvAppMainActivity");
        Activity hub = Robolectric.buildActivity(HuHubActivity.class, new Intent().putExtra("child_name", "hub")).setup().get();
        click(hub, R.id.btn_contentsplayback);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(hub.getString(R.string.str_mesg_3600_id), shadowOf(download).getMessage().toString());
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // run(0) only idles the main looper, which lets the work posted by the positive button
        // start the store intent.
        TestHost.run(0);
        Intent store = shadowOf(hub).getNextStartedActivity();
        assertEquals("market://details?id=com.welvavik.mobile.mediaplayer", store.getDataString());

        click(hub, R.id.btn_livetv);
        Intent launched = shadowOf(hub).getNextStartedActivity();
        assertEquals("com.welvavik.mobile.livetv", launched.getComponent().getPackageName());
        assertTrue("the app's screens finish", remote.isFinishing() && hub.isFinishing());

        // A fresh hub's remote-app button must only finish the hub.
        Activity again = Robolectric.buildActivity(HuHubActivity.class, new Intent().putExtra("child_name", "hub")).setup().get();
        click(again, R.id.btn_remoteapp);
        assertTrue(again.isFinishing());
    }

    @Test
    public void statusInformationSettingHidesAndShowsTheDescriptions() throws Exception {
        // The remote is built here but is not set up until STATUS_INFO has been written, so its
        // first resume reads "true". The intro is built only for what pairedRemote does on the
        // way: it finds the boxes and stores the pairing.
        ActivityController<HuRemoteHmsRcuActivity> remote = Robolectric.buildActivity(HuRemoteHmsRcuActivity.class,
                new Intent().putExtra("child_name", "remoteapp"));
        TestHost.pairedRemote(HuRemoteIntroActivity.class);
        TestHost.settings().setValue("STATUS_INFO", "true");
        remote.setup();
        PreferenceActivity settings = Robolectric.buildActivity(HuRemoteSettingsActivity.class).setup().get();
        ListView list = settings.getListView();
        shadowOf(list).populateItems();
        // Clicking the first preference row flips the stored STATUS_INFO string between "true" and
        // "false".
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("false", HuRemoteSettings.getInstance().getValue("STATUS_INFO"));
        // Pause and resume are needed before the description's visibility is checked. Off must
        // hide the description as INVISIBLE, not GONE.
        remote.pause().resume();
        View description = remote.get().findViewById(R.id.remoteapp_hms_remote_active_item_description);
        assertEquals(View.INVISIBLE, description.getVisibility());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("true", HuRemoteSettings.getInstance().getValue("STATUS_INFO"));
        remote.pause().resume();
        assertEquals(View.VISIBLE, description.getVisibility());
    }

    @Test
    public void helpShowsTheIntroThenItsTabs() throws Exception {
        // Sets the phone flag and the data folder before the help screen is built.
        TestHost.settings();
        Activity help = Robolectric.buildActivity(HuRemoteHelpActivity.class, new Intent().putExtra("child_name", "help"))
                .setup().get();
        TextView intro = help.findViewById(R.id.remoteapp_help_intro_description_text);
        assertTrue(intro.getText().toString().contains("box. The device"));
        // Each row pairs a tab button with the sub page that the button must show.
        int[][] tabs = {
            {R.id.remoteapp_help_rcu_btn, R.id.remoteapp_help_sub_page_rcu},
            {R.id.remoteapp_help_qwerty_keyboard_btn, R.id.remoteapp_help_sub_page_keyboard},
            {R.id.remoteapp_help_supported_device_btn, R.id.remoteapp_help_sub_page_supported},
        };
        // After any tab click the intro must be GONE, and only the clicked tab's page may be
        // VISIBLE. The == comparison of the row arrays finds that one row.
        for (int[] tab : tabs) {
            click(help, tab[0]);
            assertEquals(View.GONE, help.findViewById(R.id.remoteapp_help_intro).getVisibility());
            for (int[] other : tabs) {
                assertEquals(other == tab ? View.VISIBLE : View.GONE, help.findViewById(other[1]).getVisibility());
            }
        }
        click(help, R.id.remoteapp_help_close_btn);
        assertTrue(help.isFinishing());
    }

    @Test
    public void userGuideShowsUntilDoNotDisplayAgain() throws Exception {
        // UG_HMS is "show" and the remote is reported as the top activity, so pairing starts the
        // user guide. Close only finishes the guide, so the next pairing shows it again.
        // Do-not-display stores do_not_display_again, and after that the third pairing starts
        // nothing, as next(0) returns null.
        TestHost.settings().setValue("UG_HMS", "show");
        TestHost.topActivity(HuRemoteHmsRcuActivity.class);
        TestHost.pairedRemote(HuRemoteHmsRcuActivity.class);
        Activity guide = TestHost.next(0);
        assertTrue(guide instanceof HuRemoteUserGuideActivity);
        click(guide, R.id.remoteapp_user_guide_close_btn);
        assertTrue(guide.isFinishing());

        TestHost.pairedRemote(HuRemoteHmsRcuActivity.class);
        guide = TestHost.next(0);
        click(guide, R.id.remoteapp_user_guide_do_not_display_btn);
        assertEquals("do_not_display_again", HuRemoteSettings.getInstance().getValue("UG_HMS"));
        TestHost.pairedRemote(HuRemoteHmsRcuActivity.class);
        assertNull(TestHost.next(0));

        TestHost.settings().setValue("UG_OTT", "show");
        // The user_guide_type extra "ott" selects the OTT guide, whose choice is checked under
        // UG_OTT rather than UG_HMS.
        guide = Robolectric.buildActivity(HuRemoteUserGuideActivity.class, new Intent().putExtra("user_guide_type", "ott"))
                .setup().get();
        click(guide, R.id.remoteapp_user_guide_do_not_display_btn);
        assertEquals("the OTT guide keeps its own choice", "do_not_display_again", HuRemoteSettings.getInstance().getValue("UG_OTT"));
    }

    @Test
    public void backAsksToQuitAndOkFinishesEveryScreen() throws Exception {
        // Back on the intro must raise the quit dialog without finishing the intro. Its positive
        // button, after one looper pass, must finish both the intro and the remote built before
        // it.
        Activity remote = TestHost.pairedRemote(HuRemoteHmsRcuActivity.class);
        Activity intro = Robolectric.buildActivity(HuRemoteIntroActivity.class).setup().get();
        intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(intro.getString(R.string.str_mobile_0152_id), shadowOf(quit).getMessage().toString());
        assertFalse(intro.isFinishing());
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.run(0);
        assertTrue(intro.isFinishing() && remote.isFinishing());
    }
}
