/*
 * Keeps device registration values such as IDs, the license key and its time, addresses, mail,
 * IMEI and several flags in the device_info settings store. Each successful commit2, and each
 * reset, also serializes a BackupDeviceInfo built from this object into a private file named
 * getInfoName() plus .bak. A string read for a key the store lacks first tries to restore from
 * that file. applyBundle copies recognized keys from a Bundle through the setters and commits
 * once. Backup and restore I/O failures are only logged and never reach callers.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;

import app.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * デバイス情報
 */
public class DeviceInfoPrefs extends SettingsInfoBase {
    private final Context context;

    public DeviceInfoPrefs(Context context) {
        super(context, PreferenceInfoType.device_info, true);
        this.context = context;
    }

    /**
     * Writes a BackupDeviceInfo snapshot of this object to the app-private .bak file; MODE_PRIVATE
     * replaces any earlier file instead of appending to it.
     */
    private void saveBackup() throws IOException {
        FileOutputStream fileOutput = null;
        ObjectOutputStream os = null;
        try {
            fileOutput = context.openFileOutput(getInfoName() + ".bak", Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fileOutput);
            os.writeObject(new BackupDeviceInfo(this));
        } finally {
            // The object stream is closed first so its buffered bytes reach the file before the
            // underlying stream closes; a null is skipped when construction failed before
            // assignment.
            closeQuietly(os);
            closeQuietly(fileOutput);
        }
    }

    /**
     * Close errors are swallowed so they cannot replace an exception already leaving the try
     * block.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Hands the deserialized BackupDeviceInfo this object to restore into. A missing file is a
     * silent no-op, while a corrupt file or wrong type surfaces as IOException,
     * ClassNotFoundException or ClassCastException.
     */
    private void restoreBackup() throws IOException, ClassNotFoundException {
        final File file = context.getFileStreamPath(getInfoName() + ".bak");
        if (!file.exists()) {
            return;
        }
        FileInputStream fileOutput = null;
        ObjectInputStream os = null;
        try {
            // openFileInput takes a bare name, so only getName() of the resolved File is passed.
            fileOutput = context.openFileInput(file.getName());
            os = new ObjectInputStream(fileOutput);
            ((BackupDeviceInfo) os.readObject()).restore(this);
        } finally {
            closeQuietly(os);
            closeQuietly(fileOutput);
        }
    }

    @Override
    void applyBundle(Bundle bundle) {
        // Only the listed keys are copied and others are ignored. Each value is read with the
        // Bundle getter matching its key's type, so a String stored under license_key_ts arrives
        // as getLong's default 0 instead of failing.
        for (String key : bundle.keySet()) {
            if ("group_key".equals(key)) {
                setGroupKey(bundle.getString(key));
            } else if ("device_id".equals(key)) {
                setDeviceId(bundle.getString(key));
            } else if ("license_key".equals(key)) {
                setLicenseKey(bundle.getString(key));
            } else if ("license_key_ts".equals(key)) {
                setLicenseKeyTs(bundle.getLong(key));
            } else if ("soft_id".equals(key)) {
                setSoftId(bundle.getString(key));
            } else if ("bluetooth_address".equals(key)) {
                setBluetoothAddress(bundle.getString(key));
            } else if ("wifi_address".equals(key)) {
                setWifiAddress(bundle.getString(key));
            } else if ("mail".equals(key)) {
                setMail(bundle.getString(key));
            } else if ("device_entry_status".equals(key)) {
                setDeviceEntryStatus(bundle.getBoolean(key));
            } else if ("kitting_flg".equals(key)) {
                setKittingFlg(bundle.getBoolean(key));
            } else if ("work_profile_kitting".equals(key)) {
                setWorkProfileKitting(bundle.getBoolean(key));
            } else if ("polling_device_detail_flg".equals(key)) {
                setPollingDeviceDetailFlg(bundle.getBoolean(key));
            } else if ("imei".equals(key)) {
                setImei(bundle.getString(key));
            }
        }
        // One commit covers all applied keys and, on success, rewrites the backup once.
        commit2();
    }

