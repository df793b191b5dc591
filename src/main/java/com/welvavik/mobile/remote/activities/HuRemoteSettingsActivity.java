/*
 * Shows an XML-defined preference screen and mirrors its status-information checkbox into
 * HuRemoteSettings under the key "STATUS_INFO". onCreate loads the preferences and their defaults,
 * then sets the checkbox from the stored value and registers this activity as its click listener.
 * Each click then flips the stored string between "true" and "false". onStop finishes the
 * activity, so leaving the screen ends it.
 */
package com.welvavik.mobile.remote.activities;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuRemoteSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {	
	private final String SETTINGS_KEY_VERSION = "remoteapp_settings_version";
	
	private final String SETTINGS_KEY_STATUS_INFO = "remoteapp_settings_status_infomation";	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.remoteapp_settings);

        PreferenceManager.setDefaultValues(this, R.xml.remoteapp_settings, true);

        CheckBoxPreference statusInfoSetting = (CheckBoxPreference) findPreference(SETTINGS_KEY_STATUS_INFO);
        if (statusInfoSetting != null) {
        	setPreferenceItemInitialValue(statusInfoSetting, "STATUS_INFO");
        	statusInfoSetting.setOnPreferenceClickListener(this);
        }
    }
  
    @Override
	protected void onStop(){
		String TAG = null;
		Log.d(TAG, "onStop");	
		finish();
		super.onStop();
	}
    
    /**
     * A missing value is stored as "true" and the checkbox is left as is. Otherwise only "false",
     * in any letter case, unchecks the box; any other value, such as "yes", checks it.
     */
    private void setPreferenceItemInitialValue(CheckBoxPreference preference, String key){    	
    	String settingsValue = HuRemoteSettings.getInstance().getValue(key);
    	if(settingsValue == null) {
    		HuRemoteSettings.getInstance().setValue(key, "true");
    	} else {
    		if(preference != null) {
        		if(settingsValue.equalsIgnoreCase("false")) {
        			preference.setChecked(false);
        		} else {
        			preference.setChecked(true);
        		}
        	}
    	}    	
    }
    
    /**
     * The stored string is flipped: null or any value other than "true" (ignoring case) becomes
     * "true", and "TRUE" becomes "false".
     */
    private void toggleSettingsValue(String key){
    	String settingsValue = HuRemoteSettings.getInstance().getValue(key);
    	if(settingsValue == null) {
    		HuRemoteSettings.getInstance().setValue(key, "true");
    		return;
    	}
    	if(settingsValue.equalsIgnoreCase("true")) {
    		HuRemoteSettings.getInstance().setValue(key, "false");
    	} else {
    		HuRemoteSettings.getInstance().setValue(key, "true");
    	}
    		
    }
   
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the status-information key is handled; clicks on any other preference change no
		// stored setting.
		if(preference.getKey().equalsIgnoreCase(SETTINGS_KEY_STATUS_INFO)) {
			toggleSettingsValue("STATUS_INFO");
		}
		return false;
	}
}
