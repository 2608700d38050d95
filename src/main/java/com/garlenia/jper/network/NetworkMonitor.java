/*
 * Connectivity queries, answered by LiveNetworkMonitor from the active network.
 */
package com.garlenia.jper.network;

public interface NetworkMonitor {

    boolean isConnected();

    boolean isWiFiConnected();

    boolean isMobileConnected();
}
