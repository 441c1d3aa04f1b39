/*
 * Serves exchange account requests by forwarding each call to the Knox ExchangeAccountPolicy,
 * fetched once from EnterpriseDeviceManager in the constructor. Every method calls one policy
 * method and wraps its return in a result object. On any Exception it logs with a tag and returns
 * a fallback (false, -1L or a null payload) together with the exception, so a false or -1 by
 * itself does not tell a refusal from a failure. Methods returning ExceptionResult give null when
 * the call completes.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.accounts.ExchangeAccount;
import com.samsung.android.knox.accounts.ExchangeAccountPolicy;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.eas.Account;
import jp.co.quarorex.android.sppm.mod.galaxy.result.AccountArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.AccountResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.LongResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

public class ExchangeAccountManager extends ExchangeAccountBinderStub {

    /**
     * Obtained once in the constructor and reused by every call. Being final, the same policy
     * object serves the instance's whole life.
     */
    private final ExchangeAccountPolicy exchangeAccountPolicy;
    private final EnterpriseDeviceManager enterpriseDeviceManager;

    public ExchangeAccountManager(Context context) {
        enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        exchangeAccountPolicy = enterpriseDeviceManager.getExchangeAccountPolicy();
    }

    @Override
    public BooleanResult deleteAccount(long id) {
        try {
            // Reads whether signed S/MIME messages are required for the account with this id.
            return new BooleanResult(exchangeAccountPolicy.getRequireSignedSMIMEMessages(id));
        } catch (Exception e) {
            Logger.warnWithError("getRequireSignedSMIMEMessages", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public ExceptionResult uploadData(byte[] bytes, String password, long accountId) {
        try {
            // Installs the bytes as the account's client authentication certificate, using
            // password to open them.
            exchangeAccountPolicy.setClientAuthCert(bytes, password, accountId);
            // Null signals that the call completed, and only a thrown exception produces an
            // ExceptionResult, so callers test the return for null.
            return null;
        } catch (Exception e) {
            Logger.warnWithError("setClientAuthCert", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public LongResult createAccount(String domain, String user, String host) {
        try {
            // Returns the account id the policy reports for this domain, user and host
            // combination.
            return new LongResult(exchangeAccountPolicy.getAccountId(domain, user, host));
        } catch (Exception e) {
            Logger.warnWithError("getAccountId", e);
            // -1 is the failure value, so callers must check for it before using the id.
            return new LongResult(-1L, e);
        }
    }

    @Override
    public BooleanResult renameAccount(String accountName, long accountId) {
        try {
            return new BooleanResult(exchangeAccountPolicy.setAccountName(accountName, accountId));
        } catch (Exception e) {
            Logger.warnWithError("setAccountName", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setAccountStatus(int daysToSync, long accountId) {
        try {
            // Sets how many past days the account syncs. The policy's boolean outcome becomes the
            // result.
            return new BooleanResult(exchangeAccountPolicy.setPastDaysToSync(daysToSync, accountId));
        } catch (Exception e) {
            Logger.warnWithError("setPastDaysToSync", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult updateAccountFlags(int peakDays, int peakStartTime, int peakEndTime, long accountId) {
        try {
            // Peak days and peak start and end times pass straight through, with no range check
            // here.
            return new BooleanResult(exchangeAccountPolicy.setSyncPeakTimings(peakDays, peakStartTime, peakEndTime, accountId));
        } catch (Exception e) {
            Logger.warnWithError("setSyncPeakTimings", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setAutoLogin(long id, boolean isAutologin) {
        try {
            // Sets whether encrypted S/MIME messages are required, taking the flag from
            // isAutologin. The account id comes first here, while most other calls take it last.
            return new BooleanResult(exchangeAccountPolicy.setRequireEncryptedSMIMEMessages(id, isAutologin));
        } catch (Exception e) {
            Logger.warnWithError("setRequireEncryptedSMIMEMessages", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult updateSecret(String signature, long accountId) {
        try {
            // Stores the string as the account's signature through setSignature.
            return new BooleanResult(exchangeAccountPolicy.setSignature(signature, accountId));
        } catch (Exception e) {
            Logger.warnWithError("setSignature", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult verifyCode(String password, long accountId) {
        try {
            // Sets the account password through the policy.
            return new BooleanResult(exchangeAccountPolicy.setPassword(password, accountId));
        } catch (Exception e) {
            Logger.warnWithError("setPassword", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setVisible(boolean isVisible, long accountId) {
        try {
            // The boolean decides whether the account accepts all server certificates.
            return new BooleanResult(exchangeAccountPolicy.setAcceptAllCertificates(isVisible, accountId));
        } catch (Exception e) {
            Logger.warnWithError("setAcceptAllCertificates", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public AccountArrayResult getAccounts() {
        try {
            com.samsung.android.knox.accounts.Account[] rawAccounts = exchangeAccountPolicy.getAllEASAccounts();
            // Both a null and an empty array from the policy lead to a result holding a null array
            // rather than an empty one.
            final int n = rawAccounts != null ? rawAccounts.length : 0;
            if (rawAccounts != null && n != 0) {
                var details = new Account[n];
                for (int i = 0; i < n; i++) {
                    // Each Knox account is converted by this module's Account constructor in the
                    // same order. An exception there falls into the catch and discards the whole
                    // array.
                    details[i] = new Account(rawAccounts[i]);
                }

                return new AccountArrayResult(details);
            } else {
                // The cast gives the null a type, so the constructor taking an Account array is
                // chosen.
                return new AccountArrayResult((Account[]) null);
            }
        } catch (Exception e) {
            Logger.warnWithError("getAccountDetails", e);
            return new AccountArrayResult(null, e);
        }
    }

    @Override
    public BooleanResult confirmAccount(long accountId) {
        try {
            // Makes this account the default one through the policy.
            return new BooleanResult(exchangeAccountPolicy.setAsDefaultAccount(accountId));
        } catch (Exception e) {
            Logger.warnWithError("setAsDefaultAccount", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setNotify(long accountId, boolean isRequired) {
        try {
            // Sets whether signed S/MIME messages are required for the account.
            return new BooleanResult(exchangeAccountPolicy.setRequireSignedSMIMEMessages(accountId, isRequired));
        } catch (Exception e) {
            Logger.warnWithError("setRequireSignedSMIMEMessages", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public ExceptionResult logout() {
        try {
            // Asks the policy to send its accounts-changed broadcast. Null again means the call
            // completed.
            exchangeAccountPolicy.sendAccountsChangedBroadcast();
            return null;
        } catch (Exception e) {
            Logger.warnWithError("sendAccountsChangedBroadcast", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public BooleanResult setEnabled(boolean enabled, long accountId) {
        try {
            // Turns SSL on or off for the account.
            return new BooleanResult(exchangeAccountPolicy.setSSL(enabled, accountId));
        } catch (Exception e) {
            Logger.warnWithError("setSSL", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public LongResult registerAccount(
            String incomingHost,
            String incomingLogin,
            String incomingPassword,
            String outGoingHost,
            String outGoingLogin
    ) {
        try {
            // The five strings go to the ExchangeAccount constructor by position, so their order
            // must match its parameters. A throw from either the constructor or addNewAccount
            // yields -1 with the error.
            final var exchangeAccount = new ExchangeAccount(
                    incomingHost,
                    incomingLogin,
                    incomingPassword,
                    outGoingHost,
                    outGoingLogin
            );

            return new LongResult(exchangeAccountPolicy.addNewAccount(exchangeAccount));
        } catch (Exception e) {
            Logger.warnWithError("addNewAccountBy2_0", e);
            return new LongResult(-1L, e);
        }
    }

    @Override
    public BooleanResult setSynced(boolean isSynced, long accountId) {
        try {
            // Sets whether email notifications always vibrate, taking the flag from isSynced.
            return new BooleanResult(
                    exchangeAccountPolicy.setAlwaysVibrateOnEmailNotification(
                            isSynced,
                            accountId
                    )
            );
        } catch (Exception e) {
            Logger.warnWithError("setAlwaysVibrateOnEmailNotification", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult updateSettings(
            boolean syncEmail,
            boolean syncContact,
            boolean syncCalendar,
            boolean syncNote,
            long accountId
    ) {
        try {
            // Four booleans choose which data types sync: email, contacts, calendar and notes, in
            // that order.
            return new BooleanResult(
                    exchangeAccountPolicy.setDataSyncs(
                            syncEmail,
                            syncContact,
                            syncCalendar,
                            syncNote,
                            accountId
                    )
            );
        } catch (Exception e) {
            Logger.warnWithError("setDataSyncs", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public ExceptionResult submitReport(String url, String account, String protocol, String domain) {
        try {
            // Removes the pending account matching these four values. Null means the call
            // completed.
            exchangeAccountPolicy.removePendingAccount(url, account, protocol, domain);
            return null;
        } catch (Exception e) {
            Logger.warnWithError("removePendingAccount", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public BooleanResult checkAccount(long accountId) {
        try {
            // Deletes the account through the policy's deleteAccount and returns its boolean
            // outcome.
            return new BooleanResult(exchangeAccountPolicy.deleteAccount(accountId));
        } catch (Exception e) {
            Logger.warnWithError("deleteAccount", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public AccountResult getAccount(long id) {
        try {
            // A throw while building the Account from the details is also caught, giving a null
            // account with the error.
            return new AccountResult(
                    new Account(exchangeAccountPolicy.getAccountDetails(id))
            );
        } catch (Exception e) {
            Logger.warnWithError("getAccountDetails", e);
            return new AccountResult(null, e);
        }
    }

    @Override
    public StringResult getToken() {
        try {
            // Returns the device id reported by the policy, or null with the error on failure.
            return new StringResult(exchangeAccountPolicy.getDeviceId());
        } catch (Exception e) {
            Logger.warnWithError("getDeviceId", e);
            return new StringResult(null, e);
        }
    }

    @Override
    public BooleanResult setAccountLevel(int daysToSync, int emailSize, int syncSchedule, long id) {
        try {
            // Sets days to sync, email size and sync schedule together for this account.
            return new BooleanResult(exchangeAccountPolicy.setSyncSchedules(daysToSync, emailSize, syncSchedule, id));
        } catch (Exception e) {
            Logger.warnWithError("setSyncSchedules", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult removeAccount(long accountId) {
        try {
            // Reads whether encrypted S/MIME messages are required for this account.
            return new BooleanResult(exchangeAccountPolicy.getRequireEncryptedSMIMEMessages(accountId));
        } catch (Exception e) {
            Logger.warnWithError("getRequireEncryptedSMIMEMessages", e);
            return new BooleanResult(false, e);
        }
    }
}
