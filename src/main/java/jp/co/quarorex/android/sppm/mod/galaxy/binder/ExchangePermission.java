package jp.co.quarorex.android.sppm.mod.galaxy.binder;

/**
 * Knox ExchangeAccountPolicy calls that the Exchange account binder makes, one constant per Knox method name, each with the
 * enterprise SDK version it needs. A constant is active when the device's SDK version is not older
 * than that. (The versions are this project's reading of when each call appeared.)
 */
public enum ExchangePermission implements KioskStatusProvider {

    addNewAccountBy2_0(EnterpriseSdkVersion.VERSION_2),
    sendAccountsChangedBroadcast(EnterpriseSdkVersion.VERSION_2);

    private final EnterpriseSdkVersion required;

    ExchangePermission(EnterpriseSdkVersion required) {
        this.required = required;
    }

    @Override
    public EnterpriseSdkVersion getStatus() {
        return required;
    }
}
