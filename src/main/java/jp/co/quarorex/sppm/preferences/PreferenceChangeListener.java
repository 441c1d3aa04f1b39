/*
 * Shared-preference change listener that routes seven known keys to typed hook methods, which do
 * nothing until a subclass overrides them.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.SharedPreferences;

public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, String key) {
        if ("group_key".equals(key)) {
            onGroupKeyChanged(sharedPreferences.getString(key, ""));
        } else if ("license_key".equals(key)) {
            onLicenseKeyChanged(sharedPreferences.getString(key, ""));
        } else if ("device_id".equals(key)) {
            onDeviceIdChanged(sharedPreferences.getString(key, ""));
        } else if ("soft_id".equals(key)) {
            onSoftIdChanged(sharedPreferences.getString(key, ""));
        } else if ("bluetooth_address".equals(key)) {
            onBluetoothAddressChanged(sharedPreferences.getString(key, ""));
        } else if ("wifi_address".equals(key)) {
            onWifiAddressChanged(sharedPreferences.getString(key, ""));
        } else if ("device_entry_status".equals(key)) {
            onDeviceEntryStatusChanged(sharedPreferences.getBoolean(key, false));
        }
    }

    public void onBluetoothAddressChanged(String bluetoothAddress) {

    }

    public void onDeviceEntryStatusChanged(boolean deviceEntryStatus) {

    }

    public void onDeviceIdChanged(String deviceId) {

    }

    public void onGroupKeyChanged(String groupKey) {

    }

    public void onLicenseKeyChanged(String licenseKey) {

    }

    public void onSoftIdChanged(String softId) {

    }

    public void onWifiAddressChanged(String wifiAddress) {

    }
}
