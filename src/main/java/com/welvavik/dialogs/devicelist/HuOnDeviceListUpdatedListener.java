/*
 * One-method callback through which a device list reports its device count after refreshing.
 */
package com.welvavik.dialogs.devicelist;

/**
 * Told how many devices a device list holds after a refresh that found some.
 */
public interface HuOnDeviceListUpdatedListener {
    void onUpdated(int numOfDevices);
}
