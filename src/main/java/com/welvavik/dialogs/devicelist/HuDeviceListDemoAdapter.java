/*
 * Feeds a fixed one-entry demo device list to a ListView and answers lookups for that entry's
 * address, model name and capability string. The four arrays are parallel by position, and each
 * row shows the device name followed by its address.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.R;

public class HuDeviceListDemoAdapter extends BaseAdapter {

    /**
     * Each array holds one entry, and index i of every array describes the same device. getCount
     * uses mModelName's length while the lookups bound-check against mDeviceName, so the arrays
     * must stay the same length.
     */
    private final String mDeviceName[] = new String[] {
        "HMS-1000S/DE"
    };
    private final String mModelName[] = new String[] {
            "HMS1000S"
        };
    private final String mDemoIp[] = new String[] {
        "192.168.25.25"
    };
    /**
     * The demo dialog passes this text to HuHumaxSpec.getHmxCapDeviceType to decide whether a
     * click selects the device.
     */
    private final String mHmxcap[] = new String[] {
            "RCUTYPE_LIME"
    };

    private final String mManufacturer;
    private Activity mActivity = null;
    private int mSelectPosition = 0;

    public HuDeviceListDemoAdapter(final Activity context) {
        mManufacturer = "Humax";
        mActivity = context;
        
        // The shown name is replaced by the name HuHumaxSpec returns for DEVTYPE_HMS_1000S when
        // that is not null. The array reference is final but its elements can still change.
        String modelName = HuHumaxSpec.getDeviceName(HuHumaxSpec.DEVTYPE_HMS_1000S);
        if (modelName != null) {
            mDeviceName[0] = modelName;
        }
    }

    /**
     * Stores the picked position and redraws the list.
     */
    public void setSelectDemoDevice(int position) {
        this.mSelectPosition = position;
        notifyDataSetChanged();
    }

    public void setListView(final ListView listView) {
        listView.setAdapter(this);
    }

    public void Refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModelName.length;
    }

    /**
     * Returns a String with the name and the address joined by one space. Positions past the
     * arrays give a fixed placeholder instead of throwing; negative positions are not checked.
     */
    @Override
    public Object getItem(final int position) {
        if (position < mDeviceName.length) {
            return mDeviceName[position] + " " + mDemoIp[position];
        } else {
            return "unknownDevice 0.0.0.0";
        }
    }

    public String getIp(final int position) {

        if (position < mDeviceName.length) {
            return mDemoIp[position];
        } else {
            return "0,0,0,0";
        }
    }

    public String getModelName(final int position) {
        if (position < mDeviceName.length) {
            return mModelName[position];
        } else {
            return "unknownModel";
        }
    }
    
    public String getHmxcap(final int position) {
        if (position < mDeviceName.length) {
            return mHmxcap[position];
        } else {
            return "unknownHmxcap";
        }
    }    

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        String item = (String)getItem(position);
        getIp(position);

        // Inflates only when no recycled view is given, and otherwise reuses it.
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(
                               R.layout.remoteapp_hudialog_dlnadevicelist_view_adapter, null);
        }

        View titleView = view.findViewById(R.id.hudialog_dlnadevicelist_view_adapter_thumbnail_title);

        ((TextView)titleView).setText(item);
        return view;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

}
