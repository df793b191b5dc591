/*
 * Shows a dialog that lists media servers found over UPnP, keyed by IP address, and lets the user
 * pick one. onCreate looks up the views, builds the adapter and fills the shared map. The map is
 * filled either with two fixed trial entries or from the HuDlna server list, and is then handed to
 * the adapter. A tapped row writes that device's fields to HuRemoteSettings and maps its
 * capability string to a device type. For a known type it calls the selection listener and
 * dismisses, and dismiss then calls the dismiss listener. showDialog must be used instead of show,
 * because onCreate needs the activity it stores.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.meta.HuDlna;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPDeviceList;

import java.util.HashMap;

public class HuPhoneDeviceListDMSRDialog extends Dialog {
	/**
	 * Read only in setConfigure, which runs from onCreate, so setTrialmode takes effect only if it
	 * is called before the dialog is first shown.
	 */
	private boolean IS_TRIAL_MODE = false;
	private final int mTrialCount = 2;
	
	private Activity mActivity;
	private ListView mListView;
	private HuPhoneDeviceListDMSRAdapter mDmsrAdapter;
	/**
	 * Keyed by IP, so a later device with the same address replaces the earlier one. The adapter
	 * is given this same map object through setListItem.
	 */
	private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();
	private HuOnDeviceListSelectedListener dmsrSelectedListener;
    private HuOnDeviceListUpdatedListener dmsrUpdatedListener;
    private HuDeviceDialogDismissListener mDismissListener;

	public void setTrialmode(boolean enable){
		IS_TRIAL_MODE = enable;
	}
	
	public HuPhoneDeviceListDMSRDialog(Context context) {
		super(context);
	}
	
	public void showDialog(Activity activity){
		// The activity is stored before show() because the first show() runs onCreate, where
		// setConfigure builds the adapter from mActivity.
		mActivity = activity;
		super.show();	
	}
	
	public void destroyDialog(){
		dismiss();	
	}
	
	/**
	 * A choice, Back and a touch outside all close the dialog through here.
	 */
	@Override
	public void dismiss() {
		// Selecting a row, Back and a touch outside all reach the dismiss listener here, after the
		// base class has closed the window.
		super.dismiss();
		if (mDismissListener != null) {
			mDismissListener.onDeviceDialogDismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The transparent background, no title and touch-outside cancel are set before
		// setContentView, because Android rejects requestWindowFeature once content has been
		// added.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.mp_dialog_pairing_hms_list);
		
		// The order matters: setConfigure attaches the adapter to mListView found here, and
		// setControlEvent needs both the list view and the adapter.
		getControlByXml();
		setConfigure();
        setControlEvent();
		
		super.onCreate(savedInstanceState);
	}
	
	public void getControlByXml() {
		mListView = (ListView)findViewById(R.id.dialog_list_view);
		TextView textView = (TextView)findViewById(R.id.dialog_title_view);
		textView.setText(R.string.str_select_device_id);
	}
	
	public void setControlEvent(){
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
	         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 
				 // Rows come from the map given to the adapter, so each item is expected to be a
				 // HuDMSRItem.
				 HuDMSRItem item = (HuDMSRItem)mDmsrAdapter.getItem(position);
				 String ip = item.getIp();
				 String udn = item.getUdn();
				 String xhmxcap = item.getXhmxCap();
				 String name = item.getName();
				 String manufacturer = item.getManufacturer();
				 String modelname = item.getModelname();
				 
				 Log.d(null, "before> saved ip          : " + HuRemoteSettings.getInstance().getValue("IP"));
				 Log.d(null, "before> saved product name: " + HuRemoteSettings.getInstance().getValue("PRODUCT_NAME"));
				 
				 Log.d(null, "set selected DlnaServer( "+name+" / "+ip+" / "+manufacturer+" / "+udn+" )");
					
				 // Stores the chosen device's address, UDN, capability string, model name and name
				 // under fixed keys in the shared settings.
				 HuRemoteSettings.getInstance().setValue("IP", ip);
				 HuRemoteSettings.getInstance().setValue("UDN", udn);
				 HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", xhmxcap);
				 HuRemoteSettings.getInstance().setValue("PRODUCT_NAME", modelname);
				 HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);
					
				 // The capability string decides the device type. An unknown type returns here, so
				 // no listener is called and the dialog stays open.
				 int deviceType = HuHumaxSpec.getHmxCapDeviceType(xhmxcap);
				 if (deviceType == HuHumaxSpec.DEVTYPE_UNKNOWN) {
					Log.e(null, "unknown modelname: " + modelname);
					return;
				 }
				 
				 HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);
				 HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", xhmxcap);
				 
				 onListItemClick(deviceType);
			 }
		});
	}
	
	public void setConfigure(){
		// Built from the activity set in showDialog, then attached to the list view.
		mDmsrAdapter = new HuPhoneDeviceListDMSRAdapter(mActivity);
		mDmsrAdapter.setListView(mListView);
		
		// Trial mode fills the map with fixed entries and skips the network list entirely.
		if (IS_TRIAL_MODE) {
			createTrialList();				
		} else {
			refresh();
		}
		
		setListItem(mDMSRList);
		mDmsrAdapter.Refresh();
	}

	/**
	 * Counts distinct IP keys. Two devices sharing an address count once.
	 */
	public int getDmsrListSize() {
		if (mDMSRList != null) {
			return mDMSRList.size();
		}
		return 0;
	}
	
	public void addItem(HuDMSRItem item) {
		// An item whose IP is already present replaces the stored one.
		mDMSRList.put(item.getIp(), item);
	}
	
	public void setListItem(HashMap<String, HuDMSRItem> item){
		mDmsrAdapter.setDMSRList(item);
	}
	
	private void createTrialList() {
		// The two trial addresses differ in their last part, so both entries survive the IP keying
		// and the list holds 2.
		addItem(new HuDMSRItem("HMS-1000S/DE", "HMS-1000S/DE", "192.168.2." + 5, "HUMAX", "HMS-1000S/DE"));
		addItem(new HuDMSRItem("WOON TV", "WOON TV", "192.168.2." + 4, "HUMAX", "WOON TV"));
	}
	
	/**
	 * Creates the HuDlna instance from the current activity if none exists, then asks it to renew
	 * its list. The map here is not touched.
	 */
	public void clear(){
		if (HuDlna.getHuDlna() == null) { 
			Log.e(null, "HuDlna.getHuDlna() is null"); 
			HuDlna.init(HuActivity.getCurrentHuActivity(), null);
    	}
		HuDlna.getHuDlna().renewList();
	}
	
	/**
	 * Rebuilds the map from HuDlna's server list. Null entries and devices missing Ip or X_HMXCAP
	 * are skipped. For example, 3 devices with one lacking X_HMXCAP leave 2 in the map and call
	 * onUpdated(2).
	 */
	public void refresh(){
		if (HuDlna.getHuDlna() == null) { 
			Log.e(null, "HuDlna.getHuDlna() is null"); 
			HuDlna.init(HuActivity.getCurrentHuActivity(), null);
    	}
		
		HuUPnPDeviceList deviceList = HuDlna.getHuDlna().getDlnaServerList();
		
		// Cleared first so that devices absent from the new list do not remain.
		mDMSRList.clear();
		for (int i = 0; i < deviceList.getCount(); i++) {			
			HuUPnPDeviceList.HuUPnPDevice devItem = deviceList.getItem(i);
			if (devItem == null) {
				continue;
			}
			if (devItem.Ip == null || devItem.X_HMXCAP == null) {
				continue;
			}
			HuDMSRItem item = new HuDMSRItem(devItem);
			addItem(item);
		}
		// No update is reported when every device was skipped or none were found.
		if (dmsrUpdatedListener != null && mDMSRList.size() > 0) {
			dmsrUpdatedListener.onUpdated(mDMSRList.size());
		}
	}
	
	private void onListItemClick(final int deviceType) {
		// The selection listener runs before destroyDialog, so it sees the dialog still open. The
		// dismiss listener fires afterwards.
		System.gc();
		
		if(dmsrSelectedListener != null){
	 		dmsrSelectedListener.onSelected(deviceType);
	 	}
		destroyDialog();
    }

	public void setRendererSelectedListener(HuOnDeviceListSelectedListener listener){
        this.dmsrSelectedListener = listener;
	}
	
	public void setHuOnDeviceListUpdatedListener(HuOnDeviceListUpdatedListener mainDmsrUpdatedListener) {
	    this.dmsrUpdatedListener = mainDmsrUpdatedListener;
	}

	public void setHuDeviceDialogDismissListener(HuDeviceDialogDismissListener listener) {
	       this.mDismissListener = listener;
	}
	
	/**
	 * Called from dismiss on every kind of close.
	 */
	public interface HuDeviceDialogDismissListener {
	    void onDeviceDialogDismiss();
	}
}
