package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.IInterface;
import android.os.RemoteException;

import jp.co.quarorex.android.sppm.mod.galaxy.result.AccountArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.AccountResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

/**
 * Calls exposed over IExchangeAccountBinder (Exchange ActiveSync accounts). Every method returns a
 * result wrapper that may be null.
 */
public interface ExchangeAccountBinder extends IInterface {

    StringResult getToken() throws RemoteException;

    AccountResult getAccount(long user_id) throws RemoteException;

    AccountArrayResult getAccounts() throws RemoteException;

    LongResult registerAccount(String userid, String nickname, String password, String token, String old_userid) throws RemoteException;

    LongResult createAccount(String nickname, String password, String token) throws RemoteException;

    BooleanResult checkAccount(long user_id) throws RemoteException;

    BooleanResult removeAccount(long user_id) throws RemoteException;

    BooleanResult deleteAccount(long user_id) throws RemoteException;

    ExceptionResult logout() throws RemoteException;

    ExceptionResult submitReport(String screen, String level, String eventtime, String log) throws RemoteException;

    BooleanResult setVisible(boolean is_visible, long user_id) throws RemoteException;

    BooleanResult setNotify(long user_id, boolean is_notify) throws RemoteException;

    BooleanResult confirmAccount(long user_id) throws RemoteException;

    ExceptionResult uploadData(byte[] data, String backup_id, long user_id) throws RemoteException;

    BooleanResult renameAccount(String nickname, long user_id) throws RemoteException;

    BooleanResult setEnabled(boolean is_enabled, long user_id) throws RemoteException;

    BooleanResult setSynced(boolean is_synced, long user_id) throws RemoteException;

    BooleanResult verifyCode(String code, long user_id) throws RemoteException;

    BooleanResult updateAccountFlags(int is_enabled, int is_synced, int is_visible, long user_id) throws RemoteException;

    BooleanResult updateSettings(boolean is_enabled, boolean is_synced, boolean is_visible, boolean should_reset, long user_id) throws RemoteException;

    BooleanResult setAccountStatus(int status_value, long user_id) throws RemoteException;

    BooleanResult setAutoLogin(long user_id, boolean is_auto_login) throws RemoteException;

    BooleanResult setAccountLevel(int mail_level, int report_level, int log_level, long user_id) throws RemoteException;

    BooleanResult updateSecret(String secret, long user_id) throws RemoteException;

}
