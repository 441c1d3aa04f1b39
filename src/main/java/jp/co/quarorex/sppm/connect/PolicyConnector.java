package jp.co.quarorex.sppm.connect;

import android.content.Context;

/**
 * ポリシーを取得する接続処理。
 */
public interface PolicyConnector {

    /**
     * ポリシーを取得する。
     * @param context コンテキスト
     * @return 応答 (getPostUrl() に電文)
     */
    PostRec connect(Context context);
}
