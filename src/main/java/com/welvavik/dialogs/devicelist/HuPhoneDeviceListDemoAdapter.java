/*
 * Supplies a fixed list of three demo devices to a ListView. It keeps parallel arrays indexed by
 * row position for name, model, address and capability string. getItem joins the name and address,
 * and getView draws both into a freshly inflated row. The third row gets a taller, differently
 * styled background.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

public class HuPhoneDeviceListDemoAdapter extends BaseAdapter{
	private final String mManufacturer = "Humax";
	/**
	 * These parallel arrays must stay the same length. getCount uses mModelName's length, so a
	 * shorter array would fail on indexing.
	 */
	private final String[] mDeviceName = {"HMS1000S","HMS(legacy)","HMS(legacy_spp)"};
	private final String[] mModelName = {"HMS1000S","HMS(legacy)","HMS(legacy_spp)"};
	private final String[] mDemoIp = {"192.168.25.25","192.168.25.26","192.168.25.27"};
	private final String[] mHmxcap = {"RCUTYPE_LIME","RCUTYPE_LEGACY","RCUTYPE_LEGACY_SPP"};
	private int mSelectPosition = 0;
	private Activity mActivity = null;
	
	public HuPhoneDeviceListDemoAdapter(Activity activity){
		mActivity = activity;
	}
	public void setSelectDemoDevice(int pos)
	{
		mSelectPosition = pos;
		notifyDataSetChanged();
	}
	/**
	 * Attaching the adapter here is what connects the list view to these rows.
	 */
	public void setListView(ListView listView) {
		listView.setAdapter(this);
	}
	
	public void Refresh() {
		notifyDataSetChanged();   
 	}

	public int getCount() {
		return mModelName.length;
	}

	public Object getItem(int position) {
		// For position 0 this returns the first name, a newline, then the first address.
		return mDeviceName[position] + "\n" + mDemoIp[position];
	}

	public String getDeviceName(int position){
		return mDeviceName[position];
	}

	public String getIp(int position){
		return mDemoIp[position];
	}

	public String getModelName(int position){
		return mModelName[position];
	}

	public String getManufacturer(){
		return mManufacturer;
	}
	
	public String getHmxcap(int position) {
		return mHmxcap[position];
	}
	
	// Returns an item view showing the device name and IP
	public View getView(int position, View convertView, ViewGroup parent) {
		String deviceName = getDeviceName(position);
		String ip = getIp(position);
		
		// A new row is inflated on every call, and any convertView passed in is replaced.
		convertView = mActivity.getLayoutInflater().inflate(R.layout.mp_itemview_devicelist_pairable_hms, null);
		
		// Position 2 is the last of the three rows. It is resized to 75.5 dp and given its own
		// background.
		if (position == 2) {
			View paringLayout = convertView.findViewById(R.id.dialog_pairable_hms_layout);
			paringLayout.getLayoutParams().height = HuActivity.dpToPx(mActivity, 75.5f);
			paringLayout.setBackgroundResource(R.drawable.phone_remoteapp_selector_dialog_ac_btn_b);
		}
		
		TextView txtTitle = (TextView)convertView.findViewById(R.id.text1);
		TextView txtText = (TextView)convertView.findViewById(R.id.text2);
		
		txtTitle.setText(deviceName);
		txtText.setText(ip);

		return convertView;
	}

	public long getItemId(int position) {
		return position;
	}
}
