/*
 * Confirms leaving the app with an OK/Cancel dialog titled with the exit string. On OK it passes a
 * finish request to the rest of the app. When a handler is supplied, the request goes to it as a
 * MSG_FINISH_ALL_ACTIVITIES message; otherwise the current activity broadcasts the
 * HuActivity.FINISH_REMOTEAPP action.
 */
package com.welvavik.dialogs.messagebox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;

public class HuFinishMessageBox {
    public static synchronized void show(final HuActivity currentHuActivity, final Handler handler) {

        DialogInterface.OnClickListener onOkClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Log.i(null, "OK Clicked");
                // A null handler falls back to the broadcast, so the finish request still goes out
                // without a message queue.
                if( handler == null ){
                    Intent broadcastIntent = new Intent(HuActivity.FINISH_REMOTEAPP);
                    Log.e("finish", "mHuActivityHandler is null");
                    Log.i("finish", "sendBroadcast - "+HuActivity.FINISH_REMOTEAPP);
                    currentHuActivity.sendBroadcast(broadcastIntent);
                }else{
                    // Sends with both int arguments zero and the constant's name as the message
                    // object.
                    HuMessage.sendMessage(handler, HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");

                    dialog.cancel();
                }
            }
        };
        DialogInterface.OnClickListener onCancelClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(R.string.str_mobile_0152_id);

        builder.setCancelable(true);
        builder.setPositiveButton(R.string.str_ok_id, onOkClickListener);
        builder.setNegativeButton(R.string.str_cancel_id, onCancelClickListener);
        // The dialog is created rather than shown from the builder, so the title can be set before
        // the single show call.
        AlertDialog dialog = builder.create();
        dialog.setTitle(R.string.str_exit_id);

        dialog.show();
    }
}
