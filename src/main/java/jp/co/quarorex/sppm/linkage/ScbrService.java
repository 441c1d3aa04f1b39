package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.app_uninstall.UninstallApp;
import jp.co.quarorex.sppm.app_uninstall.UninstallAppList;
import jp.co.quarorex.sppm.app_uninstall.UninstallService;
import jp.co.quarorex.sppm.app_uninstall.UninstallStore;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.LinkagePreferences;
import jp.co.quarorex.sppm_setup.BaseIntentService;
import jp.co.velnelix.Antivirus.ipc.ApkInfo;
import jp.co.velnelix.Antivirus.ipc.IAntivirus;
import jp.co.velnelix.Antivirus.ipc.ScanResultList;

/**
 * セキュアブレイン連携用サービス
 */
public class ScbrService extends BaseIntentService {

    IAntivirus antivirus;
    private final ScbrService self = this;
    private ServiceConnection antivirusConnection = new ScbrServiceConnection(this);

    /**
     * The constructor of this object, called to initialize automatically it.
     */
    public ScbrService() {
        super("ScbrService");
    }

    /**
     * 連携アプリがインストールされていれば接続し、アクションに応じた処理を行う。
     * 終了時には接続を解除する。
     */
    @Override
    protected void onHandleIntent(final Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        try {
            final boolean installed
                    = PolicyUtils2.isPackageInstalled(this, "jp.co.bbss.android.security.viruswall");
            if (installed) {
                bindAntivirus();
                waitForConnection();
            }

            if (action.equals(Action.NOTIFY_STATE)) {
                reportStatus();
                applyScbrSettings();
            } else if (action.equals(Action.DETECT_MALWARE)) {
                uninstallMalware();
            } else if (action.equals(Action.RESEND_LOG)) {
                resendLog();
            } else if (action.equals(Action.VALIDATE)) {
                enableProtection();
                reportStatus();
                applyScbrSettings();
            } else if (action.equals(Action.INVALIDATE)) {
                disableProtection();
                reportStatus();
            } else if (action.equals(Action.APPLY_POLICY)) {
                final DevicePolicyController deviceController = new DevicePolicyController(this);
                if (installed && deviceController.isAdminActive()) {
                    enableProtection();
                    reportStatus();
                }
                applyScbrSettings();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);

        } finally {
            unbindService(antivirusConnection);
        }
    }

    private void applyScbrSettings() throws RemoteException {
        final LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(this);
        if ((linkagePolicy == null) || !linkagePolicy.isLinkage("jp.co.bbss.android.security.viruswall")) {
            return;
        }

        // インストールされていない場合は設定変更を発行しない
        if (!PolicyUtils2.isPackageInstalled(this, "jp.co.bbss.android.security.viruswall")) {
            return;
        }

        // デバイス管理者ではない場合は設定変更を発行しない
        final DevicePolicyController deviceController = new DevicePolicyController(this);
        if (!deviceController.isAdminActive()) {
            return;
        }

        // 有効かつスキャン中でない場合は設定変更を発行しない
        if (!antivirus.isActive() || !antivirus.isScanning()) {
            return;
        }

        // ポリシーのスキャン間隔を設定
        antivirus.setScanMode(linkagePolicy.getScbrInterval());

        {  // プロキシ設定
            String proxy = linkagePolicy.getScbrProxy();
            String proxyHost = null;
            int proxyPort = 0;

            if (!TextUtils.isEmpty(proxy)) {
                int separateIndex = proxy.indexOf(":");
                proxyHost = proxy.substring(0, separateIndex);
                try {
                    proxyPort = Integer.parseInt(proxy.substring(separateIndex + 1));
                } catch (NumberFormatException e) {
                    proxyPort = 0;
                }
            }

            antivirus.scanPath(proxyHost, proxyPort);
        }
    }

    /**
     * Creates a new bind with ths service to connect to the antivirus client.
     */
    private void bindAntivirus() {
        final Intent intent = new Intent(IAntivirus.class.getName());
        try {
            intent.putExtra("avkey", readAvKey());
        } catch (IOException e) {
        }
        intent.setPackage("jp.co.bbss.android.security.viruswall");
        bindService(intent, antivirusConnection, Context.BIND_AUTO_CREATE);
    }

    /*--------
     * 各種アクション
     --------*/
    /**
     * 感染したアプリがあればログを送信し、アンインストール対象として保存してアンインストールを開始する。
     */
    private void uninstallMalware() throws RemoteException {
        final List<ApkInfo> apkList = getInfectedApks();
        if (apkList.isEmpty()) {
            return;
        }

        postScanLog(apkList);

        final UninstallAppList appList = new UninstallAppList();
        for (final ApkInfo ai : apkList) {
            final String packageName = ai.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                final int versionCode = Integer.valueOf(ai.getVersionCode());
                appList.add(new UninstallApp(packageName, versionCode, ai.getVersionName()));
            }
        }

        // アンインストール対象をDBに保存
        final UninstallStore store = new UninstallStore(self);
        store.saveAll(appList);

