package jp.co.quarorex.sppm.device_control.password;

import android.app.admin.DevicePolicyManager;

/**
 * パスワードの種類。
 * value は DevicePolicyManager.PASSWORD_QUALITY_*、level はポリシー（PASS_PATTERN）の値です。
 * 最小文字数は level 1 以上、文字種ごとの最小数は level 5 (COMPLEX) でだけ設定できます。
 */
public enum PasswordQuality {
    UNSPECIFIED(DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED, -1),
    SOMETHING(DevicePolicyManager.PASSWORD_QUALITY_SOMETHING, 0),
    NUMERIC(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, 1),
    NUMERIC_COMPLEX(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX, 2),
    ALPHABETIC(DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC, 3),
    ALPHANUMERIC(DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC, 4),
    COMPLEX(DevicePolicyManager.PASSWORD_QUALITY_COMPLEX, 5);

    private final int value;
    private final int level;

    PasswordQuality(int value, int level) {
        this.value = value;
        this.level = level;
    }

    /**
     * DevicePolicyManager の値から取得します。該当しない値は UNSPECIFIED です。
     */
    public static PasswordQuality fromPolicyValue(int policyValue) {
        for (PasswordQuality quality : values()) {
            if (quality.value == policyValue) {
                return quality;
            }
        }
        return UNSPECIFIED;
    }

    /**
     * ポリシーの値 (level) から取得します。該当しない値は UNSPECIFIED です。
     */
    public static PasswordQuality fromInt(int level) {
        for (PasswordQuality quality : values()) {
            if (quality.level == level) {
                return quality;
            }
        }
        return UNSPECIFIED;
    }

    /**
     * @return DevicePolicyManager.PASSWORD_QUALITY_* の値
     */
    public int getValue() {
        return value;
    }

    /**
     * @return ポリシーの値
     */
    public int getLevel() {
        return level;
    }
}
