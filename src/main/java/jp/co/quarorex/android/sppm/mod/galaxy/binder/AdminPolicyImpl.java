/*
 * Wraps the device admin removal, admin status and reboot operations of EnterpriseDeviceManager
 * behind the EnterpriseDeviceManagerStub binder methods. Each method forwards its arguments to the
 * manager obtained once in the constructor. Any exception is logged and turned into a result
 * object instead of being thrown, so callers receive false, or an ExceptionResult, together with
 * the caught exception.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.ComponentName;
import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;

/**
 * 端末アドミンの制約の実装
 */
public class AdminPolicyImpl extends EnterpriseDeviceManagerStub {

    /**
     * Obtained once at construction and shared by every method, so a failure in getInstance
     * surfaces from the constructor rather than as a result object.
     */
    private final EnterpriseDeviceManager manager;

    public AdminPolicyImpl(Context context) {
        this.manager = EnterpriseDeviceManager.getInstance(context);
    }

    /**
     * 端末アドミンの取り消し許可状態の確認
     *
     * @param packageName パッケージ名
     * @return 許可状態
     */
    @Override
    public BooleanResult queryPackage(String packageName) {
        try {
            // The package name is passed straight through, and the flag from getAdminRemovable
            // becomes the result value.
            return new BooleanResult(manager.getAdminRemovable(packageName));
        } catch (Exception e) {
            // The log tag is the name of the failing call, which lets a log line be matched to the
            // method.
            Logger.warnWithError("getAdminRemovableBy", e);
            // On failure the value is false and the exception travels with it, so a caller has to
            // look past the false value to tell an error from a real "not removable".
            return new BooleanResult(false, e);
        }
    }

    /**
     * 特定のパッケージの取り消し設定
     *
     * @param packageName パッケージ
     * @param isEnabled   許可設定
     */
    @Override
    public BooleanResult setPackageEnabled(String packageName, boolean isEnabled) {
        try {
            // The manager takes the flag first and the package second, which is the reverse of
            // this method's parameter order.
            return new BooleanResult(manager.setAdminRemovable(isEnabled, packageName));
        } catch (Exception e) {
            Logger.warnWithError("setAdminRemovableFor", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * 端末アドミンの取り消し許可状態の変更
     *
     * @param isEnabled 許可設定
     */
    @Override
    public BooleanResult setAdminEnabled(boolean isEnabled) {
        try {
            // This overload takes no package, unlike setPackageEnabled, and applies the flag
            // through the manager's single-argument form.
            return new BooleanResult(manager.setAdminRemovable(isEnabled));
        } catch (Exception e) {
            Logger.warnWithError("setAdminRemovable", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * 端末アドミンの取り消し許可状態の確認
     */
    @Override
    public BooleanResult isDeviceAdminActive() {
        try {
            // Reads the same removable flag as queryPackage, but without naming a package.
            return new BooleanResult(manager.getAdminRemovable());
        } catch (Exception e) {
            Logger.warnWithError("getAdminRemovable", e);
            return new BooleanResult(false, e);
        }
    }

    /**
     * パスワードポリシー経由で端末を再起動
     */
    @Override
    public ExceptionResult removeAdmin(String packageName) {
        try {
            // Fetches the password policy from the manager and asks it to reboot, passing the
            // given package name.
            manager.getPasswordPolicy().reboot(packageName);
            // Null means success, and only the failure path builds an ExceptionResult, so callers
            // must check for a non-null result.
            return null;
        } catch (Exception e) {
            Logger.warnWithError("reboot", e);
            return new ExceptionResult(e);
        }
    }

    /**
     * 端末アドミンの有効状態の確認
     */
    @Override
    public BooleanResult isAdminActive(ComponentName componentName) {
        try {
            // The component is handed unchanged to the manager's isAdminActive.
            return new BooleanResult(manager.isAdminActive(componentName));
        } catch (Exception e) {
            Logger.warnWithError("isAdminActive", e);
            return new BooleanResult(false, e);
        }
    }

}
