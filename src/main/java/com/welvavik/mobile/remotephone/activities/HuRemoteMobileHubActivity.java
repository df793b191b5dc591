/*
 * Shows a hub screen whose buttons open the live TV app or the media player app, or offer a
 * download of whichever one is missing. An app counts as present only when the PackageManager
 * resolves both its package and its named launch activity. isInstalled applies that test to pick
 * each button's artwork in onCreate, and onClick repeats the test at tap time before launching.
 * Launches use an explicit component with the MAIN action in a new task. Messages to the handler
 * inherited from HuActivity go out on launches and in onStop.
 */
package com.welvavik.mobile.remotephone.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.messagebox.HuDownloadMessageBox;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remotephone.R;

public class HuRemoteMobileHubActivity extends HuActivity implements View.OnClickListener {

	/**
	 * Package and launch-activity pairs; each pair is checked and launched together through one
	 * ComponentName.
	 */
	private final static String LIVE_TV_APP_PKG_NAME = "com.welvavik.mobile.livetvphone";	
	private final static String LIVE_TV_APP_ACTIVITY_NAME = "com.welvavik.mobile.livetv.activities.splash.HuLiveTvAppSplashActivity";
	
	private final static String MEDIA_PLAYER_APP_PKG_NAME = "com.welvavik.mobile.mediaplayerphone";	
	private final static String MEDIA_PLAYER_APP_ACTIVITY_NAME = "com.welvavik.mobile.mediaplayer.activities.HuMediaPlayerSplashActivity";
	
	private final static String REMOTE_APP_PKG_NAME = "com.welvavik.mobile.remotephone";
	private final static String REMOTE_APP_ACTIVITY_NAME = "com.welvavik.mobile.remotephone.main.HuRemoteAppMainActivity";
	
	/**
	 * These ids serve as case labels in isInstalled; because they are final with constant
	 * initializers they are compile-time constants, which a switch label requires.
	 */
	private final int LIVE_TV_APP = 1;
	private final int MEDIA_PLAYER_APP = 2;
	private final int REMOTE_APP = 3;
	
	private static final String TAG = "HuHubActivity";
	private Button mBtnInfoHub;		// 라이브 TV 앱
	private Button mBtnMediaCenter;		// 콘텐츠 재생 앱
	private Button mBtnClose;
	
	private FrameLayout mBtnRemoteApp;
	private FrameLayout mBtnTvGuide;
	private FrameLayout mTouchFrame;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById lookups below, which would otherwise
		// return null.
		setContentView(R.layout.phone_remoteapp_hub_item_layout);

		   mBtnInfoHub = (Button) findViewById(R.id.mobile_remoteapp_home_btn_livetv);
		   mBtnMediaCenter = (Button) findViewById(R.id.mobile_remoteapp_home_btn_contentsplayback);	   
		   mBtnClose = (Button) findViewById(R.id.phone_remoteapp_hms_home_close_btn);
		   
		   mBtnInfoHub.setOnClickListener(this);		 
		   mBtnMediaCenter.setOnClickListener(this);
		   mBtnClose.setOnClickListener(this);

