/*
 * Shows a single-button message dialog with a custom layout on a transparent window and reports
 * the button press to an optional listener. Callers set the message text, button label and
 * listener, then call showDialog. onCreate inflates the layout, and getControlByXml copies the
 * stored strings into the views and wires the click handler, so the text must be set before the
 * dialog is first shown.
 */
package com.welvavik.dialogs.messagebox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.remote.R;

public class HuBNDialog extends Dialog {
    TextView msg;
    Button okBtn;
    /**
     * Held only until onCreate runs; changing it after the dialog has been created does not update
     * the displayed text.
     */
    String txtMsg;
    String txtOK;
    static final String Tag = "HuBNDialog";
    public Context  mContext;
    int visibilityTitle = View.VISIBLE;
    private DialogEventListener event;

    public HuBNDialog(Context context){
        super(context);
        mContext = context;
    }

    public void showDialog() {
        super.show();
    }

    public void setMessage(String msg) {
        txtMsg = msg;
    }
    public void setPositiveBtnLabel(String okText) {
        txtOK = okText;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.mp_dialog_bn);
        getControlByXml();
        super.onCreate(savedInstanceState);
    }

    public void getControlByXml(){
        msg = findViewById(R.id.dialog_msg);
        okBtn = findViewById(R.id.dialog_ok);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_ok) {
                    if (event != null) {
                        event.onDialogClick(true);
                    }
                }
                // Runs on every click, so the dialog closes even when no listener is registered.
                HuBNDialog.this.dismiss();
            }
        };
        okBtn.setOnClickListener(clickListener);
        if(msg != null) {
            msg.setText(txtMsg);
        }
        if(okBtn != null) {
            okBtn.setText(txtOK);
        }
    }

    public interface DialogEventListener {
        void onDialogClick(boolean isOk);
    }
    public void setEventListener(final DialogEventListener _event) {
        event = _event;
    }

}
