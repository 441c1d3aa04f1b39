package jp.co.quarorex.sppm.connect;

import android.content.Context;

/**
 * 管理サーバーへ GetTermPolicy を送り、ポリシーを取得する。
 */
public class TermPolicyConnector extends BasicConnector implements PolicyConnector {

    @Override
    public PostRec connect(Context context) {
        return new GetTermPolicy(this, context).post();
    }
}
