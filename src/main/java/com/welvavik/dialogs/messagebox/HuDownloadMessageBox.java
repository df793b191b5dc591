package com.welvavik.dialogs.messagebox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

public class HuDownloadMessageBox {
    public static synchronized void show(final HuActivity currentHuActivity, final String pkgName) {

        DialogInterface.OnClickListener onOkClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.i(null, "OK Clicked");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + pkgName));
                currentHuActivity.startActivity(i);
            }
        };
        DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);

        builder.setMessage(R.string.str_mesg_3600_id);

        builder.setCancelable(true);
        builder.setPositiveButton(R.string.str_ok_id, onOkClickListener);
        builder.setNegativeButton(R.string.str_later_02_id, onCancelClickListener);

        AlertDialog alert = builder.show();
        // The message view exists only once the dialog has been shown, so it is looked up after
        // builder.show() to center its text.
        TextView tv = (TextView) alert.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);

        alert.show();
    }
}
