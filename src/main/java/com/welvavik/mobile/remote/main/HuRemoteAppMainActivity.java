/*
 * Runs the launch splash that decides which screen the remote app opens next. onCreate classifies
 * the device as phone or tablet by its smallest screen side, shows the matching splash, sets the
 * private data path and posts MSG_INIT_START to a main-thread handler. That handler runs init and
 * runInitMode. An unfinished wizard or a non-Wi-Fi connection leads to the intro, while
 * MSG_INIT_END uses arg1 to choose between the intro and rcuStart, which picks the remote screen
 * from stored settings. onStop finishes the activity so it does not linger behind the screen it
 * launched.
 */
package com.welvavik.mobile.remote.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.dialogs.messagebox.HuOkConfirmMessage;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.meta.HuDlna;
import com.welvavik.meta.HuMeta;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.activities.HuRemoteIntroActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileIntroActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

public class HuRemoteAppMainActivity extends Activity {

	/**
	 * Absolute path of the app-private "data" directory, obtained through getDir, which creates
	 * the directory if it is missing.
	 */
	public static String APP_DATA_DIR;
	private static final String APP_DATA_FOLDER_NAME = "data";
	
	/**
	 * Static so the phone/tablet choice made in onCreate can be read by introStart and rcuStart;
	 * it holds the value from the latest onCreate.
	 */
	public static boolean IS_PHONE = false;
	
