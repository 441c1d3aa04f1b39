package jp.co.quarorex.sppm.lock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;
import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.call.CallRestrictionPolicy;
import jp.co.quarorex.android.mdm.call.CallTerminator;
import jp.co.quarorex.sppm.connect.ApklistUploader;
import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.GetTermPolicyConnector;
import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.emergency.DeletePolicy;
import jp.co.quarorex.sppm.linkage.McafeeService;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;
import jp.co.quarorex.sppm.preferences.PasswordInfo;

/**
 * 指定された電話番号からの着信によって緊急コマンドを実行するための
 * PhoneStateListener
 */
public class CallLockListener extends PhoneStateListener {

	Context context;

	private boolean wipePending;

	private boolean connectPending;

	private boolean lockPending;

	private boolean deletePending;

	// ロック解除用フラグ
	private boolean telLockPending;

	// 直近の着信番号
	String lastNumber = "";


	public CallLockListener(Context context) {
		this.context = context;
		this.connectPending = false;
		this.lockPending = false;
		this.deletePending = false;
		this.wipePending = false;
	}

	// 着信(incomingNumber)が指定された番号群(numbers)のいずれかで終わるか否かを返す
	@SuppressWarnings({ "rawtypes" })
	private boolean endsWithAny(String incomingNumber, List numbers) {

		if(numbers == null) {
			return false;
		}

		for(Object number : numbers) {

			if((incomingNumber).endsWith((String)number)) {
				return true;
			}
		}

		return false;
	}


	/**
	 * 実行必要のある POST 要求をまとめて行なう
	 */
	final PostRec reportPostResult(Context context) {

		ApklistUploader.uploadApklist(context);

		PostRec logRec = LogUploadConnector.postPendingLogs(context);

		// 送信結果のログを残す
		if(logRec.getResultCode() == -1) {
			PolicyUtils2.writeLog(context, "1034", null);
		} else {
			PolicyUtils2.writeLog(context, "1033", null);
		}

		McafeeService.sendLog(context);

		return logRec;
	}


	@Override
	/**
	 * コール状態の変化を捌く
	 */
	public void onCallStateChanged(int state, String incomingNumber) {

		EmergencyCommandInfo emergencyCommandInfo
			= new EmergencyCommandInfo(context);
		final SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicy(context);

		if (systemPolicy == null && !PolicyUtils2.isUserLocked(context)) {
			return;
		}
		if(incomingNumber == null) {
			incomingNumber = "";
		}

		switch(state) {

		case TelephonyManager.CALL_STATE_IDLE:
			if(connectPending) {
				BluetoothAdapter.getDefaultAdapter();
				Intent connectionIntent = new Intent(context, GetTermPolicyConnector.class);
				connectionIntent.putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Push, 2, lastNumber));
				connectionIntent.putExtra("jp.co.quarorex.sppm.connect.extras.RETRY", 3);

				if(!PolicyUtils2.shouldRestartForeground(context)) {
					PolicyUtils2.startForegroundByMode(context);
				}

				context.startService(connectionIntent);
			}
			if(wipePending) {
				// フラグはリセットせずに終了する
				new Thread(lockTask).start();
				return;
			}
			if(deletePending) {
				new Thread(deleteTask).start();
			}

			LockStateManager lockStateManager = new LockStateManager(context);

			if(lockPending && lockStateManager.isTriggerAllowed(LockTrigger.TEL)) {
				PolicyUtils2.writeLog(context, "4109", lastNumber);
				lockStateManager.lockWith(LockTrigger.TEL);
			} else if (telLockPending && lockStateManager.isLockedState()) {
				lockDevice();
			}
			resetFlags();
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			lastNumber = incomingNumber;

