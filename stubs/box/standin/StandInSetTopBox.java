/*
 * Stand-in set-top box for trying and testing the app; not the real box. It plays one or more
 * boxes, box N on loopback address 127.0.0.N:
 *  - answers the app's SSDP M-SEARCH (on 127.0.0.1, the port the app's upnp.ssdp.address names)
 *    with one response per box: LOCATION of its description, USN, max-age;
 *  - serves each box's UPnP device description over HTTP at the box's address, with X_HMXCAP in
 *    the namespace that the app reads;
 *  - receives the remote's UDP packets on port 22558 at each box's address and prints each one
 *    decoded: box, packet id, type, payload (for example "127.0.0.1 hmxra rcu 0055").
 *
 * Run: java stubs/box/standin/StandInSetTopBox.java [--ssdp PORT] \
 *          "friendly name|model name|manufacturer|uuid:udn|X_HMXCAP" ...
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StandInSetTopBox {
    public static final int REMOTE_PORT = 22558;
    private static final String HMX_NAMESPACE = "urn:schemas-humax-co-kr:metadata-1-0";

    private final DatagramSocket mSsdp;
    private final List<HttpServer> mDescriptions = new ArrayList<HttpServer>();
    private final List<DatagramSocket> mRemotes = new ArrayList<DatagramSocket>();
    private final List<String> mLocations = new ArrayList<String>();
    private final List<String> mUdns = new ArrayList<String>();
    private final BlockingQueue<String> mPackets = new LinkedBlockingQueue<String>();

    /** Starts the boxes; ssdpPort 0 takes a free port. Each spec is "name|model|manufacturer|udn|hmxcap". */
    public StandInSetTopBox(int ssdpPort, String... specs) throws IOException {
        mSsdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", ssdpPort));
        for (int i = 0; i < specs.length; i++) {
            String[] f = specs[i].split("\\|", -1);
            String address = "127.0.0." + (i + 1);
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 0), 0);
            final byte[] description = description(f[0], f[1], f[2], f[3], f[4]).getBytes(StandardCharsets.UTF_8);
            http.createContext("/description.xml", exchange -> {
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                exchange.sendResponseHeaders(200, description.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(description);
                }
            });
            http.start();
            mDescriptions.add(http);
            mLocations.add("http://" + address + ":" + http.getAddress().getPort() + "/description.xml");
            mUdns.add(f[3]);
            DatagramSocket remote = new DatagramSocket(new InetSocketAddress(address, REMOTE_PORT));
            mRemotes.add(remote);
            daemon(() -> receiveKeys(remote));
        }
        daemon(this::answerSearches);
    }

    public int ssdpPort() {
        return mSsdp.getLocalPort();
    }

    /** The next packet received, decoded as printed, or null when none comes within timeoutMs. */
    public String nextPacket(long timeoutMs) throws InterruptedException {
        return mPackets.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void close() {
        mSsdp.close();
        for (HttpServer http : mDescriptions) {
            http.stop(0);
        }
        for (DatagramSocket remote : mRemotes) {
            remote.close();
        }
    }

    private static void daemon(Runnable body) {
        Thread thread = new Thread(body);
        thread.setDaemon(true);
        thread.start();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String description(String name, String model, String manufacturer, String udn, String hmxcap) {
        return "<?xml version=\"1.0\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:hmx=\"" + HMX_NAMESPACE + "\">\n"
                + "  <specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "  <device>\n"
                + "    <deviceType>urn:schemas-upnp-org:device:MediaServer:1</deviceType>\n"
                + "    <friendlyName>" + xml(name) + "</friendlyName>\n"
                + "    <manufacturer>" + xml(manufacturer) + "</manufacturer>\n"
                + "    <modelName>" + xml(model) + "</modelName>\n"
                + "    <UDN>" + xml(udn) + "</UDN>\n"
                + "    <hmx:X_HMXCAP>" + xml(hmxcap) + "</hmx:X_HMXCAP>\n"
                + "  </device>\n"
                + "</root>\n";
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!mSsdp.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                mSsdp.receive(request);
                String search = new String(request.getData(), 0, request.getLength(), StandardCharsets.US_ASCII);
                // Only searches for upnp:rootdevice or ssdp:all get a reply, and each box replies
                // at once with a single upnp:rootdevice response. A device following the UPnP
                // device architecture would also answer ssdp:all with responses for its uuid,
                // device type and services, and would delay each reply by a random time up to MX
                // seconds.
                if (!search.startsWith("M-SEARCH") || !(search.contains("upnp:rootdevice") || search.contains("ssdp:all"))) {
                    continue;
                }
                for (int i = 0; i < mLocations.size(); i++) {
                    byte[] response = ("HTTP/1.1 200 OK\r\n"
                            + "CACHE-CONTROL: max-age=1800\r\n"
                            + "EXT:\r\n"
                            + "LOCATION: " + mLocations.get(i) + "\r\n"
                            + "SERVER: StandIn/1.0 UPnP/1.0\r\n"
                            + "ST: upnp:rootdevice\r\n"
                            + "USN: " + mUdns.get(i) + "::upnp:rootdevice\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                    mSsdp.send(new DatagramPacket(response, response.length, request.getSocketAddress()));
                }
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String field(byte[] data, int from, int to) {
        int end = from;
        while (end < to && data[end] != 0) {
            end++;
        }
        return new String(data, from, end - from, StandardCharsets.UTF_8);
    }

    private void receiveKeys(DatagramSocket remote) {
        byte[] buffer = new byte[2048];
        String box = remote.getLocalAddress().getHostAddress();
        while (!remote.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                remote.receive(packet);
                int length = packet.getLength();
                String line = box + " " + field(buffer, 0, Math.min(8, length)) + " "
                        + field(buffer, 8, Math.min(16, length)) + " " + field(buffer, 16, length);
                System.out.println(line + " (" + length + " bytes)");
                mPackets.add(line);
            } catch (SocketException closed) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int ssdpPort = 19000;
        List<String> specs = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--ssdp")) {
                ssdpPort = Integer.parseInt(args[++i]);
            } else {
                specs.add(args[i]);
            }
        }
        if (specs.isEmpty()) {
            specs.add("Living room box|HMS1000S|Stand-in|uuid:standin-box-1|RCUTYPE_LIME");
        }
        StandInSetTopBox boxes = new StandInSetTopBox(ssdpPort, specs.toArray(new String[0]));
        System.out.println("SSDP on 127.0.0.1:" + boxes.ssdpPort() + "; start the app with -Dupnp.ssdp.address=127.0.0.1:"
                + boxes.ssdpPort());
        for (int i = 0; i < specs.size(); i++) {
            System.out.println("box " + InetAddress.getByName("127.0.0." + (i + 1)).getHostAddress() + ": "
                    + boxes.mLocations.get(i));
        }
        Thread.currentThread().join();
    }
}
