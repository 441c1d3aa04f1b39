package com.samsung.android.knox.accounts;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Samsung Knox SDK's ExchangeAccountPolicy (a device API, not the real product). It keeps
 * the accounts the app adds, in memory, so later reads return what was set.
 */
public class ExchangeAccountPolicy {

    private final Context context;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private long nextId = 1;

    public ExchangeAccountPolicy(Context context) {
        this.context = context;
    }

    public synchronized long addNewAccount(ExchangeAccount exchangeAccount) {
        if (exchangeAccount == null || exchangeAccount.emailAddress == null || exchangeAccount.serverAddress == null) {
            return -1;
        }
        long existing = getAccountId(exchangeAccount.easDomain, exchangeAccount.easUser, exchangeAccount.serverAddress);
        if (existing >= 0) {
            return existing;
        }
        Account account = new Account();
        account.id = (int) nextId++;
        account.displayName = exchangeAccount.emailAddress;
        account.emailAddress = exchangeAccount.emailAddress;
        HostAuth host = new HostAuth();
        host.address = exchangeAccount.serverAddress;
        host.login = exchangeAccount.easUser;
        host.domain = exchangeAccount.easDomain;
        host.password = exchangeAccount.serverPassword;
        account.hostAuthRecv = host;
        account.hostAuthSend = host;
        account.password = exchangeAccount.serverPassword;
        account.isDefault = accounts.isEmpty();
        accounts.put((long) account.id, account);
        return account.id;
    }

    public synchronized long getAccountId(String domain, String user, String host) {
        for (Account account : accounts.values()) {
            HostAuth auth = account.hostAuthRecv;
            if (auth != null && eq(auth.domain, domain) && eq(auth.login, user) && eq(auth.address, host)) {
                return account.id;
            }
        }
        return -1;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public synchronized Account getAccountDetails(long accountId) {
        return accounts.get(accountId);
    }

    public synchronized Account[] getAllEASAccounts() {
        return accounts.values().toArray(new Account[0]);
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public synchronized boolean deleteAccount(long accountId) {
        return accounts.remove(accountId) != null;
    }

    public synchronized boolean setAsDefaultAccount(long accountId) {
        if (!accounts.containsKey(accountId)) {
            return false;
        }
        for (Account account : accounts.values()) {
            account.isDefault = account.id == accountId;
        }
        return true;
    }

    public synchronized boolean getRequireEncryptedSMIMEMessages(long accountId) {
        Account account = accounts.get(accountId);
        return account != null && account.requireEncryptedSMIME;
    }

    public synchronized boolean getRequireSignedSMIMEMessages(long accountId) {
        Account account = accounts.get(accountId);
        return account != null && account.requireSignedSMIME;
    }

    public synchronized boolean setRequireEncryptedSMIMEMessages(long accountId, boolean enable) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.requireEncryptedSMIME = enable;
        return true;
    }

    public synchronized boolean setRequireSignedSMIMEMessages(long accountId, boolean enable) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.requireSignedSMIME = enable;
        return true;
    }

    public synchronized boolean setAccountName(String accountName, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.displayName = accountName;
        return true;
    }

    public synchronized boolean setPassword(String password, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.password = password;
        if (account.hostAuthRecv != null) {
            account.hostAuthRecv.password = password;
        }
        return true;
    }

    public synchronized boolean setSignature(String signature, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.signature = signature;
        return true;
    }

    public synchronized boolean setAcceptAllCertificates(boolean acceptAll, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.acceptAllCertificates = acceptAll;
        return true;
    }

    public synchronized boolean setAlwaysVibrateOnEmailNotification(boolean vibrate, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.emailNotificationVibrateAlways = vibrate;
        return true;
    }

    public synchronized boolean setSSL(boolean enable, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.useSsl = enable;
        return true;
    }

    public synchronized boolean setDataSyncs(boolean syncCalendar, boolean syncContacts, boolean syncTasks,
            boolean syncNotes, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.syncCalendar = syncCalendar;
        account.syncContacts = syncContacts;
        account.syncTasks = syncTasks;
        account.syncNotes = syncNotes;
        return true;
    }

    public synchronized boolean setSyncPeakTimings(int peakDays, int peakStartMinute, int peakEndMinute,
            long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.peakDays = peakDays;
        account.peakStartMinute = peakStartMinute;
        account.peakEndMinute = peakEndMinute;
        return true;
    }

    public synchronized boolean setSyncSchedules(int peakSyncSchedule, int offPeakSyncSchedule,
            int roamingSyncSchedule, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.peakSyncSchedule = peakSyncSchedule;
        account.offPeakSyncSchedule = offPeakSyncSchedule;
        account.roamingSyncSchedule = roamingSyncSchedule;
        return true;
    }

    public synchronized boolean setPastDaysToSync(int pastDays, long accountId) {
        Account account = accounts.get(accountId);
        if (account == null) {
            return false;
        }
        account.syncLookback = pastDays;
        return true;
    }

    public synchronized void setClientAuthCert(byte[] certData, String password, long accountId) {
        Account account = accounts.get(accountId);
        if (account != null) {
            account.clientCert = certData;
            account.clientCertPassword = password;
        }
    }

    public synchronized void removePendingAccount(String emailAddress, String easUser, String easDomain,
            String serverAddress) {
        List<Long> remove = new ArrayList<>();
        for (Account account : accounts.values()) {
            HostAuth auth = account.hostAuthRecv;
            if (eq(account.emailAddress, emailAddress) && auth != null && eq(auth.login, easUser)
                    && eq(auth.domain, easDomain) && eq(auth.address, serverAddress)) {
                remove.add((long) account.id);
            }
        }
        for (Long id : remove) {
            accounts.remove(id);
        }
    }

    public void sendAccountsChangedBroadcast() {
        context.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_CHANGED"));
    }
}
