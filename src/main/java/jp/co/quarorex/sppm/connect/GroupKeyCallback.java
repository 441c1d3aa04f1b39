package jp.co.quarorex.sppm.connect;

import android.content.Context;

/**
 * グループキー (X-SPPMKEY ヘッダ) を付けて管理サーバーへ送る要求の基底クラス。
 * ヘッダの付与は HttpPostExecutor.post() が行う。
 */
public abstract class GroupKeyCallback extends HttpPostExecutor {

    public GroupKeyCallback(Context context, String destination) {
        super(context, destination);
    }
}
