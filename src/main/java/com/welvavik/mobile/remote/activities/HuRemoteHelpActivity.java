/*
 * Shows a help screen that opens on an intro page and switches to a tabbed sub page when one of
 * three buttons is tapped. onCreate inflates the layout, binds views and click listeners, then
 * shows the intro. onClick sends the close button to finish and each tab button to setBtnSelected,
 * which hides the intro and sets the selected state, content pane and indicator for that tab. A
 * touch outside the help frame's on-screen rectangle, and onStop, each post
 * MSG_FINISH_ACTIVITY_HELP to the inherited mHuActivityHandler.
 */
package com.welvavik.mobile.remote.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;

public class HuRemoteHelpActivity extends HuActivity implements View.OnClickListener {
	
	private FrameLayout mHelpFrame;	
	private FrameLayout mHelpIntroPage;
	private FrameLayout mHelpSubPage;
	
	private View mSubPageIndicator1, mSubPageIndicator2, mSubPageIndicator3, mSubPageIndicator4;
	private ScrollView mSubPageRcu, mSubPageKeyboard, mSubPageSupported; 
	private View mBtnClose, mBottomLine;
	private FrameLayout mHelpRcuBtn, mHelpQwertryKeyboardBtn, mHelpSupportedDeviceBtn;
	/**
	 * Written only by setBtnSelected, and only for one of the three tab ids; an unknown id leaves
	 * the previous value.
	 */
	private int mLastSelectedBtn;
	/**
	 * Filled the first time a touch arrives after layout has given the frame a positive left and
	 * right edge, then kept as is. It stays null until then.
	 */
	private Rect mHelpFrameRect = null;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String TAG = null;
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// The layout must be set before initDefaultFrame, because its findViewById calls need the
		// inflated views. showIntroPage comes last because it switches the panes those calls
		// bound.
		setContentView(R.layout.remoteapp_help_layout);		
		initDefaultFrame();
		showIntroPage();
	}
	
	@Override
	protected void onStop(){
		String TAG = null;
		Log.d(TAG, "onStop");	
		// Posted before super.onStop, so the handler gets the message each time the activity
		// stops, whether it was closed, finished by a touch or only hidden.
		HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HELP, 0,0, null);		
		super.onStop();
	}
	
	private void initDefaultFrame() {
				
		mHelpFrame = (FrameLayout)findViewById(R.id.remoteapp_help_frame);		
		mHelpIntroPage = (FrameLayout)findViewById(R.id.remoteapp_help_intro);
		mHelpSubPage = (FrameLayout)findViewById(R.id.remoteapp_help_sub_page);
		
		mSubPageIndicator1 = findViewById(R.id.remoteapp_help_sub_page_indicator_1);
		mSubPageIndicator2 = findViewById(R.id.remoteapp_help_sub_page_indicator_2);
		mSubPageIndicator3 = findViewById(R.id.remoteapp_help_sub_page_indicator_3);
		mSubPageIndicator4 = findViewById(R.id.remoteapp_help_sub_page_indicator_4);
		
		mSubPageRcu = (ScrollView)findViewById(R.id.remoteapp_help_sub_page_rcu);
		mSubPageKeyboard = (ScrollView)findViewById(R.id.remoteapp_help_sub_page_keyboard);
		mSubPageSupported = (ScrollView)findViewById(R.id.remoteapp_help_sub_page_supported);
		
		mBtnClose = findViewById(R.id.remoteapp_help_close_btn);
		mBottomLine = findViewById(R.id.remoteapp_help_bottom_line);
		mHelpRcuBtn = (FrameLayout)findViewById(R.id.remoteapp_help_rcu_btn);
		mHelpQwertryKeyboardBtn = (FrameLayout)findViewById(R.id.remoteapp_help_qwerty_keyboard_btn);
		mHelpSupportedDeviceBtn = (FrameLayout)findViewById(R.id.remoteapp_help_supported_device_btn);		
		
		// All four clickable views share this activity as listener; onClick tells them apart by
		// view id.
		mBtnClose.setOnClickListener(this);
		mHelpRcuBtn.setOnClickListener(this);
		mHelpQwertryKeyboardBtn.setOnClickListener(this);
		mHelpSupportedDeviceBtn.setOnClickListener(this);
		
		((TextView)findViewById(R.id.remoteapp_help_rcu_btn_text))
		.setText(getResources().getString(R.string.str_remote_control_id).toUpperCase());
		
		((TextView)findViewById(R.id.remoteapp_help_qwerty_keyboard_btn_text))
		.setText(getResources().getString(R.string.str_keyboard_id).toUpperCase());
			
		((TextView)findViewById(R.id.remoteapp_help_supported_device_btn_text))
		.setText(getResources().getString(R.string.str_mobile_0122_id).toUpperCase());
		
		TextView rcuText1 = (TextView)findViewById(R.id.remoteapp_help_sub_page_rcu_1_text);		
		TextView rcuText2 = (TextView)findViewById(R.id.remoteapp_help_sub_page_rcu_2_text);		
		TextView rcuText3 = (TextView)findViewById(R.id.remoteapp_help_sub_page_rcu_3_text);
		
		TextView keyboardText1 = (TextView)findViewById(R.id.remoteapp_help_sub_page_keyboard_1_text);
		TextView keyboardText2 = (TextView)findViewById(R.id.remoteapp_help_sub_page_keyboard_2_text);
		
		String productName = HuHumaxSpec.getDeviceName(HuHumaxSpec.DEVTYPE_HSO_1000);
		String tvName = HuHumaxSpec.getDeviceName(HuHumaxSpec.DEVTYPE_HMS_1000S);
		
		TextView supportedText1 = (TextView)findViewById(R.id.remoteapp_help_sub_page_supported_device_1_text);		
		TextView supportedText2 = (TextView)findViewById(R.id.remoteapp_help_sub_page_supported_device_2_text);
		TextView supportedText4 = (TextView)findViewById(R.id.remoteapp_help_sub_page_supported_device_4_text);
		
		// Only this text gets runtime content: a dash followed by the device name looked up for
		// DEVTYPE_HMS_1000S.
		supportedText2.setText("- "+tvName);    
		// LinkMovementMethod lets links inside this TextView's text respond to taps.
		supportedText4.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Resets to the intro state by hiding the sub page, and fills the description by joining two
	 * string resources with no separator.
	 */
	private void showIntroPage() {		
		
		mHelpSubPage.setVisibility(View.GONE);
		mHelpIntroPage.setVisibility(View.VISIBLE);		
		
		String str_intro_description = getString(R.string.str_mesg_3348_id) + getString(R.string.str_mesg_3349_id);
		TextView introDescription = (TextView)findViewById(R.id.remoteapp_help_intro_description_text);
		introDescription.setText(str_intro_description);
	}
	
	private void hideIntroPage() {		
		mHelpIntroPage.setVisibility(View.GONE);		
		mHelpSubPage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each tab case selects exactly one button, shows one ScrollView and one indicator, and hides
	 * the bottom line. For example, the keyboard id selects the keyboard button, shows
	 * mSubPageKeyboard and shows indicator 2. Indicator 3 stays GONE in every case.
	 */
	private void setBtnSelected(int btnId) {			
		hideIntroPage();
		switch(btnId) {
		case R.id.remoteapp_help_rcu_btn:
			mBottomLine.setVisibility(View.INVISIBLE);			
			mHelpRcuBtn.setSelected(true); 
			mHelpQwertryKeyboardBtn.setSelected(false);
			mHelpSupportedDeviceBtn.setSelected(false);
			mSubPageRcu.setVisibility(View.VISIBLE); 
			mSubPageKeyboard.setVisibility(View.GONE);
			mSubPageSupported.setVisibility(View.GONE);
			
			mSubPageIndicator1.setVisibility(View.VISIBLE);
			mSubPageIndicator2.setVisibility(View.GONE);
			mSubPageIndicator3.setVisibility(View.GONE);
			mSubPageIndicator4.setVisibility(View.GONE);
			
			break;
			
		case R.id.remoteapp_help_qwerty_keyboard_btn:
			mBottomLine.setVisibility(View.INVISIBLE);
			mHelpRcuBtn.setSelected(false); 
			mHelpQwertryKeyboardBtn.setSelected(true);
			mHelpSupportedDeviceBtn.setSelected(false);
			mSubPageRcu.setVisibility(View.GONE); 
			mSubPageKeyboard.setVisibility(View.VISIBLE);	
			mSubPageSupported.setVisibility(View.GONE);
			
			mSubPageIndicator1.setVisibility(View.GONE);
			mSubPageIndicator2.setVisibility(View.VISIBLE);
			mSubPageIndicator3.setVisibility(View.GONE);
			mSubPageIndicator4.setVisibility(View.GONE);
			break;
			
		case R.id.remoteapp_help_supported_device_btn:
			mBottomLine.setVisibility(View.INVISIBLE);
			mHelpRcuBtn.setSelected(false); 
			mHelpQwertryKeyboardBtn.setSelected(false);
			mHelpSupportedDeviceBtn.setSelected(true);
			mSubPageRcu.setVisibility(View.GONE);
			mSubPageKeyboard.setVisibility(View.GONE);
			mSubPageSupported.setVisibility(View.VISIBLE);
	
			mSubPageIndicator1.setVisibility(View.GONE);
			mSubPageIndicator2.setVisibility(View.GONE);
			mSubPageIndicator3.setVisibility(View.GONE);
			mSubPageIndicator4.setVisibility(View.VISIBLE);
			break;

		default:
			// hideIntroPage has already run, so an unknown id still leaves the sub page showing,
			// but without updating mLastSelectedBtn.
			return;
		}
		
		mLastSelectedBtn = btnId;
	
	}
	
		
	@Override
	public void onClick(View v) {
		// Ids other than the close button and the three tabs fall through the switch and do
		// nothing.
		switch(v.getId()) {
		case R.id.remoteapp_help_close_btn:		
			finish();
			break;
		case R.id.remoteapp_help_rcu_btn:
		case R.id.remoteapp_help_qwerty_keyboard_btn:
		case R.id.remoteapp_help_supported_device_btn:
			setBtnSelected(v.getId());
			break;

		}
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The frame's screen rectangle is taken once, when the frame has a positive left and right
		// edge. Before that, the rectangle stays null.
		if (mHelpFrameRect == null && mHelpFrame.getLeft() > 0 && mHelpFrame.getRight() > 0) {
			mHelpFrameRect = new Rect();			
			mHelpFrame.getGlobalVisibleRect(mHelpFrameRect);			
		}
		// While the rectangle is null, every touch posts the finish message. After that, only
		// touches outside it do. For example, with a rectangle of (100,200)-(900,1400), a touch at
		// (50,300) posts the message and a touch at (500,700) does not.
		if (mHelpFrameRect == null || !mHelpFrameRect.contains( (int)ev.getX(), (int)ev.getY())) {
			HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HELP, 0,0, null);
		}		
		// The event is always passed on to the normal dispatch, so touches still reach views
		// whether or not a message was posted.
		return super.dispatchTouchEvent(ev);
		
	}
	
	
	
}
