/*
 * Preference listener that stops PermissionsService when the license key becomes empty or null.
 */
package jp.co.quarorex.sppm_setup;

import android.text.TextUtils;

import jp.co.quarorex.sppm.preferences.PreferenceChangeListener;

class PermissionsPreferenceListener extends PreferenceChangeListener {
    final PermissionsService service;

    PermissionsPreferenceListener(PermissionsService service) {
        this.service = service;
    }

    @Override
    public void onLicenseKeyChanged(String key) {
        // ライセンスキーが空になったらリスナーを外してサービスを終了
        if (TextUtils.isEmpty(key)) {
            // Unregistered before stopSelf so no further changes reach the stopping service.
            service.preferences.unregisterListener(this);

            // サービス終了
            service.stopSelf();
        }
    }
}
