/*
 * Opens a new demo device dialog on the given activity and acts on the selection. The RCUTYPE_LIME
 * type starts HuRemoteHmsRcuActivity and finishes the calling activity, the two legacy types do
 * nothing, and any other value is only logged.
 */
package com.welvavik.dialogs.devicelist;

import android.content.Intent;
import android.util.Log;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;

public class HuDeviceListDemoDialogUtil {

    /**
     * Synchronized on the class, so concurrent calls run one at a time, but each call still
     * creates and shows its own dialog.
     */
    synchronized public static void show(final HuActivity curActivity) {

        HuDeviceListDemoDialog mDeviceDemoDialog = new HuDeviceListDemoDialog(curActivity);
        mDeviceDemoDialog.setDemoDeviceSelectedListener(new HuOnDeviceListSelectedListener() {

            @Override
            public void onSelected(final int rcuType) {
                Intent intent = null;
                switch (rcuType) {
                    case HuHumaxSpec.RCUTYPE_LIME:
                        intent = new Intent(curActivity, HuRemoteHmsRcuActivity.class);
                        intent.putExtra("child_name", "remoteapp");
                        curActivity.startActivity(intent);
                        // The calling activity is finished right after the new one starts, so it
                        // is removed from the back stack and Back from the remote screen does not
                        // return to it.
                        curActivity.finish();
                        break;
                    case HuHumaxSpec.RCUTYPE_LEGACY:
                    case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
                        break;
                    default:
                        Log.e(null, "unknown rcuType -> " + rcuType);
                        break;
                }
            }
        });
        mDeviceDemoDialog.showDialog(curActivity);
    }
}
