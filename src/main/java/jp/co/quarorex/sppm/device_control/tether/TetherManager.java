/*
 * Checks and changes USB tethering and the Wi-Fi hotspot by calling ConnectivityManager and
 * WifiManager methods by name through EliminatePackage. USB operations first get the tetherable
 * USB interface patterns and the tethered interface names, then match the names against the
 * patterns. untetherUsb passes the first match to untether and turns its int result into a
 * TetherError. Each call fetches its system service from the stored context.
 */
package jp.co.quarorex.sppm.device_control.tether;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import app.lib.android.util.EliminatePackage;

public class TetherManager {
    private final Context context;

    public TetherManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the first name in the first array that fully matches any pattern in the second,
     * trying names in order. For example, names {"wlan0","rndis0"} with pattern "rndis\\d" give
     * "rndis0". Either array being null or empty gives null.
     */
    private String findMatch(String pbzre[], String[] array) {
        String result = null;

        if (pbzre == null || pbzre.length <= 0)
            return result;

        if (array == null || array.length <= 0)
            return result;

        for (String str : pbzre) {
            for (String pattern : array) {
                if (str.matches(pattern)) {
                    result = str;
                    return result;
                }
            }
        }

        return result;
    }

    private String[] getUsbRegexs(ConnectivityManager manager) {
        Object ret = null;

        // On API 24 and later the patterns are not fetched and null is returned. isUsbTethered
        // then reports false, and untetherUsb reports UNKNOWN_IFACE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 処理不能（SDK24以上非対応）
        } else {
            // getTetherableUsbRegexs
            // getTetherableUsbRegexsのリフレクションメソッド実行
            ret = EliminatePackage.invokeMethod(manager, "getTetherableUsbRegexs");
        }

        return (String[]) ret;
    }

    private String[] getTetheredIfaces(ConnectivityManager manager) {
        Object ret = null;
        // getTetheredIfaces
        // getTetheredIfacesのリフレクションメソッド実行
        ret = EliminatePackage.invokeMethod(manager, "getTetheredIfaces");

        return (String[]) ret;
    }

    private TetherError untetherIface(String[] regexs) {
        ConnectivityManager manager;
        final String MEHTOD = "untether";
        String iface;
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] ifaces = getTetheredIfaces(manager);

        iface = findMatch(ifaces, regexs);

        // With no matching tethered interface, the untether call is never made.
        if (iface != null) {
            int result = (Integer) EliminatePackage.invokeMethod(manager,
                    MEHTOD,
                    new Class<?>[]{String.class},
                    new Object[]{iface});

            // The Integer result is unboxed and mapped. For example, 0 gives NO_ERROR, and
            // unlisted codes give UNKNOWN_ERROR.
            return TetherError.fromCode(result);
        }
        return TetherError.UNKNOWN_IFACE;
    }

    /**
     * isUsbTethered (USB接続有無チェック)<br>
     * usb で接続している場合は true を返却する。<br>
     * 接続していない場合は false を返却する。<br>
     *
     * @return boolean usb接続状態 true:接続あり false: 接続なし
     */
    public boolean isUsbTethered() {
        ConnectivityManager manager;

        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        String[] usbRegexs = getUsbRegexs(manager);
        String[] tethered = getTetheredIfaces(manager);

        if (usbRegexs == null) {
            return false;
        }

        // Any tethered name that fully matches any USB pattern counts as USB tethering.
        for (String pattern : usbRegexs) {
            for (String item : tethered) {
                if (item.matches(pattern)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the unboxed Boolean from the hotspot state query.
     */
    public boolean isWifiApOn() {
        WifiManager wifi;
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        Object ret = EliminatePackage.invokeMethod(wifi, "isWifiApEnabled");

        return (Boolean) ret;
    }

    /**
     * Turns the hotspot on or off with the given configuration and returns the call's Boolean
     * result, unboxed.
     */
    public boolean setWifiApConfig(WifiConfiguration config, boolean enable) {
        WifiManager wifi;
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled)
        Object ret = EliminatePackage.invokeMethod(wifi,
                "setWifiApEnabled",
                new Class<?>[]{WifiConfiguration.class, boolean.class},
                new Object[]{config, enable});
        return (Boolean) ret;
    }

    /**
     * untetherUsb (USB接続解除)<br>
     * <br>
     *
     * @return TetherError (usb接続解除のエラー情報)
     */
    public TetherError untetherUsb() {
        ConnectivityManager manager;

        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] regexs = getUsbRegexs(manager);

        TetherError result = untetherIface(regexs);
        return result;
    }
}