        // アンインストールを開始
        UninstallService.startUninstall(self);
    }

    private List<ApkInfo> getInfectedApks() throws RemoteException {
        final List<ApkInfo> infecteds = new ArrayList<>();
        try {
            TimeUnit.SECONDS.sleep(5);

            final boolean includeSafes = false;
            final ScanResultList resultList = antivirus.getScanResults(includeSafes);
            if (resultList == null) {
                return infecteds;
            }

            for (ApkInfo apkInfo : (List<ApkInfo>) resultList.getApkList()) {
                if (apkInfo.isInfected() && apkInfo.isApkFile()) {
                    infecteds.add(apkInfo);
                }
            }

        } catch (InterruptedException e) {

        }

        return infecteds;
    }

    /**
     * 連携アプリがインストールされていればリアルタイム保護を無効にする。
     */
    private void disableProtection() throws RemoteException {
        if (PolicyUtils2.isPackageInstalled(this, "jp.co.bbss.android.security.viruswall")) {
            antivirus.setRealtime(false);
        }
    }

    /**
     * バインド時に渡す鍵をrawリソースから読み込む。
     *
     * @return リソースのバイト列
     * @throws IOException リソースを読み込めない場合
     */
    private byte[] readAvKey() throws IOException {
        final InputStream in = getResources().openRawResource(2131689472);
        final byte[] buffer = new byte[in.available()];
        // read returns 0 for an empty buffer (an empty key), so only a positive count goes on.
        while (in.read(buffer) > 0) {

        }
        return buffer;
    }

    /** 連携状態を LinkageStatusService に報告する */
    private void reportStatus() throws RemoteException {
        final Intent intent = new Intent(this, LinkageStatusService.class);
        final boolean installed = PolicyUtils2.isPackageInstalled(this, "jp.co.bbss.android.security.viruswall");

        int status = LinkageStatus.defaultStatus;

        final LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(this);
        if ((linkagePolicy == null) || !linkagePolicy.isLinkage("jp.co.bbss.android.security.viruswall")) {
            status = LinkageStatus.statusActive;
        } else if (installed) {

            status = LinkageStatus.statusActive;
            final DevicePolicyController deviceController
                    = new DevicePolicyController(this);
            if (deviceController.isAdminActive()) {

                if (antivirus.isActive() && antivirus.isScanning()) {

                    status = LinkageStatus.statusInactive;
                }
            }
        }

        intent.putExtra("jp.co.quarorex.sppm.linkage.extra.SCBR_INSTALLED", installed);
        intent.putExtra("jp.co.quarorex.sppm.linkage.extra.SCBR_STATUS", status);

        if (!PolicyUtils2.isForegroundServiceRunning(this)) {
            PolicyUtils2.restartForegroundAndPolling(this);
        }
        startService(intent);
    }

    private synchronized void postScanLog(List<ApkInfo> apkList) {
        // 送信に失敗した場合に備えて再送フラグを立てる
        LinkagePreferences preferences = new LinkagePreferences(self);
        preferences.setScbrResendLog(true);
        preferences.commit2();

        final PackageManagerWrapper packageManager = new PackageManagerWrapper(getPackageManager());
        final StringBuilder desc = new StringBuilder();
        // 検知したアプリの記述を作成する
        for (final ApkInfo ai : apkList) {
            desc.append(PolicyUtils2.buildApkInfoRow(packageManager, ai));
        }
        final AntiVirusLogUpload upload
                = new AntiVirusLogUpload(this, "scbr", desc.toString());
        if (upload.post().getResultCode() == 0) {
            LinkagePreferences preferences2 = new LinkagePreferences(self);
            preferences2.setScbrResendLog(false);
            preferences2.commit2();
        }
    }

    private void resendLog() throws RemoteException {
        final List<ApkInfo> apkList = getInfectedApks();
        if (apkList.isEmpty()) {
            return;
        }

        postScanLog(apkList);
    }

    public static void resendLogs(final Context context) {
        ScbrService.startWithAction(context, Action.RESEND_LOG);
    }

    /**
     * 指定したアクションでサービスを開始する。
     */
    public static void startWithAction(final Context context, final String action) {
        startServiceAction(context, action, false);
    }

    public static void startServiceAction(final Context context, final String action, boolean setupUpdate){
        if (!setupUpdate && !PolicyUtils2.isForegroundServiceRunning(context)) {
            PolicyUtils2.restartForegroundAndPolling(context);
        }

        final Intent intent = new Intent(context, ScbrService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    /**
     * 連携アプリがインストールされていればリアルタイム保護を有効にする。
     */
    private void enableProtection() throws RemoteException {
        if (PolicyUtils2.isPackageInstalled(this, "jp.co.bbss.android.security.viruswall")) {
            antivirus.setRealtime(true);
        }
    }

    /********
     *  接続待ち
     * 1秒間隔で10回待って失敗
     *******/
    private boolean waitForConnection() {
        int waits = 0;
        while (antivirus == null) {
            Logger.debug("wait connect : " + waits);
            final int WAIT_FOR_CONNECTION = 10;
            if (waits >= WAIT_FOR_CONNECTION) {
                return false;
            }

            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
            }

            ++waits;
        }

        return antivirus != null;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Exception e) {
            // 未接続の場合の例外は無視する
        }
    }

    /*------------
     * アクション
     -----------*/

    interface Action {
        /**
         * 保護を有効にしてポリシーの設定を反映する
         */
        String APPLY_POLICY = "jp.co.quarorex.sppm.linkage.action.APPLY_POLICY";
        /**
         * 検知ログのポストを行う
         */
        String RESEND_LOG = "jp.co.quarorex.sppm.linkage.action.RESEND_LOG";
        /**
         * マルウェアの検出と削除を行う
         */
        String DETECT_MALWARE = "jp.co.quarorex.sppm.linkage.action.DETECT_MALWARE";
        /** リアルタイム保護を無効にして状態を報告する。 */
        String INVALIDATE = "jp.co.quarorex.sppm.linkage.action.INVALIDATE";
        /** リアルタイム保護を有効にし、状態を報告して設定を反映する。 */
        String VALIDATE = "jp.co.quarorex.sppm.linkage.action.VALIDATE";
        /**
         * 状態を報告し、ポリシーの設定を反映する。
         */
        String NOTIFY_STATE = "jp.co.quarorex.sppm.linkage.action.NOTIFY_STATE";
    }
}