	private Handler mInitHandler = null;
	private Handler mHuInitHandler = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		Log.e(null, "*******************************************");
		Log.e(null, "*displayMetrics widthPixels  : " + displayMetrics.widthPixels);
		Log.e(null, "*displayMetrics heightPixels : " + displayMetrics.heightPixels);
		Log.e(null, "*displayMetrics density : " + displayMetrics.density);
		Log.e(null, "*displayMetrics densityDpi : " + displayMetrics.densityDpi);
		Log.e(null, "*displayMetrics scaledDensity : " + displayMetrics.scaledDensity);
		Log.e(null, "*displayMetrics xdpi : " + displayMetrics.xdpi);
		Log.e(null, "*displayMetrics ydpi : " + displayMetrics.ydpi);
		Log.e(null, "*******************************************");
		// integer division: smallest screen side in whole inches
		float smallestWidth = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)/getResources().getDisplayMetrics().densityDpi;
		
		// Example: 1080x1920 at 480 dpi gives 1080/480 = 2, so it counts as a phone; 1200x1920 at
		// 320 dpi gives 3, a tablet. Because the quotient is truncated, any shorter side under 3
		// inches yields 2 or less.
		if(smallestWidth <= 2.0f)
		{
			IS_PHONE = true;
		}
		else
		{
			IS_PHONE = false;
		}
		
        super.onCreate(savedInstanceState);        
        
        // Phones get a background layout, with the logo and the remote image layered over it as
        // separate full-size content views.
        if(IS_PHONE)
        {
        	Window window = getWindow();
        	setContentView(R.layout.phone_remoteapp_loading_splash_background_layout);
        	
        	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        	LinearLayout logoLayout = (LinearLayout)inflater.inflate(R.layout.phone_remoteapp_loading_splash_logo_layout, null);
        	LinearLayout.LayoutParams logoLayoutparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        	
        	RelativeLayout RCUImgLayout = (RelativeLayout)inflater.inflate(R.layout.phone_remoteapp_loading_splash_main_img_layout, null);
        	RelativeLayout.LayoutParams RCUImgFLayoutparams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	
        	window.addContentView(logoLayout, logoLayoutparams);
        	window.addContentView(RCUImgLayout, RCUImgFLayoutparams);        
        }
        else
        {
        	setContentView(R.layout.remoteapp_loading_splash_layout);
        	
        	// The splash background shows only when getCurrentHuActivity returns null; otherwise
        	// it is hidden.
        	if(HuActivity.getCurrentHuActivity() == null)
            {
            	findViewById(R.id.slash_bg).setVisibility(View.VISIBLE);
            }
            else
            {
            	findViewById(R.id.slash_bg).setVisibility(View.INVISIBLE);
            }        
        }
        
        // The static path is reassigned on each onCreate.
        APP_DATA_DIR = getDir( APP_DATA_FOLDER_NAME, MODE_PRIVATE ).getPath();        
        // Kept last: it posts MSG_INIT_START, which the main looper delivers only after onCreate
        // returns.
        initHandlerStart();
    }
	
	public void init(Handler handler) {
		
		HuMeta.setHuMeta(this, handler, new HuMeta());
    }	

    private void initHandlerStart(){                          
    	// Built with the no-argument constructor during onCreate, so it is bound to the main
    	// looper and every case below runs on the UI thread.
    	mInitHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {	                         	
                switch (msg.what) {                    				
                       case HuMessage.MSG_INIT_START: // init command
                	   		
                    	   // mInitHandler is already assigned here, because this message is
                    	   // delivered only after initHandlerStart has returned.
                    	   init(mInitHandler);
                    	   runInitMode();
                    	   break;
                       case HuMessage.MSG_INIT_END: // init response
                    	   
                    	   // SAME_DEVICE_NOT_FOUND opens the intro. Every other value, including 0, goes
                    	   // straight to the remote screen.
                    	   if(msg.arg1 == HuDlna.SAME_DEVICE_NOT_FOUND)
                    	   {
                    		   introStart();                    		   	   
                    	   }
                    	   else
                    	   {
                    		   rcuStart();                    		   
                    	   }                    	   
                    	   break;
                       // Posted by runInitMode with a 2000 ms delay when the wizard is not
                       // complete, so the splash stays up about two seconds first.
                       case HuMessage.MSG_INIT_START_INTRO_DELAYED: // start intro
                    	   introStart();
                    	   break;
                       default:                    		   
                    	   super.handleMessage(msg);
                    	   break;
                }
            }
        }; 
        
        mInitHandler.sendEmptyMessage(HuMessage.MSG_INIT_START);
    }
    
    private void runInitMode()
    {    	
    	// Only a stored "true", in any case, counts as complete; null or any other value leads to
    	// the intro.
    	String strWizardCompleted = HuRemoteSettings.getInstance().getValue("WIZARD_COMPLETE");
    	
    	if ( strWizardCompleted != null
    			&& strWizardCompleted.equalsIgnoreCase("true"))
    	{
    		initMode2_normalStartInLocalNetwork();
    	}
    	else
    	{
    		mInitHandler.sendEmptyMessageDelayed(HuMessage.MSG_INIT_START_INTRO_DELAYED, 2000);
    	}
    }
    
    private void initMode2_normalStartInLocalNetwork()
    {
    	// Only Wi-Fi goes on to refresh the paired device. Any other type shows a message and
    	// opens the intro when OK is pressed.
    	if( HuSystemMonitor.getType(this) == HuSystemMonitor.TYPE_WIFI )
    	{
    		HuDlna dlna = HuDlna.getHuDlna();    		
    		dlna.updatePairedDeviceInfo(this, mInitHandler);    		
    	}
    	else
    	{
    		// Nothing else is scheduled on this path, so the splash stays up until OK starts the
    		// intro.
    		HuOkConfirmMessage.show(this, -1, R.string.str_mesg_3596_id, 
        			new DialogInterface.OnClickListener() {

    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						introStart();	
    					}
            });	
    	}
    }
    
    /**
     * Does not finish this activity; onStop does that once the new screen hides the splash.
     */
    private void introStart()
	{
    	Intent intent;

		if(IS_PHONE)
		{
			intent = new Intent(this, HuRemoteMobileIntroActivity.class);
		}
		else
		{
			intent = new Intent(this, HuRemoteIntroActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	}
	
	private void rcuStart()
	{
		Intent intent;
		
		String strProductName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");		
		String strType = HuRemoteSettings.getInstance().getValue("HMXCAP_TYPE");		
		// The device type comes from the stored HMXCAP_TYPE; PRODUCT_NAME only feeds the phone
		// branch's error log.
		int rcuType = HuHumaxSpec.getHmxCapDeviceType(strType);
		
		// Phones accept three types: LIME opens the HMS remote, while LEGACY and LEGACY_SPP both
		// open the legacy remote with "type" set to "normal" or "upp". Tablets accept only LIME.
		if(IS_PHONE)
		{
			switch(rcuType)
	        {
	        case HuHumaxSpec.RCUTYPE_LIME: // HMS device
	            intent = new Intent(this, HuRemoteMobileHmsRcuActivity.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	            intent.putExtra("child_name", "remoteapp");
	            startActivity(intent);
	            break;             
	        case HuHumaxSpec.RCUTYPE_LEGACY: // legacy device
	            intent = new Intent(this, HuRemoteMobileLegacyRcuActivity.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	            intent.putExtra("child_name", "remoteapp");
	            intent.putExtra("type", "normal");
	            startActivity(intent);
	            break;
	        case HuHumaxSpec.RCUTYPE_LEGACY_SPP: // UPP device
	            intent = new Intent(this, HuRemoteMobileLegacyRcuActivity.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	            intent.putExtra("child_name", "remoteapp");
	            intent.putExtra("type", "upp");
	            startActivity(intent);
				break;
	        // An unrecognised type shows a toast and still reaches finish below, so no remote
	        // screen is launched.
	        default:	
	        	Log.e( null, "unknown product name -> " + strProductName );
	            Toast.makeText(this, getResources().getString(R.string.str_unknown_error_id), Toast.LENGTH_LONG).show();
	            break;	
	        }
		}
		else
		{
			switch(rcuType)
	        {
	        case HuHumaxSpec.RCUTYPE_LIME: // HMS device
	            intent = new Intent(this, HuRemoteHmsRcuActivity.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	            intent.putExtra("child_name", "remoteapp");
	            startActivity(intent);
	            break;            
	        default:	
	        	Log.e( null, "unknown rcuType -> " + rcuType );
	            Toast.makeText(this, getResources().getString(R.string.str_unknown_error_id), Toast.LENGTH_LONG).show();
	            break;	
	        }
		}
		
		// Reached on every branch, so the splash closes even when no screen was started.
		finish();
	}
	
	private void doSystemExit() {
    	ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
       	am.killBackgroundProcesses(getPackageName());
		System.exit(0);
    }
	
	@Override   
    protected void onStop() { 
        super.onStop();        
        finish();
    }
	
}
