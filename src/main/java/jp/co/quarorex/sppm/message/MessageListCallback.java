/*
 * Callback for the message list screen, covering a state change and finishing. MessageListFragment
 * implements it.
 */
package jp.co.quarorex.sppm.message;

/**
 * メッセージ一覧画面のコールバック
 */
interface MessageListCallback {
    void onStateChanged(boolean isHide);

    void onFinish();
}
