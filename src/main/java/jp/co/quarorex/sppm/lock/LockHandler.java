package jp.co.quarorex.sppm.lock;

import android.content.Context;

/**
 * <p>Interface responsible for applying and clearing a specific lock strategy.</p>
 */
public interface LockHandler {

  /**
   * <p>
   * 解除ハンドラ<br>
   * 個別の解除処理を行います。
   * </p>
   * @return true 成功 ,false 失敗
   */
  boolean unlock(Context context);
  /**
   * ロックハンドラ<p>
   * 個別のロック処理を行います。
   * </p>
   * @return true 成功 ,false 失敗
   */
  boolean lock(Context context);

}
