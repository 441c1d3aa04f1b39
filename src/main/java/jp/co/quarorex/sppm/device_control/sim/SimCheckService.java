/*
 * Runs the SIM check that SimStateReceiver starts as a wakeful intent, only while policy forbids
 * changing the SIM. A detected change locks with the CHANGE_SIM trigger when allowed. An unchanged
 * SIM seen while locked for that reason passes the same trigger to the lock manager. A
 * FileNotFoundException saves the current SIM info.
 */
package jp.co.quarorex.sppm.device_control.sim;

import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.util.PolicyUtils2;

import java.io.FileNotFoundException;

import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.lock.LockState;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * SIM不正交換時の処理を行うサービス.
 * @note SimStateReceiverからStartされる
 * 
 */
public class SimCheckService extends BaseIntentService {

    public SimCheckService() {
        super("SimCheckService");
    }
    
    /**
     * SIMカードを確認してロックを実施する
     */
    private void checkSimChange() {
        // Read outside the try, so an exception here skips the check but still reaches the finally
        // in onHandleIntent.
        if(!PolicyUtils2.getSystemPolicy(this).isRestrictedChangingSim()) {
            // SIM交換禁止ではないので何もせずに終了
            return;
        }

        // Only FileNotFoundException gets its own handling. SimAbsentException rethrown by the
        // detector, IllegalStateException from SimInfo and all other exceptions end here with no
        // lock and are only logged.
        try {
            SimChangeDetector simChangeDetector = new SimChangeDetector();
            LockStateManager lockManager = new LockStateManager(this);
            // Also true when the SIM was removed and policy forbids removal, so a removal follows
            // the lock path.
            if(simChangeDetector.isSimChanged(this)) {
                // SIMが交換されたのでロックするか判定
                if(lockManager.isTriggerAllowed(LockTrigger.CHANGE_SIM)) {
                    // ロックを実行
                    lockManager.lockWith(LockTrigger.CHANGE_SIM);
                    // ログ送信
                    PolicyUtils2.writeLog(this, "3703", null);
                }
            } else {
                if(lockManager.isInState(LockState.LOCKED_BY_CHANGE_SIM)) {
                    // SIM交換によるロック中の場合
                    lockManager.transitionOnTrigger(LockTrigger.CHANGE_SIM);
                }
            }
        } catch(FileNotFoundException fileNotFound) {
            // 保存ファイルがない場合
            PolicyUtils2.saveSimInfo(this);
        } catch(Exception e) {
            // その他の例外はログ出力のみ
            Log.w("SimCheckService", "SIM check failed", e);
        }
    }

    /* (non-Javadoc)
     * @see android.app.IntentService#onHandleIntent(Intent)
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            checkSimChange();
        } finally {
            // Releases the wake lock taken by startWakefulService; in finally so it happens even
            // when the check throws.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
