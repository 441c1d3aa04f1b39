package jp.co.quarorex.sppm.cert;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * 証明書の管理
 * Carries out the certificate policy: downloads each named certificate archive, extracts it,
 * installs CA certificates and key pairs as device or profile owner, grants app key pairs to
 * their apps, removes deleted ones, keeps the Wi-Fi certificates for the Wi-Fi configuration, and
 * reports every status change to the server.
 */
public class CertManager {

    private final Context context;
    private final CertLogStore store;

    public CertManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.store = new CertLogStore(this.context);
    }

    /**
     * Sends again every status whose report failed.
     */
    public void resendPendingCerts() {
        List failed = store.findFailed();
        if (failed == null) {
            return;
        }
        for (Object o : failed) {
            new CertStatusUpdater(context, (CertRecord) o).post();
        }
    }

    /**
     * Installs the policy's certificates (CERTIFICATE and APP_CERT) that are not installed yet: an
     * archive with a private key becomes a key pair under the record's key as alias, any other a
     * CA certificate.
     */
    public void installCaCerts(CertPolicy policy) {
        if (policy == null || policy.getInstallCertList() == null) {
            return;
        }
        DevicePolicyController dpc = new DevicePolicyController(context);
        String deviceId = PolicyUtils2.getDeviceId(context);
        CertDownloader downloader = new CertDownloader(context);
        for (CertRecord record : policy.getInstallCertList()) {
            if (CertStatus.installed.name().equals(record.getStatusName())) {
                continue;
            }
            File dir = fetch(downloader, deviceId, record);
            if (dir == null) {
                continue;
            }
            CertDirectory certDir = new CertDirectory(dir);
            PemKeyFile keyFile = certDir.findCertInfoFile(null);
            CertFile certFile = certDir.findCertFile(null);
            boolean installed;
            if (keyFile != null && certFile != null) {
                installed = dpc.installKeyPairCertificate(keyFile, certFile, record.getKey());
            } else {
                File caFile = (certFile != null) ? certFile : firstFile(dir);
                installed = caFile != null && dpc.installCaCertificate(caFile);
            }
            record.setStatus(installed ? CertStatus.installed : CertStatus.failed_install);
            new CertStatusUpdater(context, record).post();
        }
    }

    /**
     * Lets each app named by APP_CERT use its key pair (API 30 and later; before, the app gets the
     * alias when it asks for one, see DeviceReceiver).
     */
    public void applyInstallPolicy(CertPolicy policy) {
        if (policy == null || policy.getAppCertList() == null) {
            return;
        }
        DevicePolicyController dpc = new DevicePolicyController(context);
        for (CertRecord record : policy.getAppCertList()) {
            if (!CertStatus.installed.name().equals(record.getStatusName())) {
                continue;
            }
            dpc.grantKeyPairToApp(record.getKey(), record.getHash());
        }
    }

    /**
     * Removes the key pairs of DELETE_CERTIFICATE and the CA certificates of
     * DELETE_CA_CERTIFICATE, reports the result and forgets the record and its files.
     */
    public void applyDeletePolicy(CertPolicy policy) {
        if (policy == null) {
            return;
        }
        DevicePolicyController dpc = new DevicePolicyController(context);
        String deviceId = PolicyUtils2.getDeviceId(context);
        if (policy.getDeleteUserCertList() != null) {
            for (CertRecord record : policy.getDeleteUserCertList()) {
                boolean deleted = dpc.removeKeyPairAlias(record.getKey());
                finishDelete(deviceId, record, deleted);
            }
        }
        if (policy.getDeleteCaCertList() != null) {
            CertDownloader downloader = new CertDownloader(context);
            for (CertRecord record : policy.getDeleteCaCertList()) {
                // The certificate itself is needed to remove it from the store.
                File dir = fetch(downloader, deviceId, record);
                CertFile certFile = (dir != null) ? new CertDirectory(dir).findCertFile(null) : null;
                File caFile = (certFile != null) ? certFile : (dir != null ? firstFile(dir) : null);
                if (caFile != null) {
                    dpc.uninstallCaCertificate(caFile);
                }
                finishDelete(deviceId, record, caFile != null);
            }
        }
    }

    /**
     * Downloads and extracts the Wi-Fi certificates (SENDWIFICERTINFO) so that the Wi-Fi
     * configuration finds them through wifiCertFile.
     */
    public void installWifiCerts(CertPolicy policy) {
        if (policy == null || policy.getWifiCertList() == null) {
            return;
        }
        String deviceId = PolicyUtils2.getDeviceId(context);
        CertDownloader downloader = new CertDownloader(context);
        for (CertRecord record : policy.getWifiCertList()) {
            fetch(downloader, deviceId, record);
        }
    }

    /**
     * Deletes every downloaded Wi-Fi certificate once the Wi-Fi networks have been configured.
     */
    public void clearWifiCerts() {
        CertPolicy policy = PolicyUtils2.getCertPolicy(context);
        if (policy == null || policy.getWifiCertList() == null) {
            return;
        }
        String deviceId = PolicyUtils2.getDeviceId(context);
        for (CertRecord record : policy.getWifiCertList()) {
            deleteFiles(deviceId, record);
        }
    }

    /**
     * Directory of the extracted Wi-Fi certificate name/id; it exists only after installWifiCerts
     * fetched it.
     */
    public File wifiCertFile(String name, String id) {
        return CertFileUtil.extractedDirFor(context, PolicyUtils2.getDeviceId(context), CertFileUtil.keyOf(name, id));
    }

    /**
     * Downloads the archive of record if needed and extracts it. Returns the directory, or null
     * when the download or the extraction failed (the latter is reported as failed_unzip).
     */
    private File fetch(CertDownloader downloader, String deviceId, CertRecord record) {
        List records = new ArrayList();
        records.add(record);
        List files = downloader.resolveCertFiles(deviceId, records);
        if (files.isEmpty()) {
            return null;
        }
        File dir = CertFileUtil.extractedDirFor(context, deviceId, record.getKey());
        try {
            CertFileUtil.extract((File) files.get(0), dir);
            return dir;
        } catch (IOException | RuntimeException e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.deleteRecursively(dir);
            ((File) files.get(0)).delete();
            record.setStatus(CertStatus.failed_unzip);
            new CertStatusUpdater(context, record).post();
            return null;
        }
    }

    private void finishDelete(String deviceId, CertRecord record, boolean deleted) {
        record.setStatus(deleted ? CertStatus.deleted : CertStatus.failed_deleted);
        new CertStatusUpdater(context, record).post();
        if (deleted && !record.isSendFailed()) {
            deleteFiles(deviceId, record);
            CertRecord row = CertStatusUpdater.storedRow(store, record);
            if (row != null) {
                store.delete(row);
            }
        }
    }

    private void deleteFiles(String deviceId, CertRecord record) {
        PolicyUtils2.deleteRecursively(CertFileUtil.extractedDirFor(context, deviceId, record.getKey()));
        CertFileUtil.certFileFor(context, deviceId, CertFileUtil.tarGzName(record.getKey())).delete();
    }

    private static File firstFile(File dir) {
        File[] files = dir.listFiles();
        return (files != null && files.length > 0) ? files[0] : null;
    }
}
