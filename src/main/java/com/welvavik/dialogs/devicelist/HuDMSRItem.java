/*
 * Holds one media server as the device dialogs and adapters show it: its name, UDN, address,
 * manufacturer, model name and X_HMXCAP capability string. An item is built either from explicit
 * values or from a HuUPnPDeviceList.HuUPnPDevice, and the dialogs key items by their IP.
 */
package com.welvavik.dialogs.devicelist;

import com.welvavik.hlib.HuIpUtil;
import com.welvavik.mobile.remote.upnp.HuUPnPDeviceList;

public class HuDMSRItem {
    
    private String name = null;
    private String udn = null;
    private String ip = null;
    private String manufacturer = null;
    private String modelname = null;
    /**
     * Items built with the five-argument constructor leave this null. Only the device constructor
     * or setXhmxCap fills it, and the dialogs pass it to HuHumaxSpec.getHmxCapDeviceType.
     */
    private String X_HMXCAP = null;
    
    private static final String DEVICE_NAME_HMS = "HMS-1000S";
    private static final String DEVICE_NAME_HSO = "HUMAX H3 HSO-1000";
    private static final String DEVICE_NAME_HDR = "HDR-2000T";
    
    public HuDMSRItem(final String name, final String udn, final String ip,
                       final String manufacturer, final String modelName) {
        this.name = name;
        this.udn = udn;
        this.ip = ip;
        this.manufacturer = manufacturer;
        this.modelname = modelName;
    }
    
    public HuDMSRItem(final HuUPnPDeviceList.HuUPnPDevice device) {
        this.name = device.FriendlyName;
        this.udn = device.DeviceUDN;
        // The device address is not stored raw but as HuIpUtil.getPureIPAddress returns it, so map
        // keys built from getIp use that form.
        this.ip = HuIpUtil.getPureIPAddress(device.Ip);
        this.manufacturer = device.Manufacturer;
        this.modelname = device.ModelName;
        this.X_HMXCAP = device.X_HMXCAP;
    }
    
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getUdn() {
        return udn;
    }

    public void setUdn(final String udn) {
        this.udn = udn;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(final String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(final String modelname) {
        this.modelname = modelname;
    }

    public String getXhmxCap() {
        return X_HMXCAP;
    }

    public void setXhmxCap(final String X_HMXCAP) {
        this.X_HMXCAP = X_HMXCAP;
    }
    
    /**
     * Reduces a model name to one of the three DEVICE_NAME constants by substring match, trying
     * them in order so the first hit wins; any other name comes back unchanged. The second and
     * third checks test shorter substrings than their constants, so a name with a different suffix
     * still maps to the full constant. The argument is used, not the stored modelname field, and a
     * null argument throws at the first contains call.
     */
    public String getDeviceName(final String modelName) {
        String returnValue = null;
        if (modelName.contains(DEVICE_NAME_HMS)) {
            returnValue = DEVICE_NAME_HMS;
        } else if (modelName.contains("HSO-1000")) {
            returnValue = DEVICE_NAME_HSO;
        } else if (modelName.contains("HDR-2000")) {
            returnValue = DEVICE_NAME_HDR;
        } else {
            returnValue = modelName;
        }
        return returnValue;
        
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HuDMSRItem [name=");
        sb.append(name);
        sb.append(", udn=");
        sb.append(udn);
        sb.append(", ip=");
        sb.append(ip);
        sb.append(", manufacturer=");
        sb.append(manufacturer);
        sb.append(", modelname=");
        sb.append(modelname);
        sb.append("]");
        return sb.toString();
    }
    
}
