/*
 * Base activity for the remote app's screens: it keeps the latest created or restarted instance in
 * a static field and counts live instances, and it ends the process when the last one is
 * destroyed. Screens are opened and closed by posting HuMessage codes to the shared static
 * handler. Start codes launch a settings, hub, user-guide or help screen from the current
 * instance. Finish codes send broadcasts that receiverToFinish picks up in every instance whose
 * app-wide or per-screen filter matches. Each instance also registers a HuSystemMonitor for wifi,
 * network and locale broadcasts, and shows a toast when the wifi connection drops.
 */
package com.welvavik.app.activity;

import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.activities.HuHubActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHelpActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.activities.HuRemoteSettingsActivity;
import com.welvavik.mobile.remote.activities.HuRemoteUserGuideActivity;
import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHubActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileSettingsActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileUserGuideActivity;

public class HuActivity extends Activity{
	private final static String TAG = "HuActivity";
	/**
	 * Shared by all instances: each onCreate whose intent has extras overwrites it with the
	 * "child_name" extra, so it holds the name from the most recent such screen rather than this
	 * instance's own name.
	 */
	private static String mChildName;
	/**
	 * Context used by the static send and lookup helpers and by the handler to start screens; it
	 * is null until the first onCreate, so those helpers need an instance to exist first.
	 */
	private static HuActivity mCurrentHuActivity;
	/**
	 * Incremented in onCreate and decremented in onDestroy; reaching zero or below triggers
	 * process exit.
	 */
	private static int mCnt_Activity = 0;
	private HuSystemMonitor mNetworkMonitor = null;
	/**
	 * Passed unchanged as the "last_pkgname" extra to every screen the handler launches.
	 */
	private static String mLastMenu;

	/**
	 * Not final: onCreate rewrites these five actions to the remotephone package when IS_PHONE is
	 * set. The hub, userguide, settings and help actions share the pattern that
	 * registerReceiverToFinish builds from child_name, so a screen launched with child_name
	 * "settings" finishes on FINISH_SETTINGS.
	 */
	public static String FINISH_REMOTEAPP = "com.welvavik.mobile.remote.FINISH";
	public static String FINISH_HUB = "com.welvavik.mobile.remote.activities.hub.FINISH";
	public static String FINISH_USERGUIDE = "com.welvavik.mobile.remote.activities.userguide.FINISH";
	public static String FINISH_SETTINGS = "com.welvavik.mobile.remote.activities.settings.FINISH";
	public static String FINISH_HELP = "com.welvavik.mobile.remote.activities.help.FINISH";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// This runs before registerReceiverToFinish, so the app-wide filter and the broadcasts
		// sent later use the same phone action.
		if(HuRemoteAppMainActivity.IS_PHONE) {
			FINISH_REMOTEAPP = "com.welvavik.mobile.remotephone.FINISH";
			FINISH_HUB = "com.welvavik.mobile.remotephone.activities.hub.FINISH";
			FINISH_USERGUIDE = "com.welvavik.mobile.remotephone.activities.userguide.FINISH";
			FINISH_SETTINGS = "com.welvavik.mobile.remotephone.activities.settings.FINISH";
			FINISH_HELP = "com.welvavik.mobile.remotephone.activities.help.FINISH";
		}
		
		mCurrentHuActivity = this;
		mCnt_Activity++;

		
		// Without extras, mChildName keeps the previous screen's name, and this instance's
		// per-screen filter then matches that screen's finish action.
		Bundle extras = getIntent().getExtras();
		if( extras != null )
		{
			mChildName = extras.getString("child_name");
		}

		Log.i(TAG, "onCreate: child_name - " + mChildName + " mCnt_Activity:" + mCnt_Activity );

