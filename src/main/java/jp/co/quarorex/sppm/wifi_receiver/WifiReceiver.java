package jp.co.quarorex.sppm.wifi_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.util.PolicyUtils2;

/**
 * Wi-Fi状態のレシーバ。
 * Wi-Fiの接続時に、接続先がWi-Fi制御リスト (wifictrl.lst) に無ければその接続を無効にする。
 */
public class WifiReceiver extends BroadcastReceiver {

    public WifiReceiver() {

    }

    /**
     * レシーバを登録します
     *
     * @param context コンテキスト
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return;
        }
        WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
        if (wifiInfo != null) {
            PolicyUtils2.disableWifiNetwork(context, wifiInfo);
        } else {
            PolicyUtils2.disableCurrentWifi(context);
        }
    }
}
