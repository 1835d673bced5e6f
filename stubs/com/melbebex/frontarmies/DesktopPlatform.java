/*
 * Stand-in for the Android device's part of the NetworkBridge (not part of the game): local
 * addresses from java.net's network interfaces, hosting and sending through the game's own
 * MulticastClient and MulticastSender on port 25015 with AndroidPlatform's status codes and
 * thread hand-off, no safe-area insets, and URLs through Gdx.net.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesktopPlatform implements NetworkBridge {
    private MulticastSender client;
    private MulticastClient server;
    private final Color2 safeArea = new Color2();

    @Override
    public void getLocalAddresses(final IpListCallback result) {
        new Thread(() -> {
            List<String> ipv4 = new ArrayList<>();
            List<String> ipv6 = new ArrayList<>();
            // Nothing is ever added to this list, so the callback always gets an empty list of
            // names.
            List<String> names = new ArrayList<>();
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!ni.isUp()) continue;
                    for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                        if (a.isLoopbackAddress() || a.isLinkLocalAddress()) continue;
                        List<String> list = a instanceof Inet4Address ? ipv4 : ipv6;
                        String ip = a.getHostAddress();
                        if (!list.contains(ip)) list.add(ip);
                    }
                }
            } catch (Exception e) {
                // no interfaces: report what was found
            }
            Gdx.app.postRunnable(() -> result.onResult(ipv4, ipv6, names));
        }).start();
    }

    @Override
    public void connect(String ip, String remoteIP, String message) {
        client.send(ip, 25015, remoteIP, message);
    }

    @Override
    public void host(final StatusCallback result) {
        server = new MulticastClient();
        server.activate(25015, new MulticastClient.ActivateListener() {
            @Override
            public void onActivated(boolean success) {
                if (!success) {
                    Gdx.app.postRunnable(() -> result.onResult("1", ""));
                    return;
                }
                client = new MulticastSender();
                Gdx.app.postRunnable(() -> result.onResult("2", ""));
                server.startReceiving(new MulticastClient.ReceiveListener() {
                    @Override
                    public void onReceived(boolean success, String message, String senderIP) {
                        Gdx.app.postRunnable(() -> result.onResult(message, senderIP));
                    }
                });
            }
        });
    }

    @Override
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Override
    public Color2 getSafeArea() {
        // Nothing here ever sets the safe area, so it keeps the value a new Color2 starts with. On
        // Android, AndroidLauncher passes the display cutout's safe insets to AndroidPlatform
        // instead.
        return safeArea;
    }

    @Override
    public void openURL__(String url) {
        Gdx.net.openURI(url);
    }
}
