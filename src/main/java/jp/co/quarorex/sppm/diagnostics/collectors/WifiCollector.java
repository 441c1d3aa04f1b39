/*
 * Sends SSID, BSSID, IP, link speed and network id of the current Wi-Fi connection.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;

public class WifiCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        // The SSID is usually wrapped in double quotes when it decodes as UTF-8.
        builder.add("wifi-ssid", wifiInfo.getSSID());
        builder.add("wifi-bssid", wifiInfo.getBSSID());
        builder.add("wifi-ip", String.valueOf(wifiInfo.getIpAddress()));
        builder.add("wifi-linkspeed", String.valueOf(wifiInfo.getLinkSpeed()));
        builder.add("wifi-networkid", String.valueOf(wifiInfo.getNetworkId()));
    }

}
