package jp.co.quarorex.home;

import android.os.Bundle;

import jp.co.quarorex.sppm.app_control.ActivitySetting;

/**
 * One settings screen that SettingsList offers. An empty package or class name leaves the
 * screen to be found by its action alone.
 */
class SettingsEntry {
    CharSequence title;
    String action;
    String packageName;
    String className;
    Bundle extras;

    SettingsEntry(ActivitySetting setting) {
        this.title = setting.getName();
        this.action = setting.getAction();
        this.packageName = setting.getPackageName();
        this.className = setting.getClassName();
    }
}
