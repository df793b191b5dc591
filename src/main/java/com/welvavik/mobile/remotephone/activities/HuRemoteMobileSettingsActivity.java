/*
 * Builds the settings screen: onCreate picks one of two preference resources by the stored device
 * capability type, wraps them in a layout with a custom action bar, makes the version and Help
 * rows unselectable, then styles the list and wires the back button. Taps on the Remote, Keyboard
 * and SupportedDevices rows open SettingsDetailActivity in the matching mode, and other rows get
 * the default handling.
 */
package com.welvavik.mobile.remotephone.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.R;

import java.util.List;

/**
 * Settings Activity Class
 *
 */
public class HuRemoteMobileSettingsActivity extends PreferenceActivity {

    LinearLayout layout;

	public HuRemoteMobileSettingsActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        String projectId = HuRemoteSettings.getInstance().getValue("HMXCAP_TYPE");
        // Upper-casing the stored value makes the match case-insensitive, so a value such as
        // "hx_rm-101u" still selects the first resource; any other value selects the second.
        if (projectId.toUpperCase().contains("HX_RM-101U")) {
            addPreferencesFromResource(R.layout.mobileapp_settings);
        }
        else {
            addPreferencesFromResource(R.layout.mobileapp_settings_2);
        }

        // Set after the preferences are added; this layout supplies the action bar title and back
        // button that init looks up, and the list that getListView returns.
        setContentView(R.layout.mobileapp_settings_help_layout);

		setDisSelectable();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    private void init(){
        ListView listView = getListView();
        ((View) listView.getParent()).setBackgroundColor(0xFF414040);

        listView.setSelector(getResources().getDrawable(
                R.drawable.remoteapp_settings_selector_preference_item));

        ((TextView) findViewById(R.id.mobileapp_settings_custom_actionbar_title))
        .setText(HuActivity.getStringResource("%s/%s", R.string.str_settings_id, R.string.str_mobile_0029_id));

        Preference pref = getPreferenceScreen().findPreference("Help");
        pref.setSummary(getResources().getString(R.string.str_mesg_3348_id) + getResources().getString(R.string.str_mesg_3349_id));

        ((ImageView) findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back)).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

	@Override
	public void onBuildHeaders(List<Header> target) {
		super.onBuildHeaders(target);
	}

    @SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
        // Serves only to call the launcher method; Android creates the instance that is actually
        // shown from the intent.
        SettingsDetailActivity d = new SettingsDetailActivity();
		// Keys map to the detail modes Remote to 1, Keyboard to 0 and SupportedDevices to 3;
		// returning true marks the click as handled.
		if (preference.getKey().equals("Remote")) {
			d.startSettingsDetailActivity(
					HuRemoteMobileSettingsActivity.this, 1);
			return true;
		}
		else if (preference.getKey().equals("Keyboard")) {
			d.startSettingsDetailActivity(
					HuRemoteMobileSettingsActivity.this, 0);
			return true;
		}
		else if (preference.getKey().equals("SupportedDevices")) {
			d.startSettingsDetailActivity(
					HuRemoteMobileSettingsActivity.this, 3);
			return true;
		}
			
		return super
				.onPreferenceTreeClick(preferenceScreen, preference);

	}

	/**
	 * Both keys must exist in whichever resource was loaded, because each found preference is used
	 * without a check.
	 */
	private void setDisSelectable() {
		Preference p = null;
		
		p = findPreference("setting_activity_settings_version");
		p.setSelectable(false);

		p = findPreference("Help");
		p.setSelectable(false);

	}
}
