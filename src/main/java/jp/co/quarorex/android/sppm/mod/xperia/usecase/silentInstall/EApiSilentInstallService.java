/*
 * Runs Enterprise API silent installs as an unbound started service. startInstall sends an
 * InstallationInfo in an intent. onStartCommand skips it if the same version is installed or an
 * install is running, and stores the state when verification fails; otherwise it calls install.
 * install copies the apk into the app's files directory under info.target, then asks
 * ConfigInstaller to install it with a SilentInstallObserver. The volatile installing flag
 * prevents overlapping installs: install sets it, and either cleanupInstall on a start failure or
 * the observer on a result clears it.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.silentInstall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.quarorex.android.sppm.mod.xperia.ConfigInstaller;
import jp.co.quarorex.sppm.delivery.DeliveryStore;
import jp.co.quarorex.sppm.delivery.InstallException;
import jp.co.quarorex.sppm.delivery.InstallState;
import jp.co.quarorex.sppm.delivery.InstallationInfo;
import jp.co.quarorex.sppm.receiver.DeviceShutdownReceiver;

public class EApiSilentInstallService extends Service {
    /**
     * The service itself, kept as a Context for the helpers it is handed to.
     */
    private final Context context = this;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set by install() and cleared by cleanupInstall or SilentInstallObserver; volatile so a reset
     * made from any thread is seen by the next check.
     */
    volatile boolean installing = false;

    /**
     * Closeable引数をcloseするメソッド(エラー処理含む)<br>
     * nullの場合処理無し
     * @param closeable closeableオブジェクト
     */
    private void closeQuietly(Closeable closeable){
        // Null is ignored and close errors are dropped, so it can run in a finally block whichever
        // streams were opened.
        if(closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ex) {}
    }

    /**
     * srcFilePath のファイルを destFile へ保存
     * @param srcFilePath 	コピー元のファイル名
     * @param destFile  	コピー先のファイル名
     */
    private void copyFile(String srcFilePath, String destFile){
        File file = new File(srcFilePath);
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(file);
            /* androidでは7以上のAPIレベルでapk保存にMODE_PRIVATEしか指定できなくなる */
            int mode = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? MODE_PRIVATE : MODE_WORLD_READABLE;
            // openFileOutput writes destFile into the app's files directory, the same place
            // cleanupInstall and SilentInstallObserver later delete it from.
            os = openFileOutput(destFile, mode);
            // An IOException is rethrown with its cause, so install() stops before installApp.
            PolicyUtils2.copyChannel(is, os);
        } catch (IOException e) {
            Logger.warnStackTrace(e);
            throw new IllegalStateException("apk copy failed: " + destFile, e);
        } finally {
            // Output is closed before input; each close stands alone, so a stream that never
            // opened is simply skipped as null.
            closeQuietly(os);
            closeQuietly(is);
        }
    }

    /**
     * EnterpriseAPIを使って非同期でサイレントインストールを行う
     * @param info インストール情報
     */
    private boolean install(InstallationInfo info){

        // A second request while one is in flight returns false without changing any state.
        if(installing){
            return false;
        }
        installing = true;

        ConfigInstaller installer;
        SilentInstallObserver installObserver;
        try {
            /*application固有の内部領域へapkを複製する*/
            File newSource = info.getApkFile(context);
            // Copied under the name info.target; a copy failure reaches the handler below as
            // IllegalStateException from copyFile.
            copyFile(newSource.getAbsolutePath(), info.target);

            installer = new ConfigInstaller(context);
            installObserver = new SilentInstallObserver(this, context, info);
        } catch (IllegalStateException e) {
            // The apk copy failed; stored like a failed install start.
            e.printStackTrace();
            // A copy failure is stored as the -1 result state, and cleanupInstall persists info,
            // resets installing and deletes any partial copy.
            info.state = EApiResultHelper.toInstallResult(-1);
            cleanupInstall(info);
            return false;
        } catch (Exception e) {
            // Other errors, such as from getApkFile or the constructors, only reset the flag:
            // nothing is stored and no file is deleted.
            e.printStackTrace();
            installing = false;
            return false;
        }

        int result;
        try {
            // On success the outcome arrives later through installObserver, which clears
            // installing, so this method returns with the flag still set.
            result = installer.installApp(context, info, installObserver);
        } catch (Exception e) {
            e.printStackTrace();
            // Install開始リクエストに失敗
            result = -1;
        } catch (Throwable t) {
            // Throwables that are not Exceptions are stored as the -1 failure and cleaned up, then
            // rethrown to the caller.
            if(!EApiResultHelper.isSuccess(-1)){
                /*インストール開始に失敗・失敗結果を保存*/
                info.state = EApiResultHelper.toInstallResult(-1);
                cleanupInstall(info);
            }
            throw t;
        }

        // Worked example: on N or later, installApp returning 0 is a failure stored as
        // failed_unknown, while 1 is success and leaves cleanup to the observer.
        boolean success = EApiResultHelper.isSuccess(result);

        if(!success){
            /*インストール開始に失敗・失敗結果を保存*/
            info.state = EApiResultHelper.toInstallResult(result);
            cleanupInstall(info);
        }

        return success;
    }

    /**
     * Shared failure path: persists info with its state, lets the next install start, and removes
     * the copied apk by its name under the files directory.
     */
    private void cleanupInstall(InstallationInfo info) {
        DeliveryStore repository = new DeliveryStore(context);
        repository.updateInfo(info);
        installing = false;
        new File(context.getFilesDir(), info.target).delete();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system delivers when restarting a sticky service, does nothing
        // and keeps the service sticky.
        if(intent == null){
            return Service.START_STICKY;
        }

        // 非同期でのサイレントインストール
        InstallationInfo install = intent.getParcelableExtra("InstallationInfo");
        // Skipped when the same version is already installed or an install is running; nothing is
        // stored in either case.
        if (install.isSameVersionInstalled(new PackageManagerWrapper(context)) || installing) {
            return Service.START_NOT_STICKY;
        }

        try {
            install.verifyInstallable(context, new PackageManagerWrapper(getPackageManager()));
        } catch (InstallException e) {
            DeliveryStore repository = new DeliveryStore(context);
            // A shutdown in progress records not_install instead of the exception's state; either
            // way the state is stored and logged with its code and the target.
            install.state = DeviceShutdownReceiver.isShutdown() ? InstallState.not_install : e.getRecipe();
            repository.updateInfo(install);
            PolicyUtils2.writeLog(context, install.state.getCode(), install.target);
            return Service.START_NOT_STICKY;
        }

        // START_STICKY is returned only when an install was started; every refusal or failure
        // returns START_NOT_STICKY.
        return install(install) ? Service.START_STICKY : Service.START_NOT_STICKY;
    }

    /**
     * インストールを開始する<br>
     * 後続の処理は開始完了またはエラーが起こった際のコールバック内で行う
     * @param context 呼び出し元コンテキスト
     * @param info インストール情報
     */
    public static void startInstall(Context context, InstallationInfo info) {
        // The foreground service is started first when it is not running (API 26+).
        if (!PolicyUtils2.shouldRestartForeground(context)) {
            PolicyUtils2.startForegroundByMode(context);
        }

        // The info travels as a parcelable extra under the key that onStartCommand reads.
        Intent intent = new Intent(context, EApiSilentInstallService.class);
        intent.putExtra("InstallationInfo", info);
        context.startService(intent);
    }
}
