package com.welvavik.mobile.remotephone.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remotephone.R;

public class SettingsDetailActivity extends Activity {

	public static final int MODE_KEYBOARD = 0;
	public static final int MODE_REMOTE = 1;
	public static final int MODE_TOUCHPAD = 2;
	public static final int MODE_SUPPORTED_DEVICES = 3;

	ViewPager mPager;

	/**
	 * The instance that calls startSettingsDetailActivity is not the one Android creates. The
	 * layout and title therefore pass to onCreate through these statics and the intent's extras;
	 * only the extras outlive the process, so onCreate takes them first.
	 */
	private static int mResId = 0;
	private static String mTitle;
	
	public SettingsDetailActivity() {
	}

	public void startSettingsDetailActivity(Context c, int requestType) {
		Context context = c;

		// MODE_TOUCHPAD and unknown values leave the previous layout and title in place. If
		// nothing was ever set, mResId stays 0.
		switch (requestType) {
		case MODE_KEYBOARD:
			mResId = R.layout.mobileapp_settings_keyboard_layout;
			mTitle = context.getResources().getString(R.string.str_keyboard_id);
			break;
		case MODE_REMOTE:
			mResId = R.layout.mobileapp_settings_remote_control_layout;
			mTitle = context.getResources().getString(R.string.str_remote_control_id);
			break;
		case MODE_SUPPORTED_DEVICES:
			mResId = R.layout.mobileapp_settings_supported_devices_layout;
			mTitle = context.getResources().getString(R.string.str_mobile_0122_id);
			break;
		
		}
		// The extras carry the same layout and title, for a screen recreated in a new process.
		Intent intent = new Intent(context, SettingsDetailActivity.class);
		intent.putExtra("res_id", mResId);
		intent.putExtra("title", mTitle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResId = getIntent().getIntExtra("res_id", mResId);
		mTitle = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : mTitle;
		setContentView(mResId);
		// keyboard help text names the target device
		if (mResId == R.layout.mobileapp_settings_keyboard_layout) {

			String targetName = HuHumaxSpec.getDeviceName(HuHumaxSpec.DEVTYPE_HMS_1000S);
			String msg = getResources().getString(R.string.str_mesg_3118_id);
			TextView tv = (TextView) findViewById(R.id.phone_remoteapp_help_sub_page_keyboard_1_text);
			// The keyboard message string must contain one format placeholder, which receives the
			// device name.
			tv.setText(String.format(msg, targetName));
		}
		init();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void init() {
      ((TextView) findViewById(R.id.mobileapp_settings_custom_actionbar_title)).setText(mTitle);
      ((ImageView) findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back)).setOnClickListener(
          new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  finish();
              }
          }
      );

	}
}
