/*
 * Android side of the game's platform bridge. It gathers this device's IPv4 and IPv6 addresses on
 * a worker thread, hosts and sends multicast messages on port 25015, turns raw inset pixels into a
 * normalised safe area, and opens URLs in a browser. host must succeed before connect can send,
 * because host is what creates the sender; stop shuts down only the receiver. Address lookups on
 * wifi and all hosting events are posted back to the libGDX render thread through
 * Gdx.app.postRunnable. Insets stored by setRawSafeAreaInsets__ are read and scaled by getSafeArea
 * on each call.
 */
package com.melbebex.frontarmies;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class AndroidPlatform implements NetworkBridge {
    /** Host whose route gives the outward address (a setting: tests point it at this machine). */
    static String probeHost = System.getProperty("frontarmies.probeHost", "google.com");
    /**
     * Created only in host, once the receiver activates successfully; connect uses it, so it stays
     * null until then.
     */
    MulticastSender client;
    /**
     * Receiver that host binds; stop shuts it down when it has been set.
     */
    MulticastClient server;
    private final Context context;

    /**
     * Used to start the browser intent in openURL__.
     */
    private Activity activity;

    public AndroidPlatform(final Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void getLocalAddresses(final IpListCallback result) {
        // The lookup runs on its own thread because it walks interfaces, resolves a name and opens
        // sockets, all of which can block; the callback is its only output.
        new Thread(
            new Runnable() {
                @Override
                public void run() {
                    // ipv4 result
                    List<String> ipv4 = new ArrayList<>();
                    List<String> ipv6 = new ArrayList<>();
                    List<String> usedNetworkInterfaceNames = new ArrayList<>();

                    // address reported by NetworkUtils goes first
                    final String androidIpv4 = NetworkUtils.getLocalIpv4Address(context);
                    // A blank result adds nothing; otherwise the platform's own address sits at
                    // index 0 ahead of every other source.
                    if (!androidIpv4.equals("")) ipv4.add(androidIpv4);

                    // Are we using wifi
                    ConnectivityManager conMgr = 
                            (ConnectivityManager)context.getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo can return null when no network is active, which counts
                    // as not wifi here.
                    NetworkInfo info = conMgr.getActiveNetworkInfo();
                    boolean isWifi = (
                        info != null &&
                        info.getType() == ConnectivityManager.TYPE_WIFI
                    );

                    // Off wifi the callback runs directly on this worker thread rather than being
                    // posted, and the IPv4 list holds at most the one reported address.
                    if (!isWifi) {
                        // Not on wifi: report only what we have so far
                        result.onResult(ipv4,ipv6,usedNetworkInterfaceNames);
                        return;
                    }

                    // from LAN addresses
                    try {
                        Enumeration<NetworkInterface> enumeration = 
                            NetworkInterface.getNetworkInterfaces();
                        // Each interface that is up contributes its addresses that are neither
                        // link-local nor loopback, split by family; the contains checks keep each
                        // list free of duplicates and in discovery order.
                        while (enumeration.hasMoreElements()) {
                            NetworkInterface networkInterface = enumeration.nextElement();
                            if (networkInterface.isUp()) {
                                Enumeration<InetAddress> enumAddress = 
                                    networkInterface.getInetAddresses();
                                while (enumAddress.hasMoreElements()) {
                                    InetAddress node = enumAddress.nextElement();
                                    if (!node.isLinkLocalAddress() && !node.isLoopbackAddress() &&
                                            node instanceof Inet4Address) {
                                        String ip = node.getHostAddress();
                                        if (!ipv4.contains(ip)) {
                                            ipv4.add(ip);
                                        }
                                    } else if (!node.isLinkLocalAddress() && !node.isLoopbackAddress() &&
                                            node instanceof Inet6Address) {
                                        String ip = node.getHostAddress();
                                        if (!ipv6.contains(ip)) {
                                            ipv6.add(ip);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {}
                    // getLocalHost may resolve to loopback, which the filter drops; any failure is
                    // ignored so the later sources still run.
                    try {
                        InetAddress node = Inet4Address.getLocalHost();
                        if (!node.isLinkLocalAddress() && !node.isLoopbackAddress() &&
                                node instanceof Inet4Address) {
                            String ip = node.getHostAddress();
                            if (!ipv4.contains(ip)) {
                                ipv4.add(ip);
                            }
                        }
                    } catch (Exception e) {}
                    try {
                        // This can return an IPv4 address, which the instanceof check then skips.
                        InetAddress node = Inet6Address.getLocalHost();
                        if (!node.isLinkLocalAddress() && !node.isLoopbackAddress() &&
                                node instanceof Inet6Address) {
                            String ip = node.getHostAddress();
                            if (!ipv6.contains(ip)) {
                                ipv6.add(ip);
                            }
                        }
                    } catch (Exception e) {}

                    // from Socket connection
                    try {
                        List<String> addresses = new ArrayList<>();
                        // Connecting to the probe host makes the system choose the outgoing
                        // interface, so the socket's local address is the address used on that
                        // route.
                        for (InetAddress address : InetAddress.getAllByName(probeHost)) {
                            addresses.add(address.getHostAddress());
                        }
                        // The name itself is tried after all of its resolved addresses.
                        addresses.add(probeHost);

                        for (String host : addresses) {
                            Socket socket = new Socket();
                            try {
                                // Port 80 with no timeout. An IOException here closes the socket
                                // and then ends the whole probe through the outer catch, keeping
                                // the addresses already found.
                                socket.connect(new InetSocketAddress(host, 80));
                                InetAddress node = socket.getLocalAddress();
                                if (!node.isLinkLocalAddress() && !node.isLoopbackAddress() &&
                                        node instanceof Inet4Address) {
                                    String ip = node.getHostAddress();
                                    if (!ipv4.contains(ip)) {
                                        ipv4.add(ip);
                                    }
                                } else if (!node.isLinkLocalAddress() && !node.isLoopbackAddress() &&
                                        node instanceof Inet6Address) {
                                    String ip = node.getHostAddress();
                                    if (!ipv6.contains(ip)) {
                                        ipv6.add(ip);
                                    }
                                }
                            } finally {
                                socket.close();
                            }
                        }
                    } catch (IOException e) {}

                    // On wifi the lists reach the callback on the render thread.
                    Gdx.app.postRunnable(
                        new Runnable() {
                            @Override
                            public void run() {
                                result.onResult(
                                    ipv4,ipv6,usedNetworkInterfaceNames
                                );
                            }
                        }
                    );
                }
            }
        ).start();
    }

    @Override
    public void connect(String ip, String remoteIP, String message) {
        // Sends to port 25015, the same port host listens on; client must already exist from a
        // successful host.
        client.send(ip, 25015, remoteIP, message);
    }

    @Override
    public void host(final StatusCallback result) {
        NetworkUtils.prepareNetwork(context);
        server = new MulticastClient();

        // Status codes go through the callback: "1" means activation failed and "2" means ready.
        // After that, each received message comes through the same callback as (message,
        // senderIP).
        server.activate(25015, new MulticastClient.ActivateListener() {
            @Override
            public void onActivated(boolean success) {
                if (!success) { 
                    Gdx.app.postRunnable(
                        new Runnable() {
                            @Override
                            public void run() {
                                result.onResult("1","");
                            }
                        }
                    );
                    return; 
                }

                // The sender is created only after successful activation, which is what makes
                // connect usable.
                client = new MulticastSender();

                Gdx.app.postRunnable(
                    new Runnable() {
                        @Override
                        public void run() {
                            result.onResult("2","");
                        }
                    }
                );

                // Each received message is forwarded to the render thread, with the sender's
                // address as the second argument.
                server.startReceiving(
                    new MulticastClient.ReceiveListener() {
                        @Override
                        public void onReceived(boolean success, String message, String senderIP) {
                            Gdx.app.postRunnable(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        result.onResult(
                                            message,
                                            senderIP
                                        );
                                    }
                                }
                            );
                        }
                    }
                );
            }
        });
    }

    @Override
    public void stop() {
        // Only the receiver is stopped; client keeps its sender.
        if (server != null) {
            server.stop();
        }
    }

    private Color2 safeArea;
    public void setSafeArea(Color2 safeArea) {
        this.safeArea = safeArea;
    }
    @Override
    public Color2 getSafeArea() {
        // One Color2 is reused and returned on every call, so all callers share the same object.
        if (safeArea == null) {
            safeArea = new Color2();
        }
        // While the game size or aspect ratio is not yet positive, the object is returned
        // unchanged: fresh on the first call, otherwise holding the last computed values.
        if (FrontArmiesGame.width > 0.f && FrontArmiesGame.height > 0.f &&
                FrontArmiesGame.aspectRatio > 0.f) {
            // Channels carry insets: r is top, a is bottom, g is left, b is right.
            safeArea.r = (float)rawSafeAreaTop__;
            safeArea.a = (float)rawSafeAreaBottom__;
            safeArea.g = (float)rawSafeAreaLeft__;
            safeArea.b = (float)rawSafeAreaRight__;
            // Set normalised values
            safeArea.r /= FrontArmiesGame.height;
            // Every inset, left and right included, is divided by the height; for example, a
            // 96-pixel top inset with a height of 1920 gives 0.05.
            safeArea.a /= FrontArmiesGame.height;
            safeArea.g /= FrontArmiesGame.height;
            safeArea.b /= FrontArmiesGame.height;
        }
        return safeArea;
    }

    @Override
    public void openURL__(String url) {
        // If no app can handle the URL, ActivityNotFoundException is caught and nothing happens.
        try {
            Uri web = Uri.parse(url);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, web);
            activity.startActivity(launchBrowser);
        } catch (ActivityNotFoundException e1) {}
    }

    /**
     * Raw inset pixels, zero until setRawSafeAreaInsets__ is called; getSafeArea rescales them on
     * every call.
     */
    private int rawSafeAreaTop__ = 0;
    private int rawSafeAreaBottom__ = 0;
    private int rawSafeAreaLeft__ = 0;
    private int rawSafeAreaRight__ = 0;
    public void setRawSafeAreaInsets__(
        int rawSafeAreaTop,
        int rawSafeAreaBottom,
        int rawSafeAreaLeft,
        int rawSafeAreaRight
    ) {
        rawSafeAreaTop__ = rawSafeAreaTop;
        rawSafeAreaBottom__ = rawSafeAreaBottom;
        rawSafeAreaLeft__ = rawSafeAreaLeft;
        rawSafeAreaRight__ = rawSafeAreaRight;
    }
}
