/*
 * Offers a static entry point that builds the demo device dialog and reacts to the user's choice.
 * The listener writes fixed demo connection settings for the chosen type, including DEMO_MODE
 * "true" and UDN "DEMO_UDN". It then starts the matching remote activity and finishes the current
 * one. One switch picks the values and a second picks the activity.
 */
package com.welvavik.dialogs.devicelist;

import android.content.Intent;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

public class HuPhoneDeviceListDemoDialogUtil {
    /**
     * Synchronized on the class, yet every call still creates and shows a separate dialog.
     */
    public static synchronized void show(final HuActivity curActivity) {    
        HuPhoneDeviceListDemoDialog demoDeviceListDialog = new HuPhoneDeviceListDemoDialog(curActivity);
    	demoDeviceListDialog.setDemoDeviceSelectedListener(new HuOnDeviceListSelectedListener() {
            
            @Override
            public void onSelected(int deviceType) {
                // These defaults are used only when the type matches no case below. The settings
                // are still written then, but the second switch starts no activity, so the current
                // one stays open.
                String ip = "192.168.0.11";// default LimeRCU
                String modelName = "HMS-1000S/DE";// default LimeRCU
                String hmxcapType = "RCUTYPE_LIME";
                
                // Each of the three known types gets its own address and uses its type name as
                // both product name and capability string.
                switch (deviceType) {
	                case HuHumaxSpec.RCUTYPE_LIME:
	                	ip = "192.168.0.11";
	                	modelName = "RCUTYPE_LIME";
	                	hmxcapType = "RCUTYPE_LIME";
	                	break;
	                case HuHumaxSpec.RCUTYPE_LEGACY:
	                	ip = "192.168.0.33";
	                	modelName = "RCUTYPE_LEGACY";
	                	hmxcapType = "RCUTYPE_LEGACY";
	                	break;
	                case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
	                	ip = "192.168.0.22";
	                	modelName = "RCUTYPE_LEGACY_SPP";
	                	hmxcapType = "RCUTYPE_LEGACY_SPP";
	                	break;
                }

                // Written before any activity starts, so the launched screen can read these keys.
                HuRemoteSettings.getInstance().setValue("IP", ip);
                HuRemoteSettings.getInstance().setValue("UDN", "DEMO_UDN");
                HuRemoteSettings.getInstance().setValue("DEMO_MODE", "true");
                HuRemoteSettings.getInstance().setValue("PRODUCT_NAME", modelName);
                HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", modelName);                    
                HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", hmxcapType);
                
                // The lime type opens the HMS remote screen. Both legacy types open the legacy
                // remote screen and differ only in the "type" extra, "normal" or "upp".
                switch (deviceType) {
	                case HuHumaxSpec.RCUTYPE_LIME:
	                	Intent launchIntent = new Intent(curActivity, HuRemoteMobileHmsRcuActivity.class);
	                	launchIntent.putExtra("child_name", "remoteapp");
	        	    	curActivity.startActivity(launchIntent);
	        	    	// finish() after startActivity removes the current activity, so Back does
	        	    	// not return to it.
	        	    	curActivity.finish();
	                	break;
	                case HuHumaxSpec.RCUTYPE_LEGACY:
	                	launchIntent = new Intent(curActivity, HuRemoteMobileLegacyRcuActivity.class);
	                	launchIntent.putExtra("child_name", "remoteapp");
	                	launchIntent.putExtra("type", "normal");
	        	    	curActivity.startActivity(launchIntent);
	        	    	curActivity.finish();
	                	break;
	                case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
	                	launchIntent = new Intent(curActivity, HuRemoteMobileLegacyRcuActivity.class);
	                	launchIntent.putExtra("child_name", "remoteapp");
	                	launchIntent.putExtra("type", "upp");
	        	    	curActivity.startActivity(launchIntent);
	        	    	curActivity.finish();
	                	break;
                } 
            }
        });
                
        // showDialog rather than show(), so the dialog has the activity before its onCreate runs.
        demoDeviceListDialog.showDialog(curActivity);    
    }   

}
