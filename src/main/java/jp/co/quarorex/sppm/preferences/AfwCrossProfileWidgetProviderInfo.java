/*
 * Reads the package names between the cross-profile widget markers of a policy string and stores
 * them as a string set under package_names, then commits once. Without both markers nothing is
 * written.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * クロスプロファイルのウィジェット許可設定格納クラスです。
 *
 */
public class AfwCrossProfileWidgetProviderInfo extends SettingsInfoBase {

    public AfwCrossProfileWidgetProviderInfo(final Context context) {
        super(context, PreferenceInfoType.afw_cross_profile_widget_provider_info);
    }

    /**
     * ウィジェット許可アプリのパッケージ名セットを保存します。
     * @param names
     */
    private void setPackageNames(final Set<String> names) {
        ensureEditor();
        editor.putStringSet("package_names", names);
    }

    /**
     * Properties形式のポリシーからウィジェット許可設定を適用します。
     *
     * @param context
     * @param policy Properties形式ポリシー/ポリシー文字列
     */
    public static void applyCrossProfileWidgetPolicy(final Context context, final String policy) {

        AfwCrossProfileWidgetProviderInfo info = new AfwCrossProfileWidgetProviderInfo(context);
        if (policy.contains("[CROSS_PROFILE_WIDGET-START]") &&
                policy.contains("[CROSS_PROFILE_WIDGET-END]")) {

            // Unlike the account-management parser, this excludes both markers: the start is just
            // past the start marker and the end is at the end marker. For a block "\na\nb\n"
            // between the markers, split gives "", "a" and "b".
            int startIndex = policy.indexOf("[CROSS_PROFILE_WIDGET-START]") + "[CROSS_PROFILE_WIDGET-START]".length();
            int endIndex = policy.indexOf("[CROSS_PROFILE_WIDGET-END]");
            String whiteListPolicy = policy.substring(startIndex, endIndex);
            String[] whiteListPackages = whiteListPolicy.split("\n");

            // Blank entries are skipped and duplicates collapse in the set, so the example above
            // stores {a, b} in place of any earlier set.
            if (whiteListPackages.length > 0) {
                Set<String> set = new HashSet<>();
                for (String entry : whiteListPackages) {
                    if (TextUtils.isEmpty(entry)) {
                        continue;
                    }
                    set.add(entry);
                }
                info.setPackageNames(set);
            }
            info.commit2();
        }
    }

    @Override
    void applyBundle(Bundle bundle) {

        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            saveString(key, bundle.getString(key));
        }
    }

    /**
     * Returns null while no set has been stored.
     */
    public Set<String> getPackageNames() {
        return prefs.getStringSet("package_names", null);
    }
}
