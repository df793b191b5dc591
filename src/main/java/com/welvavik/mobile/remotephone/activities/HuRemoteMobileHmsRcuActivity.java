/*
 * Turns the phone into a remote control for a box. It shows one of two layouts, a button-grid RCU
 * and a text keyboard, and sends key codes or typed text through the HuRemoteProtocol singleton.
 * onCreate builds the RCU layout. onPause drops the view and protocol references, and onResume
 * finds them again for the layout that mCurrentPhoneRemoteMode names. onClick switches layouts by
 * calling setContentView and then the matching init method, so the view fields always point into
 * the current view tree. Tapping the action bar opens a device list. Picking a device refreshes
 * the protocol and then either retitles the bar or starts the legacy RCU activity.
 */
package com.welvavik.mobile.remotephone.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDemoDialogUtil;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.R;
import com.welvavik.widget.HuRemoteMobileAppActionBar;
import com.welvavik.widget.HuPager;

/**
 * The activity is its own click and focus listener. onClick and onFocusChange branch on the view
 * id, so one listener object serves the buttons of both layouts.
 */
public class HuRemoteMobileHmsRcuActivity extends HuActivity implements View.OnClickListener,
                                                View.OnFocusChangeListener {

    /**
     * Values for mCurrentRemoteMode and mCurrentPhoneRemoteMode. RCU goes with
     * phone_remoteapp_hms_rcu_layout and KEYBOARD with phone_remoteapp_hms_rcu_keyboard_layout, as
     * the mode-switch cases in onClick pair them.
     */
    private static final int REMOTE_MODE_HMS_RCU = 0; /* Full RCU */
    private static final int REMOTE_MODE_HMS_KEYBOARD = 1;

    /**
     * Values for mCurrentRcuType. onCreate starts at SIMPLE and setHmsRcuType moves between SIMPLE
     * and FULL. onFling acts only in SIMPLE, and actionForSlidingBtnArea uses the type to pick
     * which sliding button to move.
     */
    private static final int HMS_RCU_TYPE_UNKNOWN = 0;
    private static final int HMS_RCU_TYPE_SIMPLE = 1;
    private static final int HMS_RCU_TYPE_FULL = 2;

    /**
     * Swipe thresholds for onFling: distance in pixels between the down and up points, and speed
     * in pixels per second. For example, a fling from x=200 to x=150 at velocityX -300 moves 50 >
     * 40 at |−300| > 60, so it counts as right-to-left.
     */
    private static final int SWIPE_MIN_DISTANCE = 40;
    private static final int SWIPE_THRESHOLD_VELOCITY = 60;

    /**
     * Checked by onFling, the keyboard key and editor listeners, dispatchKeyEvent and onKeyDown.
     * It is set in onCreate and, with mCurrentPhoneRemoteMode, on every switch of layout.
     */
    private int mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
    /**
     * The layout onResume rebuilds. onPause nulls every view field, so this value is the only
     * record of which layout's views to find again. onClick always sets it together with
     * mCurrentRemoteMode.
     */
    private int mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU;
    /**
     * Starts as UNKNOWN and becomes SIMPLE in onCreate before any gesture can be checked.
     */
    private int mCurrentRcuType = HMS_RCU_TYPE_UNKNOWN;

    private RelativeLayout mLastActiveItem = null;
    /* Sliding button */
    private Rect mSlidingBtnAreaRect = null;
    /**
     * Gate for actionForSlidingBtnArea: while false, touch events on the sliding area are ignored.
     * ACTION_UP resets it, so each drag has to arm it again.
     */
    private boolean mbSlidingBtnDownFirst = false;
    /**
     * Finger x at ACTION_DOWN, measured from the sliding area's left edge. It is reset to 0 on
     * ACTION_UP.
     */
    private int mSlidingBtnStartingX = 0 ;
    /**
     * Smallest left margin, in pixels, that the sliding button may take. It is also where SIMPLE
     * parks the button.
     */
    private final int mSlidingBtnSafeMargin = 2;

    /**
     * Only one of the two sliding buttons is visible at a time; setHmsRcuType shows one and sets
     * the other to GONE.
     */
    private View mSlidingBtnArea = null;
    private FrameLayout mSlidingBtnSimple = null;
    private FrameLayout mSlidingBtnFull = null;

    /* Touch pad area */
    private View mTouchpadArea = null;
    /**
     * onFling ignores every fling while this is false and clears it after each fling that passes
     * the mode and type checks.
     */
    private boolean mbTouchpadAreaDownFirst = false;
    private Rect mTouchpadAreaRect = null;

    /* Swipe event */
    private HuPager pager;

    private HuRemoteMobileAppActionBar mRemoteActionBar;

    /* HMS Keyboard input */
    private ImageButton mSearchTextDeleteBtn;
    private EditText mHmsKeyboardInputText;
    private TextView mHmsKeyboardSendText;
    private Button mHmsKeyboardSendBtn;
    /**
     * Last text sent as a SENTENCE. afterTextChanged compares against it to avoid sending the same
     * text twice. sendKeyboardString resets it to null after an explicit send.
     */
    private String mTextToSend;

    /**
     * Set by initProtocol and nulled in onPause. Every key handler goes through it, so onResume
     * reassigns it through initProtocol before the activity takes input again.
     */
    private HuRemoteProtocol mRemoteProtocol = null;

    /* Arrow keys */
    private View mHmsKeyboardLeftBtn;
    private View mHmsKeyboardUpBtn;
    private View mHmsKeyboardDownBtn;
    private View mHmsKeyboardRightBtn;

    /**
     * Buttons of the full RCU layout. initHmsRemoteFullMode finds them and onPause nulls them.
     */
    private Button mKeyHmsFullArrowDown;
    private Button mKeyHmsFullArrowLeft;
    private Button mKeyHmsFullArrowRight;
    private Button mKeyHmsFullArrowUp;
    private Button mKeyHmsFullAudio;
    private View mHmsKeyboardBackspaceBtn;
    private Button mKeyHmsFullBack;

    /* Color keys */
    private Button mKeyHmsFullColorBlue;
    private Button mKeyHmsFullColorGreen;
    private Button mKeyHmsFullColorRed;
    private Button mKeyHmsFullColorYellow;

    private Button mKeyHmsFullDown;
    private Button mKeyHmsFullExit;
    private Button mKeyHmsFullFF;
    private Button mKeyHmsFullGuide;
    private Button mKeyHmsFullHome;

    /* Number keys */
    private Button mKeyHmsFullNum0;
    private Button mKeyHmsFullNum1;
    private Button mKeyHmsFullNum2;
    private Button mKeyHmsFullNum3;
    private Button mKeyHmsFullNum4;
    private Button mKeyHmsFullNum5;
    private Button mKeyHmsFullNum6;
    private Button mKeyHmsFullNum7;
    private Button mKeyHmsFullNum8;
    private Button mKeyHmsFullNum9;
    private RelativeLayout mKeyHmsFullNumMute;
    private RelativeLayout mKeyHmsFullNumWide;

    private Button mKeyHmsFullOk;
    private Button mKeyHmsFullPageDown;
    private Button mKeyHmsFullPageUp;
    private Button mKeyHmsFullPause;
    private Button mKeyHmsFullPlay;
    private Button mKeyHmsFullPlus;
    private Button mKeyHmsFullRec;
    private Button mKeyHmsFullRew;
    private Button mKeyHmsFullSearch;
    private Button mKeyHmsFullStop;
    private Button mKeyHmsFullText;
    private Button mKeyHmsFullUp;
    private Button mKeyHmsFullSub;

    /**
     * The two tab buttons exist in both layouts under the same ids, so both init methods look them
     * up again.
     */
    private Button mHmsRemoteModeBtn;
    private Button mHmsKeyboardModeBtn;

    /**
     * Separate listener for the down-arrow, up-arrow and home ids, sending the same key codes that
     * onClick sends for them. A view holds only one click listener, so home ends up on onClick,
     * because initHmsRemoteFullMode later calls setOnClickListener(this) on it.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case first refreshes the help string and then sends the key code, in the same
            // order as onClick.
            switch(v.getId()) {
                case R.id.mobile_navigation_hms_key_btn_down:
                    renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                    mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                    break;
                case R.id.mobile_navigation_hms_key_btn_home:
                    renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
                    mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
                    break;
                case R.id.mobile_navigation_hms_key_btn_up:
                    renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                    mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initAll, because every init step looks up views with
        // findViewById.
        setContentView(R.layout.phone_remoteapp_hms_rcu_layout);

        // Inflates the shadow layout with no parent and adds it on top of the content with
        // addContentView. MATCH_PARENT in both directions lets it span the window.
        RelativeLayout relative = (RelativeLayout) ((LayoutInflater) this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.phone_remoteapp_rcu_under_actionbar_shadow, null);
        getWindow().addContentView(relative, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Both values are set before initAll, so the gesture checks find RCU mode and the SIMPLE
        // type from the first touch.
        mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
        mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
        initAll();
        // Unless the UG_HMS setting equals do_not_display_again (ignoring case), posts a message
        // to the HuActivity handler to start the user guide activity. A missing setting (null)
        // also shows the guide.
        String hmsUserGuide = HuRemoteSettings.getInstance().getValue("UG_HMS");
        if (hmsUserGuide == null || hmsUserGuide.equalsIgnoreCase("do_not_display_again") == false) {
            HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0, "userguide");
        }
    }

    /**
     * The protocol comes first so mRemoteProtocol is set before any button can be tapped.
     * initHmsRemoteFullMode calls initActionBar again on its own.
     */
    private void initAll() {
        initProtocol();
        initActionBar();
        initHmsRemote();
    }

    /**
     * Hides the soft keyboard while the field that hideKeyboard reads still exists, then drops the
     * view references. onResume finds them again in the current content view.
     */
    @Override
    protected void onPause() {
        Log.d(null,"onPause()");
        // hideKeyboard takes its window token from this field, so it runs only when
        // initHmsKeyboard has set it since the last pause.
        if (mHmsKeyboardInputText != null) {
            hideKeyboard();
        }

        mRemoteActionBar = null;

        mLastActiveItem = null;

        /* Arrow keys */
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

        /* Number keys */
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

        /* Keyboard mode */
        mHmsKeyboardInputText = null;
        mSearchTextDeleteBtn = null;
        mHmsKeyboardSendText = null;

        mHmsKeyboardLeftBtn = null;
        mHmsKeyboardUpBtn = null;
        mHmsKeyboardDownBtn = null;
        mHmsKeyboardRightBtn = null;
        mHmsKeyboardBackspaceBtn = null;
        mHmsKeyboardSendBtn = null;

        // The protocol reference is dropped last, just before the framework's onPause.
        mRemoteProtocol = null;
        super.onPause();
    }

    @Override
    protected void onResume() {

        Log.d(null, "onResume()");
        initProtocol();

        // Each branch below calls initActionBar again; calling it twice only finds the bar again
        // and replaces its title and listener.
        initActionBar();
        switch(mCurrentPhoneRemoteMode) {
            case REMOTE_MODE_HMS_RCU:
                initHmsRemoteFullMode();
                break;
            case REMOTE_MODE_HMS_KEYBOARD:
                initHmsKeyboard();
                break;
        }
        super.onResume();
    }

    /**
     * Finds the action bar, sets its title from the FREINDLY_NAME setting (key spelled as in the
     * settings) and installs the handler that opens the device list.
     */
    private void initActionBar() {
        mRemoteActionBar = (HuRemoteMobileAppActionBar) findViewById(R.id.phone_remoteapp_actionbar_basic);
        HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
        String friendlyName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");

        mRemoteActionBar.setTitle(friendlyName);

        // A single listener covers taps on the bar's layout and on its input-more button; any
        // other id does nothing.
        mRemoteActionBar.setTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.phone_remoteapp_actionbar_btn_input_more:
                    case R.id.phone_remoteapp_actionbar_layout:
                        // Demo mode is on only when DEMO_MODE equals "true" ignoring case; a null
                        // setting counts as off. In demo mode a demo device list is shown instead
                        // of the DMSR dialog.
                        String demoMode = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
                        boolean bDemoMode = (demoMode != null) ? demoMode.equalsIgnoreCase("true") : false;
                        if (bDemoMode == true) {
                            HuPhoneDeviceListDemoDialogUtil.show(HuRemoteMobileHmsRcuActivity.this);
                        } else {
                            HuPhoneDeviceListDMSRDialog deviceListDialog = new HuPhoneDeviceListDMSRDialog(HuRemoteMobileHmsRcuActivity.this);
                            // Runs after the user picks a device from the DMSR list; rcuType says
                            // which kind of remote that device takes.
                            deviceListDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
                                @Override
                                public void onSelected(int rcuType) {
                                    // The protocol is refreshed first, whatever rcuType comes
                                    // back, so the sends that follow use the state left by the
                                    // selection.
                                    initProtocol();
                                    switch (rcuType) {
                                        // LIME devices stay on this activity; the title is read
                                        // again because the selection may have changed the stored
                                        // name.
                                        case HuHumaxSpec.RCUTYPE_LIME: {
                                            Log.d(null, ("same product -> "));
                                            String productName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
                                            mRemoteActionBar.setTitle(productName);
                                            break;
                                        }
                                        // Both legacy types start HuRemoteMobileLegacyRcuActivity
                                        // with the same child_name extra; only "type" differs,
                                        // "normal" here and "upp" for the SPP variant. This
                                        // activity is not finished, so it stays on the back stack.
                                        case HuHumaxSpec.RCUTYPE_LEGACY: {
                                            Intent intent = new Intent(HuRemoteMobileHmsRcuActivity.this, HuRemoteMobileLegacyRcuActivity.class);
                                            intent.putExtra("child_name", "remoteapp");
                                            intent.putExtra("type", "normal");
                                            startActivity(intent);
                                            break;
                                        }
                                        case HuHumaxSpec.RCUTYPE_LEGACY_SPP: {
                                            Intent intent = new Intent(HuRemoteMobileHmsRcuActivity.this, HuRemoteMobileLegacyRcuActivity.class);
                                            intent.putExtra("child_name", "remoteapp");
                                            intent.putExtra("type", "upp");
                                            startActivity(intent);
                                            break;
                                        }
                                        // Unknown types are only logged; the activity and its
                                        // layout stay as they are.
                                        default: {
                                            Log.e(null, ("unknown rcuType -> " + rcuType));
                                            break;
                                        }
                                    }

                                    // This runs after any rcuType. In keyboard mode the soft
                                    // keyboard is requested again so typing can go on after the
                                    // dialog closes.
                                    if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
                                        Log.d(null, "showKeyboard() in onSelected()");
                                        showKeyboard();
                                    }
                                }
                            });
                            deviceListDialog.showDialog(HuRemoteMobileHmsRcuActivity.this);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Takes the protocol singleton. If it is non-null, resetServerIp is called on it; if null,
     * getInstance is asked once more without the reset.
     */
    private void initProtocol() {
        mRemoteProtocol = HuRemoteProtocol.getInstance();
        if (mRemoteProtocol == null) {
            mRemoteProtocol = HuRemoteProtocol.getInstance();
        } else {
            mRemoteProtocol.resetServerIp();
        }
    }

    /**
     * Requires the RCU layout to be the content view. Every lookup is cast and then used without a
     * null check, so an id missing from that layout would throw at its setOnClickListener call.
     */
    private void initHmsRemoteFullMode() {
        initActionBar();

        /* Key Definitions */
        /* Navigation */
        mKeyHmsFullArrowDown = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_down);
        mKeyHmsFullArrowLeft = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_left);
        mKeyHmsFullArrowRight = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_right);
        mKeyHmsFullArrowUp = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_up);
        mKeyHmsFullHome = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_home);

        /* Back */
        mKeyHmsFullBack = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_back);

        /* Color */
        mKeyHmsFullColorBlue = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_blue);
        mKeyHmsFullColorGreen = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_green);
        mKeyHmsFullColorRed = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_red);
        mKeyHmsFullColorYellow = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_yellow);

        /* App buttons */
        mKeyHmsFullExit = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_exit);
        mKeyHmsFullFF = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_ff);
        mKeyHmsFullHome = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_home);
        mKeyHmsFullGuide = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_guide);

        /* Number */
        mKeyHmsFullNum0 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_0);
        mKeyHmsFullNum1 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_1);
        mKeyHmsFullNum2 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_2);
        mKeyHmsFullNum3 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_3);
        mKeyHmsFullNum4 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_4);
        mKeyHmsFullNum5 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_5);
        mKeyHmsFullNum6 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_6);
        mKeyHmsFullNum7 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_7);
        mKeyHmsFullNum8 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_8);
        mKeyHmsFullNum9 = (Button) findViewById(R.id.mobile_numeric_hms_key_btn_num_9);
        mKeyHmsFullNumMute = (RelativeLayout) findViewById(R.id.mobile_numeric_hms_key_btn_mute);
        mKeyHmsFullNumWide = (RelativeLayout) findViewById(R.id.mobile_numeric_hms_key_btn_wide);

        /* Other buttons */
        mKeyHmsFullOk = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_ok);
        mKeyHmsFullPageDown = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_ch_down);
        mKeyHmsFullPageUp = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_ch_up);

        mKeyHmsFullPause = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_pause);
        mKeyHmsFullPlay = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_play);
        mKeyHmsFullPlus = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_plus);
        mKeyHmsFullRec = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_rec);
        mKeyHmsFullRew = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_rew);
        mKeyHmsFullSearch = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_search);
        mKeyHmsFullStop = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_stop);

        mKeyHmsFullText = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_text);
        mKeyHmsFullDown = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_vol_down);
        mKeyHmsFullUp = (Button) findViewById(R.id.mobile_navigation_hms_key_btn_vol_up);

        mKeyHmsFullSub = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_sub);

        mKeyHmsFullAudio = (Button) findViewById(R.id.mobile_media_playback_hms_key_btn_audio);

        // Tab buttons for switching layouts. In this layout only the keyboard tab gets a click
        // listener, and both tabs get the focus listener.
        mHmsRemoteModeBtn = (Button) findViewById(R.id.remote_mode_btn);
        mHmsKeyboardModeBtn = (Button) findViewById(R.id.keyboard_mode_btn);

        /* Set listeners */
        mKeyHmsFullArrowDown.setOnClickListener(mClickListener);
        mKeyHmsFullArrowLeft.setOnClickListener(this);
        mKeyHmsFullArrowRight.setOnClickListener(this);
        mKeyHmsFullArrowUp.setOnClickListener(mClickListener);
        mKeyHmsFullHome.setOnClickListener(mClickListener);
        // A tap on the keyboard tab reaches onClick, which switches to the keyboard layout.
        mHmsKeyboardModeBtn.setOnClickListener(this);

        mKeyHmsFullAudio.setOnClickListener(this);
        mKeyHmsFullBack.setOnClickListener(this);
        mKeyHmsFullColorBlue.setOnClickListener(this);
        mKeyHmsFullColorGreen.setOnClickListener(this);
        mKeyHmsFullColorRed.setOnClickListener(this);
        mKeyHmsFullColorYellow.setOnClickListener(this);
        mKeyHmsFullExit.setOnClickListener(this);
        mKeyHmsFullFF.setOnClickListener(this);
        // Replaces the mClickListener set on home a few lines above; from here on, home presses
        // are handled by onClick, which sends HUB as well.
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

        mHmsRemoteModeBtn.setOnFocusChangeListener(this);
        mHmsKeyboardModeBtn.setOnFocusChangeListener(this);

        // Asking for focus passes through onFocusChange, which calls performClick on a tab when it
        // gains focus.
        mHmsRemoteModeBtn.requestFocus();
    }

    /**
     * Turns flings on the touchpad into arrow keys, but only in RCU mode, with the SIMPLE type,
     * and after the touchpad flag was set. The horizontal tests come first, so a diagonal fling
     * that passes both goes horizontal. For example, from (100,300) to (180,200) at vx 500 and vy
     * -600, the 80-pixel rightward move is checked first and sends ARROWRIGHT, not ARROWUP.
     */
    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU) {
                return false;
            }

            if (mCurrentRcuType != HMS_RCU_TYPE_SIMPLE) {
                return false;
            }

            if (mbTouchpadAreaDownFirst == false) {
                return false;
            }

            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // RIGHT TO LEFT
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // LEFT TO RIGHT
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // BOTTOM TO TOP
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                // TOP TO BOTTOM
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
            }
            // Cleared on every fling that got past the three checks, even one too short or slow to
            // send a key. Returning true marks the fling as consumed.
            mbTouchpadAreaDownFirst = false;
            return true;
        }
    };

    /**
     * Shows one sliding button, hides the other and parks the visible one: SIMPLE at the smallest
     * margin of 2, FULL at a left margin equal to its own width, which is the largest margin a
     * drag allows. Any other value changes nothing.
     */
    private void setHmsRcuType(int rcuType) {
        switch (rcuType) {
            case HMS_RCU_TYPE_SIMPLE: {
                mSlidingBtnFull.setVisibility(View.GONE);
                mSlidingBtnSimple.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSlidingBtnSimple.getLayoutParams();
                layoutParams.leftMargin = mSlidingBtnSafeMargin;
                mSlidingBtnSimple.setLayoutParams(layoutParams);

                mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
                break;
            }
            case HMS_RCU_TYPE_FULL: {
                mSlidingBtnSimple.setVisibility(View.GONE);
                mSlidingBtnFull.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSlidingBtnFull.getLayoutParams();
                // The button's width is used as its farthest left margin. For a button 100 pixels
                // wide, FULL parks it at margin 100, the same upper clamp used in
                // actionForSlidingBtnArea.
                layoutParams.leftMargin = layoutParams.width;
                mSlidingBtnFull.setLayoutParams(layoutParams);

                mCurrentRcuType = HMS_RCU_TYPE_FULL;
                break;
            }
        }
    }

    private void initHmsRemote() {
        initHmsRemoteFullMode();
    }

    /**
     * Requires the keyboard layout to be the content view. It finds the views, fills the
     * description, marks the keyboard tab as selected, wires the buttons, shows the soft keyboard
     * and then installs the key, editor and text listeners on the input field.
     */
    private void initHmsKeyboard() {
        initActionBar();
        /* Keyboard mode */
        mSearchTextDeleteBtn = (ImageButton) findViewById(R.id.search_text_delete_btn);
        mHmsKeyboardInputText = (EditText) findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext);
        mHmsKeyboardSendBtn = (Button) findViewById(R.id.mobile_remoteapp_hms_keyboard_btn_send);

        mHmsKeyboardModeBtn = (Button) findViewById(R.id.keyboard_mode_btn);
        mHmsRemoteModeBtn = (Button) findViewById(R.id.remote_mode_btn);

        // Builds the description by joining two string resources with a space through the "%s %s"
        // format.
        String str = HuActivity.getStringResource("%s %s"
                , R.string.str_mobile_0143_id
                , R.string.str_mobile_0144_id);

        TextView description = (TextView) findViewById(R.id.mobile_remoteapp_hms_keyboard_description);
        description.setText(str);

        // The keyboard tab gets the selected background and text colour; the remote tab keeps its
        // default look.
        mHmsKeyboardModeBtn.setBackgroundResource(R.drawable.rapp_c_tab_s);
        mHmsKeyboardModeBtn.setTextColor(getResources().getColor(R.color.selected_btn_text));

        // A tap on the remote tab goes back to the RCU layout through onClick.
        mHmsRemoteModeBtn.setOnClickListener(this);
        mHmsKeyboardSendBtn.setOnClickListener(this);

        // Only the remote tab gets the focus listener here. When it gains focus, onFocusChange
        // calls performClick, which reaches onClick and switches back to the RCU layout.
        mHmsRemoteModeBtn.setOnFocusChangeListener(this);

        mSearchTextDeleteBtn.setOnClickListener(this);

        // With IME_ACTION_SEND the keyboard's action key reports IME_ACTION_SEND to the editor
        // listener below.
        mHmsKeyboardInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);

        showKeyboard();

        // The key listener returns false on every path, so every key event still reaches the
        // EditText.
        mHmsKeyboardInputText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
                    return false;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return false;
            }
        });

        // Only the SEND action is consumed, and it triggers sendKeyboardString. Other actions, and
        // any action outside keyboard mode, go on to the default handling.
        mHmsKeyboardInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
                    return false;
                }

                boolean handled = false;

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND: {
                        sendKeyboardString();
                        handled = true;
                        break;
                    }
                    default: {
                        handled = false;
                    }
                }

                return handled;
            }
        });

        // On each edit the whole current text is sent as a SENTENCE command with code 0, so the
        // box receives the full field contents after every change.
        mHmsKeyboardInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString() != null
                        && mSearchTextDeleteBtn.getVisibility() == View.INVISIBLE) {
                    mSearchTextDeleteBtn.setVisibility(View.VISIBLE);
                } else if (s.toString() == null || s.toString().equals("")) {
                    mSearchTextDeleteBtn.setVisibility(View.INVISIBLE);
                }

                // Skips a send when the text equals the last one sent. Typing "a" then "b" sends
                // "a" and then "ab"; setting the field to "ab" again sends nothing.
                if (mTextToSend != null && mTextToSend.equals(s.toString())) {
                    return;
                }

                mTextToSend = s.toString();
                Log.d(null, "afterTextChanged: len:" + mTextToSend.length());
                HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });

    }

    /**
     * Does nothing when there is no text or it is empty. Otherwise it sends the text again, then
     * empties the field. setText("") runs afterTextChanged before the next line, which sends an
     * empty SENTENCE and stores "", and only then is mTextToSend reset to null.
     */
    private void sendKeyboardString() {
        if(mTextToSend == null) return;
        if(mTextToSend.isEmpty()) return;
        HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
        mHmsKeyboardInputText.clearComposingText();
        mHmsKeyboardInputText.setText("");
        mTextToSend = null;
    }

    /**
     * Focus comes first so the soft keyboard attaches to the input field. SHOW_FORCED asks the
     * input method manager to show it right away.
     */
    private void showKeyboard() {
        mHmsKeyboardInputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mHmsKeyboardInputText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Closes the soft keyboard using the input field's window token with no flags, so the field
     * must be set when this is called.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mHmsKeyboardInputText.getWindowToken(), 0);

    }

    /**
     * Each key button id maps to exactly one HuRcuKeyCode: for example ch_up to PAGEUP, home to
     * HUB, rew to BACKWARD and search to SMART_SEARCH. The last four cases switch layouts or edit
     * the keyboard field instead of sending a key.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Number buttons 0 to 9 send the matching digit codes; mute and wide are layout views
            // but are handled the same way.
            case R.id.mobile_numeric_hms_key_btn_num_0:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_1:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_2:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_3:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_4:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_5:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_6:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_7:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_8:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
                break;
            case R.id.mobile_numeric_hms_key_btn_num_9:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
                break;
            case R.id.mobile_numeric_hms_key_btn_mute:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
                break;
            case R.id.mobile_numeric_hms_key_btn_wide:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
                break;
            case R.id.mobile_numeric_hms_key_btn_red:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
                break;
            case R.id.mobile_numeric_hms_key_btn_green:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
                break;
            case R.id.mobile_numeric_hms_key_btn_yellow:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
                break;
            case R.id.mobile_numeric_hms_key_btn_blue:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
                break;
            // The channel buttons send PAGEUP and PAGEDOWN, while the volume buttons send VOLUMEUP
            // and VOLUMEDOWN.
            case R.id.mobile_navigation_hms_key_btn_ch_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                break;
            case R.id.mobile_navigation_hms_key_btn_vol_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                break;
            case R.id.mobile_navigation_hms_key_btn_ch_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                break;
            case R.id.mobile_navigation_hms_key_btn_vol_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                break;
            case R.id.mobile_navigation_hms_key_btn_home:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
                break;
            case R.id.mobile_navigation_hms_key_btn_guide:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
                break;
            case R.id.mobile_navigation_hms_key_btn_ok:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
                break;
            case R.id.mobile_navigation_hms_key_btn_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                break;
            case R.id.mobile_navigation_hms_key_btn_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                break;
            case R.id.mobile_navigation_hms_key_btn_left:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                break;
            case R.id.mobile_navigation_hms_key_btn_right:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                break;
            case R.id.mobile_navigation_hms_key_btn_back:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
                break;
            case R.id.mobile_navigation_hms_key_btn_exit:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
                break;
            case R.id.mobile_media_playback_hms_key_btn_rew:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
                break;
            case R.id.mobile_media_playback_hms_key_btn_pause:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
                break;
            case R.id.mobile_media_playback_hms_key_btn_ff:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
                break;
            case R.id.mobile_media_playback_hms_key_btn_rec:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
                break;
            case R.id.mobile_media_playback_hms_key_btn_stop:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
                break;
            case R.id.mobile_media_playback_hms_key_btn_play:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
                break;
            case R.id.mobile_media_playback_hms_key_btn_sub:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
                break;
            case R.id.mobile_media_playback_hms_key_btn_audio:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
                break;
            case R.id.mobile_media_playback_hms_key_btn_text:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TEXT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TEXT);
                break;
            case R.id.mobile_navigation_hms_key_btn_plus:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLUS);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLUS);
                break;
            case R.id.mobile_navigation_hms_key_btn_search:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                break;
            // Both mode fields are set so that onResume restores this layout. setContentView
            // replaces the whole view tree, so the init method that follows must find every view
            // again.
            case R.id.remote_mode_btn:
                mCurrentRemoteMode = mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU;
                setContentView(R.layout.phone_remoteapp_hms_rcu_layout);
                initHmsRemoteFullMode();
                break;
            case R.id.keyboard_mode_btn:
                mCurrentRemoteMode = mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
                setContentView(R.layout.phone_remoteapp_hms_rcu_keyboard_layout);
                initHmsKeyboard();
                break;
            // The text has already been sent by the TextWatcher on each edit. This case hides the
            // keyboard, which needs the keyboard field still set, and returns to the RCU layout.
            case R.id.mobile_remoteapp_hms_keyboard_btn_send: {
                hideKeyboard();
                mCurrentRemoteMode = mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU;
                setContentView(R.layout.phone_remoteapp_hms_rcu_layout);
                initHmsRemoteFullMode();
                break;
            }
            /* Clears the input text and sends the cleared text to the box */
            case R.id.search_text_delete_btn: {
                // setText("") runs the TextWatcher first, which sends an empty SENTENCE and stores
                // "". The call below then sends mTextToSend, which is now "". For example, with
                // "abc" in the field, two empty sentences go out unless the watcher had already
                // stored "".
                if (mHmsKeyboardInputText != null) {
                    mHmsKeyboardInputText.setText("");
                    HuRemoteProtocol.getInstance().
                            sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
                }
                break;
            }
        }
    }

    /**
     * In keyboard mode TAB is forwarded to the box and consumed, so the EditText never sees it. Only
     * the down event of a press calls sendKeyboardValue, so one press sends one TAB.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Outside keyboard mode, and for any key but TAB, events go to the framework's normal
        // dispatch.
        int keyCode = event.getKeyCode();
        switch (mCurrentRemoteMode) {
            case REMOTE_MODE_HMS_KEYBOARD: {
                if (keyCode == KeyEvent.KEYCODE_TAB) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mRemoteProtocol.sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_KEYCODE, KeyEvent.KEYCODE_TAB, "TAB");
                    }
                    return true;
                }
                break;
            }
            default: {
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * BACK is always consumed, so it never finishes the activity directly. In keyboard mode it
     * only closes the soft keyboard. In RCU mode it opens the finish message box through the
     * activity handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
                    hideKeyboard();
                } else {
                    HuFinishMessageBox.show(this, getHandler());
                }
                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    /**
     * Drags the visible sliding button so its centre follows the finger, keeps its left margin
     * between 2 and its own width, and on release snaps it to whichever end is nearer. With width
     * 100 and a finger at x=130 the margin is 80, and release picks FULL because 80 > 50. At x=20
     * the margin would be -30, is clamped to 2, and release picks SIMPLE.
     */
    private void actionForSlidingBtnArea(MotionEvent event) {
        int action = event.getAction() ;
        if(mbSlidingBtnDownFirst == false) return ;
        if(mSlidingBtnAreaRect == null) return;

        // x is measured from the sliding area's left edge, so the margin arithmetic works in the
        // button's own coordinates.
        int x = (int)event.getX() - mSlidingBtnAreaRect.left ;
        int y = (int)event.getY();
        y = mSlidingBtnAreaRect.top ;

        FrameLayout slidingBtn = null;
        if (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE) {
            slidingBtn = mSlidingBtnSimple;
        } else {
            slidingBtn = mSlidingBtnFull;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slidingBtn.getLayoutParams();
        layoutParams.leftMargin = x - (layoutParams.width/2);

        // Clamps the margin to between mSlidingBtnSafeMargin and the button width, the same two
        // positions setHmsRcuType uses for SIMPLE and FULL.
        if (layoutParams.leftMargin < mSlidingBtnSafeMargin) {
            layoutParams.leftMargin = mSlidingBtnSafeMargin;
        }
        else if (layoutParams.leftMargin > layoutParams.width) {
            layoutParams.leftMargin = layoutParams.width;
        }
        slidingBtn.setLayoutParams(layoutParams);

        // Every event moves the button. ACTION_DOWN also records the start x, and ACTION_UP picks
        // the type and disarms the drag; other actions only move it.
        switch(action) {
            case MotionEvent.ACTION_DOWN : {
                mSlidingBtnStartingX = x;
                break;
            }
            case MotionEvent.ACTION_UP : {
                // The halfway point of the travel decides the type, and setHmsRcuType then parks
                // the button at that end.
                if (layoutParams.leftMargin > layoutParams.width/2) {
                    setHmsRcuType(HMS_RCU_TYPE_FULL);
                } else {
                    setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
                }
                mSlidingBtnStartingX = 0;
                mbSlidingBtnDownFirst = false;
                break;
            }
        }
    }

    /**
     * For both tab ids, gaining focus is turned into a click, so moving focus onto a tab acts like
     * tapping it. Losing focus and any other view id do nothing.
     */
    @Override
    public void onFocusChange(View editText, boolean hasFocus) {
        switch (editText.getId()) {
            case R.id.keyboard_mode_btn: {
                if (hasFocus) {
                    editText.performClick();
                }
                break;
            }
            case R.id.remote_mode_btn: {
                if (hasFocus) {
                    editText.performClick();
                }
                break;
            }
        }
    }

    private void renewCmdHelpString(HuRcuKeyCode rcuKey) {
    }
}
