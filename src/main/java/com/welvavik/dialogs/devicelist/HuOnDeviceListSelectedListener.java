/*
 * One-method callback through which a device list hands back the chosen rcuType.
 */
package com.welvavik.dialogs.devicelist;

/**
 * Told which device type (HuHumaxSpec RCUTYPE_*) the user picked from a device list.
 */
public interface HuOnDeviceListSelectedListener {
    void onSelected(int rcuType);
}
