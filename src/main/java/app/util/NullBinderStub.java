package app.util;

import android.content.pm.IPackageDataObserver;

/**
 * アプリデータ消去の完了通知を受け取るだけのオブザーバー (結果は使わない)。
 */
class NullBinderStub extends IPackageDataObserver.Stub {

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        Logger.debug("clearApplicationUserData:" + packageName + " " + succeeded);
    }
}
