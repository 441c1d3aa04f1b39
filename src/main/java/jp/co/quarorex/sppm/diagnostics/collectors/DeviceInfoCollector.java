/*
 * Adds device identity, build properties, Wi-Fi and Bluetooth MAC, network operator, last
 * authentication time, SIM serial and license state to the query. Build fields are added
 * unconditionally, while the operator, authentication time, Bluetooth MAC and SIM serial are added
 * only when present or permitted.
 */
package jp.co.quarorex.sppm.diagnostics.collectors;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.PolicyUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.quarorex.sppm.diagnostics.QueryBuilder;
import jp.co.quarorex.sppm.preferences.PasswordInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;

import permissions.dispatcher.PermissionUtils;

public class DeviceInfoCollector implements InfoCollector {

    @Override
    public void collect(Context context, QueryBuilder builder) {
        builder.add("deviceid", PolicyUtils2.getDeviceId(context));
        builder.add("OS_BOOTLOADER", Build.BOOTLOADER);
        builder.add("OS_BRAND", Build.BRAND);
        // callier-name repeats Build.BRAND under a second key.
        builder.add("callier-name", Build.BRAND);
        builder.add("OS_CPU_ABI", Build.CPU_ABI);
        builder.add("OS_CPU_ABI2", Build.CPU_ABI2);
        builder.add("OS_DEVICE", Build.DEVICE);
        builder.add("OS_DISPLAY", Build.DISPLAY);
        builder.add("OS_FINGERPRINT", Build.FINGERPRINT);
        builder.add("OS_HARDWARE", Build.HARDWARE);
        builder.add("OS_HOST", Build.HOST);
        builder.add("OS_ID", Build.ID);
        builder.add("OS_MANUFACTURER", Build.MANUFACTURER);
        builder.add("OS_MODEL", Build.MODEL);
        builder.add("OS_PRODUCT", Build.PRODUCT);
        builder.add("OS_RADIO", Build.getRadioVersion());
        builder.add("OS_SERIAL", PolicyUtils2.getDeviceSerial(context));
        builder.add("OS_TAGS", Build.TAGS);
        builder.add("OS_TIME", String.valueOf(Build.TIME));
        builder.add("OS_TYPE", Build.TYPE);
        builder.add("OS_USER", Build.USER);

        // Falls back to the stored MAC when the live lookup is null or empty; the result is added
        // without a further check.
        String mac = PolicyUtils2.getWifiMacAddress(context);
        if (TextUtils.isEmpty(mac)) {
            mac = PolicyUtils2.getStoredWifiMac(context);
        }
        builder.add("WIFIMAC", mac);

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The OPERATOR key is omitted when the name is empty, unlike the Build keys.
        String operator = tm.getNetworkOperatorName();
        if (!TextUtils.isEmpty(operator)) {
            builder.add("OPERATOR", operator);
        }

        PasswordInfo passInfo = new PasswordInfo(context);
        long lastAuthTs = passInfo.getLastAuthTs();
        // Zero is treated as no recorded authentication, so the key is skipped.
        if (lastAuthTs != 0) {
            // ':000' is literal text, not milliseconds, since digits are not pattern letters:
            // 09:05:07 formats as '09:05:07:000'. Formatting uses the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss:000");
            builder.add("LAST_AUTH_TS", format.format(new Date(lastAuthTs)));
        }

        String btMac = PolicyUtils2.getBluetoothAddress(context);
        if (!TextUtils.isEmpty(btMac)) {
            builder.add("BTMAC", btMac);
        }

        // The SIM serial is read only when READ_PHONE_STATE is granted, and a null result is
        // skipped.
        if (PermissionUtils.hasSelfPermissions(context, android.Manifest.permission.READ_PHONE_STATE)) {
            String logSimSn = tm.getSimSerialNumber();
            if (logSimSn != null) {
                builder.add("OS_SIMSN", logSimSn);
            }
        }

        // Sent as the toString text of the license state.
        final String encryptState = SppmApplication.getLicenseState().toString();
        builder.add("encrypt-state", encryptState);
    }

}
