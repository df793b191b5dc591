/*
 * Runs a two-page screen that turns taps, swipes and typed text into commands sent to a device
 * through the shared HuRemoteProtocol instance. One page holds RCU buttons in either a simple or a
 * full layout, chosen by dragging a sliding button. The other page holds a text field and arrow
 * buttons. Every button click passes through onClick, which maps the view id to an HuRcuKeyCode,
 * updates the description text through renewCmdHelpString and sends the code. Two overridden
 * dispatch methods watch raw touch and key events before normal delivery, driving the touchpad
 * fling detector, the sliding button and the Tab key. Views and the protocol are dropped in
 * onPause and looked up again by initAll, while the mode, RCU type and pending text survive across
 * the pause.
 */
package com.welvavik.mobile.remote.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialogUtil;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.widget.HuPager;
import com.welvavik.widget.HuRemoteAppActionBar;

/**
 * One activity instance is the click listener for every key view and both accordion headers, so
 * all button handling goes through the single onClick switch on view ids.
 */
public class HuRemoteHmsRcuActivity extends HuActivity implements View.OnClickListener {

    /**
     * The two mode values line up with the pager page numbers: selectAccordionItem moves RCU mode
     * to page 0 and keyboard mode to page 1, and onPageChanged maps page 0 back to RCU and any
     * other page to keyboard.
     */
    private final static int REMOTE_MODE_HMS_RCU = 0;
    private final static int REMOTE_MODE_HMS_KEYBOARD = 1;
    /**
     * Current page. It decides whether flings, sliding-button touches and the Tab key are handled,
     * and which description views renewCmdHelpString fills in. onCreate sets it, header clicks and
     * page swipes change it, and onPause leaves it unchanged, so a resume reopens the same page.
     */
    @SuppressWarnings("unused")
    private int mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
    /**
     * Starts as HMS_RCU_TYPE_UNKNOWN, but onCreate sets it to simple before the first initAll.
     * setHmsRcuType changes it only to simple or full. Any other value leaves the layout and the
     * field as they are.
     */
    private int mCurrentRcuType = 0;
    /**
     * Only SIMPLE and FULL are handled by setHmsRcuType. onFling also reacts only when the type is
     * SIMPLE, so the touchpad works only in the simple layout.
     */
    private final static int HMS_RCU_TYPE_UNKNOWN = 0;
    private final static int HMS_RCU_TYPE_SIMPLE = 1;
    private final static int HMS_RCU_TYPE_FULL = 2;
    // ActionBar
    private HuRemoteAppActionBar mRemoteActionBar;

    /**
     * Each accordion item has an inactive header and an active body. selectAccordionItem and
     * onPageChanged always show one of the pair and hide the other.
     */
    private RelativeLayout mHmsRemoteInactiveItem;
    private RelativeLayout mHmsRemoteActiveItem;
    /**
     * These start null, and the two init methods for the layouts return early while they are null.
     * initAccordionView must look them up before initHmsRemote runs.
     */
    private FrameLayout mHmsRemoteActiveItemSimpleMode = null;
    private FrameLayout mHmsRemoteActiveItemFullMode = null;
    private TextView mHmsRemoteInactiveItemDescription;
    private TextView mHmsRemoteActiveItemDescription;

    private RelativeLayout mHmsKeyboardInactiveItem;
    private RelativeLayout mHmsKeyboardActiveItem;
    private FrameLayout mHmsKeyboardActiveItemBody;
    private TextView mHmsKeyboardActiveItemDescription;
    private TextView mHmsKeyboardInactiveItemDescription;


    // Simple mode
    private FrameLayout mKeyHmsRemoteArrowDown;
    private FrameLayout mKeyHmsRemoteArrowLeft;
    private View mKeyHmsRemoteOk;
    private FrameLayout mKeyHmsRemoteArrowRight;
    private FrameLayout mKeyHmsRemoteArrowUp;
    private View mKeyHmsRemoteMute;
    private View mKeyHmsRemoteSearch;
    private View mKeyHmsRemotePlus;
    private View mKeyHmsRemoteHome;

    private View mKeyHmsRemoteVolumeUp;
    private View mKeyHmsRemoteVolumeDown;
    private View mKeyHmsRemotePageUp;
    private View mKeyHmsRemotePageDown;

    private View mKeyHmsRemoteExit;
    private View mKeyHmsRemoteBack;
    private View mKeyHmsRemoteColorRed;
    private View mKeyHmsRemoteColorGreen;
    private View mKeyHmsRemoteColorYellow;
    private View mKeyHmsRemoteColorBlue;

    private View mKeyHmsRemoteMenu;
    private View mKeyHmsRemoteRecent;

    // full mode
    private View mKeyHmsFullExit;
    private View mKeyHmsFullHome;
    private View mKeyHmsFullUp;
    private View mKeyHmsFullArrowUp;
    private View mKeyHmsFullSearch;
    private View mKeyHmsFullArrowLeft;
    private View mKeyHmsFullOk;
    private View mKeyHmsFullArrowRight;
    private View mKeyHmsFullBack;
    private View mKeyHmsFullArrowDown;
    private View mKeyHmsFullPlus;

    private View mKeyHmsFullDown;
    private View mKeyHmsFullPlay;
    private View mKeyHmsFullRec;
    private View mKeyHmsFullRew;
    private View mKeyHmsFullStop;
    private View mKeyHmsFullFF;
    private View mKeyHmsFullPause;
    private View mKeyHmsFullGuide;

    private View mKeyHmsFullText;
    private View mKeyHmsFullAudio;
    private View mKeyHmsFullSub;
    private View mKeyHmsFullNumMute;
    private View mKeyHmsFullColorRed;
    private View mKeyHmsFullColorGreen;
    private View mKeyHmsFullColorYellow;
    private View mKeyHmsFullColorBlue;
    private View mKeyHmsFullNumWide;
    private View mKeyHmsFullNum1;
    private View mKeyHmsFullNum2;
    private View mKeyHmsFullNum3;
    private View mKeyHmsFullNum4;
    private View mKeyHmsFullNum5;
    private View mKeyHmsFullNum6;
    private View mKeyHmsFullNum7;
    private View mKeyHmsFullNum8;
    private View mKeyHmsFullNum9;
    private View mKeyHmsFullNum0;
    private View mKeyHmsFullPageUp;
    private View mKeyHmsFullPageDown;

    /**
     * Holds the sliding button track. Unlike the key views, it is not cleared in onPause.
     * dispatchTouchEvent does nothing extra while it is null.
     */
    private View mSlidingBtnArea;
    private FrameLayout mSlidingBtnSimple;
    private FrameLayout mSlidingBtnFull;
    /**
     * Screen rectangle of the sliding track. dispatchTouchEvent measures it once, after layout,
     * and it is kept from then on, pauses included.
     */
    private Rect mSlidingBtnAreaRect = null;
    /**
     * Set by an ACTION_DOWN inside the track and cleared when an ACTION_UP finishes the slide. A
     * drag therefore moves the button only if it started inside the track.
     */
    private boolean mbSlidingBtnDownFirst = false;
    /**
     * Set from the area-relative X on ACTION_DOWN inside actionForSlidingBtnArea and reset to 0
     * when the slide ends.
     */
    private int mSlidingBtnStartingX = 0;
    /**
     * Lower clamp for the button's left margin in actionForSlidingBtnArea. It is applied as a raw
     * pixel count, not converted from dp.
     */
    private final int mSlidingBtnSafeMargin = 2;

