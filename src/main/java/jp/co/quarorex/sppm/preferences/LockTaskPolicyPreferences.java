/*
 * Lock-task policy store that adds a mode, the top activity's package and class names, and an
 * allowed package list on top of the inherited restriction flags, serving them to LockTaskConfig
 * callers. execute resets all of it: restriction defaults, mode "END", empty top names and an
 * empty package list, then commits.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarorex.sppm.lock_task.LockTaskConfig;
import jp.co.quarorex.sppm.lock_task.SetupStep;

/**
 * ロックタスクポリシーを管理する
 *
 * @see RestrictionPreferences
 */
public class LockTaskPolicyPreferences extends RestrictionPreferences implements LockTaskConfig, SetupStep {

    public LockTaskPolicyPreferences(Context context) {
        super(context, PreferenceInfoType.lock_task_policy_info);
    }

    /**
     * @return true: ロックタスク化されている
     */
    public Boolean isLockTaskActive() {
        // Active only when the stored mode is exactly "START"; "END", a missing value or any other
        // text returns false.
        return "START".equals(getString("lock_task_mode"));
    }

    /**
     * ロックタスクモードの設定。
     *
     * @param lockTaskMode 設定値
     */
    public void setLockTaskMode(String lockTaskMode) {
        saveString("lock_task_mode", lockTaskMode);
    }

    /** 最先端Activityのクラス名を保存する。 */
    public void setTopClassNames(String topClassNames) {
        saveString("top_class_names", topClassNames);
    }

    /** 最先端Activityのパッケージ名を保存する。 */
    public void setTopPackageNames(String topPackageNames) {
        saveString("top_package_names", topPackageNames);
    }

    public void setPackageNames(List pkgNames) {
        saveStringList("package_names", pkgNames);
    }

    @Override
    public void execute() {
        // resetDefaults commits on its own, so the restriction flags are persisted before the
        // mode, names and list below are written and committed.
        resetDefaults();
        setLockTaskMode("END");
        setTopPackageNames("");
        setTopClassNames("");
        setPackageNames(new ArrayList<String>());
        commit2();
    }

    @Override
    public String getPackageName() {
        return getString("top_package_names");
    }

    @Override
    public List getAppPackages() {
        return getStringList("package_names");
    }

    @Override
    public String getActivityClassName() {
        return getString("top_class_names");
    }
}
