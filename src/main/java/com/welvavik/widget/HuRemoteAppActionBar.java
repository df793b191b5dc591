/*
 * Inflates an action-bar layout into itself, then lets its hub, help and settings buttons each
 * toggle one screen. A click checks whether that screen's activity is at the top of the foreground
 * task. If it is, the button posts a finish message to the handler from HuActivity.getHandler();
 * if not, it posts a start message. The hub button's visibility is set once at construction from
 * the stored HMXCAP_TYPE device type, and hosts can change the title and attach their own listener
 * to the area around it.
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
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.activities.HuHubActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHelpActivity;
import com.welvavik.mobile.remote.activities.HuRemoteSettingsActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

import java.util.List;

public class HuRemoteAppActionBar extends FrameLayout implements View.OnClickListener {

    /**
     * Kept so checkTopClass can reach the activity service on each click.
     */
    private final Context mCtx;
    private FrameLayout mInputMore;

    private Button mBtnHelp;
    private Button mBtnSetting;
    private Button mBtnHub;
    private TextView mTitle;

    private LayoutInflater mInflater;
    private final String TAG = "HuRemoteAppActionBar";

    public HuRemoteAppActionBar(Context context) {
        super(context);
        Log.i(TAG, "Context context");
        mCtx = context;
        init(context);
    }

    public HuRemoteAppActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "Context context, AttributeSet attrs");
        mCtx = context;
        init(context);
    }

    public HuRemoteAppActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.i(TAG, "Context context, AttributeSet attrs, int defStyle");
        mCtx = context;
        init(context);
    }

    /**
     * Every constructor ends here, so the layout is inflated once per instance and the fields are
     * filled from it; checkDeviceName must run after the hub button lookup, or it would see null
     * and skip.
     */
    void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.remoteapp_actionbar_layout, this);

        mInputMore = (FrameLayout)findViewById(R.id.remoteapp_actionbar_btn_input_more);
        mBtnHelp = (Button)findViewById(R.id.remoteapp_actionbar_btn_help);
        mBtnSetting = (Button)findViewById(R.id.remoteapp_actionbar_btn_setting);
        mBtnHub = (Button)findViewById(R.id.remoteapp_actionbar_btn_hub);
        mTitle = (TextView)findViewById(R.id.remoteapp_actionbar_title);
        checkDeviceName();
        // A layout without the hub button leaves all three buttons without listeners, not only the
        // hub, since the return skips the lines below.
        if(mBtnHub == null)
            return;
        mBtnHub.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mBtnHelp.setOnClickListener(this);
    }

    public void setTitle(int id) {
        mTitle.setText(id, null);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Replaces whatever listener the input-more frame had; this class sets none there itself, so
     * clicks on it do nothing until a host calls this.
     */
    public void setTitleListener(OnClickListener view) {
        mInputMore.setOnClickListener(view);
    }

    /**
     * With no HMXCAP_TYPE setting, or no hub button in the layout, the hub button keeps the
     * visibility given in the layout.
     */
    private void checkDeviceName(){
    	HuRemoteSettings settings = HuRemoteSettings.getInstance();
		String devType = settings.getValue("HMXCAP_TYPE");
		if ( devType != null && mBtnHub != null ) {
			// With only a default branch, every device type goes through the same check, and
			// isDisableHub alone picks between INVISIBLE, which keeps the button's space in the
			// layout, and VISIBLE.
			switch (HuHumaxSpec.getHmxCapDeviceType(devType)) {
			default:
				if(HuHumaxSpec.isDisableHub(devType))
					mBtnHub.setVisibility(View.INVISIBLE);
				else
					mBtnHub.setVisibility(View.VISIBLE);
				break;
			}
		}
    }

	/**
	 * Asks for at most one running task and compares the full class name of its top activity with
	 * the given name; the loop returns on its first element, and an empty list gives false. For
	 * example, passing HuHubActivity's name while the hub screen is in front returns true.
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
        // Each button toggles its screen: when the screen is already on top a finish message is
        // posted, otherwise a start message, with a label string as the last argument.
        switch (v.getId()) {
            case R.id.remoteapp_actionbar_btn_hub:
            {
            	if(checkTopClass(HuHubActivity.class.getName()))
            		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HUB, 0 , 0, "ActionBar");
            	else
            		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HUB, 0, 0, "ActionBar");
            }
            break;
            case R.id.remoteapp_actionbar_btn_help:
            	if(checkTopClass(HuRemoteHelpActivity.class.getName()))
            		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HELP, 0, 0, "help");
            	else
            		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HELP, 0, 0, "help");
            break;
            case R.id.remoteapp_actionbar_btn_setting:
            {
            	if(checkTopClass(HuRemoteSettingsActivity.class.getName()))
            		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_SETTINGS, 0, 0, "settings");
            	else
            		HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_SETTINGS, 0, 0, "settings");
            }
            break;
        }
    }

}
