/*
 * Backs a phone-layout ListView with HuDMSRItem rows that show each server's name and IP.
 * setDMSRList copies a map's values and skips nulls, and Refresh redraws the list; the last row is
 * styled differently from the others.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HuPhoneDeviceListDMSRAdapter extends BaseAdapter {

    private final ArrayList<HuDMSRItem> mDMSRArrayList = new ArrayList<HuDMSRItem>();
    private Activity mActivity = null;

    public HuPhoneDeviceListDMSRAdapter(final Activity context) {
        mActivity = context;
    }

    /**
     * Clears before copying, so the list always mirrors the last map given, in HashMap iteration
     * order.
     */
    public void setDMSRList(final HashMap<String, HuDMSRItem> dmsrList) {
        mDMSRArrayList.clear();
        for (Map.Entry<String, HuDMSRItem> entry : dmsrList.entrySet()) {
            HuDMSRItem item = entry.getValue();
            if (item != null) {
                mDMSRArrayList.add(item);
            }
        }
    }

    public void Refresh() {
        notifyDataSetChanged();
    }

    public void setListView(final ListView listView) {
        listView.setAdapter(this); 
    }

    @Override
    public int getCount() {
        return mDMSRArrayList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mDMSRArrayList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. As a result, the
        // last-row height and background set below never carry over to a recycled row shown at
        // another position.
        View view = mActivity.getLayoutInflater().inflate(
                                  R.layout.mp_itemview_devicelist_pairable_hms,
                                  null);

        // the last row gets a taller layout with its own background
        if (position == (mDMSRArrayList.size() - 1)) {
            View subView = view.findViewById(R.id.dialog_pairable_hms_layout);
            ViewGroup.LayoutParams param = subView.getLayoutParams();
            // 75.5 dp is converted to pixels for this activity's screen density. With an empty
            // list the last index is -1, so no position reaches this branch.
            param.height = HuActivity.dpToPx(mActivity, 75.5F);
            subView.setBackgroundResource(R.drawable.phone_remoteapp_selector_dialog_ac_btn_b);
        }

        HuDMSRItem item = (HuDMSRItem)getItem(position);
        if (item == null) {
            return view;
        }

        Log.i( null,  "MXLIB_DEVICE_LIST : " + item.toString());

        TextView tvName = (TextView)view.findViewById(R.id.text1);
        TextView tvIp = (TextView)view.findViewById(R.id.text2);

        tvName.setText(item.getName());
        // The second text line shows the address as it was stored, which for device-built items is
        // the getPureIPAddress form.
        tvIp.setText(item.getIp());

        return view;
    }
}
