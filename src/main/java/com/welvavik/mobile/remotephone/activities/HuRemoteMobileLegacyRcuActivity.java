/*
 * Shows a phone remote control for legacy RCU-style boxes: each on-screen key press becomes an RCU
 * key code sent through the object returned by HuRemoteProtocol.getInstance(). onCreate picks one
 * of two layouts from the "type" extra. initAll then sets up the protocol, the action bar and the
 * key buttons, and finally greys out keys the stored model type cannot use. Tapping the action bar
 * title opens a device list (or a demo list). A selection there either refreshes this screen's
 * title or starts another remote activity that matches the chosen RCU type. onPause drops view and
 * protocol references and onResume restores only the protocol and the action bar. Swipe,
 * sliding-switch and keyboard helpers read shared mode and RCU-type fields that decide which input
 * is acted on.
 */
package com.welvavik.mobile.remotephone.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * Serves as the click listener for every key button, switching on the view id, and as a focus
 * listener that turns focus on the mode buttons into clicks.
 */
public class HuRemoteMobileLegacyRcuActivity extends HuActivity implements
View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * mCurrentRemoteMode holds one of the REMOTE_MODE_ values (keyboard mode is declared further
	 * down) and mCurrentRcuType holds one of the HMS_RCU_TYPE_ values; onCreate sets them to RCU
	 * mode and simple type.
	 */
	private static final int REMOTE_MODE_HMS_RCU = 0;
	private static final int HMS_RCU_TYPE_UNKNOWN = 0;
	private static final int HMS_RCU_TYPE_SIMPLE = 1;
	private static final int HMS_RCU_TYPE_FULL = 2;
	
	/* HMS RCU TABLET LAYOUT */
	private int mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
	/**
	 * Starts as unknown, so onFling ignores swipes until onCreate sets it to simple; setHmsRcuType
	 * changes it when the sliding switch snaps to a side.
	 */
	private int mCurrentRcuType = HMS_RCU_TYPE_UNKNOWN;
	private View mTouchpadArea;
	private RelativeLayout mLastActiveItem = null;
	/* ------------------------------------------------------------------------- */
	/* Hms Rcu Full mode */
	private Button mKeyHmsFullArrowDown;
	private Button mKeyHmsFullArrowLeft;
	private Button mKeyHmsFullArrowRight;
	private Button mKeyHmsFullArrowUp;
	private Button mKeyHmsFullAudio;
	private Button mKeyHmsFullBack;
	private Button mKeyHmsFullColorBlue;
	private Button mKeyHmsFullColorGreen;
	private Button mKeyHmsFullColorRed;
	private Button mKeyHmsFullColorYellow;
	private Button mKeyHmsFullExit;
	private Button mKeyHmsFullFF;
	private Button mKeyHmsFullInfo;
	private Button mKeyHmsFullOpt;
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
	private Button mKeyHmsFullNumMute;
	private Button mKeyHmsFullNumWide;
	private Button mKeyHmsFullOk;
	private Button mKeyHmsFullPageDown;
	private Button mKeyHmsFullPageUp;
	private Button mKeyHmsFullPause;
	private Button mKeyHmsFullPlay;
	private Button mKeyHmsFullMedia;
	private Button mKeyHmsFullRec;
	private Button mKeyHmsFullRew;
	private Button mKeyHmsFullGuide;
	private Button mKeyHmsFullStop;
	private Button mKeyHmsFullText;
	private Button mKeyHmsFullDown;
	private Button mKeyHmsFullUp;
	private Button	mKeyHmsFullSub;
	private Button	mKeyHmsFullRefresh;
	private Button	mKeyHmsFullForward;
	private Button	mKeyHmsFullPortal;
	private Button	mKeyHmsFullMute;
	private Button	mKeyHmsFullWide;
	private Button	mKeyHmsFullVformat;
	private Button	mKeyHmsFullMenu;
	private Button	mKeyHmsFullTvRadio;
	private Button	mKeyHmsFullList;
	
	/**
	 * Looked up again on every initActionBar call, so it is replaced twice during onCreate and
	 * once on each resume; closeValues nulls it on pause.
	 */
	private HuRemoteMobileAppActionBar mRemoteActionBar;

	/* ------------------------------------------------------------------------- */
	/* Hms Rcu Simple mode */
	private HuPager pager;

	/* ------------------------------------------------------------------------- */
	/* Hms Rcu, Board Commons */
	/* gesture */
	private static final int SWIPE_MIN_DISTANCE = 40;
	/**
	 * A fling must move more than SWIPE_MIN_DISTANCE pixels along an axis and reach more than
	 * SWIPE_THRESHOLD_VELOCITY pixels per second on that same axis. Both limits are strict.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 60;

	private String mTextToSend;

	/* ------------------------------------------------------------------------- */
	/* Hms Keyboard, tablet */
	private EditText mHmsKeyboardInputText;
	private TextView mHmsKeyboardSendText;
	private View mHmsKeyboardLeftBtn;
	private View mHmsKeyboardUpBtn;
	private View mHmsKeyboardDownBtn;
	private View mHmsKeyboardRightBtn;
	private View mHmsKeyboardBackspaceBtn;
	private Button mHmsKeyboardSendBtn;

	/* ------------------------------------------------------------------------- */
	/* sliding button */
	private View mSlidingBtnArea;
	private FrameLayout mSlidingBtnSimple;
	private FrameLayout mSlidingBtnFull;

	/**
	 * Bounds of the sliding switch area, in the same coordinates as the events given to
	 * actionForSlidingBtnArea; while it is null that method ignores every event.
	 */
	private Rect mSlidingBtnAreaRect = null;
	/**
	 * Gate for actionForSlidingBtnArea: events are applied only while this is true, and ACTION_UP
	 * clears it again.
	 */
	private boolean mbSlidingBtnDownFirst = false;
	private int mSlidingBtnStartingX = 0;
	/**
	 * Smallest left margin, in pixels, allowed for the sliding button while it is dragged; it is
	 * also where the button rests in simple type.
	 */
	private final int mSlidingBtnSafeMargin = 2;

	/* ---------------------------------------------------------------------------- */
	/* HmsRcuKeyboard, Layout */
	private static final int REMOTE_MODE_HMS_KEYBOARD = 1;

	/**
	 * Gate for onFling: a fling can send an arrow key only while this is true. Any fling that
	 * passes the mode checks clears it, so one touch sends at most one key.
	 */
	private boolean mbTouchpadAreaDownFirst = false;
	private Rect mTouchpadAreaRect = null;

	/* ------------------------------------------------------------------------- */
	/* protocol */
	private HuRemoteProtocol mRemoteProtocol = null;
	/**
	 * Each instance keeps its own type, so starting a new instance from the device list leaves
	 * the one below it in the stack as it was.
	 */
	private String mType = "";
	/**
	 * True only when the "type" extra is "upp". It decides whether the pause button is looked up
	 * and wired, and which branch a device-list selection takes.
	 */
	private boolean mLegacyTypeSPP = false;

	/* HMS navigation keys: up, down and home */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		// Handles three navigation ids: down sends ARROWDOWN, home sends HUB and up sends ARROWUP.
		// Any other id sends nothing.
		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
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

			default:
				break;
			}
		}
	};

	/* swipes on the touchpad send arrow keys, only in simple RCU mode */
	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		// Acts only in RCU mode with the simple RCU type and after the touchpad gate has been set;
		// otherwise it returns false and leaves the fling unhandled. The directions are tested in
		// order left, right, up, down, so a diagonal fling that passes both the horizontal and
		// vertical limits sends the horizontal key.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU) {
				return false;
			}

			if (mCurrentRcuType != HMS_RCU_TYPE_SIMPLE) {
				return false;
			}

			if (mbTouchpadAreaDownFirst == false) {
				return false;
			}

			// Example: a fling from x=200 to x=150 at -300 px/s has e1.x - e2.x = 50 > 40 and
			// |velocityX| = 300 > 60, so ARROWLEFT is sent. A 30-pixel move would match no branch.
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

			// The gate is cleared and true returned even when no direction matched, so a short or
			// slow fling is still consumed and needs a new touch-down before another key can go
			// out.
			mbTouchpadAreaDownFirst = false;
			return true;
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the "type" extra is absent, neither layout is chosen here and mLegacyTypeSPP stays
		// false.
		mType = getIntent().getStringExtra("type");
		if(mType != null) {
			// "upp" sets the SPP flag and loads phone_remoteapp_legacy_rcu_layout; any other
			// non-null value clears the flag and loads the spp-named layout. A layout has to be
			// set before initAll, which looks up every view in it.
			if(mType.equals("upp")) {
				mLegacyTypeSPP = true;
				setContentView(R.layout.phone_remoteapp_legacy_rcu_layout);				
			} else {
				mLegacyTypeSPP = false;  
				
				setContentView(R.layout.phone_remoteapp_spp_legacy_rcu_layout);
			}
		}
		
		// Inflates the shadow layout and adds it to the window on top of the content view,
		// matching the parent in width and height.
		RelativeLayout shadow = ((RelativeLayout)(((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phone_remoteapp_rcu_under_actionbar_shadow, null)));
		this.getWindow().addContentView(shadow, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Setting these here lets onFling's mode and type checks pass for simple-type RCU swipes.
		mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
		mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
		
		// Runs after setContentView because each init step looks up views from the layout chosen
		// above.
		initAll();
		
		// user guide is shown unless the user chose not to display it again
		String strUGA = HuRemoteSettings.getInstance().getValue("UG_LEGACY");
		
		// A null value, meaning nothing is stored, also shows the guide, and the stored text is
		// compared without regard to case. The guide is requested by posting a message to the
		// shared HuActivity handler, not by starting an activity here.
		if(strUGA == null || strUGA.equalsIgnoreCase("do_not_display_again") == false) {
			HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0, "userguide");
		}
	}
	
	/**
	 * The order matters. The protocol must exist before any key can be sent. initLegacyUI must
	 * follow initHmsRemote because it restricts buttons that initHmsRemote looks up. Attaching a
	 * click listener makes a view clickable, so the setClickable(false) calls there only stick
	 * because the listeners are already attached.
	 */
	private void initAll() {
		initProtocol();
		initActionBar();
		initHmsRemote();
		initLegacyUI();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// From here until onResume calls initProtocol again, mRemoteProtocol is null, and the key
		// handlers depend on that pause/resume order.
		closeValues();
	}


	@Override
	protected void onResume() {
		// Restores the two references that the key handlers and the title use. The button fields
		// nulled on pause stay null; onClick does not read them, because it switches on view ids
		// and the listeners stay attached to the views.
		initProtocol();
		initActionBar();
		super.onResume();
	}
	
	/**
	 * Only clears fields held by this activity; listeners stay on the views and the views
	 * themselves are not touched.
	 */
	private void closeValues() {
		mRemoteActionBar = null;
		mLastActiveItem = null;

		// full mode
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
		mKeyHmsFullInfo = null;
		mKeyHmsFullOpt = null;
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
		mKeyHmsFullMedia = null;
		mKeyHmsFullRec = null;
		mKeyHmsFullRew = null;
		mKeyHmsFullGuide = null;
		mKeyHmsFullStop = null;
		mKeyHmsFullText = null;
		mKeyHmsFullDown = null;
		mKeyHmsFullUp = null;
		mKeyHmsFullSub = null;

		// keyboard mode
		mHmsKeyboardInputText = null;
		mHmsKeyboardSendText = null;
		mHmsKeyboardLeftBtn = null;
		mHmsKeyboardUpBtn = null;
		mHmsKeyboardDownBtn = null;
		mHmsKeyboardRightBtn = null;
		mHmsKeyboardBackspaceBtn = null;
		mHmsKeyboardSendBtn = null;

		// protocol
		mRemoteProtocol = null;
	}
	
	// 1 : RM-101U
	private int typeCheck() {
		// Returns LEGACY_TYPE_HX_RM_101U when the stored HMXCAP_TYPE, upper-cased, contains the
		// LEGACY_HX_RM_101U text anywhere, so extra text around it still matches. A missing value
		// or any other text returns 0.
		int type = 0;
		
		String hmxcapType = HuRemoteSettings.getInstance().getValue("HMXCAP_TYPE");
				
		if(hmxcapType != null && hmxcapType.toUpperCase().contains(HuRemoteSettings.LEGACY_HX_RM_101U)) {
			type = HuRemoteSettings.LEGACY_TYPE_HX_RM_101U;
		}
		return type;
	}
	
	/**
	 * For the RM-101U type, the video-format, subtitle and audio buttons get their disabled
	 * drawables and the disabled text colour, and stop taking clicks. Any other type only logs and
	 * leaves the buttons as laid out. It reads the button fields, so it must run after
	 * initHmsRemoteFullMode and before any pause has nulled them.
	 */
	private void restictLegacyRCUButton(int type) {
		int disabletextColor = getResources().getColor(R.color.media_guide_text_disable);
	
		switch(type) {
			case HuRemoteSettings.LEGACY_TYPE_HX_RM_101U : // RM-101U does not support the buttons below
						mKeyHmsFullVformat.setBackgroundResource(R.drawable.lc_rapp_h_btn_menu_vformat_d);
						mKeyHmsFullVformat.setTextColor(disabletextColor);
						mKeyHmsFullVformat.setClickable(false);
						
						mKeyHmsFullSub.setBackgroundResource(R.drawable.lc_rapp_h_btn_menu_sub_d);
						mKeyHmsFullSub.setTextColor(disabletextColor);
						mKeyHmsFullSub.setClickable(false);
						
						mKeyHmsFullAudio.setBackgroundResource(R.drawable.lc_rapp_h_btn_menu_audio_d);
						mKeyHmsFullAudio.setTextColor(disabletextColor);
						mKeyHmsFullAudio.setClickable(false);
	
						break;
				
			// Log.i is given a null tag here, as are the other log calls in this class.
			default : Log.i(null, "No Any Legacy Type");
						break;
		}
	}
	/**
	 * Runs the model check once per onCreate; onResume does not repeat it.
	 */
	private void initLegacyUI() {
		 int currentlegacyType = typeCheck();
			
		 restictLegacyRCUButton(currentlegacyType);
	}

	private void initAccordionView() {
	}
	
	/**
	 * The action bar must exist in the current layout, since its title and listener are set right
	 * after the lookup.
	 */
	private void initActionBar() {
		mRemoteActionBar = (HuRemoteMobileAppActionBar) this.findViewById(R.id.phone_remoteapp_actionbar_basic);

		HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		String tvName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
		
		mRemoteActionBar.setTitle(tvName);

		// One listener serves two views, the input-more button and the bar layout itself; clicks
		// carrying any other id are ignored.
		mRemoteActionBar.setTitleListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();

				if (id == R.id.phone_remoteapp_actionbar_btn_input_more || id == R.id.phone_remoteapp_actionbar_layout) {
					String sDemo = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
					// Demo mode is on only when DEMO_MODE equals "true" in any letter case; null
					// or any other text opens the real device list dialog.
					boolean bUseDemo = ((sDemo != null) ? sDemo.equalsIgnoreCase("true") : false);
					
					if(bUseDemo == true) {
						HuPhoneDeviceListDemoDialogUtil.show(HuRemoteMobileLegacyRcuActivity.this);
					} else {
						HuPhoneDeviceListDMSRDialog dialog = new HuPhoneDeviceListDMSRDialog(HuRemoteMobileLegacyRcuActivity.this);
						dialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
							@Override
							public void onSelected(int rcuType) {
								// Every selection first resets the protocol's server IP, whichever
								// RCU type is chosen.
								initProtocol();
			
								switch (rcuType) {
								// A LIME-type device opens the HMS remote activity on top of this
								// one; this instance is not finished and stays below it in the
								// stack.
								case HuHumaxSpec.RCUTYPE_LIME: { // HMS RCU
									Intent i = new Intent(HuRemoteMobileLegacyRcuActivity.this, HuRemoteMobileHmsRcuActivity.class);
									i.putExtra("child_name", "remoteapp");
									startActivity(i);
								}
								break;
			
								case HuHumaxSpec.RCUTYPE_LEGACY: { // legacy RCU
									// An SPP instance starts a new instance with type "normal",
									// which onCreate treats as non-SPP. A non-SPP instance keeps
									// its layout and only refreshes its title from the stored
									// friendly name.
									if (mLegacyTypeSPP == true) {
										Intent i = new Intent(HuRemoteMobileLegacyRcuActivity.this,HuRemoteMobileLegacyRcuActivity.class);
										i.putExtra("child_name", "remoteapp");
										i.putExtra("type", "normal");
										startActivity(i);
									} else {
										Log.d(null, "same product -> ");
										String tvName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
										mRemoteActionBar.setTitle(tvName);
									}
								}
								break;
			
								case HuHumaxSpec.RCUTYPE_LEGACY_SPP: { // legacy SPP RCU
									// Mirror of the legacy case. A non-SPP instance starts a new
									// instance with type "upp", which onCreate treats as SPP. An
									// SPP instance only refreshes its title.
									if (mLegacyTypeSPP == true) {
										Log.d(null, "same product -> ");
										String tvName = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
										mRemoteActionBar.setTitle(tvName);
									} else {
										Intent i = new Intent(HuRemoteMobileLegacyRcuActivity.this,HuRemoteMobileLegacyRcuActivity.class);
										i.putExtra("child_name", "remoteapp");
										i.putExtra("type", "upp");
										startActivity(i);
									}
									Log.d(null, "same product -> ");
								}
								break;
			
								default:
									Log.e(null, "unknown rcuType" + rcuType);
									break;
								}
			
								if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
			
									Log.d(null, "showKeyboard() in onSelected()");
			
								}
								
							}
						});
						dialog.showDialog(HuRemoteMobileLegacyRcuActivity.this);
					}
				}
			}

		});
	}

	/**
	 * If the first getInstance call returns null it is called once more; a non-null instance gets
	 * its server IP reset. Calls come from onCreate, every onResume and every device-list
	 * selection, so each of these resets the IP on an existing instance.
	 */
	private void initProtocol() {
		mRemoteProtocol = HuRemoteProtocol.getInstance();
		if (mRemoteProtocol == null) {
			mRemoteProtocol = HuRemoteProtocol.getInstance();
		} else {
			// reset server ip
			mRemoteProtocol.resetServerIp();
		}
	}

	/**
	 * During onCreate this is the second initActionBar call, since initAll has already made one.
	 */
	private void initHmsRemoteFullMode() {
		initActionBar();
		
		// implement key default function
		mKeyHmsFullArrowDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_down);
		mKeyHmsFullArrowLeft = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_left);
		mKeyHmsFullArrowRight = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_right);
		mKeyHmsFullArrowUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_up);
		mKeyHmsFullInfo = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_info);
		mKeyHmsFullBack = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_back);
		mKeyHmsFullColorBlue = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_blue);
		mKeyHmsFullColorGreen = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_green);
		mKeyHmsFullColorRed = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_red);
		mKeyHmsFullColorYellow = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_yellow);

		mKeyHmsFullExit = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_exit);
		mKeyHmsFullFF = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_ff);
		mKeyHmsFullOpt = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_opt);
		mKeyHmsFullNum0 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_0);
		mKeyHmsFullNum1 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_1);
		mKeyHmsFullNum2 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_2);
		mKeyHmsFullNum3 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_3);
		mKeyHmsFullNum4 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_4);
		mKeyHmsFullNum5 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_5);
		mKeyHmsFullNum6 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_6);
		mKeyHmsFullNum7 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_7);
		mKeyHmsFullNum8 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_8);
		mKeyHmsFullNum9 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_9);
		// NumMute and Mute below look up the same id, as do NumWide and Wide, so each pair of
		// fields refers to one view.
		mKeyHmsFullNumMute = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_mute);
		mKeyHmsFullNumWide = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_wide);
		mKeyHmsFullOk = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ok);
		mKeyHmsFullPageDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ch_down);
		mKeyHmsFullPageUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ch_up);
		// Pause is looked up only when mLegacyTypeSPP is true. Otherwise its field stays null and
		// its listener is skipped further down.
		if (mLegacyTypeSPP == true) {
			mKeyHmsFullPause = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_pause);
		}
		mKeyHmsFullPlay = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_play);
		mKeyHmsFullMedia = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_media);
		mKeyHmsFullRec = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_rec);
		mKeyHmsFullRew = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_rew);
		mKeyHmsFullGuide = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_guide);
		mKeyHmsFullStop = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_stop);
		mKeyHmsFullText = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_text);
		mKeyHmsFullDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_vol_down);
		mKeyHmsFullUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_vol_up);
		mKeyHmsFullSub = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_sub);
		mKeyHmsFullAudio = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_audio);
		mKeyHmsFullRefresh = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_refresh);
		mKeyHmsFullForward = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_fward);
		mKeyHmsFullPortal = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_portal);
		mKeyHmsFullMute = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_mute);
		mKeyHmsFullWide = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_wide);
		mKeyHmsFullVformat = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_vformat);
		mKeyHmsFullMenu = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_menu);
		mKeyHmsFullTvRadio = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_tvradio);
		mKeyHmsFullList = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_list);

		
		// Every button sends its clicks to this activity's onClick. Where one view is wired twice
		// (info, mute, wide), the second call just sets the same listener again.
		mKeyHmsFullArrowLeft.setOnClickListener(this);
		mKeyHmsFullArrowRight.setOnClickListener(this);
		mKeyHmsFullArrowDown.setOnClickListener(this);
		mKeyHmsFullArrowUp.setOnClickListener(this);
		mKeyHmsFullInfo.setOnClickListener(this);
		mKeyHmsFullAudio.setOnClickListener(this);
		mKeyHmsFullBack.setOnClickListener(this);

		mKeyHmsFullColorBlue.setOnClickListener(this);
		mKeyHmsFullColorGreen.setOnClickListener(this);
		mKeyHmsFullColorRed.setOnClickListener(this);
		mKeyHmsFullColorYellow.setOnClickListener(this);

		mKeyHmsFullExit.setOnClickListener(this);
		mKeyHmsFullFF.setOnClickListener(this);
		mKeyHmsFullInfo.setOnClickListener(this);
		mKeyHmsFullOpt.setOnClickListener(this);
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
		if (mLegacyTypeSPP == true) {
			mKeyHmsFullPause.setOnClickListener(this);
		}
		mKeyHmsFullPlay.setOnClickListener(this);
		mKeyHmsFullMedia.setOnClickListener(this);
		mKeyHmsFullRec.setOnClickListener(this);
		mKeyHmsFullRew.setOnClickListener(this);
		mKeyHmsFullGuide.setOnClickListener(this);
		mKeyHmsFullStop.setOnClickListener(this);
		mKeyHmsFullText.setOnClickListener(this);
		mKeyHmsFullDown.setOnClickListener(this);
		mKeyHmsFullUp.setOnClickListener(this);
		mKeyHmsFullSub.setOnClickListener(this);
		mKeyHmsFullRefresh.setOnClickListener(this);
		mKeyHmsFullForward.setOnClickListener(this);
		mKeyHmsFullPortal.setOnClickListener(this);
		mKeyHmsFullMute.setOnClickListener(this);
		mKeyHmsFullWide.setOnClickListener(this);
		mKeyHmsFullVformat.setOnClickListener(this);
		mKeyHmsFullMenu.setOnClickListener(this);
		mKeyHmsFullTvRadio.setOnClickListener(this);
		mKeyHmsFullList.setOnClickListener(this);
		
		
	}
	
	/**
	 * Snaps the sliding switch to one end and records the type. Simple shows only the simple
	 * button at the safe margin (the left end); full shows only the full button with leftMargin
	 * equal to its own width (the right end). Any other value changes nothing.
	 */
	private void setHmsRcuType(int rcuType) {
		switch (rcuType) {
		case HMS_RCU_TYPE_SIMPLE: {
			mSlidingBtnFull.setVisibility(RelativeLayout.GONE);
			mSlidingBtnSimple.setVisibility(RelativeLayout.VISIBLE);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSlidingBtnSimple
					.getLayoutParams();
			params.leftMargin = mSlidingBtnSafeMargin;
			mSlidingBtnSimple.setLayoutParams(params);

			mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
		}
		break;

		case HMS_RCU_TYPE_FULL: {
			mSlidingBtnSimple.setVisibility(RelativeLayout.GONE);
			mSlidingBtnFull.setVisibility(RelativeLayout.VISIBLE);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSlidingBtnFull
					.getLayoutParams();
			params.leftMargin = params.width;
			mSlidingBtnFull.setLayoutParams(params);

			mCurrentRcuType = HMS_RCU_TYPE_FULL;
		}
		break;

		default:
			break;
		}
	}

	private void initHmsRemote() {
		initHmsRemoteFullMode();
	}

	@Override
	public void onClick(View v) 
	{
		// Each listed id first calls renewCmdHelpString and then sends exactly one key code; ids
		// not listed send nothing.
		int id = v.getId();
		
		switch(id) {
			case R.id.mobile_navigation_legacy_key_btn_up: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_down: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_left: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_right: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_0: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_1: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_2: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_3: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
			break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_4: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_5: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_6: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_7: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_8: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_num_9: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_ch_up: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_ch_down: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_vol_up: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_vol_down: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_ok: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_exit: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_back: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
				break;
		
			case R.id.mobile_navigation_legacy_key_btn_info: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_INFO);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_INFO);
				break;
	
			case R.id.mobile_navigation_legacy_key_btn_opt: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OPT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OPT);
				break;
	
			case R.id.mobile_navigation_legacy_key_btn_guide: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_red: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_green: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_yellow: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
				break;
		
			case R.id.mobile_numeric_legacy_key_btn_blue: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
				break;
	
			case R.id.mobile_navigation_legacy_key_btn_media: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MEDIA);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MEDIA);
				break;
		
			case R.id.mobile_media_playback_legacy_key_btn_play: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
				break;
		
			case R.id.mobile_media_playback_legacy_key_btn_stop: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
				break;
		
			case R.id.mobile_media_playback_legacy_key_btn_pause: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
				break;
	
			case R.id.mobile_media_playback_legacy_key_btn_ff: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
				break;
		
			case R.id.mobile_media_playback_legacy_key_btn_rec: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
				break;
	
			case R.id.mobile_numeric_legacy_key_btn_list: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_CHLIST);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_CHLIST);
				break;
	
			case R.id.mobile_numeric_legacy_key_btn_tvradio: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TVRADIO);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TVRADIO);
				break;	
				
			case R.id.mobile_media_playback_legacy_key_btn_text: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TEXT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TEXT);
				break;
			case R.id.mobile_media_playback_legacy_key_btn_sub: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
				break;
			case R.id.mobile_media_playback_legacy_key_btn_portal: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_IP_BROWSER);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_IP_BROWSER);
				break;
			case R.id.mobile_media_playback_legacy_key_btn_audio: 
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
				break;
			// The fward button sends NEXT, while ff above sends FORWARD; rew sends BACKWARD and
			// refresh sends PREV.
			case R.id.mobile_media_playback_legacy_key_btn_fward:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NEXT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_NEXT);
				break;	
			case R.id.mobile_media_playback_legacy_key_btn_rew:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
				break;	
			case R.id.mobile_media_playback_legacy_key_btn_refresh:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PREV);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PREV);
				break;	
			case R.id.mobile_media_playback_legacy_key_btn_mute:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
				break;	
			case R.id.mobile_media_playback_legacy_key_btn_wide:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
				break;	
			case R.id.mobile_media_playback_legacy_key_btn_vformat:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VFORMAT);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VFORMAT);
				break;	
			case R.id.mobile_media_playback_legacy_key_btn_menu:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MENU);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MENU);
				break;	
			 }
		
	}

	/**
	 * Has an empty body; every key path calls it just before sending, so code added here runs
	 * ahead of each key that goes out.
	 */
	private void renewCmdHelpString(HuRcuKeyCode cd) {
	}

	/**
	 * Receives both the down and the up event of each key, with no check on the action. In
	 * keyboard mode each TAB event of either kind is sent as a keyboard keycode labelled "TAB" and
	 * consumed; all other events take the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();

		switch (mCurrentRemoteMode) {
		case REMOTE_MODE_HMS_KEYBOARD:
			// TAB is forwarded to the box as a special keyboard key
			if (keyCode == KeyEvent.KEYCODE_TAB) {
				mRemoteProtocol.sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_KEYCODE, keyCode, "TAB");
				return true;
			}
			break;

		default:
			break;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than Back get the default handling. Back is always consumed, so it never
		// closes the activity directly.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}

		// Outside keyboard mode, Back shows the finish message box, which is given the activity's
		// handler; in keyboard mode Back does nothing.
		if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
			HuFinishMessageBox.show(HuRemoteMobileLegacyRcuActivity.this, getHandler());
		}
		return true;
	}

	/**
	 * Drags the sliding switch with the finger and snaps it on release. Nothing happens unless the
	 * down gate is set and the area bounds are known.
	 */
	private void actionForSlidingBtnArea(MotionEvent event) {
		int action = event.getAction();
		int mouseXpos = 0;
		int mouseYpos = 0;
		FrameLayout.LayoutParams params = null;

		if (mbSlidingBtnDownFirst == false) {
			return;
		}

		if (mSlidingBtnAreaRect == null) {
			return;
		}

		// X is made relative to the area's left edge; Y is taken as is.
		mouseXpos = (int) (event.getX()) - mSlidingBtnAreaRect.left;
		mouseYpos = (int) (event.getY());
		int top = mSlidingBtnAreaRect.top;

		FrameLayout slidingButton = (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE) ? mSlidingBtnSimple
				: mSlidingBtnFull;

		params = (FrameLayout.LayoutParams) slidingButton.getLayoutParams();
		// The button is centred on the finger. Example: width 100, area left 20, event x 150 gives
		// mouseXpos 130 and leftMargin 130 - 50 = 80, which lies inside 2..100 and is kept. Event
		// x 40 gives -30, which is clamped to 2.
		params.leftMargin = mouseXpos - (params.width / 2);

		if (params.leftMargin < mSlidingBtnSafeMargin) {
			params.leftMargin = mSlidingBtnSafeMargin;
		} else if (params.leftMargin > params.width) {
			params.leftMargin = params.width;
		}

		slidingButton.setLayoutParams(params);

		// The clamped margin is applied on every action; ACTION_DOWN also records the start X, and
		// ACTION_UP picks the final side.
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			mSlidingBtnStartingX = mouseXpos;
		}
			break;

		case MotionEvent.ACTION_UP: {
			// Snaps by the half-way point: with width 100, a margin of 80 > 50 selects full, and a
			// margin of 50 or less selects simple. setHmsRcuType then moves the button to that
			// end.
			if (params.leftMargin > (params.width / 2)) {
				setHmsRcuType(HMS_RCU_TYPE_FULL);
			} else {
				setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
			}

			mSlidingBtnStartingX = 0;
			mbSlidingBtnDownFirst = false;
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View view, boolean focused) {
		// Gaining focus on the keyboard-mode or remote-mode button performs a click on it, so
		// moving focus acts like pressing; losing focus and other ids are ignored.
		int id = view.getId();

		if (focused == true) {
			switch (id) {
			case R.id.keyboard_mode_btn: {
				view.performClick();
			}
				break;

			case R.id.remote_mode_btn: {
				view.performClick();
			}
				break;

			default:
				break;
			}
		}
	}
}
