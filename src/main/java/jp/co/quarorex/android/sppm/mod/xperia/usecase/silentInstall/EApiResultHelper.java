/*
 * Interprets integer results from the Enterprise API install call: whether a result counts as
 * success, and which stored InstallState a failure maps to.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.silentInstall;

import android.os.Build;

import jp.co.quarorex.sppm.delivery.InstallState;

public class EApiResultHelper {
    /**
     * EnterpriseAPIの結果を保存用結果に変換する
     * @param result インストール結果
     * @return 保存用インストール結果
     */
    public static InstallState toInstallResult(int result){
        // -3, -2 and -1 get dedicated states; any other code, including 0 or a positive value,
        // falls to failed_unknown.
        switch(result){
            case -3:
                return InstallState.failed_eapi_invalid_permission;
            case -2:
                return InstallState.failed_eapi_ivalid_path;
            case -1:
                return InstallState.failed_eapi_unknown;
            default:
                return InstallState.failed_unknown;
        }
    }

    /**
     * Enterprise APIの結果成功/失敗の判定を行う
     * @param result インストール結果
     * @return true:成功 false:失敗
     */
    public static boolean isSuccess(int result){
        // Success depends on the SDK level: below N only 0 succeeds, and from N on any positive
        // value does. So 0 returned on N or later is a failure, and -1 fails on every level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return result == 0;
        } else {
            return result > 0;
        }
    }
}
