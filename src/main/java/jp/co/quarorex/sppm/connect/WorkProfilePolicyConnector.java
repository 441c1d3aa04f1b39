package jp.co.quarorex.sppm.connect;

import android.content.Context;

import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;

/**
 * ワークプロファイル側のポリシー取得。
 * デバイス側が受け取って WorkProfilePolicyInfo に渡したワークプロファイル向けの各セクションを、
 * ひとつのポリシー文字列にまとめて返す (サーバーへは接続しない)。
 */
public class WorkProfilePolicyConnector implements PolicyConnector {

    @Override
    public PostRec connect(Context context) {
        WorkProfilePolicyInfo info = new WorkProfilePolicyInfo(context);
        StringBuilder policy = new StringBuilder();
        appendSection(policy, info.getDevPolicy());
        appendSection(policy, info.getEmergencyPolicy());
        appendSection(policy, info.getUserManager());
        appendSection(policy, info.getAccountManagementInfo());
        appendSection(policy, info.getPermissionPolicy());

        PostRec rec = new PostRec();
        rec.setPostUrl(policy.toString());
        rec.setResultCode(0);
        return rec;
    }

    private static void appendSection(StringBuilder policy, String section) {
        if (section == null || section.length() == 0) {
            return;
        }
        policy.append(section);
        if (!section.endsWith("\n")) {
            policy.append("\n");
        }
    }
}
