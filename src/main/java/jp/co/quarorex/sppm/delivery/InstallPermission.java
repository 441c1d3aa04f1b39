package jp.co.quarorex.sppm.delivery;

/**
 * アプリインストール許可状態
 */
enum InstallPermission {
    /**
     * 許可された場合
     */
    allowed,

    /***
     *禁止された場合
     */
    disallowed,

    /***
     * 禁止されて変化できない場合
     */
    unchangeable_disallowed,
}