    /**
     * Clears the store, then rewrites the .bak file from this object, so a later restore in
     * getString reads the post-clear snapshot; an IOException is only logged.
     */
    public void reset() {
        super.clear2();
        try {
            saveBackup();
        } catch (IOException e) {
            Logger.warnWithError("Failed make a backup device info.", e);
        }
    }

    // # Getter

    public String getBluetoothAddress() {
        return getString("bluetooth_address");
    }

    /**
     * Only string reads fall back to the backup file. This getter and the other boolean and long
     * getters read the store directly, so a missing key returns the default with no restore
     * attempt.
     */
    public boolean isDeviceEntryStatus() {
        return getBoolean("device_entry_status");
    }

    public String getDeviceId() {
        return getString("device_id");
    }

    public String getGroupKey() {
        return getString("group_key");
    }

    public String getImei() {
        return getString("imei");
    }

    public boolean isKittingFlg() {
        return getBoolean("kitting_flg", false);
    }

    public String getLicenseKey() {
        return getString("license_key");
    }

    public long getLicenseKeyTs() {
        return getLong("license_key_ts");
    }

    public String getMail() {
        return getString("mail");
    }

    public boolean isPollingDeviceDetailFlg() {
        return getBoolean("polling_device_detail_flg", false);
    }

    public String getSoftId() {
        return getString("soft_id");
    }

    public String getWifiAddress() {
        return getString("wifi_address");
    }

    public boolean isWorkProfileKitting() {
        return getBoolean("work_profile_kitting");
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        saveString("bluetooth_address", bluetoothAddress);
    }

    public void setDeviceEntryStatus(boolean deviceEntryStatus) {
        saveBoolean("device_entry_status", deviceEntryStatus);
    }

    public void setDeviceId(String deviceId) {
        saveString("device_id", deviceId);
    }

    public void setGroupKey(String groupKey) {
        saveString("group_key", groupKey);
    }

    public void setImei(String imei) {
        saveString("imei", imei);
    }

    public void setKittingFlg(boolean kittingFlg) {
        saveBoolean("kitting_flg", kittingFlg);
    }

    public void setLicenseKey(String licenseKey) {
        saveString("license_key", licenseKey);
    }

    public void setLicenseKeyTs(long licenseKeyTs) {
        saveLong("license_key_ts", licenseKeyTs);
    }

    public void setMail(String mail) {
        saveString("mail", mail);
    }

    public void setPollingDeviceDetailFlg(boolean pollingDeviceDetailFlg) {
        saveBoolean("polling_device_detail_flg", pollingDeviceDetailFlg);
    }

    public void setSoftId(String softId) {
        saveString("soft_id", softId);
    }

    public void setWifiAddress(String wifiAddress) {
        saveString("wifi_address", wifiAddress);
    }

    public void setWorkProfileKitting(boolean workProfileKitting) {
        saveBoolean("work_profile_kitting", workProfileKitting);
    }

    @Override
    public boolean commit2() {
        // The backup is written only after the parent commit reports success, so the file follows
        // committed data; a backup failure is logged and does not change the returned result.
        final boolean res = super.commit2();
        if (res) {
            try {
                saveBackup();
            } catch (IOException e) {
                Logger.warnWithError("Failed make a backup device info.", e);
            }
        }
        return res;
    }

    @Override
    protected String getString(String key) {
        // A key absent from the store triggers a restore before the parent read. For example,
        // getDeviceId() on a store without device_id first calls restoreBackup(), then reads
        // device_id. Any restore error is logged and the read proceeds anyway. Each read of a
        // still-missing key repeats the restore attempt.
        if (!contains2(key)) {
            try {
                restoreBackup();
            } catch (Exception e) {
                Logger.warnWithError("Failed backup.", e);
            }
        }
        return super.getString(key);
    }
}
