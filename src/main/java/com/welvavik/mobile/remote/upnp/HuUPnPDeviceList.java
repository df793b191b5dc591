/*
 * Copies the devices found by the shared UPnP control point into plain records for display.
 * refreshData rebuilds the snapshot, and getCount, getItem and getDlnaServerList read it, so they
 * see new or lost devices only after the next refreshData. The first call also creates the control
 * point, which fills its list on a background thread, so an early refresh can come back empty.
 */
package com.welvavik.mobile.remote.upnp;

import java.util.ArrayList;

import opentools.upnp.UPnPDevice;

public class HuUPnPDeviceList {

	public class HuUPnPDevice {
		public String FriendlyName;
		public String DeviceUDN;
		public String Ip;
		public String ModelName;
		public String Manufacturer;
		public String X_HMXCAP;
		public int ServerType;
	}

	ArrayList<HuUPnPDevice> list = new ArrayList<HuUPnPDevice>();

	public void refreshData() {
		// Cleared first so each refresh holds exactly the devices present now, with no leftovers
		// from an earlier call.
		list.clear();

		ArrayList<UPnPDevice> uPnPDeviceList = HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList();
		if (uPnPDeviceList != null) {

			// The discovery thread changes the list only under its lock.
			synchronized (uPnPDeviceList) {
				for (int i = 0; i < uPnPDeviceList.size(); i++) {

					UPnPDevice upnpDevice = uPnPDeviceList.get(i);
					String hmxcap = upnpDevice
							.GetCustomTag(
									"urn:schemas-humax-co-kr:metadata-1-0",
									"X_HMXCAP");

					HuUPnPDevice device = new HuUPnPDevice();
					device.FriendlyName 	= upnpDevice.FriendlyName;
					device.DeviceUDN 	= upnpDevice.DeviceUDN;
					// Stores the location URL cut down to scheme, host and port, not a bare IP.
					device.Ip = getIPAddress(upnpDevice.LocationURL);
					device.ModelName = upnpDevice.ModelName;
					device.Manufacturer = upnpDevice.Manufacturer;
					device.X_HMXCAP = hmxcap;

					list.add(device);

				}
			}

		}

	}

	public ArrayList<HuUPnPDevice> getDlnaServerList() {
		return list;
	}

	private String getIPAddress(String locationUrl) {
		// everything before the path that follows "scheme://", so any port or none is kept whole
		int endIndex = locationUrl.indexOf("/", locationUrl.indexOf("://") + 3);
		return endIndex < 0 ? locationUrl : locationUrl.substring(0, endIndex);
	}

    public int getCount() 
    {
    	return list.size();
    }

    public HuUPnPDevice getItem(int i) 
    {
    	return list.get(i);
    }
}