    private View mTouchpadArea;
    /**
     * Set when an ACTION_DOWN lands inside the touchpad. While set, dispatchTouchEvent feeds every
     * event to the gesture detector, even outside the pad. Only onFling clears it, so it stays set
     * after a tap that produces no fling.
     */
    private boolean mbTouchpadAreaDownFirst = false;
    /**
     * Screen rectangle of the touchpad, measured lazily like the sliding track. onFling uses it to
     * reject flings whose first event lies outside the pad.
     */
    private Rect mTouchpadAreaRect = null;
    /**
     * Created with mOnGesture in initHmsRemoteSimpleMode and nulled in onPause. dispatchTouchEvent
     * calls it once a touch has started on the pad.
     */
    private GestureDetector mGesture = null;

    /**
     * A fling counts as a swipe when the two events are more than 40 pixels apart on an axis and
     * the speed on that axis is over 60 pixels per second. For example, a move from x=300 to x=250
     * at a velocityX of -500 gives a left arrow.
     */
    private static final int SWIPE_MIN_DISTANCE = 40;
    private static final int SWIPE_THRESHOLD_VELOCITY = 60;

    //--------------------------------------------------------------------------

    private EditText mHmsKeyboardInputText;
    private TextView mHmsKeyboardSendText;
    private View mHmsKeyboardUpBtn;
    private View mHmsKeyboardDownBtn;
    private View mHmsKeyboardLeftBtn;
    private View mHmsKeyboardRightBtn;
    private View mHmsKeyboardBackspaceBtn;
    private View mHmsKeyboardSendBtn;
    /**
     * Last sentence sent from the text field. afterTextChanged compares against it to skip a send
     * when the field is reset to the same text. Backspace shortens it, and sendKeyboardString
     * clears it to null after a send.
     */
    private String mTextToSend;

    /**
     * Singleton from HuRemoteProtocol.getInstance(). onPause drops it and initProtocol fetches it
     * again, so every send from a click or fling relies on initAll having run since the last
     * pause.
     */
    private HuRemoteProtocol mRemoteProtocol = null;

