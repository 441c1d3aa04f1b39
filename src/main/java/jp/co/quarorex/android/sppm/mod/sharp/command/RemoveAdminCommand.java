/*
 * Asks the service to call setAdminComponent with AdminHelper.ADMIN_COMPONENT. throwIfError then
 * turns any error carried in the returned result into a thrown exception.
 */
package jp.co.quarorex.android.sppm.mod.sharp.command;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.sharp.AdminHelper;

/**
 * 管理者権限の削除コマンド
 */
public class RemoveAdminCommand extends PolicyCommand {
    private final Context context;

    /**
     * @param context コンテキスト
     */
	public RemoveAdminCommand(Context context) {
        this.context = context.getApplicationContext();
	}
	
	@Override
	protected void execute() {
        try {
            getService().setAdminComponent(AdminHelper.ADMIN_COMPONENT).throwIfError();
        }  catch (RemoteException e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3108", null);
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "RemoveAdmin");
		}
	}

}