			if (!PolicyUtils2.isUserLocked(context)
					&& endsWithAny(incomingNumber, systemPolicy.getConnectTriggerNumbers())) {
				connectPending = true;
				PrivacyCleaner.endCall();
			}
			if(endsWithAny(incomingNumber, emergencyCommandInfo.getLockTriggerNumbers())) {
				lockPending = true;
				PrivacyCleaner.endCall();
			}
			if(endsWithAny(incomingNumber, emergencyCommandInfo.getUnlockTriggerNumbers())) {
				telLockPending = true;

				// ロック用の着信として切断済みでなければ，通話を切断する
				if (!lockPending) {
					PrivacyCleaner.endCall();
				}
			}
			if(endsWithAny(incomingNumber, emergencyCommandInfo.getWipeTriggerNumbers())) {
				wipePending = true;
				PrivacyCleaner.endCall();
			}
			if (!PolicyUtils2.isUserLocked(context)
					&& endsWithAny(incomingNumber, systemPolicy.getDeleteTriggerNumbers())) {
				deletePending = true;
				PrivacyCleaner.endCall();
			}


			// 通話を遮断する
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
				if (PolicyUtils2.isUserLocked(context)) {
					return;
				}

				//Android 8.0以上の場合はlibから遮断クラスを呼び出す
				MdmLibraryApplication application =
						(MdmLibraryApplication) context.getApplicationContext();
				CallRestrictionPolicy restrictPolicy = application.getMdmManager().getCallRestrictionPolicy();

				if (restrictPolicy == null) {
					return;
				}

				if (restrictPolicy.isRestrictedIncoming(incomingNumber)) {// 着信を遮断する
					if(restrictPolicy.onDetectIncoming(incomingNumber)) {
						// 着信を強制的に切断
						CallTerminator.endCall(context);

						// 通知アクティビティを遷移
						Intent intent = new Intent("jp.co.quarorex.sppm.dialog.action.INCOMING_CALL");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("jp.co.quarorex.sppm.dialog.extra.PHONE_NUMBER", incomingNumber);
						context.startActivity(intent);
					}
				}
			}

			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			break;

		}
	}


	Runnable lockTask = new ReportLockRunnable(this);

	Runnable deleteTask = new ResetLockRunnable(this);


	// 着信によるフラグをリセットする
	private void resetFlags() {
		connectPending = false;
		wipePending = false;
		lockPending = false;
		telLockPending = false;

		deletePending = false;
	}

	// 緊急着信によるロック解除を実行する
	private void lockDevice() {

		// パスワードのリトライ回数をリセット
		PasswordInfo pi = new PasswordInfo(context);
		pi.setFailedPasswordAttempts(0);
		pi.commit2();

		LockStateManager lockStateManager = new LockStateManager(context);

		if(!lockStateManager.getState().equals(lockStateManager.transitionOnTrigger(LockTrigger.TEL))) {

			// 不正な遷移のため，ログに残す
			PolicyUtils2.writeLog(context, "4110", lastNumber);
		}

		new Thread(new ClearLockRunnable(this)).start();
	}


	/**
	 * リセットコマンド機能<br/>
	 */
	public void wipeData(String incomingNumber) {

		// リセット開始ログ
		PolicyUtils2.writeLog(context, "4100", incomingNumber);

		final DeletePolicy dp = PolicyUtils2.getSystemPolicy(context);

		if(dp.isDeleteBrowser()) {
			PrivacyCleaner.deleteBrowserData(context);
		}
		if(dp.isDeleteSchedule()) {
			PrivacyCleaner.deleteCalendarData(context);
		}
		if(dp.isDeleteCallHistory()) {
			PrivacyCleaner.deleteCallHistory(context);
		}
		if(dp.isDeleteContact()) {
			PrivacyCleaner.deleteContacts(context);
		}
		if(dp.isDeleteExmem()) {
			int resultExSDcard = PrivacyCleaner.wipeExternalMemory(context);
			if(resultExSDcard != 0){
				PrivacyCleaner.wipeExternalMemory(context);
			}
			PrivacyCleaner.wipeStoragePaths();
		}
		if(dp.isDeleteInmem()) {
			if(PrivacyCleaner.wipeInternalMemory(context) != 0){
				PrivacyCleaner.wipeInternalMemory(context);
			}
		}
		if(dp.isDeleteSms()) {
			PrivacyCleaner.deleteSms(context);
		}
		if(dp.isDeleteWifi()) {
			PrivacyCleaner.deleteWifi(context);
		}
	}
}
