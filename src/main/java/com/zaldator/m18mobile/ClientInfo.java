package com.zaldator.m18mobile;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The client's own network address, which the server records with a request.
 */
public final class ClientInfo {
    private ClientInfo() {
    }

    /**
     * The first IPv4 address of an interface that is up, loopback last; "" when there is none.
     */
    public static String getClientCode() {
        String loopback = "";
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!(address instanceof Inet4Address)) {
                        continue;
                    }
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                    loopback = address.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loopback;
    }
}
