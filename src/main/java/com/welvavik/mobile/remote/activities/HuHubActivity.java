/*
 * Shows a hub of four buttons that hand the user off to companion apps: live TV and TV guide both
 * open the live TV app, media center opens the media player app, and the remote app button just
 * closes the hub. Each icon gets its normal or its "_down" background depending on whether the
 * target package and activity resolve through PackageManager. When a target does not resolve, a
 * download prompt for its package is shown instead. Touching the frame, stopping, and launching
 * another app all post messages to mHuActivityHandler.
 */
package com.welvavik.mobile.remote.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.messagebox.HuDownloadMessageBox;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;

public class HuHubActivity extends HuActivity implements View.OnClickListener {

	private static final String TAG = "HuHubActivity";

	private View mBtnInfoHub;
	private View mBtnTvGuide;
	private View mBtnMediaCenter;
	private View mBtnRemoteApp;
	private View mTouchFrame;

	/**
	 * Keys for isInstalled; each one selects a package and activity pair declared below.
	 */
	private final int LIVE_TV_APP = 1;
	private final int MEDIA_PLAYER_APP = 2;
	private final int REMOTE_APP = 3;

	/**
	 * Package and activity names are matched exactly, so if the other app's launch activity has a
	 * different name, its button shows the download prompt.
	 */
	private final static String LIVE_TV_APP_PKG_NAME = "com.welvavik.mobile.livetv";
	private final static String LIVE_TV_APP_ACTIVITY_NAME = "com.welvavik.mobile.livetv.main.HuLiveTvAppMainActivity";

	private final static String MEDIA_PLAYER_APP_PKG_NAME = "com.welvavik.mobile.mediaplayer";
	private final static String MEDIA_PLAYER_APP_ACTIVITY_NAME = "com.welvavik.mobile.mediaplayer.activities.HuMediaPlayerSplashActivity";

	private final static String REMOTE_APP_PKG_NAME = "com.welvavik.mobile.remote";
	private final static String REMOTE_APP_ACTIVITY_NAME = "com.welvavik.mobile.remote.main.HuRemoteAppMainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.remoteapp_hub_4_item_layout);

		mBtnInfoHub = findViewById(R.id.btn_livetv);
		mBtnTvGuide = findViewById(R.id.btn_tvguide);
		mBtnMediaCenter = findViewById(R.id.btn_contentsplayback);
		mBtnRemoteApp = findViewById(R.id.btn_remoteapp);

