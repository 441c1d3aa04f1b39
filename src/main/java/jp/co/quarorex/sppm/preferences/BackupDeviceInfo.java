/*
 * Serializable snapshot of the eight values held in DeviceInfoPrefs: the constructor copies them
 * out, and restore writes them back and commits. The fields are final, so a snapshot restores
 * exactly what it captured.
 */
package jp.co.quarorex.sppm.preferences;

import java.io.Serializable;

public class BackupDeviceInfo implements Serializable {
    /**
     * Fixed so saved snapshots still deserialize after compatible class changes.
     */
    private static final long serialVersionUID = 2117942673591089713L;
    final String btAddress;
    final boolean deviceEntryStatus;
    final String deviceId;
    final String groupKey;
    final String licenseKey;
    final String mailAddress;
    final String softId;
    final String wifiAddress;

    /**
     * Package-private, so snapshots are taken only from within the preferences package.
     */
    BackupDeviceInfo(DeviceInfoPrefs paramDeviceInfoPrefs) {
        this.groupKey = paramDeviceInfoPrefs.getGroupKey();
        this.deviceId = paramDeviceInfoPrefs.getDeviceId();
        this.licenseKey = paramDeviceInfoPrefs.getLicenseKey();
        this.softId = paramDeviceInfoPrefs.getSoftId();
        this.btAddress = paramDeviceInfoPrefs.getBluetoothAddress();
        this.wifiAddress = paramDeviceInfoPrefs.getWifiAddress();
        this.mailAddress = paramDeviceInfoPrefs.getMail();
        this.deviceEntryStatus = paramDeviceInfoPrefs.isDeviceEntryStatus();
    }

    /**
     * All eight setters run before the single commit2 call.
     */
    void restore(DeviceInfoPrefs paramDeviceInfoPrefs) {
        paramDeviceInfoPrefs.setGroupKey(this.groupKey);
        paramDeviceInfoPrefs.setDeviceId(this.deviceId);
        paramDeviceInfoPrefs.setLicenseKey(this.licenseKey);
        paramDeviceInfoPrefs.setSoftId(this.softId);
        paramDeviceInfoPrefs.setBluetoothAddress(this.btAddress);
        paramDeviceInfoPrefs.setWifiAddress(this.wifiAddress);
        paramDeviceInfoPrefs.setMail(this.mailAddress);
        paramDeviceInfoPrefs.setDeviceEntryStatus(this.deviceEntryStatus);
        paramDeviceInfoPrefs.commit2();
    }
}
