/*
 * Shows the three fixed demo devices in a dialog. Tapping one marks it in the adapter, maps its
 * capability string to a device type and, for a known type, calls the selection listener and
 * closes. onCreate sets up the window, looks up the views, attaches the adapter and then registers
 * the click handler. The adapter needs the activity that showDialog stores before the first show.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.R;

public class HuPhoneDeviceListDemoDialog extends Dialog {
	private Activity mActivity;
	private ListView mListView;
	private HuPhoneDeviceListDemoAdapter mDemoListAdapter;
	private HuOnDeviceListSelectedListener demoDeviceSelectedListener;  
	
	public HuPhoneDeviceListDemoDialog(Context context) {
		super(context);
	}
	
	public void showDialog(Activity activity){
		// Stored before show() because the first show() runs onCreate, and setConfigure builds the
		// adapter from mActivity.
		mActivity = activity;
		super.show();	
	}
	
	public void destroyDialog(){
		dismiss();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.mp_dialog_pairing_hms_list);
		
		// The list view must be found before setConfigure attaches the adapter to it and before
		// setControlEvent registers clicks on it.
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
				 // The tapped row is marked in the adapter before its type is checked, even when
				 // the type turns out unknown.
				 mDemoListAdapter.setSelectDemoDevice(position);

				 String hmxcap = mDemoListAdapter.getHmxcap(position);
				 // An unrecognised type keeps the dialog open, and the listener is not called.
				 int deviceType = HuHumaxSpec.getHmxCapDeviceType(hmxcap); 
				 if (deviceType == HuHumaxSpec.DEVTYPE_UNKNOWN)
				 {
					 return;
				 }
				 
				 onListItemClick(deviceType);
			 }
		});
	}
	
	public void setConfigure()
	{
		mDemoListAdapter = new HuPhoneDeviceListDemoAdapter(mActivity);
		mDemoListAdapter.setListView(mListView);
		mDemoListAdapter.Refresh();		
	}
	
	private void onListItemClick(final int deviceType) {
		// The listener is called before destroyDialog, so it runs while the dialog is still
		// showing.
		System.gc();
		
		if(demoDeviceSelectedListener != null){
	 		demoDeviceSelectedListener.onSelected(deviceType);
	 	}
		destroyDialog();
    }

	public void setDemoDeviceSelectedListener(HuOnDeviceListSelectedListener listener){
        this.demoDeviceSelectedListener = listener;
	}
}
