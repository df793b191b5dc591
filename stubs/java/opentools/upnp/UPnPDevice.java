/*
 * Stand-in for the outside UPnP library's root device, written for this app's callers
 * (HuUPnPControlPoint, HuUPnPDeviceList): the fields they read and GetCustomTag, filled from the
 * device description that UPnPControlPoint fetched. Not the library itself.
 */
package opentools.upnp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UPnPDevice {
    public String FriendlyName;
    public String DeviceUDN;
    public String LocationURL;
    public String ModelName;
    public String Manufacturer;

    private final Document mDescription;

    UPnPDevice(String locationUrl, Document description) {
        mDescription = description;
        LocationURL = locationUrl;
        Element device = (Element) description.getElementsByTagNameNS("*", "device").item(0);
        FriendlyName = childText(device, "friendlyName");
        DeviceUDN = childText(device, "UDN");
        ModelName = childText(device, "modelName");
        Manufacturer = childText(device, "manufacturer");
    }

    /** The text of the first element named tag in namespace, anywhere in the description; null if none. */
    public String GetCustomTag(String namespace, String tag) {
        NodeList nodes = mDescription.getElementsByTagNameNS(namespace, tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static String childText(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }
}
