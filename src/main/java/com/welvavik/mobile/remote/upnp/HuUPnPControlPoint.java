package com.welvavik.mobile.remote.upnp;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import opentools.upnp.UPnPControlPoint;
import opentools.upnp.UPnPDevice;
import opentools.upnp.UPnPDeviceHandler;

/**
 * Process-wide holder of a single UPnP control point and the root devices it has seen so far.
 */
public class HuUPnPControlPoint {
	private UPnPControlPoint mControlPoint;
	private ArrayList<UPnPDevice> mUPnPDeviceList = new ArrayList<UPnPDevice>();
	private static HuUPnPControlPoint mInstance;

	/**
	 * Lazily created on the first call, which also starts discovery, so the list may still be
	 * empty right after that call.
	 */
	public static HuUPnPControlPoint getHuUPnPControlPoint() {
		if (mInstance == null)
		{
			mInstance = new HuUPnPControlPoint();
		}
		return mInstance;
	}
	private HuUPnPControlPoint() {
		// The control point is built on a background thread, so mControlPoint stays null until the
		// task has run.
		new UPnPDeviceHandlerTask().execute();
		
	}
	
	@Override
	public void finalize() throws Throwable {
		mControlPoint.Stop();
		super.finalize();
	}
	
	private class UPnPDeviceHandlerTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			
			try {
				// Searches for "upnp:rootdevice"; the handler keeps mUPnPDeviceList in step with
				// devices appearing and leaving.
				mControlPoint = new UPnPControlPoint("upnp:rootdevice", new UPnPDeviceHandler() {

					@Override
					public void OnAddedDevice(UPnPDevice device) {
						// Skips a device the list already contains, so a repeated announcement
						// does not add a duplicate. The list's lock keeps readers from seeing it
						// change mid-walk.
						synchronized (mUPnPDeviceList) {
							if(!mUPnPDeviceList.contains(device)){
								Log.i("OnAddedDevice", "OnAddedDevice [add] : " + device.FriendlyName);
								mUPnPDeviceList.add(device);
							}
						}
					}

					@Override
					public void OnRemovedDevice(UPnPDevice device) {
						synchronized (mUPnPDeviceList) {
							if(mUPnPDeviceList.contains(device)){
								Log.i("OnAddedDevice", "OnAddedDevice [remove] : " + device.FriendlyName);
								mUPnPDeviceList.remove(device);
							}
						}
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
	}

	/**
	 * Returns the live list itself, not a copy; callers see later additions and removals, and
	 * hold the list's lock while they walk it, as the discovery thread does while it changes it.
	 */
	public ArrayList<UPnPDevice> getUPnPDeviceList() {
		return mUPnPDeviceList;
	}
	
}
