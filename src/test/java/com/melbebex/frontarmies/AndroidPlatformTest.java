/*
 * Robolectric tests of AndroidPlatform as the harness builds it: the local address lookup, hosting
 * and sending a datagram over loopback, converting cutout insets into a safe area, and opening a
 * link. Each test builds a fresh GameHarness and then reads the platform from the static
 * FrontArmiesGame.platform. Callback results go into local lists, and frameUntil runs frames until
 * something arrives, because the platform hands its results over while a frame runs on the test
 * thread.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** The Android bridge as the launcher builds it; the address probe is pointed at this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidPlatformTest {

    /** Runs frames (the render thread's turns) until the condition holds or about five seconds pass. */
    static void frameUntil(GameHarness h, java.util.function.BooleanSupplier done) throws Exception {
        // At most 500 turns of a 10 ms sleep plus one frame, about five seconds. On timeout it
        // returns quietly, and the caller's asserts then report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            h.frame();
        }
    }

    @Test
    public void wifiAddressesArriveOnTheRenderThread() throws Exception {
        // probeHost is static and is set before the harness is built, so the probe the platform
        // runs goes to loopback.
        AndroidPlatform.probeHost = "127.0.0.1";
        GameHarness h = new GameHarness();
        Context c = h.activity;
        // Robolectric shadows fake a connected Wi-Fi network whose connection info carries the
        // address the test expects first in the IPv4 list.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.43.17"));
        shadowOf((WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));

        // Holds the delivering thread, then the IPv4 list, so a size of 2 means the callback ran
        // exactly once.
        List<Object> got = new ArrayList<>();
        FrontArmiesGame.platform.getLocalAddresses(new NetworkBridge.IpListCallback() {
            @Override public void onResult(List<String> ipv4, List<String> ipv6, List<String> names) {
                got.add(Thread.currentThread());
                got.add(ipv4);
            }
        });
        // The result is handed over during a frame, as the thread check below confirms, so frames
        // are pumped rather than merely waited for.
        frameUntil(h, () -> !got.isEmpty());
        assertEquals(2, got.size());
        assertSame("handed over on the render thread", Thread.currentThread(), got.get(0));
        assertEquals("the Wi-Fi address comes first", "192.168.43.17", ((List<?>) got.get(1)).get(0));
    }

    @Test
    public void hostReportsReadyThenEachMessageWithItsSenderAndConnectSends() throws Exception {
        GameHarness h = new GameHarness();
        // The lobby's address lists are static, so fresh ones keep this test from seeing lists
        // left by other tests in the same JVM.
        MultiplayerLobby.remoteAddresses = new ArrayList<>();
        MultiplayerLobby.remoteAddressesV6 = new ArrayList<>();
        List<String[]> got = new ArrayList<>();
        NetworkBridge p = FrontArmiesGame.platform;
        p.host(new NetworkBridge.StatusCallback() {
            @Override public void onResult(String code, String message) {
                got.add(new String[] {code, message});
            }
        });
        try {
            // The host's first status must arrive before connecting, so the receiver is running
            // before the datagram goes out.
            frameUntil(h, () -> !got.isEmpty());
            assertEquals("2", got.get(0)[0]);
            // Sent to loopback, so the host's own receiver gets it back and reports the message as
            // the code and the sender's address as the second string.
            p.connect("127.0.0.1", "", "7;424242;");
            frameUntil(h, () -> {
                for (String[] g : got) if (g[0].startsWith("7;424242;")) return true;
                return false;
            });
            String[] msg = null;
            // The last matching entry wins; any match carries the sender address that is checked
            // below.
            for (String[] g : got) if (g[0].startsWith("7;424242;")) msg = g;
            assertNotNull("the datagram came back through the receiver", msg);
            assertEquals("127.0.0.1", msg[1]);
        } finally {
            // In finally, so the host is stopped even when an assert fails.
            p.stop();
        }
    }

    @Test
    public void safeAreaIsInsetsOverScreenHeightAndUrlsOpenABrowser() {
        GameHarness h = new GameHarness();
        h.toMainMenu();
        AndroidPlatform p = (AndroidPlatform) FrontArmiesGame.platform;
        // Raw pixel insets in the order top, bottom, left, right, as the launcher passes them from
        // the display cutout.
        p.setRawSafeAreaInsets__(72, 36, 144, 0);
        // Each inset is divided by the screen height and stored as r = top, a = bottom, g = left,
        // b = right. For example, a 72 px top inset becomes 72 / HEIGHT.
        Color2 area = p.getSafeArea();
        assertEquals(72f / GameHarness.HEIGHT, area.r, 1e-6);
        assertEquals(36f / GameHarness.HEIGHT, area.a, 1e-6);
        assertEquals(144f / GameHarness.HEIGHT, area.g, 1e-6);
        assertEquals(0f, area.b, 1e-6);

        p.openURL__("https://developer.example/privacy-policy");
        // Robolectric records the intent instead of starting a browser, so the next started
        // activity is the one openURL__ issued.
        Intent started = shadowOf(h.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://developer.example/privacy-policy", started.getDataString());
        // An identity check: the game's safeArea is the very object getSafeArea returns, not an
        // equal copy.
        assertTrue(FrontArmiesGame.safeArea == p.getSafeArea());
    }
}
