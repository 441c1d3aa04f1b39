/*
 * Receives calls over the CompWmd interface and applies them to the local CompInfo, the lock state
 * and related features. setMessage turns a message string into an action. The state-changing
 * actions go through applyWorkProfileState, which commits a status transition and then aligns the
 * work profile's lock with LockStateManager through CompWpClient. setCompInfo and setDelay only
 * write the received values into CompInfo.
 */
package jp.co.quarorex.sppm.comp;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.HomeLauncher;
import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.preferences.CompInfo;

@TargetApi(Build.VERSION_CODES.O)
public class CompServiceStub extends CompWmdStub {
    Context context;

    CompServiceStub(Context context) {
        this.context = context;
    }

    /**
     * Loads the stored status, applies transitionTo toward the requested one, commits, and returns
     * the resulting status.
     */
    private WorkProfileStatus resolveState(WorkProfileStatus status){
        // 状態遷移
        CompInfo compInfo = new CompInfo(context);

        WorkProfileStatus newStatus = compInfo.getStatus().transitionTo(status);
        compInfo.setStatus(newStatus);

        compInfo.commit2();
        return newStatus;
    }

    private void applyWorkProfileState(final WorkProfileStatus status) throws RemoteException {
        WorkProfileStatus newStatus = resolveState(status);
        // When the transition lands on CONNECT_PENDING, a policy check starts on a new thread and
        // the stored status is set to WORK_PROFILE_ENABLED at once, without waiting for that
        // check; this write comes after resolveState's commit, so it wins.
        if (WorkProfileStatus.WORK_PROFILE_CONNECT_PENDING.equals(newStatus)) {

            // ポリシーチェックを別スレッドで実行する
            new Thread(new PolicyCheckRunnable(this)).start();
            CompInfo compInfo = new CompInfo(context);
            compInfo.setStatus(WorkProfileStatus.WORK_PROFILE_ENABLED);
            compInfo.commit2();
        }

        // Runs for every status; if no client connects, the lock state is left unchanged.
        CompWpClient compWp = CompWpClient.connect(context);
        if(compWp != null){
            LockStateManager lockStateManager = new LockStateManager(context);
            if(lockStateManager.isLockedState()){
                // ワークプロファイルのロック
                LockTrigger trigger = LockTrigger.fromState(lockStateManager.getState());
                compWp.handleLock(trigger);
            }else{
                // ワークプロファイルのアンロック
                compWp.releaseLock();
            }
        }
    }

    /**
     * Copies the received values into the local CompInfo.
     * @param compInfo received info
     */
    @Override
    public void setCompInfo(CompInfo compInfo) {
        // Only the Android ID and mail address are copied; the status and other stored fields stay
        // as they were.
        CompInfo myinfo = new CompInfo(context);
        myinfo.setAndroidId(compInfo.getAndroidId());
        myinfo.setMailAddress(compInfo.getMailAddress());
        myinfo.commit2();
    }

    @Override
    public void setMessage(String message) throws RemoteException {
        // Each message is first mapped to a code; an unknown string leaves -1, which matches no
        // case below, so nothing happens.
        int code = -1;
        switch (message) {
            case "on_account_ready":
                code = 0;
                break;
            case "bind_completed":
                code = 1;
                break;
            case "wipe":
                code = 2;
                break;
            case "start_home_app":
                code = 3;
                break;
        }
        switch(code){
            case 0:
                applyWorkProfileState(WorkProfileStatus.WORK_PROFILE_ON_ACCOUNT_READY);
                // The device-admin listener is registered only when the system policy's
                // isDeleteWMDAccount returns true, after the state has been updated.
                boolean sendLog = PolicyUtils2.getSystemPolicy(context).isDeleteWMDAccount();

                if(sendLog){
                    DevicePolicyController dpc = new DevicePolicyController(context);
                    dpc.registerDpcSupportListener();
                }
                break;
            // Work Profileとのバインドが完了した
            case 1: {
                applyWorkProfileState(WorkProfileStatus.WORK_PROFILE_BINDED);
                break;
            }
            case 2:
                // The wiped flag is committed before logs are fetched, so it is stored even when
                // no client connects.
                CompInfo cm = new CompInfo(context);
                cm.setWiped(true);
                cm.commit2();

                CompWpClient compWp = CompWpClient.connect(context);
                if(compWp != null){
                    SppmLogs sppmLogs = compWp.getLogs();
                    LogUploadConnector.postLogs(context, sppmLogs);
                }

                break;
            case 3:
                HomeLauncher homeLauncher = new HomeLauncher(context);
                homeLauncher.launchHome();
                break;
        }
    }

    @Override
    public void setDelay(long interval) {
        CompInfo compInfo = new CompInfo(context);
        // The received interval is stored as is through setLastPolicyCheckTs.
        compInfo.setLastPolicyCheckTs(interval);
        compInfo.commit2();
    }

}
