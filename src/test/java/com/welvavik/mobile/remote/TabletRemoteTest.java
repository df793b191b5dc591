/*
 * Drives the tablet layout of the HMS remote from pairing to key presses. pairedRemote walks the
 * intro and the device-list dialog to pair with the one HMS box, checks what pairing stored in
 * HuRemoteSettings, and returns the remote activity that TestHost.next starts. Each test then
 * presses keys, slides panels or drags on the touchpad through TestHost helpers, and reads the
 * packets the box received, in order, with box.nextPacket. The box field is set only by
 * pairedRemote, so pairedRemote must run before any packet is read. The last test builds a bare
 * HuPager to check how it snaps and bounds its page.
 */
package com.welvavik.mobile.remote;

import static com.welvavik.mobile.remote.TestHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.activities.HuRemoteIntroActivity;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.widget.HuPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import standin.StandInSetTopBox;

/** On a tablet: pair with a found box, then its remote's keys, pages and keyboard reach the box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestHost.TABLET)
public class TabletRemoteTest {

    private static String rcu(HuRcuKeyCode key) {
        return "127.0.0.1 hmxra rcu " + String.format("%04x", key.getValue());
    }

    /**
     * Assigned by pairedRemote from TestHost.boxes, then used by every packet check of the test.
     */
    private StandInSetTopBox box;

    /**
     * Pairs the way a user does. Wi-Fi is reported connected before the intro starts, and 500 ms
     * of looper time after the start click lets the device-list dialog fill. The list must hold
     * one row even though TestHost.BOXES describes four boxes of different remote types. After the
     * Living room row is picked, the settings must hold the box's address, UDN, capability type,
     * product and name, with demo mode off and the wizard complete.
     */
    private Activity pairedRemote() throws Exception {
        box = TestHost.boxes();
        TestHost.wifi(true);
        Activity intro = Robolectric.buildActivity(HuRemoteIntroActivity.class).setup().get();
        click(intro, R.id.remoteapp_intro_start_btn);
        TestHost.run(500);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.hudialog_dlnadevicelist_view_listview);
        assertEquals("the tablet lists HMS boxes only", 1, list.getAdapter().getCount());
        TestHost.pick(R.id.hudialog_dlnadevicelist_view_listview, "Living room");
        HuRemoteSettings settings = HuRemoteSettings.getInstance();
        assertEquals("127.0.0.1", settings.getValue("IP"));
        assertEquals("uuid:box-hms", settings.getValue("UDN"));
        assertEquals("RCUTYPE_LIME", settings.getValue("HMXCAP_TYPE"));
        assertEquals("HMS1000S", settings.getValue("PRODUCT_NAME"));
        assertEquals("Living room", settings.getValue("FREINDLY_NAME"));
        assertEquals("false", settings.getValue("DEMO_MODE"));
        assertEquals("true", settings.getValue("WIZARD_COMPLETE"));
        // Picking the box asks the host to start the remote; next(0) starts that intent on its
        // first look, without waiting.
        Activity remote = TestHost.next(0);
        assertTrue(remote instanceof HuRemoteHmsRcuActivity);
        return remote;
    }

    @Test
    public void simpleAndFullKeysSlideAndFlingReachTheBox() throws Exception {
        // OK is pressed by a touch with no movement, which finger sends as only a down and an up,
        // while volume up is a plain click. Each check waits up to 2 s for the next packet, so the
        // packets must arrive in the order the keys were pressed.
        Activity remote = pairedRemote();
        TestHost.finger(remote, remote.findViewById(R.id.remoteapp_key_hms_remote_simple_ok), 0, 0);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_OK), box.nextPacket(2000));
        click(remote, R.id.remoteapp_key_hms_remote_simple_volume_up);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP), box.nextPacket(2000));
        // The description line must name the last key sent and contain the box's address.
        String description = ((TextView) remote.findViewById(R.id.remoteapp_hms_remote_active_item_description)).getText().toString();
        assertTrue(description, description.contains(HuRcuKeyCode.getString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP)) && description.contains("127.0.0.1"));

        // Sliding the simple-mode handle 150 px to the right shows the full keypad. Sliding the
        // full-mode handle 150 px to the left brings simple mode back.
        TestHost.finger(remote, remote.findViewById(R.id.remoteapp_hms_sliding_btn_simple), 150, 0);
        assertEquals(View.VISIBLE, remote.findViewById(R.id.remoteapp_hms_remote_active_item_body_full_mode).getVisibility());
        click(remote, R.id.remoteapp_key_hms_remote_full_num_1);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_1), box.nextPacket(2000));
        click(remote, R.id.remoteapp_key_hms_remote_full_color_red);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_RED), box.nextPacket(2000));

        TestHost.finger(remote, remote.findViewById(R.id.remoteapp_hms_sliding_btn_full), -150, 0);
        assertEquals(View.VISIBLE, remote.findViewById(R.id.remoteapp_hms_remote_active_item_body_simple_mode).getVisibility());
        // A 200 px drag to the left across the touchpad must send exactly the left-arrow key.
        TestHost.finger(remote, remote.findViewById(R.id.remoteapp_hms_touchpad), -200, 0);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT), box.nextPacket(2000));
    }

    @Test
    public void upwardFlingOnTheTouchpadKeepsTheRemotePageInFront() throws Exception {
        // An upward drag on the touchpad sends the up arrow. A second of drawn frames then lets
        // any scroll it started finish. The keyboard pager must still be on page 0 with no
        // vertical scroll, and OK must still reach the box afterwards.
        Activity remote = pairedRemote();
        TestHost.finger(remote, remote.findViewById(R.id.remoteapp_hms_touchpad), 0, -150);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_ARROWUP), box.nextPacket(2000));
        TestHost.frames(remote, 1000);
        HuPager pager = remote.findViewById(R.id.remoteapp_accordionview_hms_keyboard_pager);
        assertEquals(0, pager.getCurrentPage());
        assertEquals(0, pager.getScrollY());
        TestHost.finger(remote, remote.findViewById(R.id.remoteapp_key_hms_remote_simple_ok), 0, 0);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_OK), box.nextPacket(2000));
    }

    @Test
    public void keyboardPageSendsTextBackspaceArrowsAndTab() throws Exception {
        Activity remote = pairedRemote();
        // Drawing frames for a second after opening the keyboard accordion lets its page finish
        // moving before anything is typed.
        click(remote, R.id.remoteapp_accordionview_hms_keyboard);
        TestHost.frames(remote, 1000);
        EditText text = remote.findViewById(R.id.remoteapp_hms_keyboard_edittext);
        // Each committed character sends the whole field text so far, so typing q then z gives two
        // packets, "q" then "qz". Backspace then resends the shorter text, "q".
        TestHost.type(text, "qz");
        assertEquals("127.0.0.1 hmxra key 3,0,q", box.nextPacket(2000));
        assertEquals("127.0.0.1 hmxra key 3,0,qz", box.nextPacket(2000));
        // Scans every log line recorded so far, so the typed text must not appear in any log
        // message.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse("typed text is not logged: " + log.msg, log.msg.contains("qz"));
        }
        click(remote, R.id.remoteapp_hms_keyboard_backspace_btn);
        assertEquals("127.0.0.1 hmxra key 3,0,q", box.nextPacket(2000));
        click(remote, R.id.remoteapp_hms_keyboard_up_btn);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_ARROWUP), box.nextPacket(2000));
        click(remote, R.id.remoteapp_hms_keyboard_send_btn);
        assertEquals(rcu(HuRcuKeyCode.eRcuKeyCode_OK), box.nextPacket(2000));
        // A Tab key is sent as a down and an up event and must give exactly one packet. The 500 ms
        // wait for a second packet must return null.
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
        remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB));
        TestHost.run(100);
        assertEquals("127.0.0.1 hmxra key 2,61,TAB", box.nextPacket(2000));
        assertNull("one press sends one TAB", box.nextPacket(500));

        // The same box picked again reopens the soft keyboard; leaving at once must not crash.
        click(remote, R.id.remoteapp_actionbar_btn_input_more);
        TestHost.pick(R.id.hudialog_dlnadevicelist_view_listview, "Living room");
        // Pausing right after the pick and then running 300 ms lets any delayed keyboard work run
        // against a paused screen; the test passes if nothing throws.
        new Instrumentation().callActivityOnPause(remote);
        TestHost.run(300);
    }

    @Test
    public void pagerEndsOnThePageItSnapsToAndStaysInRange() throws Exception {
        // Builds a pager with two empty pages in a plain activity and starts a snap to page 1,
        // then requests a layout during the snap. After a second of frames the current page must
        // still be 0, with the scroll at the top of the first child. setCurrentPage(2) on two
        // pages must leave page 1, the last index.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HuPager pager = new HuPager(screen, null);
        pager.addView(new FrameLayout(screen));
        pager.addView(new FrameLayout(screen));
        screen.setContentView(pager);
        TestHost.frames(screen, 500);
        pager.snapToPage(1);
        pager.requestLayout();
        TestHost.frames(screen, 1000);
        assertEquals(0, pager.getCurrentPage());
        assertEquals("a layout during the snap turns it back to the page in front", pager.getChildAt(0).getTop(), pager.getScrollY());
        pager.setCurrentPage(2);
        assertEquals(1, pager.getCurrentPage());
    }
}
