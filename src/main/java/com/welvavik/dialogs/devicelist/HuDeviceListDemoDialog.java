/*
 * Shows the demo device list. When the user picks an entry whose capability string resolves to a
 * known device type, it stores demo connection settings, reports the type to the selected listener
 * and closes. Open it with showDialog, because that records the activity that setConfigure hands
 * to the adapter during onCreate, which the first show runs. Views are bound before the adapter is
 * attached, and the click handler is set last because it uses both.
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
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuDeviceListDemoDialog extends Dialog {

    private HuDeviceListDemoAdapter mDemoListAdapter;
    private ListView mListView;
    private HuOnDeviceListSelectedListener demoDeviceSelectedListener;

    private Activity mActivity;

    public HuDeviceListDemoDialog(final Context context) {
        super(context);
    }

    public void showDialog(final Activity activity) {
        mActivity = activity;
        super.show();
    }

    public void destroyDialog() {
        dismiss();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);

        setContentView(R.layout.remoteapp_hudialog_dlnadevicelist_view);

        getControlByXml();
        setConfigure();
        setControlEvent();

        super.onCreate(savedInstanceState);
    }

    public void getControlByXml() {
        mListView = (ListView)findViewById(R.id.hudialog_dlnadevicelist_view_listview);

        final View titleView = findViewById(R.id.hudialog_dlnadevicelist_view_texttitleview);
        ((TextView)titleView).setText(R.string.str_select_device_id);
    }

    public void setControlEvent() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view,
                                    final int position,
                                    final long id) {

                // The adapter records the position before the type check, so it changes even when
                // the click is then ignored.
                mDemoListAdapter.setSelectDemoDevice(position);
                String hmxcap = mDemoListAdapter.getHmxcap(position);
                final int deviceType = HuHumaxSpec.getHmxCapDeviceType(hmxcap);

                // An unknown type returns with no settings written and the dialog left open.
                if (deviceType == HuHumaxSpec.DEVTYPE_UNKNOWN) {
                    return;
                }
                final String ip = mDemoListAdapter.getIp(position);
                final String modelname = mDemoListAdapter.getModelName(position);
                // IP, FREINDLY_NAME and DEMO_MODE are written; the key spelling matches the one
                // HuDeviceListDMSRDialog uses.
                HuRemoteSettings.getInstance().setValue("IP", ip);
                // Marks the stored connection as demo mode. The friendly name gets the model name,
                // not the display name shown in the row.
                HuRemoteSettings.getInstance().setValue("DEMO_MODE", "true");
                HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", modelname);
                onListItemClick(deviceType);
            }
        });
    }

    public void setConfigure() {
        mDemoListAdapter = new HuDeviceListDemoAdapter(mActivity);
        mDemoListAdapter.setListView(mListView);
        mDemoListAdapter.Refresh();
    }

    private void onListItemClick(final int rcuType) {

        System.gc();

        if (demoDeviceSelectedListener != null) {
            demoDeviceSelectedListener.onSelected(rcuType);
        }
        // Closes only after the listener has run, so a listener that starts another activity does
        // so while this dialog is still showing.
        destroyDialog();
    }

    public void setDemoDeviceSelectedListener(final HuOnDeviceListSelectedListener listener) {
        demoDeviceSelectedListener = listener;
    }
}
