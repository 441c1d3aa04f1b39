/*
 * Registers one Exchange ActiveSync mail account on the device through the account binder and
 * writes the outcome to the policy log. applyPolicies first checks that both binder operations are
 * supported. It then registers the account from the settings and treats a returned value of -1 as
 * failure. It logs out of the binder only after a successful registration. Success and failure
 * each write a log entry keyed by the account's email address.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

import static jp.co.quarorex.android.sppm.mod.galaxy.binder.ExchangePermission.addNewAccountBy2_0;
import static jp.co.quarorex.android.sppm.mod.galaxy.binder.ExchangePermission.sendAccountsChangedBroadcast;

import android.content.Context;
import android.os.RemoteException;

import app.util.Logger;
import app.util.PolicyUtils2;

import jp.co.quarorex.android.sppm.mod.galaxy.binder.ExchangeAccountBinder;
import jp.co.quarorex.android.sppm.mod.galaxy.eas.ExchangeAccountSettings;
import jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult;

public class ExchangeActiveSyncTask extends PolicyTask {

    private final ExchangeAccountSettings account;

    private final Context context;

    public ExchangeActiveSyncTask(Context context, ExchangeAccountSettings account) {
        // Only the application context is kept, so the task does not hold on to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
        this.account = account;
    }

    @Override
    protected void applyPolicies() {

        // When either operation is unsupported the method returns without registering and without
        // writing any log entry.
        if (!allSupported(
                addNewAccountBy2_0,
                sendAccountsChangedBroadcast)) {
            return;
        }

        try {
            ExchangeAccountBinder binder = createPolicyService();

            // メールアカウントの登録
            LongResult result = binder.registerAccount(
                    // メールアドレス
                    account.getEmailAddress(),
                    // ログイン名
                    account.getEasUser(),
                    // ドメイン
                    account.getEasDomain(),
                    // サーバ
                    account.getServerAddress(),
                    // パスワード
                    account.getServerPassword());
            // Errors carried in the result surface here as exceptions and reach the generic catch
            // below, which logs code 3109 and reports failure.
            result.throwIfError();

            // A value of -1 means registration did not succeed even though no error was raised;
            // logout is skipped in that case.
            if (result.getValue() == -1) {
                reportFailure();
                return;
            }

            binder.logout();
            reportSuccess();


        } catch (RemoteException e) {
            // A remote failure writes only code 3108 and, unlike the generic catch, does not write
            // the per-account failure entry.
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(
                    context, "3108", null);

        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context,
                    "3109", "ExchangeActiveSync");
            reportFailure();
        }
    }

    private void reportFailure() {
        PolicyUtils2.writeLog(context,
                "2804",
                account.getEmailAddress());
    }

    private void reportSuccess() {
        PolicyUtils2.writeLog(context,
                "2803",
                account.getEmailAddress());
    }
}
