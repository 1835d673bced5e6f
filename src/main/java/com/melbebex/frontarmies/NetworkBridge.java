package com.melbebex.frontarmies;

import java.util.List;

/**
 * Platform functionality that the game calls into: local address lookup,
 * multicast hosting and sending, safe area insets and opening URLs.
 */
public interface NetworkBridge {
    abstract class IpListCallback { 
        public abstract void onResult(List<String> ipv4,List<String> ipv6,
                List<String> usedNetworkInterfaceNames);
    }

    /**
     * Carries hosting status codes first, then each received message with the sender's address as
     * the two arguments.
     */
    abstract class StatusCallback { 
        public abstract void onResult(String code,String message);
    }

    void getLocalAddresses(final IpListCallback result);
    void connect(String ip, String remoteIP, String message);
    void host(final StatusCallback result);
    void stop();
    Color2 getSafeArea();
    void openURL__(String url);
}
