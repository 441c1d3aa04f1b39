/*
 * Receives the asynchronous Enterprise API install result for one InstallationInfo and finishes
 * what EApiSilentInstallService.install started. A failure code sets the state and stores info.
 * Whatever the code, the copied apk is deleted. The service's installing flag is reset in a
 * finally block, so the next install can start even if the handling throws.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.silentInstall;

import android.content.Context;

import com.sonymobile.enterprise.InstallObserver;

import app.util.InstallResultCode;
import app.util.Logger;

import java.io.File;

import jp.co.quarorex.sppm.delivery.DeliveryStore;
import jp.co.quarorex.sppm.delivery.InstallState;
import jp.co.quarorex.sppm.delivery.InstallationInfo;

public class SilentInstallObserver extends InstallObserver {

    private final InstallationInfo info;
    private final Context context;

    final EApiSilentInstallService service;
    public SilentInstallObserver(EApiSilentInstallService service, Context context, InstallationInfo info){
        this.service = service;
        this.context = context;
        this.info = info;
    }

    /**
     * サイレントインストールが完了したときの処理
     * インストール完了状態を保存して終了する
     * @see InstallObserver#onPackageInstalled(String, int, String)
     * @param packageName パッケージ名
     * @param returnCode インストール結果
     * @param msg システムメッセージ
     */
    @Override
    public void onPackageInstalled(String packageName, int returnCode, String msg){
        try {

        // 0 leaves the state untouched; -2 is a PackageManager failure whose message may carry a
        // numeric code; any other value is an internal failure.
        switch(returnCode) {
        case 0:
            //成功。処理不要
            break;
        case -2:    // PackageManager のエラー
            info.state = InstallState.failed_eapi_packagemanager_failure;
            try{
                // NumberFormatException extends IllegalArgumentException, so a non-numeric msg is
                // kept verbatim as statusExtra, and any IllegalArgumentException from fromCode
                // falls back the same way.
                int code = Integer.parseInt(msg);
                info.statusExtra = InstallResultCode.fromCode(code).toString();
            } catch(IllegalArgumentException iae){
                info.statusExtra = msg;
            }
            break;
        default:    // それ以外
            info.state = InstallState.failed_eapi_internal_failure;
        }

        // Only failures are persisted here; on success this class never updates the stored info.
        if(returnCode != 0){
            DeliveryStore repository = new DeliveryStore(context);
            repository.updateInfo(info);
        }

        //成功,失敗にかかわらずファイルを消す
        File target = new File(context.getFilesDir(), info.target);
        if(target.exists()) {
            target.delete();
        } else {
            Logger.info("file : " + info.target + " is not found.");
        }

        } finally {
            service.installing = false;
        }
    }
}
