/*
 * Shows a non-cancelable information dialog with one OK button and a centered message. The four
 * public show overloads differ only in two ways: whether the context is a HuActivity or a plain
 * Activity, and whether the message is a string resource id or literal text. Each builds a
 * dark-theme builder with the message and hands it to _showDlg, which adds the optional title and
 * the OK button and displays it.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

public class HuOkConfirmMessage {

    private synchronized static void _showDlg(AlertDialog.Builder builder, int tittleId, DialogInterface.OnClickListener pListener){

        // -1 means no title; any other value is used as a string resource id.
        if( tittleId != -1 ) {
            builder.setTitle(tittleId);
        }
        // Neither the back key nor an outside tap can dismiss it, so the OK button is the only way
        // out.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.str_ok_id, pListener);

        AlertDialog alert = builder.show();
        TextView tv = alert.findViewById(android.R.id.message);
        tv.setGravity(Gravity.CENTER);
        alert.show();
    }

    public synchronized static void show(HuActivity huActivity, int tittleId, int msgId, DialogInterface.OnClickListener pListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(huActivity, AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(msgId);
        _showDlg(builder, tittleId, pListener);
    }
    public synchronized static void show(HuActivity huActivity, int tittleId, String msgStr, DialogInterface.OnClickListener pListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(huActivity, AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(msgStr);
        _showDlg(builder, tittleId, pListener);
    }
    public synchronized static void show(Activity activity, int tittleId, int msgId, DialogInterface.OnClickListener pListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(msgId);
        _showDlg(builder, tittleId, pListener);
    }
    public synchronized static void show(Activity activity, int tittleId, String msgStr, DialogInterface.OnClickListener pListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
        builder.setMessage(msgStr);
        _showDlg(builder, tittleId, pListener);
    }


}
