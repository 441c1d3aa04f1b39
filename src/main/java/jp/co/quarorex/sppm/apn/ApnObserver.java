/*
 * Content observer that passes each change notification it receives on to checkApn of the owning
 * ApnService, on the given handler's thread.
 */
package jp.co.quarorex.sppm.apn;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * APNの変更を監視するオブザーバ
 *
 */
class ApnObserver extends ContentObserver {

  final ApnService service;

  public ApnObserver(ApnService service, Handler handler) {
    super(handler);
    this.service = service;
  }

  @Override
  public void onChange(boolean selfChange) {
    // 通知を受けたらAPNを確認する
    service.service.checkApn();
  }
}
