/*
 * Creates a managed work profile for an Activity that is also used as a CompCallback. startWorker
 * runs a CompWorker on a new thread, which fills apkUrl and calls launchInstaller. launchInstaller
 * starts provisioning with startActivityForResult. After provisioning, the caller invokes
 * finishInstall, which notifies the callback, sets running and runs a PostTask on another thread.
 */
package jp.co.quarorex.sppm.comp;

import android.app.Activity;
import android.content.Intent;

import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.afw.AfwProvisioner;
import jp.co.quarorex.sppm.preferences.CompInfo;

/**
 * [SPPM AFW拡張]
 * 
 * 作業用プロファイルをインストールする。
 */
public class CompInstaller {

	final Activity activity;
	private final int requestCode;
	boolean running = false;
	
	/**
	 * Set by CompWorker from the loaded user token just before launchInstaller reads it.
	 */
	String apkUrl;
	
	/**
	 * インスタンスを生成する。
	 * @param activity
	 * @param requestCode 作業用プロファイルのインストールが完了した際に呼び出し側に返却されるコード。
	 */
	public CompInstaller(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}
	
	/**
	 * 起動できた場合：true, ProvisioningIntentが起動できなかった場合：false
	 * @return
	 */
	final boolean launchInstaller() {
		DevicePolicyController controller = new DevicePolicyController(activity);
		// Proceeds only when this app is device owner and a company-owned managed profile does not
		// already exist; otherwise nothing is started.
		if(!(controller.isDeviceOwner() && !controller.isCompanyOwnedManagedProfile())) {
			return false;
		}
		AfwProvisioner provisioner = new AfwProvisioner(activity);
		Intent intent = provisioner.createProfileIntent(apkUrl);
		// The creating status is stored only once some activity is known to handle the
		// provisioning intent.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			CompInfo info = new CompInfo(activity);
			info.setStatus(WorkProfileStatus.WORK_PROFILE_CREATING);
			info.commit2();
			activity.startActivityForResult(intent, requestCode);
			return true;
		} else {
			return false;	
		}	
	}
	
	final void startWorker() {
		new Thread(new CompWorker(this)).start();
	}

	private void startRunning() {
		running = true;
		new Thread(new PostTask(this)).start();
	}

	/**
	 * Work Profileのプロビジョニングが完了した場合に呼ばれる。
	 */
	public void finishInstall() {
		if(!(activity instanceof CompCallback)){
			return;
		}
		((CompCallback)activity).onFinished();
		startRunning();
	}

	/**
	 * 処理の実行状態を返す。
	 * @return 実行中：true, 未実行／実行終了：false
	 */
	public boolean isRunning() {
		return running;
	}
}
