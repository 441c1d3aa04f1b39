/*
 * Base for the device-policy commands, which run as a Runnable. A caller sets the connector and
 * refreshes the admin flag before run; run then calls the subclass's execute. getService turns the
 * connector's binder into a DevicePolicyApi only when the admin flag is true, and otherwise
 * returns null.
 */
package jp.co.quarorex.android.sppm.mod.sharp.command;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;

import jp.co.quarorex.android.sppm.mod.sharp.AdminHelper;
import jp.co.quarorex.android.sppm.mod.sharp.SHsdkController;
import jp.co.quarorex.android.sppm.mod.sharp.devicepolicy.DevicePolicyApi;
import jp.co.quarorex.android.sppm.mod.sharp.devicepolicy.DevicePolicyStub;

/**
 * すべてのコマンドの親クラス
 *  SHsdkController を利用して DevicePolicyApi サービスにアクセスする
 */
abstract public class PolicyCommand implements Runnable {
	
	private SHsdkController connector;
	/**
	 * False until refreshAdminState runs, so a command run without that call gets a null service.
	 */
	private boolean adminActive;

	protected abstract void execute();

    /**
     * シャープデバイスポリシーコントロールサービスを返す
     * @return DevicePolicyApi 管理者権限がない場合は null
     * @throws RemoteException サービスへの接続に失敗した場合
     */
	protected DevicePolicyApi getService() throws RemoteException {
        if (adminActive) {
			return DevicePolicyStub.asInterface(connector.getBinder());
		} else {
			return null;
		}
	}
	
	/**
	 * 指定のコントローラーをセット
	 *
	 * @param connector デバイスの制御クラス
	 */
	public final void setConnector(SHsdkController connector) {
		this.connector = connector;
	}

    /**
     * 管理者権限の確認
     * @param context コンテキスト
     */
	public final void refreshAdminState(Context context) {
        context.getApplicationContext();
		this.adminActive = AdminHelper.isAdminActive(context);
	}

	/**
	 * コマンドを実行する。コントローラーが未設定の場合は何もしない。
	 */
	@Override
	public final void run() {
		// A missing connector skips execute entirely, leaving only a warning.
		if (connector == null) {
			Logger.warn("Controller is not set.");
			return;
		}
		
		try {
			// Exceptions that escape execute are logged here and do not propagate out of run.
			execute();
		} catch (Exception e) {
			Logger.warnWithError("Failed to command.", e);
		}
	}

}
