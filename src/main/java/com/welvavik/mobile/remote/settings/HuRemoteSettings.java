/*
 * Persists key/value app settings in a Properties file through one shared instance. Construction
 * picks the file path, creates the file if needed, loads it once, and keeps an output stream open
 * in append mode. setValue updates the in-memory Properties and, only when the value changed or
 * was absent, appends a full timestamped dump to the file. Because loading reads entries in order,
 * later dumps override earlier ones for the same key.
 */
package com.welvavik.mobile.remote.settings;

import android.util.Log;

import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class HuRemoteSettings {
	
	public static final String SETTINGS_ITEM_NAME_IP = "IP";
	public static final String SETTINGS_ITEM_NAME_UDN = "UDN";
	public static final String SETTINGS_ITEM_NAME_MAC = "MAC";
	public static final String SETTINGS_ITEM_NAME_PRODUCT_NAME = "PRODUCT_NAME";
	public static final String SETTINGS_ITEM_NAME_STATUS_INFO = "STATUS_INFO";
	
	public static final String SETTINGS_ITEM_NAME_USER_GUIDE_HMS = "UG_HMS";
	public static final String SETTINGS_ITEM_NAME_USER_GUIDE_LEGACY = "UG_LEGACY";
	public static final String SETTINGS_ITEM_NAME_USER_GUIDE_OTT = "UG_OTT";
	public static final String SETTINGS_ITEM_NAME_DEMO_MODE = "DEMO_MODE";
	public static final String SETTINGS_ITEM_NAME_WIZARD_COMPLETE = "WIZARD_COMPLETE";
	public static final String SETTINGS_ITEM_NAME_FREINDLY_NAME = "FREINDLY_NAME";
	public static final String SETTINGS_ITEM_NAME_HMXCAP_TYPE = "HMXCAP_TYPE";
	
	public static final String LEGACY_HX_RM_101U = "HX_RM-101U";
	public static final int LEGACY_TYPE_HX_RM_101U = 1;
	
	public static final String REMOTEAPP_SETTINGS_FILE_NAME = "remote_settings.properties";
		
	/**
	 * These fields are static, so each call of the public constructor replaces the Properties,
	 * file and streams that every caller shares.
	 */
	private static FileInputStream  mRemoteFis = null;
	private static FileOutputStream mRemoteFos = null;
	
	private static Properties mRemoteProperty = null;
	private static File mRemotePropertyFile = null;
	private static HuRemoteSettings mRemoteSettingsInstance = null;
	
	private static boolean mRemoteSettingsSaveFlag = false;
	
	/**
	 * Used only when APP_DATA_DIR is null at construction time.
	 */
	private String REMOTEAPP_SETTINGS_FILE = "/mnt/sdcard/humax/ra_settings.properties";
	
	public static synchronized HuRemoteSettings getInstance() {
		if (mRemoteSettingsInstance == null) {
			mRemoteSettingsInstance = new HuRemoteSettings();
		}
		return mRemoteSettingsInstance;
	}
	
	// Resets all settings to their default values
	public static synchronized void loadHardCodingDefaultValues() {
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_IP, "");
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_UDN, "");
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_MAC, "");
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_PRODUCT_NAME, "");	
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_USER_GUIDE_HMS, "show");
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_USER_GUIDE_OTT, "show");
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_USER_GUIDE_LEGACY, "show");
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_STATUS_INFO, "true");
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_DEMO_MODE, "false");
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_WIZARD_COMPLETE, "false");	
		HuRemoteSettings.getInstance().setValue(SETTINGS_ITEM_NAME_FREINDLY_NAME, "");
	}
	
	public HuRemoteSettings() {
		init();
	}
	
	private void init() {
		if (HuRemoteAppMainActivity.APP_DATA_DIR != null)
			REMOTEAPP_SETTINGS_FILE = HuRemoteAppMainActivity.APP_DATA_DIR + File.separator + REMOTEAPP_SETTINGS_FILE_NAME;
		
		mRemotePropertyFile = new File(REMOTEAPP_SETTINGS_FILE);
		mRemoteProperty = new Properties();
		
		try {
			// An empty new file loads as no entries, so every getValue returns null until a value
			// is set.
			if(!mRemotePropertyFile.exists()) {									
					mRemotePropertyFile.createNewFile();
			}
			
			mRemoteFis = new FileInputStream(mRemotePropertyFile);
			// Stays open for later saves, and append mode adds each dump after the earlier ones.
			mRemoteFos = new FileOutputStream(mRemotePropertyFile, true);		
			mRemoteProperty.load(mRemoteFis);	
			mRemoteFis.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(null, "can't create remote settings: " + e.getMessage());
		}
	}
	
	public void setValue(String key, String value) {
		// Comparing with the current value skips a file write when the same value is set again.
		String currentValue = getValue(key);
		
		if(currentValue == null) {
			mRemoteSettingsSaveFlag = true;
		} else if(currentValue != null) {
			if(!currentValue.equals(value)) {
				mRemoteSettingsSaveFlag = true;
			}
		}
		
		mRemoteProperty.setProperty(key, value);
		
		if(mRemoteSettingsSaveFlag) {
			saveToFile();
			mRemoteSettingsSaveFlag = false;
		}
	}
	
	public String getValue(String key) {
		return mRemoteProperty.getProperty(key);
	}
	
	public void saveToFile() {
		try {
			Date date = new Date();
			String strFormat = "yyyyMMddHHmmss";
			SimpleDateFormat sd = new SimpleDateFormat(strFormat);
			String pickDate = sd.format(date.getTime());		
			
			// Writes the current local time, down to the second, as the comment line, followed by
			// every entry.
			mRemoteProperty.store(mRemoteFos, pickDate);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(null, "fail to save settings: " + e.getMessage());
		}
	}
}
