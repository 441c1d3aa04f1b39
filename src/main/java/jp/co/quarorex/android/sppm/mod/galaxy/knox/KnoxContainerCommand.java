package jp.co.quarorex.android.sppm.mod.galaxy.knox;

/**
 * コンテナの状態を操作するコマンド列挙
 *
 */
public enum KnoxContainerCommand {

    /**
     * コンテナをロック
     */
    LOCK,

    /**
     * コンテナのロックを解除
     */
    UNLOCK;
}
