/*
 * Shows a one-screen user guide whose variant comes from the "user_guide_type" extra, and closes
 * it from either of two buttons. onCreate loads the layout, records the variant in mUserGuideType
 * and wires both buttons to onClick. The do-not-display button stores "do_not_display_again" under
 * a settings key chosen by that variant before finishing, while the close button only finishes.
 */
package com.welvavik.mobile.remotephone.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.R;

public class HuRemoteMobileUserGuideActivity extends HuActivity implements View.OnClickListener {
	
	private FrameLayout mUserGuide;
	private Button mBtnDoNotDisplay;
	private Button mBtnClose;
	
	/**
	 * Variant codes that onClick maps to the settings keys UG_OTT, UG_HMS and UG_LEGACY.
	 */
	private final int USER_GUIDE_TYPE_OTT = 1;
	private final int USER_GUIDE_TYPE_HMS = 2;
	private final int USER_GUIDE_TYPE_LEGACY = 3;
	
	private int mUserGuideType = USER_GUIDE_TYPE_HMS;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String type = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getString("user_guide_type");
			Log.i(null, "user_guide_type : " + type);
		}
		
		// default is hms type, for a missing type and any type other than legacy
		if (type == null || !type.equalsIgnoreCase("legacy")) {
			type = "hms";
		}
		if (type != null) {
			
			if (type.equalsIgnoreCase("hms")) {
			    setContentView(R.layout.phone_remoteapp_hms_user_guide_layout);
			    mBtnDoNotDisplay = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn);
			    mBtnClose = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_close_btn);
				
				mUserGuideType = USER_GUIDE_TYPE_HMS;
			} else if (type.equalsIgnoreCase("legacy")) {
				// Legacy reuses the HMS layout and differs only in the switch-apps text and the
				// recorded variant, so a "LEGACY" extra (compared ignoring case) stores UG_LEGACY,
				// while "ott" or no extra stores UG_HMS.
				setContentView(R.layout.phone_remoteapp_hms_user_guide_layout);
				mBtnDoNotDisplay = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn);
			    mBtnClose = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_close_btn);
			    
			    TextView legacy = (TextView)findViewById(R.id.remoteapp_user_guide_switchapps);
			    legacy.setText("Turn off the STB");
			    mUserGuideType = USER_GUIDE_TYPE_LEGACY;
			}
			
		}
		
		// Both branches above assign these buttons, so the listeners attach to whichever layout
		// was loaded.
		mBtnDoNotDisplay.setOnClickListener(this);
	    mBtnClose.setOnClickListener(this);
        ((TextView)findViewById(R.id.remoteapp_user_guide_setting)).setText(HuActivity.getStringResource("%s/%s", R.string.str_settings_id, R.string.str_mobile_0029_id));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_remoteapp_hms_user_guide_not_display_btn:
			switch (mUserGuideType) {
			case USER_GUIDE_TYPE_OTT:
				HuRemoteSettings.getInstance().setValue("UG_OTT", "do_not_display_again");
				break;
			case USER_GUIDE_TYPE_HMS:
				HuRemoteSettings.getInstance().setValue("UG_HMS", "do_not_display_again");
				break;
			case USER_GUIDE_TYPE_LEGACY:
				HuRemoteSettings.getInstance().setValue("UG_LEGACY", "do_not_display_again");
				break;
			}
			// The guide closes whether or not a key was written.
			finish();
			break;
		case R.id.phone_remoteapp_hms_user_guide_close_btn:
			finish();
			break;
		
		default:
			break;
		}
		
	}
	
}