		   // Checked once per onCreate, so the artwork does not follow an install or uninstall
		   // made while the hub is open, although onClick checks again when tapped.
		   if(isInstalled(LIVE_TV_APP))		// Live TV 앱 설치 확인
		   {
			   mBtnInfoHub.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_tv);
		   }	
		   else 
		   {
			   mBtnInfoHub.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_tv_down);
		   }	  
		   
		   if(isInstalled(MEDIA_PLAYER_APP))	// Media Player 앱 설치 확인 
		   {
			   mBtnMediaCenter.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_contents);
		   }	
		   else 
		   {
			   mBtnMediaCenter.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_contents_down);
		   }
	}
	
	
	@Override
	protected void onStop() {
		// Posted on every stop, including when the hub is left for a launched app, and before
		// super.onStop runs.
		HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, null);
		super.onStop();
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.mobile_remoteapp_home_btn_livetv:
			{
				// Both checks must pass for the launch to happen; if either fails, control leaves
				// the braces and reaches the download box instead of returning.
				if (isExistingPackage(LIVE_TV_APP_PKG_NAME )){
					ComponentName componentName = new ComponentName( LIVE_TV_APP_PKG_NAME, LIVE_TV_APP_ACTIVITY_NAME);
					if ( isExistingActivity(componentName)) {				
						// FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than
						// on top of this activity.
						Intent intent = new Intent("android.intent.action.MAIN");  
		            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		            	
		            	intent.setComponent(componentName);		            			            
		                startActivity(intent);
		                // After a launch, the handler is asked to close all activities, and the
		                // return skips the download box.
		                HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
		                System.gc();
		                return;
					}		
				}  
			}
            HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(), LIVE_TV_APP_PKG_NAME);
            break;
            
		case R.id.mobile_remoteapp_home_btn_contentsplayback:
			{
				if (isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME )){					
					// Sent as soon as the package is found, before the activity check, so it also
					// goes out when the download box ends up shown.
					HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_FOR_GOTOLIVE, 0, 0, "hub");
					ComponentName componentName = new ComponentName( MEDIA_PLAYER_APP_PKG_NAME, MEDIA_PLAYER_APP_ACTIVITY_NAME);
					if ( isExistingActivity(componentName))
					{
						Intent intent = new Intent("android.intent.action.MAIN");  
		            	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            	
		            	intent.setComponent(componentName);
		            	
		                // Unlike the live TV path, no finish-all message follows this launch.
		                startActivity(intent);			// New activity start
						return;						
					}					
				}
			}
			HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(), MEDIA_PLAYER_APP_PKG_NAME);
			break;
			
		case R.id.phone_remoteapp_hms_home_close_btn:				// 한 번의 touch로 종료		
			finish();
			break;
		}
	}
	
	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent; that case logs
	 * the trace and returns false, and so does a null manager.
	 */
	private boolean isExistingPackage(String strPackageName){
	    PackageManager pm = this.getPackageManager();
	        
	    if ( pm == null )
	    {
	    	Log.e( null, "pm == null" );
	    	return false;
	    }
	
	    try {
	    	pm.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	        return false;
	    }
	}

	/**
	 * Uses the same pattern for one component: true only if getActivityInfo resolves it, so a
	 * package that lacks that activity class still counts as missing.
	 */
	private boolean isExistingActivity (ComponentName cn){    
	    PackageManager pm = this.getPackageManager();
	    
	    if ( pm == null )
	    {
	    	Log.e( null, "pm == null" );
	    	return false;
	    }
	    
	    try {
	    	pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
	    } catch (PackageManager.NameNotFoundException e) {
	    	e.printStackTrace();
	        return false;
	    }

	    return true;
	}
	
	/**
	 * Maps an app id to its package and activity pair and returns true only when both resolve. An
	 * id with no case, or a failed check, reaches the final false. For example, MEDIA_PLAYER_APP
	 * with the package installed but no HuMediaPlayerSplashActivity inside it returns false.
	 */
	private boolean isInstalled(int appName) {
		
		switch(appName) {
	
		case LIVE_TV_APP: {
			if (isExistingPackage(LIVE_TV_APP_PKG_NAME )){
				ComponentName componentName = new ComponentName( LIVE_TV_APP_PKG_NAME, LIVE_TV_APP_ACTIVITY_NAME);
				if ( isExistingActivity(componentName)) {
					return true;
				}
			}
			
			break;
		} 
		case MEDIA_PLAYER_APP:{
			if (isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME )){					
				ComponentName componentName = new ComponentName( MEDIA_PLAYER_APP_PKG_NAME, MEDIA_PLAYER_APP_ACTIVITY_NAME);
				if ( isExistingActivity(componentName)) {
					return true;							
				}					
			}
			
			break;
		}
		case REMOTE_APP: {
			if (isExistingPackage( REMOTE_APP_PKG_NAME ) ){					
				ComponentName componentName = new ComponentName( REMOTE_APP_PKG_NAME, REMOTE_APP_ACTIVITY_NAME);
				
				if ( isExistingActivity(componentName)) {
					return true;							
				}					
			}
			
			break;
		}
		}
		
		return false;
		
	}
}
