package jp.co.quarorex.sppm.connect;

import android.content.Context;

import app.util.Logger;

/**
 * ポリシー検査のきっかけ (接続種別)。
 * name() は GetFileList の trigger として送られ、toString() はウェイクロックのタグになる。
 * 各 reset / set メソッドは、接続の各段階でこの種別の接続状態をログに記録する。
 */
public enum ConnectionType {
    Polling,
    Push,
    Manual,
    SetUp,
    Lock;

    /** 接続前 */
    static final int STATE_CONNECTING = 1;
    /** 応答 0 / 9 */
    static final int STATE_CONNECTED = 2;
    /** 応答 -1 */
    static final int STATE_FAILED = 3;
    /** ログ送信失敗 */
    static final int STATE_LOG_FAILED = 4;
    /** ログ送信成功 */
    static final int STATE_COMPLETED = 5;

    /** 接続前に状態を初期化する */
    public void resetPrimary(Context context) {
        setState(STATE_CONNECTING);
    }

    /** 設定要求が受け付けられた (0 / 9) */
    public void resetSecondary(Context context) {
        setState(STATE_CONNECTED);
    }

    /** 設定要求に失敗した (-1) */
    public void resetTertiary(Context context) {
        setState(STATE_FAILED);
    }

    /** ログの送信に失敗した */
    public void resetCancel(Context context) {
        setState(STATE_LOG_FAILED);
    }

    /** ログの送信まで完了した */
    public void resetSuccess(Context context) {
        setState(STATE_COMPLETED);
    }

    /** サーバーからのロック要求を受けた接続のトリガー名を記録する */
    public void setClearValue(Context context, String tag) {
        Logger.debug("ConnectionType." + name() + " lock:" + tag);
    }

    /** サーバーからのロック解除要求を受けた接続のトリガー名を記録する */
    public void setUpdateValue(Context context, String tag) {
        Logger.debug("ConnectionType." + name() + " unlock:" + tag);
    }

    private void setState(int newState) {
        Logger.debug("ConnectionType." + name() + " state:" + newState);
    }
}
