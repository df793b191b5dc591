package com.welvavik.mobile.remotephone.activities;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.devicelist.HuOnDeviceListUpdatedListener;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDemoDialogUtil;
import com.welvavik.dialogs.messagebox.HuBNDialog;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuString;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.R;

/**
 * Runs the first screen, where the user starts a search for devices and then picks one to control.
 * Pressing start shows a spinning loading bar and asks the device-list dialog to refresh. One
 * handler then decides, on each dialog update or after a 10-second timeout, whether to show the
 * found devices or a not-found message that leads to retry and trial buttons. Picking a device
 * records the settings and opens the remote screen that matches the device's RCU type. Results
 * that arrive while the activity is paused are held back and replayed on resume. mRenderDialog is
 * created by start and reused by refresh.
 */
public class HuRemoteMobileIntroActivity extends HuActivity implements View.OnClickListener {

	/**
	 * In milliseconds, so the timeout check runs 10 seconds after a search begins.
	 */
	private final int DEVICE_LOADING_TIME = 10000;
	/**
	 * Created by each start press and reused by refresh. The handler reads its device count, so it
	 * must exist before any message reaches that handler.
	 */
	private HuPhoneDeviceListDMSRDialog mRenderDialog;
	private View mLoadingBar;
	private FrameLayout mBtnStart;
	private TextView mBtnText;
	private FrameLayout mBtnDiscovery;
	private Button mBtnTrial;
	private Button mBtnRefresh;
	
	private HuBNDialog mMessageDialog;

	private String mWelcomeMsg;
	private String mNotFoundAlertMsg;
	private String mNotFoundDescription;
	
	private TextView mPromotionTitle;
	private TextView mPromotionContents;
	
