/*
 * Runs the first-run screen that searches for renderer devices and then either opens the device
 * list or reports that none were found. A start click creates a HuDeviceListDMSRDialog, registers
 * selection and update listeners, refreshes the dialog and posts a delayed timeout. Both the
 * update callback and the timeout post message 0 to DeviceListDialogHandler, which checks the list
 * size and opens the list or shows the not-found alert. After that alert, refresh and trial
 * buttons appear. Results that arrive while the activity is paused are held through IS_FINISH and
 * mResultPending until onResume.
 */
package com.welvavik.mobile.remote.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialogUtil;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.devicelist.HuOnDeviceListUpdatedListener;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.dialogs.messagebox.HuOkConfirmMessage;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuString;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuRemoteIntroActivity extends HuActivity implements View.OnClickListener {	

	private FrameLayout mBtnStart = null;	
	private FrameLayout mBtnDiscovery = null;
	private Button mBtnRefresh = null;
	private Button mBtnTrial = null;	
	private View mLoadingBar = null;	
	private TextView mPromotionTitle, mPromotionContents, mBtnText;
	private String mNotFoundAlertMsg, mWelcomeMsg, mNotFoundDescription;

	/**
	 * Created on each start click. The refresh button, which appears only after the handler has
	 * used this dialog, reuses it along with the listeners set on it.
	 */
	private HuDeviceListDMSRDialog mRenderDialog;	
	
	/**
	 * Delay in milliseconds before the timeout message runs the handler if no update with devices
	 * came first.
	 */
	private final int DEVICE_LOADING_TIME = 10000;
	/**
	 * Cleared in onResume and set in onPause, so search results that arrive while paused wait
	 * for the next resume.
	 */
	private boolean IS_FINISH = false;
	/**
	 * Set when the handler runs while paused. onResume clears it and posts message 0 again, so the
	 * list size is read again at resume time.
	 */
	private boolean mResultPending = false;
	/**
	 * Receives message 0 from two sources: the list update callback and the delayed timeout. A
	 * non-empty list opens the dialog and cancels the pending timeout; an empty list shows the
	 * not-found alert.
	 */
	private final Handler DeviceListDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The size is read when the message is handled, not when it was posted. Timeout and
			// update messages therefore both act on the current list.
			int dmsrListSize = mRenderDialog.getDmsrListSize();
			if (IS_FINISH == false) {				
				if (dmsrListSize > 0) {				
					mBtnStart.setVisibility(View.VISIBLE);
					mBtnDiscovery.setVisibility(View.GONE);
					mRenderDialog.setTrialmode(false);
					mRenderDialog.showDialog(HuRemoteIntroActivity.this);
					// Besides the timeout, this removes any update messages still queued, so the
					// dialog open is not repeated for them.
					removeMessages(0);
				} else {
					mLoadingBar.clearAnimation();					
					mBtnStart.setVisibility(View.VISIBLE);
					mBtnDiscovery.setVisibility(View.GONE);
					// The refresh and trial listeners are attached only here, after the user
					// confirms the not-found alert. This is also when those buttons become
					// visible.
					DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mPromotionTitle.setVisibility(View.INVISIBLE);										
							mPromotionContents.setText(mNotFoundDescription);
							mBtnStart.setVisibility(View.GONE);
							mBtnDiscovery.setVisibility(View.GONE);
							mPromotionContents.setVisibility(View.VISIBLE);
							mBtnRefresh.setVisibility(View.VISIBLE);
							mBtnTrial.setVisibility(View.VISIBLE);
							mBtnRefresh.setOnClickListener(HuRemoteIntroActivity.this);
							mBtnTrial.setOnClickListener(HuRemoteIntroActivity.this);
						}
					};					
					HuOkConfirmMessage.show(HuRemoteIntroActivity.this,
							                                 -1, mNotFoundAlertMsg, okListener);
				}				
			} else {
				mResultPending = true;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		// IS_FINISH must be cleared before the pending message is posted; otherwise the handler
		// would see the paused flag again and defer the result once more.
		IS_FINISH = false;
		if (mResultPending) {
			mResultPending = false;
			DeviceListDialogHandler.sendEmptyMessage(0);
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		IS_FINISH = true;
		super.onPause();
		
	}
	
	private void init() {
		initSettings();
		initGui();
		// init runs settings, then GUI, then this message to the inherited handler, so the views
		// and settings exist before the handler runs.
		mHuActivityHandler.sendEmptyMessage(0);		
	}
	
	private void initGui(){
		setContentView(R.layout.remoteapp_intro_promotion_description_layout);
		
		mPromotionTitle = (TextView) findViewById(R.id.remoteapp_intro_promotion_title);
		mPromotionContents = (TextView) findViewById(R.id.remoteapp_intro_promotion_content_txt);
		mBtnRefresh = (Button)findViewById(R.id.remoteapp_intro_refresh_button);
		mBtnTrial = (Button)findViewById(R.id.remoteapp_intro_trial_button);
		mNotFoundAlertMsg = HuString.getTwoLineString(this, R.string.str_mesg_3346_id, R.string.str_mesg_3347_id);
		mNotFoundDescription = HuString.getTwoLineString(this,  R.string.str_mesg_4203_id, R.string.str_mesg_3107_id);		
		mWelcomeMsg = HuString.getOneLineString(this, R.string.str_mesg_4291_id, R.string.str_mesg_3345_id);
		mPromotionContents.setText(mWelcomeMsg);
		mBtnStart = (FrameLayout)findViewById(R.id.remoteapp_intro_start_btn);
		mBtnText = (TextView)findViewById(R.id.remoteapp_intro_start_btn_text);
		mBtnDiscovery = (FrameLayout)findViewById(R.id.remoteapp_intro_discovery_btn);
		mLoadingBar = findViewById(R.id.remoteapp_intro_discovery_loading_bar);
		mBtnStart.setOnClickListener(this);
		mBtnDiscovery.setOnClickListener(this);	
		// Starting state: only the start button is visible among the action controls. Discovery,
		// refresh and trial are hidden until a search runs.
		mBtnRefresh.setVisibility(View.INVISIBLE);
		mBtnTrial.setVisibility(View.INVISIBLE);
		mBtnStart.setVisibility(View.VISIBLE);
		mBtnDiscovery.setVisibility(View.GONE);
	}
	
	private void initSettings(){
		HuRemoteSettings.loadHardCodingDefaultValues();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.remoteapp_intro_start_btn:
			// Start, refresh and trial all do nothing while the device list dialog is on screen.
			if (mRenderDialog != null && mRenderDialog.isShowing()) {
				return;
			}
			mBtnStart.setVisibility(View.GONE);
			mBtnDiscovery.setVisibility(View.VISIBLE);
			Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.remoteapp_clockwise_rotation);
			// The spinner repeats until it is cleared by the update callback or by the handler's
			// empty-list branch.
			loadingAnimation.setRepeatCount(Animation.INFINITE);
			mLoadingBar.startAnimation(loadingAnimation);
			mRenderDialog = new HuDeviceListDMSRDialog(this);				
			mRenderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {			
				@Override
				public void onSelected(int rcuType) {						
					// Only the HMS type leads on. It stores DEMO_MODE "false" and
					// WIZARD_COMPLETE "true" before starting the RCU activity.
					switch(rcuType) {						
					case HuHumaxSpec.RCUTYPE_LIME:		
					    HuRemoteSettings.getInstance().setValue("DEMO_MODE", "false");						
						HuRemoteSettings.getInstance().setValue("WIZARD_COMPLETE", "true");						
						Intent i = new Intent(HuRemoteIntroActivity.this, HuRemoteHmsRcuActivity.class);
						i.putExtra("child_name", "remoteapp");
						startActivity(i);								
						break;
					default :													
						Log.e(null, "unknown product name -> " + rcuType);							
						break;
					}
				}
			});
			mRenderDialog.setHuOnDeviceListUpdatedListener(new HuOnDeviceListUpdatedListener() {
				@Override
				public void onUpdated(int numOfDevices) {
					// Every update posts message 0 whatever the count. The handler decides by
					// getDmsrListSize, not by numOfDevices.
					Log.e(null, "numOfDevices = " + numOfDevices);
					DeviceListDialogHandler.sendEmptyMessage(0);
					mLoadingBar.clearAnimation();						
				}
			});		
			mRenderDialog.clear();
			mRenderDialog.refresh();
			// Timeout fallback. The handler runs after 10000 ms if no update with devices came
			// first; such an update removes this message.
			DeviceListDialogHandler.sendEmptyMessageDelayed(0, DEVICE_LOADING_TIME);						
			break;
			
		case R.id.remoteapp_intro_refresh_button:
			if (mRenderDialog != null && mRenderDialog.isShowing()) {
				return;
			}
			// Puts the screen back in its searching state, with the welcome text and the spinner.
			// The existing dialog is then refreshed and a new timeout is posted.
			mBtnRefresh.setVisibility(View.INVISIBLE);
			mBtnTrial.setVisibility(View.INVISIBLE);			
			mPromotionContents.setText(mWelcomeMsg);
			mPromotionTitle.setVisibility(View.VISIBLE);
			mPromotionContents.setVisibility(View.VISIBLE);
			mBtnDiscovery.setVisibility(View.VISIBLE);
			Animation rotAnim = AnimationUtils.loadAnimation(this, R.anim.remoteapp_clockwise_rotation);
			rotAnim.setRepeatCount(Animation.INFINITE);
			mLoadingBar.startAnimation(rotAnim);					
			mRenderDialog.refresh();
			DeviceListDialogHandler.sendEmptyMessageDelayed(0, DEVICE_LOADING_TIME);			
			break;
			
		case R.id.remoteapp_intro_trial_button:
			if (mRenderDialog != null && mRenderDialog.isShowing()) {
				return;
			}
			// Opens the demo device dialog without a device search.
			HuDeviceListDemoDialogUtil.show(this);
			break;
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by a finish confirmation built with the activity's
		// handler. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			HuFinishMessageBox.show(this, getHandler());					
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
