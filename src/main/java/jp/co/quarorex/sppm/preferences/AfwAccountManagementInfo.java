/*
 * Pulls the account-management block out of a policy string and stores its lines as a string set
 * under account_type. On Android O and later, PolicySectionSplitter first splits off a
 * work-profile sub-block. When that part is non-empty, it goes to WorkProfilePolicyInfo and is
 * committed there, and only the rest is parsed here. A policy without both the start and the end
 * marker writes nothing.
 */
package jp.co.quarorex.sppm.preferences;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.PolicySectionSplitter;

import java.util.HashSet;
import java.util.Set;

/**
 * アカウント管理設定格納クラスです。
 *
 */
public class AfwAccountManagementInfo extends SettingsInfoBase {

    public AfwAccountManagementInfo(Context context) {
        super(context, PreferenceInfoType.afw_account_management_info);
    }

    /**
     * Properties形式のポリシーからアカウント管理設定を適用します。
     *
     * @param context
     * @param policy Properties形式ポリシー/ポリシー文字列
     */
    public static void applyAccountManagementPolicy(Context context, String policy) {

        AfwAccountManagementInfo info = new AfwAccountManagementInfo(context);
        if (policy.contains("[ACCOUNT_MANAGE-START]") &&
                policy.contains("[ACCOUNT_MANAGE-END]")) {

            int startIndex = policy.indexOf("[ACCOUNT_MANAGE-START]");
            // The end index points just past the end marker, so the substring keeps both markers.
            // The line loop later drops them through the startsWith check. The first end marker
            // must come after the start marker, or substring throws.
            int endIndex = policy.indexOf("[ACCOUNT_MANAGE-END]") + "[ACCOUNT_MANAGE-END]".length();
            String accountManagePolicy = policy.substring(startIndex, endIndex);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // [0]:ワークプロファイル部分 [1]:残りの部分
                String[] sections = PolicySectionSplitter.splitSections(
                        accountManagePolicy,
                        "[ACCOUNT_MANAGE-START]",
                        "[ACCOUNT_MANAGE-END]",
                        "[ACCOUNT_MANAGE-WORKPROFILE-START]",
                        "[ACCOUNT_MANAGE-WORKPROFILE-END]");


                // If the work-profile part is empty, the whole block, work-profile markers
                // included, goes on to line splitting. The marker lines all begin with
                // [ACCOUNT_MANAGE- and are skipped there.
                if (!TextUtils.isEmpty(sections[0])) {
                    WorkProfilePolicyInfo workProfilePolicyInfo = new WorkProfilePolicyInfo(context);
                    workProfilePolicyInfo.setAccountManagementInfo(sections[0]);
                    workProfilePolicyInfo.commit2();

                    accountManagePolicy = sections[1];
                }
            }

            // Splitting is on "\n" only, so a policy with CRLF line ends leaves a trailing "\r" on
            // each stored account type.
            String[] accounts = accountManagePolicy.split("\n");

            if (accounts.length > 0) {
                Set<String> set = new HashSet<>();
                for (String account : accounts) {
                    if (TextUtils.isEmpty(account) || account.startsWith("[ACCOUNT_MANAGE-")) {
                        continue;
                    }
                    set.add(account);
                }
                // The new set replaces the whole stored set; blank and marker lines are dropped and duplicate
                // lines collapse.
                info.setAccountType(set);
            }
            // Runs whenever both markers are present, so a block with no usable lines still stores
            // an empty set.
            info.commit2();
        }
    }

    @Override
    void applyBundle(Bundle bundle) {

        // Copies every Bundle entry as a string under its own key and does not call commit2.
        // Bundle.getString gives null for a value of another type.
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            saveString(key, bundle.getString(key));
        }
    }

    /**
     * アカウント種別を保存します。
     *
     * @param accountTypes
     */
    public void setAccountType(Set<String> accountTypes) {
        ensureEditor();
        editor.putStringSet("account_type", accountTypes);
    }

    /**
     * アカウント種別を取得します。
     *
     * @return
     */
    public Set<String> getAccountType() {
        // Returns null until setAccountType has stored a set and it has been committed.
        return prefs.getStringSet("account_type", null);
    }
}