	/**
	 * True while the activity is paused. The handler then keeps results for the next resume so no
	 * dialog opens over a hidden screen.
	 */
	private boolean IS_FINISH = false;
	/**
	 * Set when a result arrives while paused. onResume replays it once, and several results during
	 * one pause collapse into that single replay because the handler rereads the count then.
	 */
	private boolean mResultPending = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	init();    	
    }
    
    
    @Override
    protected void onResume() {
    	// Cleared before the replay so that the handler does not defer the result a second time.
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
		mHuActivityHandler.sendEmptyMessage(0);
	}
	
	private void initGui() {
		
		setContentView(R.layout.remoteapp_intro_promotion_description_phone_layout);		
		
		mPromotionTitle = (TextView) findViewById(R.id.remoteapp_intro_promotion_title);
		mPromotionContents = (TextView) findViewById(R.id.remoteapp_intro_promotion_content_txt);
		
		mBtnRefresh = (Button) findViewById(R.id.remoteapp_intro_refresh_button);
		mBtnTrial = (Button) findViewById(R.id.remoteapp_intro_trial_button);

		mNotFoundAlertMsg = HuString.getTwoLineString(this, R.string.str_mesg_3346_id, R.string.str_mesg_3347_id);
		mNotFoundDescription = HuString.getTwoLineString(this, R.string.str_mesg_4203_id, R.string.str_mesg_3107_id);
		mWelcomeMsg = HuString.getTwoLineString(this, R.string.str_mesg_4291_id, R.string.str_mesg_3345_id);
		mPromotionContents.setText(mWelcomeMsg);
		
		mBtnStart = (FrameLayout) findViewById(R.id.remoteapp_intro_start_btn);
		mBtnText = (TextView) findViewById(R.id.remoteapp_intro_start_btn_text);
		mBtnDiscovery = (FrameLayout) findViewById(R.id.remoteapp_intro_discovery_btn);
		mLoadingBar = findViewById(R.id.remoteapp_intro_discovery_loading_bar);

		mBtnStart.setOnClickListener(this);
		mBtnDiscovery.setOnClickListener(this);

		// Start state: only the start button shows. The retry and trial buttons stay hidden until
		// the not-found dialog is confirmed.
		mBtnRefresh.setVisibility(View.INVISIBLE);
		mBtnTrial.setVisibility(View.INVISIBLE);
		mBtnStart.setVisibility(View.VISIBLE);
		mBtnDiscovery.setVisibility(View.GONE);
		
	}

	
	
	/**
	 * Update and timeout messages all use what 0, so this one method decides both. Each run reads
	 * the dialog's current count instead of anything carried in the message.
	 */
	private final Handler DeviceListDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Read before the pause check, but not stored; a deferred result is recomputed from
			// the count on resume.
			int numOfDevices = mRenderDialog.getDmsrListSize();

			if (IS_FINISH) {
				mResultPending = true;
				return;
			}

			// With any device, the handler shows the list and removes queued what-0 messages,
			// which cancels the pending timeout. For example, an update with 2 devices at 3 s
			// drops the check queued for 10 s, so that check never runs.
			if (numOfDevices > 0) {
				mBtnStart.setVisibility(View.VISIBLE);
				mBtnDiscovery.setVisibility(View.GONE);
				mRenderDialog.setTrialmode(false);
				mRenderDialog.showDialog(HuRemoteMobileIntroActivity.this);
				removeMessages(0);
			}
			else {
				
				// No device yet, whether from an early update or from the timeout: the spinner
				// stops and the start button returns.
				mLoadingBar.clearAnimation();
				
				mBtnStart.setVisibility(View.VISIBLE);
				mBtnDiscovery.setVisibility(View.GONE);
				
				DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 다시 검색
						mPromotionTitle.setVisibility(View.INVISIBLE);
						mPromotionContents.setText(mNotFoundDescription);
						mBtnStart.setVisibility(View.GONE);
						mBtnDiscovery.setVisibility(View.GONE);
						mPromotionContents.setVisibility(View.VISIBLE);
						mBtnRefresh.setVisibility(View.VISIBLE);
						mBtnTrial.setVisibility(View.VISIBLE);
						
						mBtnRefresh.setOnClickListener(HuRemoteMobileIntroActivity.this);
						mBtnTrial.setOnClickListener(HuRemoteMobileIntroActivity.this);
					}
				};
				
				// A new dialog is made only when none is showing, so two zero-count messages in a
				// row, such as an update followed by the timeout, open one dialog rather than two.
				if (mMessageDialog == null || ( mMessageDialog != null && !mMessageDialog.isShowing() )) {
					
					mMessageDialog = new HuBNDialog(HuRemoteMobileIntroActivity.this);
					// Confirming the dialog switches the screen to the not-found text with the
					// retry and trial buttons, and attaches their click listeners here.
					mMessageDialog.setEventListener(new HuBNDialog.DialogEventListener() {
						@Override
						public void onDialogClick(boolean isPositiveButton) {
							// 다시 검색
							mPromotionTitle.setVisibility(View.INVISIBLE);
							mPromotionContents.setText(mNotFoundDescription);
							mBtnStart.setVisibility(View.GONE);
							mBtnDiscovery.setVisibility(View.GONE);
							mPromotionContents.setVisibility(View.VISIBLE);
							mBtnRefresh.setVisibility(View.VISIBLE);
							mBtnTrial.setVisibility(View.VISIBLE);
							
							mBtnRefresh.setOnClickListener(HuRemoteMobileIntroActivity.this);
							mBtnTrial.setOnClickListener(HuRemoteMobileIntroActivity.this);
						}
					});
					String alertMsg = getString(R.string.str_mesg_3346_id) + " " + getString(R.string.str_mesg_3347_id); 
					mMessageDialog.setMessage(alertMsg);
					mMessageDialog.setPositiveBtnLabel(getString(R.string.str_ok_id));
					mMessageDialog.showDialog();
				}	
			}
		}
	};	

	private void initSettings() {
		HuRemoteSettings.loadHardCodingDefaultValues();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.remoteapp_intro_start_btn: {
				// Ignores the press while the device list is open, so a search cannot start
				// underneath it.
				if (mRenderDialog != null && mRenderDialog.isShowing()) return;
				
				mBtnStart.setVisibility(View.GONE);
				mBtnDiscovery.setVisibility(View.VISIBLE);
				Animation animClockwise = AnimationUtils.loadAnimation(this, R.anim.remoteapp_clockwise_rotation);
				animClockwise.setRepeatCount(Animation.INFINITE);
				mLoadingBar.startAnimation(animClockwise);
				
				// A fresh dialog on each start; the listeners below are registered on it before
				// the search begins.
				mRenderDialog = new HuPhoneDeviceListDMSRDialog(this);
				
				mRenderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
					@Override
					public void onSelected(int rcuType) {
						
						// Settings are written before routing, so they are stored even for a type
						// with no case below.
						HuRemoteSettings.getInstance().setValue("DEMO_MODE", "false");
						HuRemoteSettings.getInstance().setValue("WIZARD_COMPLETE", "true");

						// Type 1 opens the HMS remote. Types 2 and 3 open the legacy remote with
						// type "normal" or "upp". Any other type only hides nothing and stays here.
						switch (rcuType) {
							case HuHumaxSpec.RCUTYPE_LIME:
								Intent hmsIntent = new Intent(HuRemoteMobileIntroActivity.this, HuRemoteMobileHmsRcuActivity.class);
								hmsIntent.putExtra("child_name", "remoteapp");
								((RelativeLayout)findViewById(R.id.remoteapp_intro_layout)).setVisibility(View.INVISIBLE);
								startActivity(hmsIntent);
								break;
							case HuHumaxSpec.RCUTYPE_LEGACY:
								Intent legacyIntent = new Intent(HuRemoteMobileIntroActivity.this, HuRemoteMobileLegacyRcuActivity.class);
								legacyIntent.putExtra("child_name", "remoteapp");
								legacyIntent.putExtra("type", "normal");
								((RelativeLayout)findViewById(R.id.remoteapp_intro_layout)).setVisibility(View.INVISIBLE);
								startActivity(legacyIntent);
								break;
							case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
								Intent legacyUppIntent = new Intent(HuRemoteMobileIntroActivity.this, HuRemoteMobileLegacyRcuActivity.class);
								legacyUppIntent.putExtra("child_name", "remoteapp");
								legacyUppIntent.putExtra("type", "upp");
								((RelativeLayout)findViewById(R.id.remoteapp_intro_layout)).setVisibility(View.INVISIBLE);
								startActivity(legacyUppIntent);
								break;
						}
					}
				});
				
				// Every update posts a check and stops the spinner, even if more devices may
				// follow; the count at handling time decides what is shown.
				mRenderDialog.setHuOnDeviceListUpdatedListener(new HuOnDeviceListUpdatedListener(){
					@Override
					public void onUpdated(int numOfDevices) {
						Log.e( null, "numOfDevices = " + numOfDevices );
						DeviceListDialogHandler.sendEmptyMessage(0);
						mLoadingBar.clearAnimation();
					}
					
				});
				
				// Clears, then refreshes, so the search starts from an empty list before the
				// timeout is queued.
				mRenderDialog.clear();
				mRenderDialog.refresh();
				DeviceListDialogHandler.sendEmptyMessageDelayed(0, DEVICE_LOADING_TIME);
				break;
			}
			case R.id.remoteapp_intro_trial_button: {
				if (mRenderDialog != null && mRenderDialog.isShowing()) return;
				HuPhoneDeviceListDemoDialogUtil.show(HuRemoteMobileIntroActivity.this);
				break;
			}
			
			case R.id.remoteapp_intro_refresh_button: {
				// Refresh is reachable only after the not-found dialog set its listener, and that
				// dialog exists only after start created mRenderDialog, so the dialog is non-null
				// below.
				if (mRenderDialog != null && mRenderDialog.isShowing()) return;
				mBtnRefresh.setVisibility(View.INVISIBLE);
				mBtnTrial.setVisibility(View.INVISIBLE);
				mPromotionContents.setText(mWelcomeMsg);
				mPromotionTitle.setVisibility(View.VISIBLE);
				mPromotionContents.setVisibility(View.VISIBLE);

				mBtnDiscovery.setVisibility(View.VISIBLE);
				
				// 로딩 애니메이션 표시

				Animation animationRotation = AnimationUtils.loadAnimation(this, R.anim.remoteapp_clockwise_rotation);
				animationRotation.setRepeatCount(Animation.INFINITE);
				mLoadingBar.startAnimation(animationRotation);
				
				// Reuses the dialog, and its listeners, from the last start press, without calling
				// clear first.
				mRenderDialog.refresh();

				// Queues a new 10-second check for this retry.
				DeviceListDialogHandler.sendEmptyMessageDelayed(0, DEVICE_LOADING_TIME);
				break;
			}
		}
		
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
			// Back is consumed and shows a finish confirmation box with this activity's handler,
			// instead of closing the screen directly.
			case KeyEvent.KEYCODE_BACK: {
				HuFinishMessageBox.show(this, this.getHandler() );
				return true;
			}
			default:
				return super.onKeyDown(keyCode, event);
		 }
	}

}
