/*
 * Extracts package names from a block of policy text and stores them as a string set.
 * importFromText cuts out the text between the start and end markers, keeps each non-empty line
 * and commits the set; getPackageNames returns that set, or null if nothing was ever saved.
 */
package jp.co.quarorex.sppm.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.R)
public class CrossProfileAppPreferences extends SettingsInfoBase {

    private static final String START_MARKER = "[CROSS_PROFILE_APP-START]";

    private void savePackageNames(Set packageNames) {
        // ensureEditor must run before editor is used; importFromText follows this call with
        // commit2.
        ensureEditor();
        editor.putStringSet("package_names", packageNames);
    }

    public CrossProfileAppPreferences(Context context) {
        super(context, PreferenceInfoType.cross_profile_app_info);
    }

    /**
     * [CROSS_PROFILE_APP-START] [CROSS_PROFILE_APP-END] で囲まれた範囲をパッケージ名として保存
     */
    public static void importFromText(Context context, String policyInfo) {
        CrossProfileAppPreferences settings = new CrossProfileAppPreferences(context);
        // If either marker is absent nothing is written and no commit occurs; a null policyInfo
        // throws at contains.
        if (policyInfo.contains(START_MARKER) && policyInfo.contains("[CROSS_PROFILE_APP-END]")) {
            // E.g. "[CROSS_PROFILE_APP-START]\na\nb\n[CROSS_PROFILE_APP-END]" yields "\na\nb\n";
            // the split gives "", "a", "b", the empty line is skipped and {a, b} is saved.
            // Duplicate lines collapse in the set, and an end marker placed before the start
            // marker makes substring throw.
            String targets = policyInfo.substring(
                    policyInfo.indexOf(START_MARKER) + START_MARKER.length(), policyInfo.indexOf("[CROSS_PROFILE_APP-END]"));
            String[] datas = targets.split("\n");
            // split drops trailing empty strings, so a block made only of newlines gives an empty
            // array and the stored set is left as it was, though commit2 still runs.
            if (datas.length > 0) {
                Set<String> packageNames = new HashSet<>();
                for (String data : datas) {
                    if (!TextUtils.isEmpty(data)) {
                        packageNames.add(data);
                    }
                }
                settings.savePackageNames(packageNames);
            }
            settings.commit2();
        }
    }

    @Override
    void applyBundle(Bundle bundle) {
        Set<String> allKeys = bundle.keySet();
        for (String key : allKeys) {
            // Every key is stored as a string, with no commit in this method.
            saveString(key, bundle.getString(key));
        }
    }

    public Set getPackageNames() {
        return prefs.getStringSet("package_names", null);
    }
}
