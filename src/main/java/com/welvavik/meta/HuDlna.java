/*
 * Keeps a single process-wide instance that owns the list of discovered UPnP media servers and
 * checks whether the address stored in settings under "IP" is among them. init must run first, and
 * until then getHuDlna returns null. updatePairedDeviceInfo polls that list on a background thread
 * and reports through a Handler. getDlnaServerList and refresh refresh the same list object on the
 * caller's thread.
 */
package com.welvavik.meta;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuDMSRItem;
import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuIpUtil;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;
import com.welvavik.mobile.remote.upnp.HuUPnPDeviceList;

import java.util.HashMap;

public class HuDlna {
	private static HuDlna mHuDlna = null;

	private HuUPnPDeviceList mDlnaServerList = null;

	private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();

	public static final int SAME_DEVICE_FOUND = 1;
	public static final int SAME_DEVICE_NOT_FOUND = 2;

	// ----------------------------------------------------------------------------
	public static HuError init(Activity context, Handler handler) {
		HuUPnPControlPoint.getHuUPnPControlPoint();

		mHuDlna = new HuDlna();
		mHuDlna.initDlnaData();

		return HuError.ERR_OK;
	}

	private void initDlnaData() {
		mDlnaServerList = new HuUPnPDeviceList();
		// Refreshed at once, so a query is already under way before any caller reads the list.
		mDlnaServerList.refreshData();
	}

	// ----------------------------------------------------------------------------
	public static HuDlna getHuDlna() {
		return mHuDlna;
	}

	/**
	 * Refreshes on every call; the same list object comes back until renewList replaces it with a
	 * new one.
	 */
	public HuUPnPDeviceList getDlnaServerList() {
		refresh();
		return mDlnaServerList;
	}

	public void renewList() {
		initDlnaData();
	}

	// ----------------------------------------------------------------------------
	public void updatePairedDeviceInfo(final Context context, final Handler resultHandler) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Initial delay before checking the paired device.
				SystemClock.sleep(1000);

				boolean isDemoMode = false;
				String result = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
				if (result != null) {
					isDemoMode = result.equalsIgnoreCase("true");
				}

				// Demo mode skips the search and reports not found after 3 s in all (1 s plus 2
				// s).
				if (isDemoMode) {
					SystemClock.sleep(2000);
					if (resultHandler != null) {
						HuMessage.sendMessage(resultHandler, HuMessage.MSG_INIT_END,
								SAME_DEVICE_NOT_FOUND, 0, null);
					}
					return;
				}

				boolean isExistSameIp = false;

				// 10000 / 500 gives 20 passes of 500 ms: up to 20 checks over about 10 s after the
				// initial 1 s, with a refresh before each wait.
				int TOTAL_LOOP_COUNT = (10000 / 500);
				for (int i = 0; i < TOTAL_LOOP_COUNT; i++) {
					if (isExistSameIp() == true) {
						isExistSameIp = true;
						break;
					}

					// Not yet connected.
					mDlnaServerList.refreshData();
					SystemClock.sleep(500);
				}

				if (resultHandler != null) {
					HuMessage.sendMessage(resultHandler, HuMessage.MSG_INIT_END,
							(isExistSameIp == true) ? SAME_DEVICE_FOUND : SAME_DEVICE_NOT_FOUND, 0, null);
				}
			}
		});
		thread.start();
	}

	/**
	 * Returns false when no IP is stored. Server entries with no address are skipped, and each
	 * address passes through getPureIPAddress before the exact string comparison.
	 */
	private boolean isExistSameIp() {
		String lastIp = HuRemoteSettings.getInstance().getValue("IP");

		Log.d(null, "* lastIp = " + lastIp);

		if (lastIp == null) {
			return false;
		}

		Log.d(null, "* mDlnaServerList.getCount() = " + mDlnaServerList.getCount());

		for (int i = 0; i < mDlnaServerList.getCount(); i++) {
			HuUPnPDeviceList.HuUPnPDevice dlnaServer = mDlnaServerList.getItem(i);

			if (dlnaServer == null || dlnaServer.Ip == null) {
				continue;
			}

			String ip = HuIpUtil.getPureIPAddress(dlnaServer.Ip);
			Log.d(null, "----(" + i + ") dlnaServer.ip = " + dlnaServer.Ip);
			if (true == lastIp.equals(ip)) {
				Log.d(null, "----(" + i + ") ip = " + ip);
				return true;
			}
		}

		return false;
	}

	// ----------------------------------------------------------------------------
	public void refresh() {
		// If init never ran, it runs here with the current activity and no result handler.
		if (getHuDlna() == null) {
			Log.e(null, "HuDlna.getHuDlna() is null");

			HuDlna.init(HuActivity.getCurrentHuActivity(), null);
		}

		mDlnaServerList.refreshData();

		mDMSRList.clear();

		Log.e(null, "dms.getCount()===" + mDlnaServerList.getCount());
	}
}
