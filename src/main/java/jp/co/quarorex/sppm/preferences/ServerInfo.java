/*
 * Stores the server address, proxy server address, registration flag and a license URL. It also
 * keeps a serialized copy in a private file named after the info type plus ".bak". Each successful
 * commit2 rewrites that file through BackupServerInfo, and getString tries a restore from it
 * whenever a requested key is absent. A failed backup write or restore is only logged.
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
import java.util.Set;

/**
 * Serverの設定格納クラスです。
 *
 */
public class ServerInfo extends SettingsInfoBase {

    private final Context context;

    public ServerInfo(final Context context) {
        super(context, PreferenceInfoType.server_info, true);
        this.context = context;
    }

    private void writeBackup() throws IOException {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            // MODE_PRIVATE overwrites any earlier backup. The name matches the file restoreBackup
            // reads.
            fos = context.openFileOutput(getInfoName() + ".bak", Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fos);

            BackupServerInfo backupServerInfo = new BackupServerInfo(this);
            // The snapshot is taken right after super.commit2 succeeded, from the values this
            // object holds at that point.
            out.writeObject(backupServerInfo);
        } finally {
            // out is closed before fos. Closing the ObjectOutputStream also closes fos, so the
            // second close does nothing harmful, and a failure to close is ignored.
            closeQuietly(out);
            closeQuietly(fos);
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable == null) { return; }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }

    private void restoreBackup() throws IOException, ClassNotFoundException {
        File file = context.getFileStreamPath(getInfoName() + ".bak");
        // A missing backup file returns quietly and restores nothing.
        if (!file.exists()) {return;}

        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = context.openFileInput(file.getName());
            in = new ObjectInputStream(fis);
            // A file holding another type fails this cast with ClassCastException. getString
            // catches any Exception, so the failure is only logged.
            BackupServerInfo backupServerInfo = (BackupServerInfo) in.readObject();
            backupServerInfo.restore(this);
        } finally {
            closeQuietly(in);
            closeQuietly(fis);
        }
    }

    @Override
    void applyBundle(final Bundle bundle) {

        Set<String> keys = bundle.keySet();
        for (String key : keys) {

            if ("server_address".equals(key)) {
                setServerAddress(bundle.getString(key));

            } else if ("proxy_server_address".equals(key)) {
                setProxyServerAddress(bundle.getString(key));

            } else if ("registered".equals(key)) {
                setRegistered(bundle.getBoolean(key));
            }
        }
        commit2();
    }

    /**
     * ライセンス被りのURL.
     * @return
     */
    public String getLicenseUrl() {
        return(getString("license_url"));
    }

    /**
     * Proxyサーバー
     *
     * @return
     */
    public String getProxyServerAddress() {
        return getString("proxy_server_address");
    }

    /**
     * 接続するサーバー
     *
     * @return
     */
    public String getServerAddress() {
        return getString("server_address");
    }

    /**
     * Registedを取得します。
     *
     * @return
     */
    public boolean isRegistered() {
        return getBoolean("registered");
    }

    /**
     * ライセンス被りのURL.
     * @param url
     */
    public void setLicenseUrl(final String url) {
        saveString("license_url", url);
    }

    /**
     * Proxyサーバー
     *
     * @param address
     */
    public void setProxyServerAddress(final String address) {
        saveString("proxy_server_address", address);
    }

    /**
     * Registedをセットします。
     *
     * @param registed
     */
    public void setRegistered(final boolean registed) {
        saveBoolean("registered", registed);
    }

    /**
     * 接続するサーバー
     *
     * @param address
     */
    public void setServerAddress(final String address) {
        saveString("server_address", address);
    }

    @Override
    public boolean commit2() {
        // A failed commit returns false with no backup written. A failed backup is logged but
        // still returns true.
        boolean result = super.commit2();
        if (!result) {return false;}

        try {
            writeBackup();
        } catch (IOException e) {
            Logger.warnWithError("Failed make a backup server info.", e);
        }
        return true;
    }

    @Override
    protected String getString(String key) {
        // 値が無い場合はバックアップから復元する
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