    /**
     * Checks the mode, the RCU type, the touch-started-on-pad flag and the start point in that
     * order before picking a direction. The direction tests run left, right, up, down, so a
     * diagonal fling that passes the horizontal test is sent as left or right. For example, a
     * start at (300,300), an end at (250,240) and velocities (-500,-600) give a left arrow, not
     * up.
     */
    final private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU) {
                return false;
            }

            if (mCurrentRcuType != HMS_RCU_TYPE_SIMPLE) {
                return false;
            }

            if (!mbTouchpadAreaDownFirst) {
                return false;
            }

            // check if the fling started inside the touchpad area
            if (mTouchpadAreaRect != null) {
                // With no measured rectangle yet, this check is skipped and the fling is judged
                // only by distance and speed.
                if (!mTouchpadAreaRect.contains((int) e1.getX(), (int) e1.getY())) {
                    return false;
                }
            }

            // Each direction first updates the description text and then sends the same key code.
            // The order is the same as for button clicks in onClick.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
            }

            // The flag is cleared whether or not a direction matched. The next fling needs a fresh
            // ACTION_DOWN on the pad, and true is returned in either case.
            mbTouchpadAreaDownFirst = false;

            return true;
        }
    };

    /**
     * Sets the default mode and the simple RCU type before initAll, because initAll reads both to
     * choose the page and the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.remoteapp_hms_rcu_layout);

        // set default remote mode
        mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
        mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;

        initAll();

        // The user guide is requested through the shared handler unless the setting UG_HMS equals
        // "do_not_display_again", ignoring case. A missing setting therefore also shows the guide.
        String value2 = HuRemoteSettings.getInstance().getValue("UG_HMS");

        if (value2 == null || !value2.equalsIgnoreCase("do_not_display_again"))
        {
            HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0, "userguide");
        }
    }

    /**
     * Releases the protocol and the view references that initAll looks up again. The sliding track
     * view, the touchpad view, their measured rectangles, the sliding buttons and all state values
     * (mode, type, text) stay as they are.
     */
    @Override
    protected void onPause() {

        Log.d(null, "onPause()");

        mRemoteActionBar = null;
        mHmsRemoteInactiveItem = null;
        mHmsRemoteActiveItem = null;
        mHmsRemoteActiveItemSimpleMode = null;
        mHmsRemoteActiveItemFullMode = null;
        mHmsRemoteActiveItemDescription = null;
        mHmsKeyboardInactiveItem = null;
        mHmsKeyboardActiveItem = null;
        mHmsKeyboardActiveItemBody = null;
        mHmsKeyboardActiveItemDescription = null;
        mLastActiveItem = null;

        // Simple mode
        mKeyHmsRemoteArrowDown = null;
        mKeyHmsRemoteArrowLeft = null;
        mKeyHmsRemoteOk = null;
        mKeyHmsRemoteArrowRight = null;
        mKeyHmsRemoteArrowUp = null;
        mKeyHmsRemoteMute = null;
        mKeyHmsRemoteSearch = null;
        mKeyHmsRemotePlus = null;
        mKeyHmsRemoteHome = null;

        mKeyHmsRemoteVolumeUp = null;
        mKeyHmsRemoteVolumeDown = null;
        mKeyHmsRemotePageUp = null;
        mKeyHmsRemotePageDown = null;

        mKeyHmsRemoteExit = null;
        mKeyHmsRemoteBack = null;
        mKeyHmsRemoteColorRed = null;
        mKeyHmsRemoteColorGreen = null;
        mKeyHmsRemoteColorYellow = null;
        mKeyHmsRemoteColorBlue = null;

        mKeyHmsRemoteMenu = null;
        mKeyHmsRemoteRecent = null;

        mGesture = null;

        // Full mode
        mKeyHmsFullArrowDown = null;
        mKeyHmsFullArrowLeft = null;
        mKeyHmsFullArrowRight = null;
        mKeyHmsFullArrowUp = null;
        mKeyHmsFullAudio = null;
        mKeyHmsFullBack = null;
        mKeyHmsFullColorBlue = null;
        mKeyHmsFullColorGreen = null;
        mKeyHmsFullColorRed = null;
        mKeyHmsFullColorYellow = null;
        mKeyHmsFullExit = null;
        mKeyHmsFullFF = null;
        mKeyHmsFullHome = null;
        mKeyHmsFullGuide = null;
        mKeyHmsFullNum0 = null;
        mKeyHmsFullNum1 = null;
        mKeyHmsFullNum2 = null;
        mKeyHmsFullNum3 = null;
        mKeyHmsFullNum4 = null;
        mKeyHmsFullNum5 = null;
        mKeyHmsFullNum6 = null;
        mKeyHmsFullNum7 = null;
        mKeyHmsFullNum8 = null;
        mKeyHmsFullNum9 = null;
        mKeyHmsFullNumMute = null;
        mKeyHmsFullNumWide = null;
        mKeyHmsFullOk = null;
        mKeyHmsFullPageDown = null;
        mKeyHmsFullPageUp = null;
        mKeyHmsFullPause = null;
        mKeyHmsFullPlay = null;
        mKeyHmsFullPlus = null;
        mKeyHmsFullRec = null;
        mKeyHmsFullRew = null;
        mKeyHmsFullSearch = null;
        mKeyHmsFullStop = null;
        mKeyHmsFullText = null;
        mKeyHmsFullDown = null;
        mKeyHmsFullUp = null;
        mKeyHmsFullSub = null;

        mHmsKeyboardInputText = null;
        mHmsKeyboardSendText = null;
        mHmsKeyboardLeftBtn = null;
        mHmsKeyboardUpBtn = null;
        mHmsKeyboardDownBtn = null;
        mHmsKeyboardRightBtn = null;
        mHmsKeyboardBackspaceBtn = null;
        mHmsKeyboardSendBtn = null;

        // Once this is null, any click or fling handled before the next onResume would reach a
        // null protocol. initAll restores it first.
        mRemoteProtocol = null;

        super.onPause();
    }

    @Override
    protected void onResume() {

        // initAll runs in both onCreate and onResume, so on first start it runs twice. Every
        // method it calls can be repeated: the pager listener is added only once and initProtocol
        // resets the IP on the second call.
        Log.d(null, "onResume()");

        initAll();

        super.onResume();
    }


    /**
     * Order matters. The protocol comes first so that sends work. The accordion views come before
     * initHmsRemote, whose layout inits return early while those frames are null. Selecting the
     * accordion item comes last because it toggles and fills the views found by the earlier steps.
     */
    private void initAll() {

        initProtocol();
        initActionBar();
        initAccordionView();
        initHmsRemote();
        // Ends by calling selectAccordionItem with the stored mode, which shows the matching page
        // and refreshes the description texts.
        initHmsKeyboard();
        // update view
        selectAccordionItem(mCurrentRemoteMode);
    }

    /**
     * Sets the title from the FREINDLY_NAME setting and installs a listener that reacts only to
     * the input-more button, opening either a demo device list or the real device list.
     */
    private void initActionBar() {

        mRemoteActionBar = (HuRemoteAppActionBar) findViewById(R.id.remoteapp_actionbar_basic);
        String strDeviceName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
        mRemoteActionBar.setTitle(strDeviceName);

        mRemoteActionBar.setTitleListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.remoteapp_actionbar_btn_input_more) {

                    // strValidValue becomes "true" only when DEMO_MODE exists, so the demo dialog
                    // opens only for a DEMO_MODE equal to "true" in any case. For example, "TRUE"
                    // opens the demo list, while "false" or a missing value opens
                    // HuDeviceListDMSRDialog.
                    String strValidValue = "false";

                    String strDemoMode = HuRemoteSettings.getInstance().getValue("DEMO_MODE");

                    if (strDemoMode != null)
                        strValidValue = "true";

                    if (strValidValue.equalsIgnoreCase(strDemoMode)) {
                        // when it's in demo mode...
                        HuDeviceListDemoDialogUtil.show(HuRemoteHmsRcuActivity.this);

                    } else {

                        HuDeviceListDMSRDialog deviceListDlg = new HuDeviceListDMSRDialog(HuRemoteHmsRcuActivity.this);
                        deviceListDlg.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {

                            // Runs after a device is picked from the list. initProtocol is called
                            // first so the protocol resets its server IP before any later send.
                            @Override
                            public void onSelected(int rcuType) {

                                initProtocol();

                                // Only the HMS type is handled, by refreshing the title from the
                                // settings. Every other value is logged as unknown.
                                switch (rcuType) {

                                    default:
                                        Log.e(null, "unknown product name -> " + rcuType);
                                        break;

                                    // same product selected
                                    case HuHumaxSpec.RCUTYPE_LIME:
                                        Log.d(null, "same product -> " + rcuType);
                                        String strDeviceName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
                                        mRemoteActionBar.setTitle(strDeviceName);
                                        break;

                                }

                                // If the keyboard page is current, the soft keyboard is requested
                                // again after the selection.
                                if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {

                                    Log.d(null, "showKeyboard() in onSelected()");

                                    showKeyboard();
                                }
                            }
                        });
                        deviceListDlg.showDialog(HuRemoteHmsRcuActivity.this);

                    }

                }
                return;
            }
        });

    }// / end of initActionBar.

    /**
     * The first call takes the singleton. Later calls while it is held only call resetServerIp, as
     * on the second initAll at startup or after a device selection. After onPause it is null
     * again, so the next call takes the singleton afresh.
     */
    private void initProtocol() {

        if (mRemoteProtocol == null)
            mRemoteProtocol = HuRemoteProtocol.getInstance();
        else
            mRemoteProtocol.resetServerIp();
    }// / end of initProtocol.

    /**
     * Finds the accordion views, makes the inactive headers clickable so onClick can switch pages,
     * and sets the keyboard titles and the alert text. The STATUS_INFO setting then decides
     * whether all four description views are shown.
     */
    private void initAccordionView() {

        // active/inactive item
        mHmsRemoteInactiveItem = (RelativeLayout) findViewById(R.id.remoteapp_accordionview_hms_remote);
        mHmsRemoteActiveItem = (RelativeLayout) findViewById(R.id.remoteapp_hms_remote_active_item);
        mHmsRemoteActiveItemSimpleMode = (FrameLayout) findViewById(R.id.remoteapp_hms_remote_active_item_body_simple_mode);
        mHmsRemoteActiveItemFullMode = (FrameLayout) findViewById(R.id.remoteapp_hms_remote_active_item_body_full_mode);
        mHmsRemoteActiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_active_item_description);
        mHmsKeyboardInactiveItem = (RelativeLayout) findViewById(R.id.remoteapp_accordionview_hms_keyboard);
        mHmsKeyboardActiveItem = (RelativeLayout) findViewById(R.id.remoteapp_hms_keyboard_active_item);
        mHmsKeyboardActiveItemBody = (FrameLayout) findViewById(R.id.remoteapp_hms_keyboard_active_item_body);
        mHmsKeyboardActiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_active_item_description);

        mHmsRemoteInactiveItem.setOnClickListener(this);
        mHmsKeyboardInactiveItem.setOnClickListener(this);

        // get resources
        Resources res = getResources();
        // The keyboard title is this string in upper case, used for both the inactive and the
        // active header.
        String strKeyboardId = res.getString(R.string.str_keyboard_id);

        // bind views

        TextView tvHmsRemoteInactiveText = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_text);// remote

        TextView tvHmsRemoteInactiveDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_description);// remote
        mHmsRemoteInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_remote_inactive_item_description);// remote

        TextView tvHmsRemoteActiveText = (TextView) findViewById(R.id.remoteapp_hms_remote_active_item_text);// remote

        String strKeyboardTitle = strKeyboardId.toUpperCase();

        TextView tvHmsKeyboardInactiveText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_text);
        tvHmsKeyboardInactiveText.setText(strKeyboardTitle);

        TextView tvHmsKeyboardInactiveDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);// Keyboard
        mHmsKeyboardInactiveItemDescription = (TextView) findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);// Keyboard

        TextView tvHmsKeyboardActiveText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_active_item_text);// Keyboard

        tvHmsKeyboardActiveText.setText(strKeyboardTitle);

        TextView tvAlertText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_alert_text);

        String strFirst = res.getString(R.string.str_mobile_0143_id);
        String strSecond = res.getString(R.string.str_mobile_0144_id);

        // The alert view may be missing from the layout. When it is present it shows the two
        // strings as "first ( second )".
        if (tvAlertText != null) {
            String strTotal = strFirst + " ( " + strSecond + " )";
            tvAlertText.setText(strTotal);
        }

        // STATUS_INFO defaults to "true". Only the value "false", in any case, hides the four
        // descriptions, and any other value or a missing setting shows them. renewCmdHelpString
        // still writes their text either way.
        String strValidValue = "true";

        String strFreeOption = HuRemoteSettings.getInstance().getValue("STATUS_INFO");

        if (strFreeOption != null)
            strValidValue = strFreeOption;

        if ("false".equalsIgnoreCase(strValidValue)) {

            mHmsRemoteActiveItemDescription.setVisibility(View.INVISIBLE);
            mHmsRemoteInactiveItemDescription.setVisibility(View.INVISIBLE);
            mHmsKeyboardActiveItemDescription.setVisibility(View.INVISIBLE);
            mHmsKeyboardInactiveItemDescription.setVisibility(View.INVISIBLE);

        } else {

            mHmsRemoteActiveItemDescription.setVisibility(View.VISIBLE);
            mHmsRemoteInactiveItemDescription.setVisibility(View.VISIBLE);
            mHmsKeyboardActiveItemDescription.setVisibility(View.VISIBLE);
            mHmsKeyboardInactiveItemDescription.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Binds the simple-layout keys to onClick and builds the gesture detector. Because the
     * detector and touchpad view are set up here, they are not created when the simple-layout
     * frame is missing, and dispatchTouchEvent then skips all touchpad and sliding handling while
     * mTouchpadArea is null.
     */
    private void initHmsRemoteSimpleMode() {
        if (mHmsRemoteActiveItemSimpleMode == null)
            return;

        mKeyHmsRemoteArrowDown = (FrameLayout) findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_down);
        mKeyHmsRemoteArrowLeft = (FrameLayout) findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_left);
        mKeyHmsRemoteOk = findViewById(R.id.remoteapp_key_hms_remote_simple_ok);
        mKeyHmsRemoteArrowRight = (FrameLayout) findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_right);
        mKeyHmsRemoteArrowUp = (FrameLayout) findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_up);
        mKeyHmsRemoteMute = findViewById(R.id.remoteapp_key_hms_remote_simple_mute);
        mKeyHmsRemoteSearch = findViewById(R.id.remoteapp_key_hms_remote_simple_search);
        mKeyHmsRemotePlus = findViewById(R.id.remoteapp_key_hms_remote_simple_plus);
        mKeyHmsRemoteHome = findViewById(R.id.remoteapp_key_hms_remote_simple_home);

        mKeyHmsRemoteVolumeUp = findViewById(R.id.remoteapp_key_hms_remote_simple_volume_up);
        mKeyHmsRemoteVolumeDown = findViewById(R.id.remoteapp_key_hms_remote_simple_volume_down);
        mKeyHmsRemotePageUp = findViewById(R.id.remoteapp_key_hms_remote_simple_page_up);
        mKeyHmsRemotePageDown = findViewById(R.id.remoteapp_key_hms_remote_simple_page_down);

        mKeyHmsRemoteExit = findViewById(R.id.remoteapp_key_hms_remote_simple_exit);
        mKeyHmsRemoteBack = findViewById(R.id.remoteapp_key_hms_remote_simple_back);

        mKeyHmsRemoteArrowDown.setOnClickListener(this);
        mKeyHmsRemoteArrowLeft.setOnClickListener(this);
        mKeyHmsRemoteOk.setOnClickListener(this);
        mKeyHmsRemoteArrowRight.setOnClickListener(this);
        mKeyHmsRemoteArrowUp.setOnClickListener(this);
        mKeyHmsRemoteMute.setOnClickListener(this);
        mKeyHmsRemoteSearch.setOnClickListener(this);
        mKeyHmsRemotePlus.setOnClickListener(this);
        mKeyHmsRemoteHome.setOnClickListener(this);

        mKeyHmsRemoteVolumeUp.setOnClickListener(this);
        mKeyHmsRemoteVolumeDown.setOnClickListener(this);
        mKeyHmsRemotePageUp.setOnClickListener(this);
        mKeyHmsRemotePageDown.setOnClickListener(this);

        mKeyHmsRemoteExit.setOnClickListener(this);
        mKeyHmsRemoteBack.setOnClickListener(this);

        TextView textSearch = (TextView) findViewById(R.id.remoteapp_hms_remote_simple_text_search);
        TextView textPlus = (TextView) findViewById(R.id.remoteapp_hms_remote_simple_text_plus);
        TextView textExit = (TextView) findViewById(R.id.remoteapp_hms_remote_simple_text_exit);
        TextView textBack = (TextView) findViewById(R.id.remoteapp_hms_remote_simple_text_back);
        TextView textHome = (TextView) findViewById(R.id.remoteapp_hms_remote_simple_text_home);

        TextView textMute = (TextView) findViewById(R.id.remoteapp_hms_remote_simple_text_mute);

        // touch gestures -----------------------
        mGesture = new GestureDetector(this, mOnGesture);
        // A new detector is created on each initAll, replacing the one nulled in onPause. It
        // shares mOnGesture, so fling handling always reads the activity's current fields.
        mTouchpadArea = findViewById(R.id.remoteapp_hms_touchpad);
        // touch gestures -----------------------

    }

    /**
     * Binds each full-layout key to onClick. The view fields only hold references so that onPause
     * can clear them, and the key code is chosen later in onClick from the view id.
     */
    private void initHmsRemoteFullMode() {

        if (mHmsRemoteActiveItemFullMode == null)
            return;

        mKeyHmsFullArrowDown = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_down);
        mKeyHmsFullArrowLeft = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_left);
        mKeyHmsFullArrowRight = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_right);
        mKeyHmsFullArrowUp = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_up);
        mKeyHmsFullAudio = findViewById(R.id.remoteapp_key_hms_remote_full_audio);
        mKeyHmsFullBack = findViewById(R.id.remoteapp_key_hms_remote_full_back);
        mKeyHmsFullColorBlue = findViewById(R.id.remoteapp_key_hms_remote_full_color_blue);
        mKeyHmsFullColorGreen = findViewById(R.id.remoteapp_key_hms_remote_full_color_green);
        mKeyHmsFullColorRed = findViewById(R.id.remoteapp_key_hms_remote_full_color_red);
        mKeyHmsFullColorYellow = findViewById(R.id.remoteapp_key_hms_remote_full_color_yellow);
        mKeyHmsFullExit = findViewById(R.id.remoteapp_key_hms_remote_full_exit);
        mKeyHmsFullFF = findViewById(R.id.remoteapp_key_hms_remote_full_ff);
        mKeyHmsFullHome = findViewById(R.id.remoteapp_key_hms_remote_full_home);
        mKeyHmsFullGuide = findViewById(R.id.remoteapp_key_hms_remote_full_guide);
        mKeyHmsFullNum0 = findViewById(R.id.remoteapp_key_hms_remote_full_num_0);
        mKeyHmsFullNum1 = findViewById(R.id.remoteapp_key_hms_remote_full_num_1);
        mKeyHmsFullNum2 = findViewById(R.id.remoteapp_key_hms_remote_full_num_2);
        mKeyHmsFullNum3 = findViewById(R.id.remoteapp_key_hms_remote_full_num_3);
        mKeyHmsFullNum4 = findViewById(R.id.remoteapp_key_hms_remote_full_num_4);
        mKeyHmsFullNum5 = findViewById(R.id.remoteapp_key_hms_remote_full_num_5);
        mKeyHmsFullNum6 = findViewById(R.id.remoteapp_key_hms_remote_full_num_6);
        mKeyHmsFullNum7 = findViewById(R.id.remoteapp_key_hms_remote_full_num_7);
        mKeyHmsFullNum8 = findViewById(R.id.remoteapp_key_hms_remote_full_num_8);
        mKeyHmsFullNum9 = findViewById(R.id.remoteapp_key_hms_remote_full_num_9);
        mKeyHmsFullNumMute = findViewById(R.id.remoteapp_key_hms_remote_full_num_mute);
        mKeyHmsFullNumWide = findViewById(R.id.remoteapp_key_hms_remote_full_num_wide);
        mKeyHmsFullOk = findViewById(R.id.remoteapp_key_hms_remote_full_ok);
        mKeyHmsFullPageDown = findViewById(R.id.remoteapp_key_hms_remote_full_page_down);
        mKeyHmsFullPageUp = findViewById(R.id.remoteapp_key_hms_remote_full_page_up);
        mKeyHmsFullPause = findViewById(R.id.remoteapp_key_hms_remote_full_pause);
        mKeyHmsFullPlay = findViewById(R.id.remoteapp_key_hms_remote_full_play);
        mKeyHmsFullPlus = findViewById(R.id.remoteapp_key_hms_remote_full_plus);
        mKeyHmsFullRec = findViewById(R.id.remoteapp_key_hms_remote_full_rec);
        mKeyHmsFullRew = findViewById(R.id.remoteapp_key_hms_remote_full_rew);
        mKeyHmsFullSearch = findViewById(R.id.remoteapp_key_hms_remote_full_search);
        mKeyHmsFullStop = findViewById(R.id.remoteapp_key_hms_remote_full_stop);
        mKeyHmsFullText = findViewById(R.id.remoteapp_key_hms_remote_full_text);
        // The volume keys are stored as mKeyHmsFullDown and mKeyHmsFullUp, and onClick maps their
        // ids to VOLUMEDOWN and VOLUMEUP.
        mKeyHmsFullDown = findViewById(R.id.remoteapp_key_hms_remote_full_volume_down);
        mKeyHmsFullUp = findViewById(R.id.remoteapp_key_hms_remote_full_volume_up);
        mKeyHmsFullSub = findViewById(R.id.remoteapp_key_hms_remote_full_sub);

        mKeyHmsFullArrowDown.setOnClickListener(this);
        mKeyHmsFullArrowLeft.setOnClickListener(this);
        mKeyHmsFullArrowRight.setOnClickListener(this);
        mKeyHmsFullArrowUp.setOnClickListener(this);
        mKeyHmsFullAudio.setOnClickListener(this);
        mKeyHmsFullBack.setOnClickListener(this);
        mKeyHmsFullColorBlue.setOnClickListener(this);
        mKeyHmsFullColorGreen.setOnClickListener(this);
        mKeyHmsFullColorRed.setOnClickListener(this);
        mKeyHmsFullColorYellow.setOnClickListener(this);
        mKeyHmsFullExit.setOnClickListener(this);
        mKeyHmsFullFF.setOnClickListener(this);
        mKeyHmsFullHome.setOnClickListener(this);
        mKeyHmsFullGuide.setOnClickListener(this);
        mKeyHmsFullNum0.setOnClickListener(this);
        mKeyHmsFullNum1.setOnClickListener(this);
        mKeyHmsFullNum2.setOnClickListener(this);
        mKeyHmsFullNum3.setOnClickListener(this);
        mKeyHmsFullNum4.setOnClickListener(this);
        mKeyHmsFullNum5.setOnClickListener(this);
        mKeyHmsFullNum6.setOnClickListener(this);
        mKeyHmsFullNum7.setOnClickListener(this);
        mKeyHmsFullNum8.setOnClickListener(this);
        mKeyHmsFullNum9.setOnClickListener(this);
        mKeyHmsFullNumMute.setOnClickListener(this);
        mKeyHmsFullNumWide.setOnClickListener(this);
        mKeyHmsFullOk.setOnClickListener(this);
        mKeyHmsFullPageDown.setOnClickListener(this);
        mKeyHmsFullPageUp.setOnClickListener(this);
        mKeyHmsFullPause.setOnClickListener(this);
        mKeyHmsFullPlay.setOnClickListener(this);
        mKeyHmsFullPlus.setOnClickListener(this);
        mKeyHmsFullRec.setOnClickListener(this);
        mKeyHmsFullRew.setOnClickListener(this);
        mKeyHmsFullSearch.setOnClickListener(this);
        mKeyHmsFullStop.setOnClickListener(this);
        mKeyHmsFullText.setOnClickListener(this);
        mKeyHmsFullDown.setOnClickListener(this);
        mKeyHmsFullUp.setOnClickListener(this);
        mKeyHmsFullSub.setOnClickListener(this);

        TextView textSearch = (TextView) findViewById(R.id.remoteapp_hms_remote_full_text_search);
        TextView textPlus = (TextView) findViewById(R.id.remoteapp_hms_remote_full_text_plus);
        TextView textExit = (TextView) findViewById(R.id.remoteapp_hms_remote_full_text_exit);
        TextView textBack = (TextView) findViewById(R.id.remoteapp_hms_remote_full_text_back);
        TextView textHome = (TextView) findViewById(R.id.remoteapp_hms_remote_full_text_home);

    }

    /**
     * Puts the sliding button and the two layout bodies into their resting state for the given
     * type. The sliding button fields must already be set, which initHmsRemote does before calling
     * here. Values other than simple and full leave everything unchanged.
     */
    private void setHmsRcuType(int nType) {

        switch (nType) {
            case HMS_RCU_TYPE_SIMPLE:

                mSlidingBtnFull.setVisibility(View.GONE);
                mSlidingBtnSimple.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParamsSimple =
                        (FrameLayout.LayoutParams) mSlidingBtnSimple.getLayoutParams();
                // The simple button rests at margin 0, and the full one at dpToPx(this, 116), the
                // same value actionForSlidingBtnArea uses as its upper clamp. Each type therefore
                // snaps to one end of the track.
                layoutParamsSimple.leftMargin = 0;
                mSlidingBtnSimple.setLayoutParams(layoutParamsSimple);

                mHmsRemoteActiveItemSimpleMode.setVisibility(View.VISIBLE);
                mHmsRemoteActiveItemFullMode.setVisibility(View.GONE);

                mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;

                break;
            case HMS_RCU_TYPE_FULL:

                mSlidingBtnSimple.setVisibility(View.GONE);
                mSlidingBtnFull.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams layoutParamsFull = (FrameLayout.LayoutParams) mSlidingBtnFull.getLayoutParams();
                layoutParamsFull.leftMargin = dpToPx(this, 116);
                mSlidingBtnFull.setLayoutParams(layoutParamsFull);

                mHmsRemoteActiveItemSimpleMode.setVisibility(View.GONE);
                mHmsRemoteActiveItemFullMode.setVisibility(View.VISIBLE);

                mCurrentRcuType = HMS_RCU_TYPE_FULL;

                break;

        }
    }

    /**
     * Sets up both layouts, then finds the sliding track and buttons, then applies the stored
     * type, so a resume restores whichever layout was last chosen.
     */
    private void initHmsRemote() {

        initHmsRemoteSimpleMode();
        initHmsRemoteFullMode();

        mSlidingBtnArea = findViewById(R.id.remoteapp_hms_sliding_btn_area);
        mSlidingBtnSimple = (FrameLayout) findViewById(R.id.remoteapp_hms_sliding_btn_simple);
        mSlidingBtnFull = (FrameLayout) findViewById(R.id.remoteapp_hms_sliding_btn_full);

        // This must follow the two lookups above, since setHmsRcuType reads the margins of both
        // sliding buttons.
        setHmsRcuType(mCurrentRcuType);

    }

    /**
     * Binds the keyboard page. The arrow, send and backspace buttons go to onClick, and three
     * listeners on the text field handle the soft keyboard's send action and stream every text
     * change to the device.
     */
    private void initHmsKeyboard() {

        mHmsKeyboardInputText = (EditText) findViewById(R.id.remoteapp_hms_keyboard_edittext);
        mHmsKeyboardSendText = (TextView) findViewById(R.id.remoteapp_hms_keyboard_ok_btn_text);
        mHmsKeyboardLeftBtn = findViewById(R.id.remoteapp_hms_keyboard_left_btn);
        mHmsKeyboardUpBtn = findViewById(R.id.remoteapp_hms_keyboard_up_btn);
        mHmsKeyboardDownBtn = findViewById(R.id.remoteapp_hms_keyboard_down_btn);
    	mHmsKeyboardRightBtn = findViewById(R.id.remoteapp_hms_keyboard_right_btn);
        mHmsKeyboardBackspaceBtn = findViewById(R.id.remoteapp_hms_keyboard_backspace_btn);
        mHmsKeyboardSendBtn = findViewById(R.id.remoteapp_hms_keyboard_send_btn);
        mHmsKeyboardLeftBtn.setOnClickListener(this);
        mHmsKeyboardUpBtn.setOnClickListener(this);
        mHmsKeyboardDownBtn.setOnClickListener(this);
        mHmsKeyboardRightBtn.setOnClickListener(this);
        mHmsKeyboardBackspaceBtn.setOnClickListener(this);
        mHmsKeyboardSendBtn.setOnClickListener(this);
        // The IME action key then reports IME_ACTION_SEND, which the editor listener below turns
        // into sendKeyboardString.
        mHmsKeyboardInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Draws a white shadow offset one pixel down behind the send button's label.
        mHmsKeyboardSendText.setShadowLayer(1.0f, 0.0f, 1.0f, Color.rgb(255, 255, 255));

        mHmsKeyboardInputText.setOnKeyListener(new EditText.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {

                    if (event.getAction() == KeyEvent.ACTION_UP) {

                    }

                }

                // Always returns false, so key events still reach the text field and edit its
                // text.
                return false;
            }
        });

        mHmsKeyboardInputText.setOnEditorActionListener(new EditText.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Send actions are ignored unless the keyboard page is current.
                if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
                    return false;
                }

                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendKeyboardString();
                    return true;
                }

                return false;
            }
        });

        mHmsKeyboardInputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Sends the whole current text as one sentence after each change, so the device always
            // receives the full text rather than single characters.
            @Override
            public void afterTextChanged(Editable editable) {

                // Skips the send when the text equals what was last sent. This happens when
                // backspace sets the field to its shortened mTextToSend, and onClick then sends
                // that value itself.
                if (mTextToSend != null) {
                    if (mTextToSend.equals(editable.toString()))
                        return;
                }

                // The limit is measured in bytes of the default charset, not in characters. A
                // two-character string of three-byte characters counts as 6.
                byte[] by = editable.toString().getBytes();
                int nSize = by.length;

                // the sentence sent to the box is limited in bytes
                if (nSize >= HuRemoteProtocol.REMOTE_SENTENCE_SIZE) {
                    // Text at or over the limit is neither sent nor stored, so mTextToSend keeps
                    // the last text that fit while the field shows more.
                    Log.e(null, "sentence bytes are max !! (" + nSize + ")");
                    return;
                }

                mTextToSend = editable.toString();

                Log.d(null, "afterTextChanged: len:" + mTextToSend.length());

                // Sentences use command type SENTENCE with key code 0. The Tab key uses the
                // KEYCODE type instead.
                HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
            }
        });

    }


    /**
     * Sends the pending text again and empties the field. Nothing happens while the text is null
     * or empty.
     */
    private void sendKeyboardString() {

        if (mTextToSend == null) {
            return;
        }
        if (mTextToSend.isEmpty()) {
            return;
        }

        HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);

        mHmsKeyboardInputText.clearComposingText();
        // Clearing the field triggers afterTextChanged while mTextToSend still holds the old text.
        // For example, with "abc" the watcher sees "" is not equal to "abc", sends an empty
        // sentence and stores "". The next line then resets the value to null.
        mHmsKeyboardInputText.setText("");

        mTextToSend = null;
    }

    private void showKeyboard() {

        // The runnable works on the field as it was when posted, since onPause may drop
        // mHmsKeyboardInputText within the 100 ms. Focus moves to the field before the soft input
        // is requested.
        final EditText inputText = mHmsKeyboardInputText;
        inputText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputText.requestFocus();
                imm.showSoftInput(inputText, 0);
            }
        }, 100);

    }

    /**
     * Hides the soft keyboard using the field's window token and drops its focus. It is called
     * when switching to the RCU page and while the pager is being dragged.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mHmsKeyboardInputText.getWindowToken(), 0);
        mHmsKeyboardInputText.clearFocus();
    }

    // last active item
    private RelativeLayout mLastActiveItem = null;

    /**
     * Shows the page for the given mode and updates the description texts. Because initAll calls
     * this on every resume, the page-change listener is added only when the pager has none.
     */
    private void selectAccordionItem(int selectedItemType) {

        // Add check for only one time -----------------
        HuPager pager = (HuPager) findViewById(R.id.remoteapp_accordionview_hms_keyboard_pager);
        if (pager.getOnPageChangedListener() == null) {
            // Swipes between pages go through this listener rather than onClick. It updates
            // mCurrentRemoteMode and mirrors the visibility switch below, showing the soft
            // keyboard on the keyboard page and hiding it on page 0.
            pager.setOnPageChangedListener(new HuPager.OnPageChangedListener() {
                @Override
                public void onPageChanged(int curPage) {
                    Log.d("page", "curPage:" + curPage);
                    if (curPage == 0) {
                        mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
                        hideKeyboard();
                        mHmsRemoteInactiveItem.setVisibility(View.GONE);
                        mHmsRemoteActiveItem.setVisibility(View.VISIBLE);
                        mHmsKeyboardInactiveItem.setVisibility(View.VISIBLE);
                        mHmsKeyboardActiveItem.setVisibility(View.GONE);
                    } else {
                        mCurrentRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
                        mHmsRemoteInactiveItem.setVisibility(View.VISIBLE);
                        mHmsRemoteActiveItem.setVisibility(View.GONE);
                        mHmsKeyboardInactiveItem.setVisibility(View.GONE);
                        mHmsKeyboardActiveItem.setVisibility(View.VISIBLE);
                        showKeyboard();
                    }
                    // Refreshes the texts after the mode has changed, so the new page's active
                    // description shows the idle text.
                    renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);
                }

                @Override
                public void onScrolling(int eScrollState) {
                    // hide the soft keyboard while dragging
                    if (eScrollState == 1)
                        hideKeyboard();
                }
            });
        }
        // ---------------------------------------------

        // set visibility
        switch (selectedItemType) {
            // In RCU mode the soft keyboard is hidden first, then page 0 is shown. The keyboard
            // branch sets visibilities and page 1 but does not call showKeyboard itself.
            case REMOTE_MODE_HMS_RCU:
                hideKeyboard();
                mHmsRemoteInactiveItem.setVisibility(View.GONE);
                mHmsRemoteActiveItem.setVisibility(View.VISIBLE);
                mHmsKeyboardInactiveItem.setVisibility(View.VISIBLE);
                mHmsKeyboardActiveItem.setVisibility(View.GONE);
                mLastActiveItem = mHmsRemoteActiveItem;

                pager.setCurrentPage(0); // Set page 0
                break;
            case REMOTE_MODE_HMS_KEYBOARD:
                mHmsRemoteInactiveItem.setVisibility(View.VISIBLE);
                mHmsRemoteActiveItem.setVisibility(View.GONE);
                mHmsKeyboardInactiveItem.setVisibility(View.GONE);
                mHmsKeyboardActiveItem.setVisibility(View.VISIBLE);
                mLastActiveItem = mHmsKeyboardActiveItem;

                pager.setCurrentPage(1); // Set page 1
                break;
            default:
                break;
        }

        // The descriptions are rebuilt for any mode, including a value that matches neither case
        // and so changes no views above.
        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);

    }

    // update command description
    private void renewCmdHelpString(HuRcuKeyCode commandKey) {
        // Fills the current page's active description and the other page's inactive description.
        // On Wi-Fi, a NULL key gives the idle text with the product name, and any other key gives
        // the key's name with the IP. Off Wi-Fi both views get the same fixed string. Note this
        // uses PRODUCT_NAME, while the title uses FREINDLY_NAME.
        String strDeviceName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
        String strIp = HuRemoteSettings.getInstance().getValue("IP");

        // get resources
        Resources res = getResources();

        switch (mCurrentRemoteMode) {
            case REMOTE_MODE_HMS_RCU:

                String strRcuText = null;
                String strKeyboardText = null;

                // Device name and IP are formatted in only on Wi-Fi.
                // Otherwise both descriptions get the same fixed string.
                if (HuSystemMonitor.getType(HuActivity.getCurrentHuActivity()) == HuSystemMonitor.TYPE_WIFI) {
                    // eRcuKeyCode_NULL marks a page change or startup rather than a key press. For
                    // example, on startup in RCU mode on Wi-Fi, the RCU body shows string 3124
                    // with the product name.
                    if (commandKey == HuRcuKeyCode.eRcuKeyCode_NULL) {
                        strRcuText = String.format(res.getString(R.string.str_mesg_3124_id), strDeviceName);
                    } else {
                        strRcuText = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(commandKey), strIp);
                    }
                    strKeyboardText = String.format(res.getString(R.string.str_mesg_3126_id), strDeviceName);
                } else {
                    // Off Wi-Fi, the key pressed makes no difference to the text.
                    strRcuText = res.getString(R.string.str_mesg_3127_id);
                    strKeyboardText = res.getString(R.string.str_mesg_3127_id);
                }

                mHmsRemoteActiveItemDescription.setText(strRcuText);
                mHmsKeyboardInactiveItemDescription.setText(strKeyboardText);
                break;
            // Mirrors the RCU case with the roles swapped. The keyboard body gets the idle or key
            // text, and the RCU header gets the idle RCU text.
            case REMOTE_MODE_HMS_KEYBOARD:

                String strKeyboardText2 = null;
                String strRcuText2 = null;

                if (HuSystemMonitor.getType(HuActivity.getCurrentHuActivity()) == HuSystemMonitor.TYPE_WIFI) {
                    if (commandKey == HuRcuKeyCode.eRcuKeyCode_NULL) {
                        strKeyboardText2 = String.format(res.getString(R.string.str_mesg_3126_id), strDeviceName);
                    } else {
                        strKeyboardText2 = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(commandKey), strIp);
                    }
                    strRcuText2 = String.format(res.getString(R.string.str_mesg_3124_id), strDeviceName);
                } else {

                    strKeyboardText2 = res.getString(R.string.str_mesg_3127_id);
                    strRcuText2 = res.getString(R.string.str_mesg_3127_id);
                }

                mHmsKeyboardActiveItemDescription.setText(strKeyboardText2);
                mHmsRemoteInactiveItemDescription.setText(strRcuText2);

                break;
        }
    }

    // update command description
    private void renewCmdHelpString(int commandKey) {

        // get resources
        Resources res = getResources();
        // Overload keyed by view id, used only for backspace. Any other id returns before any view
        // changes. Unlike the key-code version, it does not check the network type.
        String strIp = HuRemoteSettings.getInstance().getValue("IP");
        String strCommand = null;

        switch (commandKey) {
            case R.id.remoteapp_hms_keyboard_backspace_btn:
                strCommand = "BACKSPACE";
                break;
            default:
                return;
        }

        // Reuses the key-and-IP text used for key presses, with the word "BACKSPACE" in place of a
        // key name.
        strCommand = String.format(res.getString(R.string.str_mesg_3125_id), strCommand, strIp);

        // Only the current page's active description changes, and the other page's text is left
        // alone.
        switch (mCurrentRemoteMode) {
            case REMOTE_MODE_HMS_RCU:
                mHmsRemoteActiveItemDescription.setText(strCommand);
                break;
            case REMOTE_MODE_HMS_KEYBOARD:
                mHmsKeyboardActiveItemDescription.setText(strCommand);
                break;
        }

    }

    /**
     * Dispatches every click by view id: the headers switch pages, the keyboard buttons send
     * arrows, OK or an edited sentence, and all other ids go to the inner switch of RCU keys.
     */
    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        switch (viewId) {
            // Selecting a page again only happens when the mode actually changes, so tapping the
            // header of the page already open does nothing.
            case R.id.remoteapp_accordionview_hms_keyboard:// remote+
                if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
                    mCurrentRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
                    selectAccordionItem(mCurrentRemoteMode);
                }
                break;
            case R.id.remoteapp_accordionview_hms_remote: // remote +
                if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU) {
                    mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
                    selectAccordionItem(mCurrentRemoteMode);
                }
                break;
            // The arrow buttons on the keyboard page send the same RCU arrow codes as the RCU
            // keys, so the user can move on the device while typing.
            case R.id.remoteapp_hms_keyboard_left_btn:// keyboard +
            	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
            	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
            	break;
            case R.id.remoteapp_hms_keyboard_up_btn:// keyboard +
            	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
            	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
            	break;
            case R.id.remoteapp_hms_keyboard_down_btn:// keyboard +
            	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
            	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
            	break;
            case R.id.remoteapp_hms_keyboard_right_btn:// keyboard +
            	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
            	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
            	break;
            // The send button sends the OK key code, not the text. Text goes out through the text
            // watcher and the IME send action.
            case R.id.remoteapp_hms_keyboard_send_btn:// keyboard +
            	renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
            	mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
            	break;
            // Backspace always removes the last character of mTextToSend, wherever the cursor is,
            // then moves the cursor to the end and sends the result.
            case R.id.remoteapp_hms_keyboard_backspace_btn:// keyboard +
            	renewCmdHelpString(v.getId());
                if (mTextToSend != null)
                {
                    int len = mTextToSend.length();
                    // For one character, for example "a", clearing the field makes the watcher
                    // send "" and store "". mTextToSend is then set to null, and that null is what
                    // the send after the branches receives.
                    if (len == 1) {
                        mHmsKeyboardInputText.clearComposingText();
                        mHmsKeyboardInputText.setText("");
                        mTextToSend = null;
                    }
                    else if(len > 1)
                    {
                        // For example, "abc" becomes "ab". setText triggers the watcher, which
                        // sees a match and returns, so "ab" is sent only once, by the call after
                        // the branches.
                        mTextToSend = mTextToSend.substring(0, len - 1);
                        mHmsKeyboardInputText.setText(mTextToSend);
                        int pos = mHmsKeyboardInputText.length();
                        mHmsKeyboardInputText.setSelection(pos);
                    }
                }
                // This also runs when mTextToSend is null or empty, sending that value as the
                // sentence.
                HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
                break;
            // Key views from both layouts come here, and ids that appear in neither list send
            // nothing.
            default:
                // if other case is selected, try to send RCU value
                switch (viewId)
                {

                    // The simple and full arrow ids share cases, so both layouts send identical
                    // codes for the same arrow.
                    case R.id.remoteapp_key_hms_remote_full_arrow_down:
                    case R.id.remoteapp_key_hms_remote_simple_arrow_down:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_arrow_left:
                    case R.id.remoteapp_key_hms_remote_simple_arrow_left:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_arrow_right:
                    case R.id.remoteapp_key_hms_remote_simple_arrow_right:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_arrow_up:
                    case R.id.remoteapp_key_hms_remote_simple_arrow_up:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_audio:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_back:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_color_blue:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_color_green:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_color_red:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_color_yellow:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_exit:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_ff:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_guide:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
                        break;
                    // Both home keys send eRcuKeyCode_HUB. The same is true for the simple home
                    // key below.
                    case R.id.remoteapp_key_hms_remote_full_home:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_0:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_1:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_2:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_3:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_4:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_5:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_6:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_7:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_8:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_9:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_mute:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_num_wide:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_ok:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_page_down:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_page_up:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_pause:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_play:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_plus:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLUS);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLUS);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_rec:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
                        break;
                    // The rewind and fast-forward keys map to BACKWARD and FORWARD.
                    case R.id.remoteapp_key_hms_remote_full_rew:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
                        break;
                    // Search sends eRcuKeyCode_SMART_SEARCH in both layouts.
                    case R.id.remoteapp_key_hms_remote_full_search:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_stop:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_sub:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_text:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TEXT);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TEXT);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_volume_down:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                        break;
                    case R.id.remoteapp_key_hms_remote_full_volume_up:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                        break;

                    // The simple layout's keys repeat the full layout's codes for back, exit,
                    // home, mute, OK, paging, plus, search and volume.
                    case R.id.remoteapp_key_hms_remote_simple_back:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_exit:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_home:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_mute:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_ok:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_page_down:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_page_up:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_plus:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLUS);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLUS);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_search:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_volume_down:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                        break;
                    case R.id.remoteapp_key_hms_remote_simple_volume_up:
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                        break;
                }

                break;

        }

    }


    // dispatch key events to activity
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Sees every key event before the focused view. In keyboard mode Tab is taken here, and
        // everything else follows normal delivery.
        int keyCode = event.getKeyCode();

        switch (mCurrentRemoteMode) {
            case REMOTE_MODE_HMS_KEYBOARD:
                // In keyboard mode, Tab is sent to the box once per press, on key down, and not
                // passed on, so it never moves focus or reaches the EditText.
                if (keyCode == KeyEvent.KEYCODE_TAB) {//hardware keyboard event
                	if (event.getAction() == KeyEvent.ACTION_DOWN)
                		mRemoteProtocol.sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_KEYCODE, KeyEvent.KEYCODE_TAB, "TAB");
                	return true;
                }
                break;
        }

        // Keys in RCU mode and every non-Tab key in keyboard mode reach the focused view and
        // onKeyDown as usual.
        return super.dispatchKeyEvent(event);

    }

    /**
     * Back is consumed and opens HuFinishMessageBox on the shared handler, so the activity does
     * not finish directly. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                HuFinishMessageBox.show(this, getHandler());
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the current sliding button so its centre sits under the finger, clamped to the track.
     * On ACTION_UP it snaps the layout to simple or full. It does nothing unless the touch began
     * in the track and the track has been measured.
     */
    private void actionForSlidingBtnArea(MotionEvent event) {

        int action = event.getAction();

        if (!mbSlidingBtnDownFirst)
            return;

        if (mSlidingBtnAreaRect == null)
            return;

        // Converts the touch X into a position inside the track by subtracting the track's left
        // edge. For example, a touch at x=100 on a track starting at 40 gives 60.
        int targetX = (int) event.getX() - mSlidingBtnAreaRect.left;
        int targetY = (int) event.getY();
        int resetHeight = mSlidingBtnAreaRect.top;

        View targetView;

        // Any type other than simple moves the full button.
        if (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE) {
            targetView = mSlidingBtnSimple;
        } else {
            targetView = mSlidingBtnFull;
        }

        // setLayoutParam for slidingbutton component
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        // Centres the button on the finger using the width from its layout params, so the layout
        // must give the button a fixed pixel width. For example, targetX 60 and width 60 give a
        // margin of 30.
        layoutParams.leftMargin = targetX - (layoutParams.width / 2);

        // Keeps the margin between mSlidingBtnSafeMargin (2) and dpToPx(this, 116), the full
        // button's resting margin.
        if (layoutParams.leftMargin < mSlidingBtnSafeMargin) {
            layoutParams.leftMargin = mSlidingBtnSafeMargin;
        } else if (layoutParams.leftMargin > dpToPx(this, 116)) {
            layoutParams.leftMargin = dpToPx(this, 116);
        }

        targetView.setLayoutParams(layoutParams);
        // ---------------------------------

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mSlidingBtnStartingX = targetX;
                break;
            case MotionEvent.ACTION_UP:
                // The slide ends on ACTION_UP even if the finger has left the track. A margin of
                // more than half the button width picks full. For example, with width 60 a margin
                // of 31 picks full and 30 picks simple, and setHmsRcuType then snaps the button to
                // its resting margin.
                if (layoutParams.leftMargin > layoutParams.width / 2) {
                    setHmsRcuType(HMS_RCU_TYPE_FULL);
                } else {
                    setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
                }
                // Clearing the flag means later moves do nothing until a new ACTION_DOWN in the
                // track.
                mSlidingBtnStartingX = 0;
                mbSlidingBtnDownFirst = false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

    }

    /**
     * Watches raw touches on the RCU page for the touchpad and the sliding button, then always
     * passes the event on, so the key views still get their clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU)
            return super.dispatchTouchEvent(event);

        int action = event.getAction();

        // Without these views, from a missing simple-layout frame or before the first init, every
        // touch goes straight to normal delivery.
        if (mSlidingBtnArea == null) return super.dispatchTouchEvent(event);
        if (mTouchpadArea == null) return super.dispatchTouchEvent(event);

        // the areas are measured only once they have been laid out
        if (mSlidingBtnAreaRect == null) {
            // A view whose left or right edge is 0 or less is treated as not laid out, and
            // measuring is tried again on the next event. A track or pad placed exactly at x=0 is
            // therefore never measured.
            if (!(mSlidingBtnArea.getLeft() <= 0 || mSlidingBtnArea.getRight() <= 0)) {
                mSlidingBtnAreaRect = new Rect();
                mSlidingBtnArea.getGlobalVisibleRect(mSlidingBtnAreaRect);
            }
        }
        if (mTouchpadAreaRect == null) {
            if (!(mTouchpadArea.getLeft() <= 0 || mTouchpadArea.getRight() <= 0)) {
                mTouchpadAreaRect = new Rect();
                mTouchpadArea.getGlobalVisibleRect(mTouchpadAreaRect);
            }
        }

        // Before a touch on the pad has started, only events inside the pad reach the detector. An
        // ACTION_DOWN there sets the flag, and after that every event goes to the detector until
        // onFling clears it.
        if (!mbTouchpadAreaDownFirst) {
            if (mTouchpadAreaRect != null) {
                if (mTouchpadAreaRect.contains((int) event.getX(), (int) event.getY())) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        mbTouchpadAreaDownFirst = true;
                    }
                    mGesture.onTouchEvent(event);
                }
            }
        } else {
            mGesture.onTouchEvent(event);
        }

        // handle touches on the sliding button area
        if (mSlidingBtnAreaRect != null) {
            // ACTION_DOWN only arms the slide. ACTION_UP is always passed on, since
            // actionForSlidingBtnArea checks the flag itself. ACTION_MOVE moves the button only
            // while the finger is inside the track.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mSlidingBtnAreaRect.contains((int) event.getX(), (int) event.getY())) {
                        mbSlidingBtnDownFirst = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    actionForSlidingBtnArea(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mSlidingBtnAreaRect.contains((int) event.getX(), (int) event.getY())) {
                        actionForSlidingBtnArea(event);
                    }
                    break;
            }
        }

        // Returns the normal dispatch result, so handling here never consumes an event.
        return super.dispatchTouchEvent(event);
    }

}
