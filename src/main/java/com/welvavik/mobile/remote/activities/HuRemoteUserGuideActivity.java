/*
 * Shows the remote app's user guide and can store a per-guide "do not display again" choice.
 * onCreate reads the guide type from the launching intent, wires both buttons to this activity and
 * focuses the close button. onClick then either just finishes, or first writes UG_OTT or UG_HMS
 * into HuRemoteSettings, chosen by mUserGuideType.
 */
package com.welvavik.mobile.remote.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuRemoteUserGuideActivity extends HuActivity implements View.OnClickListener {

    private View mUserGuide;
    private FrameLayout mBtnDoNotDisplay;
    private FrameLayout mBtnClose;
    /**
     * These are final with constant initializers, so they are compile-time constants and can serve
     * as case labels in onClick.
     */
    private final int USER_GUIDE_TYPE_OTT = 1;
    private final int USER_GUIDE_TYPE_HMS = 2;
    /**
     * HMS stays in force when the extra is missing or is neither "hms" nor "ott".
     */
    private int mUserGuideType = USER_GUIDE_TYPE_HMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remoteapp_user_guide_layout);

        mUserGuide = findViewById(R.id.remoteapp_user_guide);

        String strType = null;

        // getExtras returns null when the intent carries no extras, hence the check before
        // reading.
        Bundle extra = getIntent().getExtras();
        if(extra != null)
        {
            strType = extra.getString("user_guide_type");
            Log.i(null, "user_guide_type : "+strType);
        }      

        if( strType != null )
        {
            // Matching ignores case, so "OTT" and "ott" both select the OTT guide.
            if ( strType.equalsIgnoreCase("hms") )
            {
                mUserGuideType = USER_GUIDE_TYPE_HMS;
            }
            else if ( strType.equalsIgnoreCase("ott") )
            {
                mUserGuideType = USER_GUIDE_TYPE_OTT;
            }
        }

        mBtnDoNotDisplay = (FrameLayout)findViewById(R.id.remoteapp_user_guide_do_not_display_btn);
        mBtnClose = (FrameLayout)findViewById(R.id.remoteapp_user_guide_close_btn);

        // Both buttons share this activity as listener; onClick tells them apart by view id.
        mBtnDoNotDisplay.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);

        TextView textViewHelp = (TextView)findViewById(R.id.remoteapp_user_guide_help);
        TextView textviewSetting = (TextView)findViewById(R.id.remoteapp_user_guide_setting);
        TextView textviewSwitchapps = (TextView)findViewById(R.id.remoteapp_user_guide_switchapps);
        TextView textviewChangeDevice = (TextView)findViewById(R.id.remoteapp_user_guide_changedevice);

        TextView textviewOneFingerTap1 = (TextView)findViewById(R.id.remoteapp_user_guide_onefingertap_1);
        TextView textviewOneFingerTap2 = (TextView)findViewById(R.id.remoteapp_user_guide_onefingertap_2);
        TextView textviewOneFingerTap3 = (TextView)findViewById(R.id.remoteapp_user_guide_onefingertap_3);

        TextView textviewScroll = (TextView)findViewById(R.id.remoteapp_user_guide_scroll);
        TextView textviewKeyboard = (TextView)findViewById(R.id.remoteapp_user_guide_keyboard);
        TextView textviewDoNotDisplayText = (TextView)findViewById(R.id.remoteapp_user_guide_do_not_display_text);
        TextView textviewCloseText = (TextView)findViewById(R.id.remoteapp_user_guide_close_text);

        // Gives the close button initial focus, so key navigation starts on close rather than on
        // the do-not-display option.
        mBtnClose.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
        case R.id.remoteapp_user_guide_close_btn:
            finish();
            break;
        case R.id.remoteapp_user_guide_do_not_display_btn:
            // Only the flag for the guide type in use is written; the other guide's flag is left
            // as it is. The activity finishes either way.
            switch(mUserGuideType)
            {
            case USER_GUIDE_TYPE_OTT:
                HuRemoteSettings.getInstance().setValue("UG_OTT", "do_not_display_again");
                break;
            case USER_GUIDE_TYPE_HMS:
                HuRemoteSettings.getInstance().setValue("UG_HMS", "do_not_display_again");
                break;
            }
            finish();
            break;
        }
    }

}
