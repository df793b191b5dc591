/*
 * Stand-in for the outside UPnP library's control point, written for this app's callers
 * (HuUPnPControlPoint). Not the library itself: it sends an SSDP M-SEARCH for the search target
 * every few seconds on its own thread, fetches each new responder's device description over HTTP,
 * and reports devices that appear, and those whose max-age passes without a new response.
 * The SSDP address is the system property upnp.ssdp.address (host:port), by default the standard
 * multicast group 239.255.255.250:1900.
 */
package opentools.upnp;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class UPnPControlPoint {
    private static final int SEARCH_INTERVAL_MS = 3000;

    private final String mSearchTarget;
    private final UPnPDeviceHandler mHandler;
    private final DatagramSocket mSocket;
    private final Map<String, UPnPDevice> mDevices = new HashMap<String, UPnPDevice>();
    private final Map<String, Long> mExpiry = new HashMap<String, Long>();
    private volatile boolean mRunning = true;

    public UPnPControlPoint(String searchTarget, UPnPDeviceHandler handler) throws Exception {
        mSearchTarget = searchTarget;
        mHandler = handler;
        mSocket = new DatagramSocket();
        mSocket.setSoTimeout(500);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                searchLoop();
            }
        }, "ssdp-search");
        thread.setDaemon(true);
        thread.start();
    }

    public void Stop() {
        mRunning = false;
        mSocket.close();
    }

    private static InetSocketAddress ssdpAddress() {
        String setting = System.getProperty("upnp.ssdp.address", "239.255.255.250:1900");
        int colon = setting.lastIndexOf(':');
        return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
    }

    private void searchLoop() {
        byte[] buffer = new byte[4096];
        while (mRunning) {
            try {
                InetSocketAddress target = ssdpAddress();
                byte[] search = ("M-SEARCH * HTTP/1.1\r\n"
                        + "HOST: " + target.getHostString() + ":" + target.getPort() + "\r\n"
                        + "MAN: \"ssdp:discover\"\r\n"
                        + "MX: 1\r\n"
                        + "ST: " + mSearchTarget + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                mSocket.send(new DatagramPacket(search, search.length, target));
                long until = System.currentTimeMillis() + SEARCH_INTERVAL_MS;
                while (mRunning && System.currentTimeMillis() < until) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        mSocket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    onResponse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.US_ASCII));
                }
                removeExpired();
            } catch (Exception e) {
                if (mRunning) {
                    e.printStackTrace();
                    sleepQuietly();
                }
            }
        }
    }

    private void onResponse(String response) {
        Map<String, String> headers = new HashMap<String, String>();
        for (String line : response.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toUpperCase(), line.substring(colon + 1).trim());
            }
        }
        String location = headers.get("LOCATION");
        if (location == null) {
            return;
        }
        String usn = headers.containsKey("USN") ? headers.get("USN") : location;
        mExpiry.put(usn, System.currentTimeMillis() + 1000L * maxAge(headers.get("CACHE-CONTROL")));
        if (mDevices.containsKey(usn)) {
            return;
        }
        try {
            UPnPDevice device = new UPnPDevice(location, fetchDescription(location));
            mDevices.put(usn, device);
            mHandler.OnAddedDevice(device);
        } catch (Exception e) {
            mExpiry.remove(usn);
            e.printStackTrace();
        }
    }

    private static int maxAge(String cacheControl) {
        if (cacheControl != null) {
            for (String part : cacheControl.split(",")) {
                String[] pair = part.trim().split("=");
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("max-age")) {
                    return Integer.parseInt(pair[1].trim());
                }
            }
        }
        return 1800;
    }

    private static org.w3c.dom.Document fetchDescription(String location) throws Exception {
        URLConnection connection = new URL(location).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        InputStream in = connection.getInputStream();
        try {
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<String, Long>> it = mExpiry.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            if (entry.getValue() < now) {
                it.remove();
                UPnPDevice device = mDevices.remove(entry.getKey());
                if (device != null) {
                    mHandler.OnRemovedDevice(device);
                }
            }
        }
    }

    private static void sleepQuietly() {
        try {
            Thread.sleep(SEARCH_INTERVAL_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