		// This must follow the child_name read, because the per-screen filter action is built from
		// mChildName.
		registerReceiverToFinish();
		// One monitor per instance serves all three actions; the single unregisterReceiver call in
		// onDestroy removes every filter registered for it.
		mNetworkMonitor = new HuSystemMonitor(this);
		mNetworkMonitor.setOnChangeNetworkStatusListener(mNetworkChangedListener);
		registerReceiver(mNetworkMonitor, new IntentFilter(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION));
		registerReceiver(mNetworkMonitor, new IntentFilter(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION));
		registerReceiver(mNetworkMonitor, new IntentFilter(android.content.Intent.ACTION_LOCALE_CHANGED));
	}

	@Override
	protected void onDestroy() {

		unregisterReceiverToFinish();
		unregisterReceiver(mNetworkMonitor);
		super.onDestroy();
		mCnt_Activity--;
		Log.i(TAG, "onDestroy: child_name - " + mChildName + " mCnt_Activity:" + mCnt_Activity );
		// When the last screen goes away, the app's background processes are killed and the VM
		// exits, so static state such as the count, current activity and FINISH actions starts
		// fresh on the next launch.
		if(mCnt_Activity <= 0)
		{
			ActivityManager mngr = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			mngr.killBackgroundProcesses(getPackageName());
			System.exit(0);
		}		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

   @Override
   protected void onStart() {
      super.onStart();
      // A screen coming back to the front is the current one again, so a closed screen above it
      // is not kept.
      mCurrentHuActivity = this;
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

	/**
	 * The same receiver is registered twice: once for the app-wide finish action and once for this
	 * screen's own action. The one unregisterReceiver call in unregisterReceiverToFinish drops
	 * both.
	 */
	private void registerReceiverToFinish()
	{
		//HuRemoteApp 전체 FINISH
		IntentFilter intentfilter = new IntentFilter(FINISH_REMOTEAPP);
		registerReceiver(receiverToFinish, intentfilter);
		
		IntentFilter intentfilter2 = null;
		//특정 Activity 에서 FINISH
		if(!HuRemoteAppMainActivity.IS_PHONE) {
			// The filter action is built from the child name. For example, "hub" gives
			// "com.welvavik.mobile.remote.activities.hub.FINISH", which equals FINISH_HUB. A
			// null name becomes "...activities.null.FINISH".
			intentfilter2 = new IntentFilter("com.welvavik.mobile.remote.activities." + mChildName + ".FINISH");
		} else {
			intentfilter2 = new IntentFilter("com.welvavik.mobile.remotephone.activities." + mChildName + ".FINISH");
		}
		registerReceiver(receiverToFinish, intentfilter2);
	}

	private void unregisterReceiverToFinish()
	{
		unregisterReceiver(receiverToFinish);
	}

	/**
	 * Any matching broadcast finishes only the instance that owns this receiver. Because every
	 * live instance registers FINISH_REMOTEAPP, that broadcast closes all of them.
	 */
	private final BroadcastReceiver receiverToFinish = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i(TAG, "onReceive : " + mChildName + ".FINISH");
			finish();
		}
	};

	/**
	 * Callers post HuMessage codes here; for example, HuSystemMonitor posts
	 * MSG_FINISH_ALL_ACTIVITIES on a locale change.
	 */
	public static Handler getHandler() {
		return mHuActivityHandler;
	}

	/**
	 * These senders use mCurrentHuActivity only as the Context for sendBroadcast; the receivers in
	 * each live instance decide which screens finish.
	 */
	private static void sendFinishBroadcast()
	{
		Intent intent = new Intent(FINISH_REMOTEAPP);
		mCurrentHuActivity.sendBroadcast(intent);
	}

	private static void sendFinishHub()
	{
		Intent intent = new Intent(FINISH_HUB);
		mCurrentHuActivity.sendBroadcast(intent);
	}

	private static void sendFinishUserGuide()
	{
		Intent intent = new Intent(FINISH_USERGUIDE);
		mCurrentHuActivity.sendBroadcast(intent);
	}


	private static void sendFinishSettings()
	{
		Intent intent = new Intent(FINISH_SETTINGS);
		mCurrentHuActivity.sendBroadcast(intent);
	}

	private static void sendFinishHelp()
	{
		Intent intent = new Intent(FINISH_HELP);
		mCurrentHuActivity.sendBroadcast(intent);
	}	
	
	public static HuActivity getCurrentHuActivity()
	{
		return mCurrentHuActivity;
	}

	/**
	 * handleMessage tests msg.what against both masks independently. A code that matches both runs
	 * both dispatchers, and the finish result overwrites the start result. A code that matches
	 * neither leaves ret at ERR_OK and does nothing. super.handleMessage is reached only when a
	 * dispatcher returns ERR_FAIL for a code it has no case for.
	 */
	protected static Handler mHuActivityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HuError ret = HuError.ERR_OK;
			Log.i(TAG, "Handler Message : " + msg.toString());

			// start activity messages
			if( (msg.what & HuMessage.MSG_MASK_START_ACTIVITY) == HuMessage.MSG_MASK_START_ACTIVITY )
				ret = runStartActivity( msg );
			// finish activity messages
			if ( (msg.what & HuMessage.MSG_MASK_FINISH_ACTIVITY) == HuMessage.MSG_MASK_FINISH_ACTIVITY )
				ret = runFinishActivity( msg );

			if( ret != HuError.ERR_OK  ) {
				super.handleMessage(msg);
			}
		}

		// Each launched screen gets FLAG_ACTIVITY_NEW_TASK, because it is started from a static
		// context, and a child_name that selects its per-screen finish action. Picking the phone
		// or tablet class depends on IS_PHONE.
		private HuError runStartActivity(Message msg)
		{
			Intent i;

			switch( msg.what )
			{
				case HuMessage.MSG_START_ACTIVITY_SETTINGS: // settings
					if(HuRemoteAppMainActivity.IS_PHONE) {
						i = new Intent(mCurrentHuActivity, HuRemoteMobileSettingsActivity.class);
					} else {
						i = new Intent(mCurrentHuActivity, HuRemoteSettingsActivity.class);
					}
					i.putExtra("last_pkgname", mLastMenu);
					i.putExtra("child_name", "settings");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCurrentHuActivity.startActivityForResult(i, HuMessage.MSG_START_ACTIVITY_HUB);
					break;

				case HuMessage.MSG_START_ACTIVITY_HUB: // hub
					if(HuRemoteAppMainActivity.IS_PHONE) {
						i = new Intent(mCurrentHuActivity, HuRemoteMobileHubActivity.class);
					} else {
						i = new Intent(mCurrentHuActivity, HuHubActivity.class);
					}
					i.putExtra("last_pkgname", mLastMenu);
					i.putExtra("child_name", "hub");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mCurrentHuActivity.startActivityForResult(i, HuMessage.MSG_START_ACTIVITY_HUB);
					break;

				// The guide type comes from the top activity of the most recent task. A mobile HMS
				// remote screen opens the mobile guide with "hms", a mobile legacy screen opens it
				// with "legacy", and the tablet HMS screen opens HuRemoteUserGuideActivity with
				// "hms". Any other top activity launches nothing, and ERR_OK is still returned.
				case HuMessage.MSG_START_ACTIVITY_USERGUIDE: // user guide
					
					ActivityManager am = (ActivityManager)mCurrentHuActivity.getSystemService(Context.ACTIVITY_SERVICE);
					List<RunningTaskInfo> taskList = am.getRunningTasks(1);
					
					for(RunningTaskInfo runningTask : taskList) {
						Log.i(null, "runningTask: " + runningTask.topActivity.getClassName());
								
						if(runningTask.topActivity.getClassName().equals(HuRemoteMobileHmsRcuActivity.class.getName())) {
							i = new Intent(mCurrentHuActivity, HuRemoteMobileUserGuideActivity.class);
							i.putExtra("last_pkgname", mLastMenu);
							i.putExtra("child_name", "userguide");
							i.putExtra("user_guide_type", "hms");
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCurrentHuActivity.startActivityForResult(i, HuMessage.MSG_START_ACTIVITY_USERGUIDE);
							
						} else if(runningTask.topActivity.getClassName().equals(HuRemoteMobileLegacyRcuActivity.class.getName())) {
							i = new Intent(mCurrentHuActivity, HuRemoteMobileUserGuideActivity.class);
							i.putExtra("last_pkgname", mLastMenu);
							i.putExtra("child_name", "userguide");
							i.putExtra("user_guide_type", "legacy");
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCurrentHuActivity.startActivityForResult(i, HuMessage.MSG_START_ACTIVITY_USERGUIDE);
							
						} else if(runningTask.topActivity.getClassName().equals(HuRemoteHmsRcuActivity.class.getName())) {
							i = new Intent(mCurrentHuActivity, HuRemoteUserGuideActivity.class);
							i.putExtra("last_pkgname", mLastMenu);
							i.putExtra("child_name", "userguide");
							i.putExtra("user_guide_type", "hms");
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mCurrentHuActivity.startActivityForResult(i, HuMessage.MSG_START_ACTIVITY_USERGUIDE);
							
						} 
					}
					break;


				// On a phone nothing is launched, yet the result is still ERR_OK, so the message
				// counts as handled.
				case HuMessage.MSG_START_ACTIVITY_HELP: // help
					if(!HuRemoteAppMainActivity.IS_PHONE) {
						i = new Intent(mCurrentHuActivity, HuRemoteHelpActivity.class);
						i.putExtra("last_pkgname", mLastMenu);
						i.putExtra("child_name", "help");
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mCurrentHuActivity.startActivityForResult(i, HuMessage.MSG_START_ACTIVITY_HELP);
					}
					break;
					
				default:
					return HuError.ERR_FAIL;
			}
			return HuError.ERR_OK;
		}

		// Each finish code maps to one broadcast action. Only instances whose registered filter
		// matches that action call finish.
		private HuError runFinishActivity(Message msg)
		{
			switch(msg.what)
			{
				case HuMessage.MSG_FINISH_ALL_ACTIVITIES: // 전체 종료 브로드캐스팅
					sendFinishBroadcast();
					break;


				case HuMessage.MSG_FINISH_ACTIVITY_HUB: // Hub 팝업 종료 브로드캐스팅
					sendFinishHub();
					break;
					
				case HuMessage.MSG_FINISH_ACTIVITY_USERGUIDE: // 사용자 안내 종료 브로드캐스팅
					sendFinishUserGuide();
					break;
				
				case HuMessage.MSG_FINISH_ACTIVITY_SETTINGS: // 설정 화면 종료 브로드 캐스팅 
					sendFinishSettings();
					break;
				
				case HuMessage.MSG_FINISH_ACTIVITY_HELP: // 도움 화면 종료 브로드 캐스팅 
					sendFinishHelp();
					break;
					
				default:
					return HuError.ERR_FAIL;
			}
			return HuError.ERR_OK;
		}
	};

	// Network monitoring
	private final HuSystemMonitor.OnChangeNetworkStatusListener mNetworkChangedListener = new HuSystemMonitor.OnChangeNetworkStatusListener() {

		@Override
		public void OnChanged(int status) {

			switch(status){
				case HuSystemMonitor.NETWORK_STATE_CONNECTED:
				case HuSystemMonitor.WIFI_STATE_DISABLING:
					onResume();
					break;
				case HuSystemMonitor.NETWORK_STATE_DISCONNECTED:
				case HuSystemMonitor.NETWORK_STATE_DISCONNECTING:
				case HuSystemMonitor.WIFI_STATE_DISABLED:
				{
					String msg = getResources().getString(R.string.str_mesg_3127_id);
					Toast toast = Toast.makeText(HuActivity.this, msg, Toast.LENGTH_SHORT);
					toast.show();
				}
					break;
				default:
					break;
			}
		}
	};

	
	/*!
 	* \brief Stirng Resource ID로 String 가져오기
 	* \param[in] resId - Stirng Resource ID
 	* \return String Resource
 	*/
	public static String getStringResource( int resId )
	{
		// If no instance has been created yet, the NullPointerException is caught and null is
		// returned.
		String ret = null;
		try
		{
			ret = mCurrentHuActivity.getResources().getString( resId );
		}
		catch( NullPointerException e )
		{
			e.printStackTrace();
		}
		return ret;
	}

	public static String getStringResource( Context context, int resId )
	{
		// A null context likewise yields null instead of throwing.
		String ret = null;
		try
		{	
			ret = context.getResources().getString( resId );
		}
		catch( NullPointerException e )
		{
			e.printStackTrace();
		}
		return ret;
	}
	
	/*!
 	* \brief Stirng Resource ID로 String 가져오기
 	* \param[in] format - Stirng Formmater
 	* \param[in] resIds - Stirng Resource IDs
 	* \return Formatted String Resource 
 	*/
	public static String getStringResource( String format, int... resIds )
	{
		// If a lookup fails partway, the remaining slots stay null and String.format prints them
		// as "null"; for example, "%s - %s" with two ids and no current activity gives "null -
		// null".
		Object[] resStrings = new Object[resIds.length];
		try
		{
			for( int i=0; i<resIds.length; i++ )
			{
				resStrings[i] = mCurrentHuActivity.getResources().getString( resIds[i] );
			}
		}
		catch( NullPointerException e )
		{
			e.printStackTrace();
		}
		return String.format( format, resStrings );
	}
	
	/**
	 * Divides by the screen density and truncates: at density 2.0, 300 px gives 150 dp and 301 px
	 * also gives 150.
	 */
	public static int pxToDp(Context context, int pixel)
    {
		return (int) (pixel / context.getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Multiplies by the density and truncates toward zero: 10.5 dp at density 1.5 gives 15.75,
	 * returned as 15.
	 */
	public static int dpToPx(Context context, float dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
