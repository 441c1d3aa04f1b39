/*
 * Applies a policy text received from the server to the device. execute first posts a result with
 * code -1, then applyPolicyRecord stores and applies the policy text. It then runs applyPolicies,
 * which acts on the stored device policy for screenshots, Play Store accounts, pending wipe
 * commands and the work profile. applyPolicyRecord is synchronized, so one instance never applies
 * two records at once.
 */
package jp.co.quarorex.sppm.connect;

import android.content.Context;
import android.os.RemoteException;

import app.util.PolicyUtils2;
import app.util.PrivacyCleaner;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.GalaxyModFlags;
import jp.co.quarorex.sppm.comp.CompServiceWrapper;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;
import jp.co.quarorex.sppm.device_control.PermissionPolicy;
import jp.co.quarorex.sppm.device_control.VendingRestrictions;
import jp.co.quarorex.sppm.device_control.screenshots.ScreenshotsEraser;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.policy.PolicyProvider;
import jp.co.quarorex.sppm.policystore.PolicyStore;
import jp.co.quarorex.sppm.preferences.AfwAccountManagementInfo;
import jp.co.quarorex.sppm.preferences.EmergencyCommandInfo;
import jp.co.quarorex.sppm.preferences.UserManagerPolicy;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * ポリシーの実際の更新
 */
public class PolicyUpdateTask extends PolicyConnector2 { 

	public PolicyUpdateTask(Context context, PolicyCheckJob policyCheckJob,
			PolicyCheckTrigger trigger, PostRec request) {
		super(context, policyCheckJob, trigger, request);
	}

	/**
	 * 各種の実際のポリシー反映処理
	 * 
	 * @param context コンテキスト
	 * @param _resultCode ステータス
	 * @param _message メッセージ  
	 * @return PostRecオブジェクト
	 *  */
	@Override
	public PostRec applyPolicies(Context context, int _resultCode, String _message) {
		// 通信成功日時を保存
		CompServiceWrapper compService = CompServiceWrapper.wrap(this.context);
		// The wrapper may be null, in which case the remote time stamp and the wipe notice are
		// skipped; remote errors are only printed.
		if(compService != null) {
			try {
				compService.setDelay(PolicyUtils2.getCurrentTimeMillis());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
			
		PostRec background = new PostRec();
		
		DevPolicy devPolicy;
		DevicePolicyController dpController;
		VendingRestrictions vendingRestrictions;
		EmergencyCommandInfo emergencyCommandRestrictions;
		
		dpController = new DevicePolicyController(context);

		devPolicy = PolicyUtils2.getDevPolicy(context);
		
		//スクリーンショット制限のポリシーを反映する
		if (!devPolicy.isAllowScreenshots()) {
			boolean isScreenCaptureRegistered = GalaxyModFlags.setScreenCapture.isActive();
			SppmApplication application = (SppmApplication)context.getApplicationContext();
			// The eraser is skipped only when the setScreenCapture flag is active and the app is
			// enterprise admin; if either is missing, it is started.
			if(!isScreenCaptureRegistered || !application.isEnterpriseAdmin()){
				ScreenshotsEraser.start(context);
			}
		} else {
			ScreenshotsEraser.stop(context);
		}
		
		// PlayStore制限のポリシーを反映する
		vendingRestrictions = new VendingRestrictions(this.context);
		// When no Play Store account is allowed, every allowed account is cleared; otherwise the
		// current account is allowed.
		if (devPolicy.isNoPlayStoreAccount()) {
			vendingRestrictions.clearAllowedAccounts();
		} else {
			vendingRestrictions.allowCurrentAccount();
		}

		emergencyCommandRestrictions = new EmergencyCommandInfo(context);
		if (emergencyCommandRestrictions.hasAnyWipeCommand()) {
			if(compService != null) {
				try {
					compService.setMessage("wipe");
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			// Both wipe flags are cleared and committed before wipeDevice runs, so they are stored
			// as handled even if the wipe does not return.
			emergencyCommandRestrictions.setWipeCommand(false);
			emergencyCommandRestrictions.setForceWipeCommand(false);
			emergencyCommandRestrictions.commit2();
			PrivacyCleaner.wipeDevice(context);
		}
		
		// Work Profile の設定を反映する
		dpController.applyManagedProfilePolicy(context, devPolicy);
		
		// Callers receive a new, empty PostRec.
		return background;
	}

	/**
	 * 
	 * ポリシーの反映処理、各SPPM機能の個別反映呼び出しを実行
	 *  
	 * @param context アプリケーションコンテキスト
	 * @param requestRec ポリシーのみ含むPostRecオブジェクト
	 * @param _resultCode ステータス
	 * @param _message メッセージ  
	 * 
	 * @return PostRecオブジェクト
	 *  */
	@Override
	protected synchronized PostRec applyPolicyRecord(Context context, PostRec requestRec, int _resultCode, String _message) {
		// ポリシー反映  
		applyPolicyText(context, requestRec.getPostUrl());
		// 各種ポリシー反映処理  
		return applyPolicies(context, _resultCode, _message);
	}
	
	/**
	 * ポリシーをエージェントに適用する処理を実装する
	 */
	@Override
	public boolean execute() {
		// 結果を設定
		postResult(-1, request, "");
		// ポリシー反映  
		applyPolicyRecord(
			context,
			request,
			trigger.getRetryCount(),
			trigger.getTag()  
		);
		// Always reports true; the trigger's retry count and tag were passed above as the result
		// code and message arguments.
		return true;
	}

	@Override
	protected void applyPolicyText(Context context, String policy) {
		// ポリシーファイル保存
		OriginalPolicy originalPolicy = new OriginalPolicy(policy);
		// The raw policy text is saved as the original policy before any parsing, so it is stored
		// even if a later step throws.
		PolicyProvider policyProvider = new PolicyStore(context);
		policyProvider.setOriginalPolicy(originalPolicy);
		
		// 端末規制の処理 
		DevPolicy devPolicy = new DevPolicy();
		// Log code 2103 is written only when DevPolicy accepts the text; EmergencyPolicy below
		// logs 2106 the same way.
		if (devPolicy.setPolicy(policy)) {
			PolicyUtils2.writeLog(context, "2103", "");
		}
		//ワイプの処理
		EmergencyPolicy emergencyPolicy = new EmergencyPolicy();
		if (emergencyPolicy.setPolicy(policy)) {
			PolicyUtils2.writeLog(context, "2106", "");
		}

		// applyWipe receives the parsed emergency policy and the store that now holds the original
		// text.
		applyWipe(context, emergencyPolicy, policyProvider);

		// ユーザー制限処理
		UserManagerPolicy.applyUserRestrictions(context, policy);

		// アカウント管理の制限処理
		AfwAccountManagementInfo.applyAccountManagementPolicy(context, policy);

		// 権限設定状態制限
		new PermissionPolicy().setPolicy(policy);
	}

}
