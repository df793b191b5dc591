/*
 * Inflates an action-bar layout into itself, then lets a hub and a settings button each toggle
 * their screen. A click checks whether that screen's activity heads the foreground task and posts
 * a finish or start message to HuActivity's handler. The stored HMXCAP_TYPE device type, read once
 * at construction, sets the hub button's visibility and marks legacy remote types. On those types
 * the hub button instead sends a standby key through the shared HuRemoteProtocol, which is fetched
 * on the first press. Hosts can set the title and replace the click listener on the title row.
 */
package com.welvavik.widget;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHubActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileSettingsActivity;

import java.util.List;

public class HuRemoteMobileAppActionBar extends FrameLayout implements View.OnClickListener {

    private final Context mCtx;
    private RelativeLayout mInputMoreLayout;
    private Button mInputMore;

   	private Button mBtnHub;
    private Button mBtnSetting;
    private TextView mTitle;
    
    /**
     * True only for the two legacy remote types matched in checkDeviceName; it decides what the
     * hub button does in onClick.
     */
    private boolean mIsLegacy;

    private LayoutInflater mInflater;
    /**
     * Same tag text as HuRemoteAppActionBar, so both bars log under one tag.
     */
    private final String TAG = "HuRemoteAppActionBar";
    /**
     * Null until the first hub press on a legacy device, when initProtocol fills it.
     */
    private HuRemoteProtocol mRemoteProtocol = null;

    public HuRemoteMobileAppActionBar(Context context) {
        super(context);
        Log.i(TAG, "Context context");
        mCtx = context;
        init(context);
    }

    public HuRemoteMobileAppActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "Context context, AttributeSet attrs");
        mCtx = context;
        init(context);
    }

    public HuRemoteMobileAppActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.i(TAG, "Context context, AttributeSet attrs, int defStyle");
        mCtx = context;
        init(context);
    }

    /**
     * There are no null checks here, so the layout must contain every id looked up below, or the
     * listener calls throw NullPointerException.
     */
    void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.phone_remoteapp_actionbar_layout, this);

        mInputMoreLayout = (RelativeLayout)findViewById(R.id.phone_remoteapp_actionbar_layout);
        mInputMore = (Button)findViewById(R.id.phone_remoteapp_actionbar_btn_input_more);
        mBtnSetting = (Button)findViewById(R.id.phone_remoteapp_actionbar_btn_setting);
        mBtnHub = (Button)findViewById(R.id.phone_remoteapp_actionbar_btn_hub);
        mTitle = (TextView)findViewById(R.id.phone_remoteapp_actionbar_title);
        checkDeviceName();
        // The title row gets this class as its listener, but onClick has no case for its id, so
        // its clicks do nothing until setTitleListener replaces the listener.
        mInputMoreLayout.setOnClickListener(this);
        mBtnHub.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
    }

    public void setTitle(int id) {
        mTitle.setText(id, null);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleListener(OnClickListener view) {
        mInputMoreLayout.setOnClickListener(view);
    }

    private void checkDeviceName(){
    	// Reset first, so a missing or non-legacy device type leaves the hub button in its normal
    	// mode.
    	mIsLegacy = false;
    	HuRemoteSettings settings = HuRemoteSettings.getInstance();
		String devType = settings.getValue("HMXCAP_TYPE");
		if ( devType != null ) {
			switch (HuHumaxSpec.getHmxCapDeviceType(devType)) {
			// Both legacy types swap the hub button's background and switch it to the standby
			// behaviour; other types leave the switch untouched.
			case HuHumaxSpec.RCUTYPE_LEGACY:
			case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
				mBtnHub.setBackgroundResource(R.drawable.phone_remoteapp_selector_actionbar_off_btn);
				mIsLegacy = true;
				break;
			}

			// Runs for every device type read, legacy or not, so a legacy device can still have
			// its hub button hidden.
			if(HuHumaxSpec.isDisableHub(devType))
				mBtnHub.setVisibility(View.INVISIBLE);
			else
				mBtnHub.setVisibility(View.VISIBLE);
		}
    }

	/**
	 * Compares the top activity of at most one running task with the given class name, and returns
	 * false when no task is reported.
	 */
	private boolean checkTopClass(String runningclass) {

        ActivityManager mngr = (ActivityManager) mCtx.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> taskList = mngr.getRunningTasks(1);
        ComponentName componentInfo;
        for(RunningTaskInfo info : taskList) {
             componentInfo = info.topActivity;
             Log.i(TAG, "runningTask: " + componentInfo.getClassName());
             return componentInfo.getClassName().equals(runningclass);
        }
        return false;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_remoteapp_actionbar_btn_hub:
            {
            	// On legacy devices the hub button sends a standby key instead
            	if( mIsLegacy ){
            		// Must come before the send, since mRemoteProtocol is null until the first
            		// call.
            		initProtocol();
                    mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STANDBY);
            	}else{
                	if(checkTopClass(HuRemoteMobileHubActivity.class.getName()))
                		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HUB, 0 , 0, "ActionBar");
                	else
                		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HUB, 0, 0, "ActionBar");
            	}
            }
            break;
            case R.id.phone_remoteapp_actionbar_btn_setting:
            {
            	if(checkTopClass(HuRemoteMobileSettingsActivity.class.getName()))
            		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_SETTINGS, 0, 0, "settings");
            	else
            		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_SETTINGS, 0, 0, "settings");
            }
            break;
        }
    }
    
    /**
     * The first call takes the shared instance; each later call instead calls resetServerIp on the
     * instance already held, so every legacy hub press after the first resets it before the
     * standby key is sent.
     */
    private void initProtocol() {
    	if ( mRemoteProtocol == null )
    		mRemoteProtocol = HuRemoteProtocol.getInstance();
    	else
    		mRemoteProtocol.resetServerIp();
    }
}
