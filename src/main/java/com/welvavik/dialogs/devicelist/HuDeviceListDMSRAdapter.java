/*
 * Backs a dialog ListView with HuDMSRItem rows that each show the item's name. setDMSRList copies
 * a map's values into an internal list, and Refresh must follow so the view redraws; rows reuse
 * the recycled view when one is passed in.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.remote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HuDeviceListDMSRAdapter extends BaseAdapter {

    private final ArrayList<HuDMSRItem> mDMSRArrayList = new ArrayList<HuDMSRItem>();
    private Activity mActivity = null;

    public HuDeviceListDMSRAdapter(final Activity context) {
        mActivity = context;
    }

    /**
     * Replaces the contents rather than appending. Row order follows the HashMap's iteration
     * order, not the order items were added, and null values are skipped. It does not notify the
     * list view itself, so callers call Refresh afterwards.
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
        // A position outside 0 to getCount() - 1 throws from ArrayList.get.
        return mDMSRArrayList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates only when no recycled view is given, without attaching it to a parent.
            view = mActivity.getLayoutInflater().inflate(
                                      R.layout.remoteapp_hudialog_dlnadevicelist_view_adapter,
                                      null);
        }

        HuDMSRItem item = (HuDMSRItem)getItem(position);
        if (item == null) {
            return view;
        }

        Log.i( null,  "MXLIB_DEVICE_LIST : " + item.toString());

        View titleView = view.findViewById(R.id.hudialog_dlnadevicelist_view_adapter_thumbnail_title);
        ((TextView)titleView).setText(item.getName());

        return view;
    }
}
