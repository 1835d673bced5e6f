/*
 * Tests NetworkUtils against Robolectric's shadow WifiManager. connect installs a WifiInfo with or
 * without an address, and the tests check how the local IPv4 address comes back as text and that
 * repeated network preparation holds one lock.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import java.net.InetAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    /**
     * A null address leaves the WifiInfo without any address, which is the case where no Wi-Fi
     * address is known.
     */
    private void connect(String address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (address != null) {
            shadowOf(info).setInetAddress(InetAddress.getByName(address));
        }
        shadowOf(wifi).setConnectionInfo(info);
    }

    @Test
    public void wifiAddressComesBackAsDottedText() throws Exception {
        connect("192.168.43.17");
        assertEquals("192.168.43.17", NetworkUtils.getLocalIpv4Address(context));
    }

    @Test
    public void noWifiAddressGivesEmptyText() throws Exception {
        connect(null);
        assertEquals("", NetworkUtils.getLocalIpv4Address(context));
    }

    @Test
    public void multicastLockStaysHeldAfterRepeatedPrepare() throws Exception {
        NetworkUtils.prepareNetwork(context);
        NetworkUtils.prepareNetwork(context);
        // Two prepare calls must leave one lock active, not two.
        assertEquals(1, shadowOf(wifi).getActiveLockCount());
    }
}
