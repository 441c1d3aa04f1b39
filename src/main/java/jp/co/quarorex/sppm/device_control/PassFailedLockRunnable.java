/*
 * Runnable that locks the device through the LockStateManager given at construction, and records a
 * failed password as the reason through LockTrigger.PASS_FAILED.
 */
package jp.co.quarorex.sppm.device_control;

import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;

/**<br>
 * パスワード失敗のトリガーでロックする
 * <p />
 *
 */
class PassFailedLockRunnable implements Runnable {

    /**
     * Lock state owner. The lock call runs on whatever thread executes this runnable.
     */
    final LockStateManager lockController;

    /**
     * @param lockController lockController
     */
    PassFailedLockRunnable(DeviceReceiver receiver, LockStateManager lockController) {
        this.lockController = lockController;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // ロック
        lockController.lockWith(LockTrigger.PASS_FAILED);
    }
}