		View hub_icon_livetv = findViewById(R.id.hub_icon_livetv);
		// The TV guide icon below uses the same live TV check, since both buttons open the same
		// app.
		if (isInstalled(LIVE_TV_APP) == true)
			hub_icon_livetv
					.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_tv);
		else
			hub_icon_livetv
					.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_tv_down);

		View hub_icon_tvguide = findViewById(R.id.hub_icon_tvguide);
		if (isInstalled(LIVE_TV_APP) == true)
			hub_icon_tvguide
					.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_guide);
		else
			hub_icon_tvguide
					.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_guide_down);

		View hub_icon_mediacenter = findViewById(R.id.hub_icon_mediacenter);
		if (isInstalled(MEDIA_PLAYER_APP) == true)
			hub_icon_mediacenter
					.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_contents);
		else
			hub_icon_mediacenter
					.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_contents_down);

		View hub_icon_remoteapp = findViewById(R.id.hub_icon_remoteapp);
		if (isInstalled(REMOTE_APP) == true)
			hub_icon_remoteapp
					.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_remoteapp);
		else
			hub_icon_remoteapp
					.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_remoteapp_down);

		mBtnInfoHub.setOnClickListener(this);
		mBtnTvGuide.setOnClickListener(this);
		mBtnMediaCenter.setOnClickListener(this);
		mBtnRemoteApp.setOnClickListener(this);

		mTouchFrame = findViewById(R.id.hub_touch_frame);
		// Returning false leaves the touch unconsumed, so it still reaches the views behind; the
		// close message is posted on every touch event, not only on a tap.
		mTouchFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				HuMessage.sendMessage(mHuActivityHandler,
						HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, null);
				return false;
			}
		});

		final TextView tvText_title = (TextView) findViewById(R.id.hub_icon_livetv_text);
		final TextView tvText_Guide = (TextView) findViewById(R.id.hub_icon_tvguide_text);
		final TextView tvText_Media = (TextView) findViewById(R.id.hub_icon_mediacenter_text);
		final TextView tvText_Remote = (TextView) findViewById(R.id.hub_icon_remoteapp_text);

		mBtnInfoHub.requestFocus();
	}

	@Override
	protected void onStop() {
		// Posted whenever the hub stops, including after it launches another app.
		HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HUB,
				0, 0, null);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The live TV and TV guide buttons share this branch and start the same activity.
		case R.id.btn_livetv:
		case R.id.btn_tvguide:
			if (isExistingPackage(LIVE_TV_APP_PKG_NAME) == true) {
				ComponentName liveTvAppRunningActivityCN = new ComponentName(
						LIVE_TV_APP_PKG_NAME, LIVE_TV_APP_ACTIVITY_NAME);

				// The package alone is not enough; the named activity must also resolve, otherwise
				// the same download prompt is shown as when the package is missing.
				if (isExistingActivity(liveTvAppRunningActivityCN) == true) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					// The target starts in its own task; afterwards every activity of this app is
					// asked to finish through the handler, and a garbage collection is requested.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(liveTvAppRunningActivityCN);
					startActivity(intent);

					HuMessage.sendMessage(mHuActivityHandler,
							HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
					System.gc();
				} else {
					HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(),
							"com.welvavik.mobile.livetv");
				}
			} else {
				HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(),
						"com.welvavik.mobile.livetv");
			}
			break;

		case R.id.btn_contentsplayback:
			if (isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME) == true) {
				// Unlike the live TV branch, this message is posted as soon as the package exists
				// and before the activity is checked, so it is sent even when the download prompt
				// follows.
				HuMessage.sendMessage(mHuActivityHandler,
						HuMessage.MSG_FINISH_FOR_GOTOLIVE, 0, 0, "hub");

				ComponentName mediaPlayerAppRunningActivityCN = new ComponentName(
						MEDIA_PLAYER_APP_PKG_NAME, MEDIA_PLAYER_APP_ACTIVITY_NAME);

				if (isExistingActivity(mediaPlayerAppRunningActivityCN) == true) {
					Intent intent = new Intent(Intent.ACTION_MAIN);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(mediaPlayerAppRunningActivityCN);
					startActivity(intent);

					HuMessage.sendMessage(mHuActivityHandler,
							HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
					System.gc();
				} else {
					HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(),
							"com.welvavik.mobile.mediaplayer");
				}
			} else {
				HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(),
						"com.welvavik.mobile.mediaplayer");
			}

			break;

		case R.id.btn_remoteapp:
			// The remote app button only closes the hub; its install check affects just the icon.
			// Any other id does nothing.
			finish();
		}
	}

	/**
	 * Any installed package counts: getApplicationInfo throws NameNotFoundException when the name
	 * is unknown, which becomes false; a null PackageManager also gives false.
	 */
	private boolean isExistingPackage(final String strPackageName) {
		// pm
		PackageManager pm = getPackageManager();
		if (pm == null) {
			Log.e(null, "pm == null");
			return false;
		}

		// check
		boolean bExist = true;
		try {
			pm.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			bExist = false;
			e.printStackTrace();
		}

		return bExist;
	}

	/**
	 * Same pattern for a single activity: returns false when the component is not declared in the
	 * installed package.
	 */
	private boolean isExistingActivity(final ComponentName cn) {
		// pm
		PackageManager pm = getPackageManager();
		if (pm == null) {
			Log.e(null, "pm == null");
			return false;
		}

		// check
		boolean bExist = true;
		try {
			pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			bExist = false;
			e.printStackTrace();
		}

		return bExist;
	}

	/**
	 * Returns true only when both the package and its named activity resolve; an id other than the
	 * three constants returns false.
	 */
	private boolean isInstalled(int nId) {
		switch (nId) {
		case LIVE_TV_APP:
			if (isExistingPackage(LIVE_TV_APP_PKG_NAME) == true) {
				ComponentName liveTvAppRunningActivityCN = new ComponentName(
						LIVE_TV_APP_PKG_NAME, LIVE_TV_APP_ACTIVITY_NAME);

				if (isExistingActivity(liveTvAppRunningActivityCN) == true) {
					return true;
				}
			}
			break;

		case MEDIA_PLAYER_APP:
			if (isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME) == true) {
				ComponentName mediaPlayerAppRunningActivityCN = new ComponentName(
						MEDIA_PLAYER_APP_PKG_NAME,
						MEDIA_PLAYER_APP_ACTIVITY_NAME);

				if (isExistingActivity(mediaPlayerAppRunningActivityCN) == true) {
					return true;
				}
			}

			break;

		case REMOTE_APP:
			if (isExistingPackage(REMOTE_APP_PKG_NAME) == true) {
				ComponentName remoteAppRunningActivityCN = new ComponentName(
						REMOTE_APP_PKG_NAME, REMOTE_APP_ACTIVITY_NAME);

				if (isExistingActivity(remoteAppRunningActivityCN) == true) {
					return true;
				}
			}

			break;
		}

		return false;
	}

}
