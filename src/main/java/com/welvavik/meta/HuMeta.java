/*
 * Holds one settable instance whose init starts the DLNA layer and then signals completion on a
 * Handler; setHuMeta stores the instance before calling init, and getHuMeta returns null until
 * then.
 */
package com.welvavik.meta;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuMessage;

public class HuMeta {

	private static HuMeta mHuMeta = null;

	// ----------------------------------------------------------------------------
	public HuMeta() {
		Log.i(null, "(+)");
		Log.i(null, "(-)");
	}

	/**
	 * Sends MSG_INIT_META_COMPLETE even when HuDlna.init fails and returns ERR_OK either way, so
	 * resultHandler must not be null.
	 */
	public HuError init(Activity context, Handler resultHandler) {
		Log.i(null, "(+)");

		HuError ret = HuError.ERR_OK;

		if ((ret = HuDlna.init(context, resultHandler)) != HuError.ERR_OK) {
			Log.e(null, "HuDlna init error!");
		}
		resultHandler.sendEmptyMessage(HuMessage.MSG_INIT_META_COMPLETE);

		Log.i(null, "(-)");

		return HuError.ERR_OK;
	}

	// ----------------------------------------------------------------------------
	public static HuMeta getHuMeta() {
		return mHuMeta;
	}

	// ----------------------------------------------------------------------------
	public static void setHuMeta(Activity context, Handler resultHandler, HuMeta huMeta) {
		Log.i(null, "(+)");

		mHuMeta = huMeta;
		mHuMeta.init(context, resultHandler);

		Log.i(null, "(-)");
	}
}
