/*
 * Stand-in for the outside UPnP library's device callback, written for this app's callers
 * (HuUPnPControlPoint). Not the library itself.
 */
package opentools.upnp;

public interface UPnPDeviceHandler {
    void OnAddedDevice(UPnPDevice device);

    void OnRemovedDevice(UPnPDevice device);
}
