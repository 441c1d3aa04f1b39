package jp.co.quarorex.sppm.device_control.password;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.security.SecureRandom;

import app.util.Logger;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;

/**
 * Android O 以降のパスワードリセットトークンを管理します。
 * トークンはデバイスオーナーまたはプロファイルオーナーのときだけ登録でき、ユーザーが
 * 認証するまで有効になりません。
 */
public class PasswordTokenManager {

    private static final String PREF_NAME = "password_token";
    private static final String KEY_TOKEN = "token";
    private static final int TOKEN_LENGTH = 32;

    private final Context context;
    private final DevicePolicyManager devicePolicyManager;
    private final ComponentName adminComponent;

    public PasswordTokenManager(Context context) {
        this.context = context.getApplicationContext();
        this.devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = new ComponentName(context, DeviceReceiver.class);
    }

    private boolean isSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || devicePolicyManager == null) {
            return false;
        }
        String packageName = context.getPackageName();
        return devicePolicyManager.isDeviceOwnerApp(packageName)
                || devicePolicyManager.isProfileOwnerApp(packageName);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private byte[] loadToken() {
        String stored = prefs().getString(KEY_TOKEN, null);
        return stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private boolean registerNewToken() {
        byte[] token = new byte[TOKEN_LENGTH];
        new SecureRandom().nextBytes(token);
        try {
            if (devicePolicyManager.setResetPasswordToken(adminComponent, token)) {
                prefs().edit().putString(KEY_TOKEN, Base64.encodeToString(token, Base64.NO_WRAP)).apply();
                return true;
            }
        } catch (SecurityException | IllegalStateException e) {
            Logger.warnWithError("Unable to setResetPasswordToken", e);
        }
        return false;
    }

    /**
     * トークンが未登録なら登録します。
     */
    public void ensureToken() {
        if (!isSupported()) {
            return;
        }
        if (loadToken() == null) {
            registerNewToken();
        }
    }

    /**
     * 登録済みのトークンが有効でなければ登録し直します。
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void refreshToken() {
        if (!isSupported()) {
            return;
        }
        boolean active = false;
        try {
            active = loadToken() != null && devicePolicyManager.isResetPasswordTokenActive(adminComponent);
        } catch (SecurityException | IllegalStateException e) {
            Logger.warnWithError("Unable to isResetPasswordTokenActive", e);
        }
        if (!active) {
            registerNewToken();
        }
    }

    /**
     * トークンを使ってパスワードをリセットします。
     *
     * @param passwordOrNull 新しいパスワード（null または空でパスワードなし）
     * @param flags DevicePolicyManager.RESET_PASSWORD_* フラグ
     * @return リセットできたか
     */
    @TargetApi(Build.VERSION_CODES.O)
    public boolean resetPassword(String passwordOrNull, int flags) {
        if (!isSupported()) {
            return false;
        }
        byte[] token = loadToken();
        if (token == null) {
            ensureToken();
            return false;
        }
        try {
            return devicePolicyManager.resetPasswordWithToken(adminComponent, passwordOrNull, token, flags);
        } catch (SecurityException | IllegalStateException e) {
            Logger.warnWithError("Unable to resetPasswordWithToken", e);
            return false;
        }
    }
}
