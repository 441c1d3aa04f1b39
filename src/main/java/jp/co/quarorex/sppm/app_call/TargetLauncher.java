/*
 * Callback the notice dialog uses to ask its host activity to start the target app.
 */
package jp.co.quarorex.sppm.app_call;

/**
 * アプリ起動通知ダイアログの起動ボタンを押下したとき、
 * 対象アプリを起動するためのインターフェイス。
 */
public interface TargetLauncher {

    void launchTargetApp();
}
