/*
 * Shows a dialog of media servers and stores the one the user picks as the current remote target.
 * showDialog records the activity and shows the dialog. The first show runs onCreate, which binds
 * the views, fills mDMSRList either with two fixed trial items or from the DLNA server list, hands
 * the map to the adapter and installs the click handler. A click writes the item's fields into
 * HuRemoteSettings and resolves a device type from its X_HMXCAP. Unless that type is unknown, it
 * reports the type to the selected listener and dismisses the dialog, which then notifies the
 * dismiss listener.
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

public class HuDeviceListDMSRDialog extends Dialog {

    private HuDeviceListDMSRAdapter mDmsrAdapter;

    private ListView mListView;
    /**
     * Read only by setConfigure during onCreate, so setTrialmode must be called before the first
     * show to have any effect.
     */
    private boolean IS_TRIAL_MODE = false;
    private HuOnDeviceListSelectedListener dmsrSelectedListener;
    private HuOnDeviceListUpdatedListener dmsrUpdatedListener;

    /**
     * Keyed by IP, so of two items with the same address only the one added last is kept.
     */
    private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();

    private final int mTrialCount = 2;

    private Activity mActivity;
    private HuDeviceDialogDismissListener mDismissListener;


    public void setTrialmode(final boolean mode) {
        IS_TRIAL_MODE = mode;
    }

    public HuDeviceListDMSRDialog(final Context context) {
        super(context);
    }

    /**
     * mActivity must be set before super.show(), because the first show runs onCreate and
     * setConfigure hands this activity to the adapter, which inflates rows through it. Opening
     * with plain show() leaves it null.
     */
    public void showDialog(final Activity activity) {
        mActivity = activity;
        super.show();
    }

    public void destroyDialog() {

        dismiss();
    }

    /**
     * A choice, Back and a touch outside all close the dialog through here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes. After a selection it fires after the selected listener,
        // because onListItemClick calls destroyDialog last.
        if (mDismissListener != null) {
            mDismissListener.onDeviceDialogDismiss();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);

        setContentView(R.layout.remoteapp_hudialog_dlnadevicelist_view);

        // The order matters: setConfigure attaches the adapter to the mListView that
        // getControlByXml finds, and the handler from setControlEvent reads the mDmsrAdapter that
        // setConfigure creates.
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

                HuDMSRItem item = (HuDMSRItem)mDmsrAdapter.getItem(position);
                final String ip = item.getIp();
                final String udn = item.getUdn();
                final String hmxcap = item.getXhmxCap();
                final String name = item.getName();
                final String manufacturer = item.getManufacturer();
                final String rcuName = item.getModelname();

                Log.d(null, "before> saved ip          : "
                        + HuRemoteSettings.getInstance().getValue("IP"));
                Log.d(null, "before> saved product name: "
                        + HuRemoteSettings.getInstance().getValue("PRODUCT_NAME"));
                Log.d(null, "set selected DlnaServer( " + name + " / " + ip + " / " + manufacturer + " / " + udn + " )");

                // These values are written before the type check below. A click on an item whose
                // type resolves to DEVTYPE_UNKNOWN therefore still leaves them stored, while the
                // dialog stays open. Trial items carry a null X_HMXCAP, which is stored and passed
                // on as it is.
                HuRemoteSettings.getInstance().setValue("IP", ip);
                HuRemoteSettings.getInstance().setValue("UDN", udn);
                HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", hmxcap);
                HuRemoteSettings.getInstance().setValue("PRODUCT_NAME", rcuName);
                HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);

                final int deviceType = HuHumaxSpec.getHmxCapDeviceType(hmxcap);
                if (deviceType == HuHumaxSpec.DEVTYPE_UNKNOWN) {
                    Log.e(null, "unknown modelname: " + rcuName);
                    return;
                }
                
                HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);
                HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", hmxcap);

                onListItemClick(deviceType);
            }
        });
    }

    public void setConfigure() {
        mDmsrAdapter = new HuDeviceListDMSRAdapter(mActivity);
        mDmsrAdapter.setListView(mListView);

        if (IS_TRIAL_MODE) {
            createTrialList();
        } else {
            refresh();
        }

        // Trial mode adds items without clearing first, while refresh clears and rebuilds the map.
        // Either way the adapter receives the whole map and is then redrawn.
        setListItem(mDMSRList);
        mDmsrAdapter.Refresh();
    }

    public int getDmsrListSize() {
        if (mDMSRList != null) {
            return mDMSRList.size();
        }
        return 0;
    }

    public void addItem(final HuDMSRItem item) {
        // An item whose IP is null is stored under the null key, and HashMap holds only one such
        // entry.
        mDMSRList.put(item.getIp(), item);
    }

    public void setListItem(final HashMap<String, HuDMSRItem> item) {
        mDmsrAdapter.setDMSRList(item);
    }

    private void createTrialList() {
        addItem(new HuDMSRItem("HMS-1000S/DE", "HMS-1000S/DE", "192.168.2.5", "HUMAX", "HMS-1000S/DE"));
        addItem(new HuDMSRItem("WOON TV", "WOON TV", "192.168.2.4", "HUMAX", "WOON TV"));
    }

    public void clear() {
        // If the DLNA singleton does not exist yet, it is created with the current activity before
        // use; refresh does the same.
        if (HuDlna.getHuDlna() == null) {
            Log.e(null, "HuDlna.getHuDlna() is null");
            HuDlna.init(HuActivity.getCurrentHuActivity(), null);
        }
        HuDlna.getHuDlna().renewList();
    }

    public void refresh() {
        if (HuDlna.getHuDlna() == null) {
            Log.e(null, "HuDlna.getHuDlna() is null");
            HuDlna.init(HuActivity.getCurrentHuActivity(), null);
        }

        HuUPnPDeviceList list = HuDlna.getHuDlna().getDlnaServerList();
        HuUPnPDeviceList.HuUPnPDevice d = null;
        // Cleared before the loop so that a rescan drops servers that are no longer reported.
        mDMSRList.clear();

        // only servers whose HMXCAP maps to the HMS (LIME) remote are listed
        for (int i = 0; i < list.getCount(); i++) {
            d = list.getItem(i);
            if (d != null && d.Ip != null && d.X_HMXCAP != null
                && HuHumaxSpec.getHmxCapDeviceType(d.X_HMXCAP) == HuHumaxSpec.RCUTYPE_LIME) {
                addItem(new HuDMSRItem(d));
            }
        }

        // The update listener hears only non-empty results, with the number of listed servers; an
        // empty scan is not reported.
        if (dmsrUpdatedListener != null && mDMSRList.size() > 0) {
            dmsrUpdatedListener.onUpdated(mDMSRList.size());
        }
    }

    private void onListItemClick(final int rcuType) {
        System.gc();

        if (dmsrSelectedListener != null) {
            dmsrSelectedListener.onSelected(rcuType);
        }
        // Dismissing here also fires the dismiss listener, after the selected listener has run.
        destroyDialog();
    }

    public void setRendererSelectedListener(final HuOnDeviceListSelectedListener listener) {
        dmsrSelectedListener = listener;
    }

    public void setHuOnDeviceListUpdatedListener(final HuOnDeviceListUpdatedListener listener) {
        dmsrUpdatedListener = listener;
    }

    public void setHuDeviceDialogDismissListener(final HuDeviceDialogDismissListener listener) {
        mDismissListener = listener;
    }

    public interface HuDeviceDialogDismissListener {
        void onDeviceDialogDismiss();
    }
}
