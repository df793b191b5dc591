package com.welvavik.mobile.remote;

import static com.welvavik.mobile.remote.TestHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileIntroActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.StandInSetTopBox;

/** On a phone: pair with a found box of each type, then its remote's keys reach the box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestHost.PHONE)
public class PhoneRemoteTest {

    static String rcu(String ip, HuRcuKeyCode key) {
        return ip + " hmxra rcu " + String.format("%04x", key.getValue());
    }

    private StandInSetTopBox box;

    /** Starts the phone intro, searches, and picks the box whose name is label; returns its remote. */
    static Activity pair(String label) throws Exception {
        TestHost.wifi(true);
        Activity intro = Robolectric.buildActivity(HuRemoteMobileIntroActivity.class).setup().get();
        click(intro, R.id.remoteapp_intro_start_btn);
        // Half a second of app time lets the search fill the device-list dialog before a row is
        // picked.
        TestHost.run(500);
        TestHost.pick(R.id.dialog_list_view, label);
        // next(0) returns the remote that the pick started, without waiting any further.
        return TestHost.next(0);
    }

    @Test
    public void hmsKeysAndKeyboardModeReachTheBox() throws Exception {
        box = TestHost.boxes();
        Activity remote = pair("Living room");
        assertTrue(remote instanceof HuRemoteMobileHmsRcuActivity);
        click(remote, R.id.mobile_numeric_hms_key_btn_num_5);
        assertEquals(rcu("127.0.0.1", HuRcuKeyCode.eRcuKeyCode_5), box.nextPacket(2000));
        click(remote, R.id.mobile_navigation_hms_key_btn_up);
        assertEquals(rcu("127.0.0.1", HuRcuKeyCode.eRcuKeyCode_ARROWUP), box.nextPacket(2000));
        click(remote, R.id.mobile_media_playback_hms_key_btn_ff);
        assertEquals(rcu("127.0.0.1", HuRcuKeyCode.eRcuKeyCode_FORWARD), box.nextPacket(2000));
        click(remote, R.id.mobile_media_playback_hms_key_btn_rew);
        assertEquals(rcu("127.0.0.1", HuRcuKeyCode.eRcuKeyCode_BACKWARD), box.nextPacket(2000));

        // In keyboard mode each edit sends the whole current text after the "3,0," prefix. Typing
        // "tv" therefore gives two packets, "t" then "tv", one per character.
        click(remote, R.id.keyboard_mode_btn);
        EditText text = remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext);
        TestHost.type(text, "tv");
        assertEquals("127.0.0.1 hmxra key 3,0,t", box.nextPacket(2000));
        assertEquals("127.0.0.1 hmxra key 3,0,tv", box.nextPacket(2000));
        // A down and an up of TAB must yield exactly one "2,61,TAB" packet, where 61 is
        // KeyEvent.KEYCODE_TAB. The null check 500 ms later fails if both events send.
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB));
        TestHost.run(0);
        assertEquals("127.0.0.1 hmxra key 2,61,TAB", box.nextPacket(2000));
        assertNull("one press sends one TAB", box.nextPacket(500));
        // Clearing the field sends the now-empty text, so the packet ends right after the comma.
        click(remote, R.id.search_text_delete_btn);
        assertEquals("", text.getText().toString());
        assertEquals("127.0.0.1 hmxra key 3,0,", box.nextPacket(2000));

        // Switching back to remote mode may send packets of its own. The loop drains them until
        // 300 ms pass with none, so the RED check reads only that key's packet.
        click(remote, R.id.remote_mode_btn);
        while (box.nextPacket(300) != null) {
        }
        click(remote, R.id.mobile_numeric_hms_key_btn_red);
        assertEquals(rcu("127.0.0.1", HuRcuKeyCode.eRcuKeyCode_RED), box.nextPacket(2000));
    }

    @Test
    public void legacyAndUppBoxesGetTheirRemotes() throws Exception {
        box = TestHost.boxes();
        Activity legacy = pair("Bedroom");
        assertTrue(legacy instanceof HuRemoteMobileLegacyRcuActivity);
        assertNull("the legacy layout has no pause key", legacy.findViewById(R.id.mobile_media_playback_legacy_key_btn_pause));
        click(legacy, R.id.mobile_numeric_legacy_key_btn_num_1);
        assertEquals(rcu("127.0.0.2", HuRcuKeyCode.eRcuKeyCode_1), box.nextPacket(2000));
        click(legacy, R.id.mobile_media_playback_legacy_key_btn_ff);
        assertEquals(rcu("127.0.0.2", HuRcuKeyCode.eRcuKeyCode_FORWARD), box.nextPacket(2000));
        click(legacy, R.id.mobile_media_playback_legacy_key_btn_rew);
        assertEquals(rcu("127.0.0.2", HuRcuKeyCode.eRcuKeyCode_BACKWARD), box.nextPacket(2000));

        // A second pairing from a new intro moves to Kitchen. It is an upp box that uses the same
        // legacy activity but does have the pause key.
        Activity upp = pair("Kitchen");
        assertTrue(upp instanceof HuRemoteMobileLegacyRcuActivity);
        click(upp, R.id.mobile_media_playback_legacy_key_btn_pause);
        assertEquals(rcu("127.0.0.3", HuRcuKeyCode.eRcuKeyCode_PAUSE), box.nextPacket(2000));
    }

    @Test
    public void rm101uKeysAreGreyedAndHubSendsStandby() throws Exception {
        box = TestHost.boxes();
        Activity remote = pair("Study");
        // Each greyed key must be unclickable and drawn in the disable colour. A finger touch on
        // it must send nothing, which the MENU check below proves by requiring MENU's packet to be
        // the first to arrive.
        for (int id : new int[] {R.id.mobile_media_playback_legacy_key_btn_vformat,
                R.id.mobile_media_playback_legacy_key_btn_sub, R.id.mobile_media_playback_legacy_key_btn_audio}) {
            Button key = remote.findViewById(id);
            assertFalse(key.isClickable());
            assertEquals(remote.getResources().getColor(R.color.media_guide_text_disable), key.getCurrentTextColor());
            TestHost.finger(remote, key, 0, 0);
        }
        click(remote, R.id.mobile_media_playback_legacy_key_btn_menu);
        assertEquals("greyed keys send nothing", rcu("127.0.0.4", HuRcuKeyCode.eRcuKeyCode_MENU), box.nextPacket(2000));

        // On this box the hub button sends STANDBY, whereas on the HMS remote the same button
        // opens the hub screen.
        click(remote, R.id.phone_remoteapp_actionbar_btn_hub);
        assertEquals(rcu("127.0.0.4", HuRcuKeyCode.eRcuKeyCode_STANDBY), box.nextPacket(2000));
    }
}
