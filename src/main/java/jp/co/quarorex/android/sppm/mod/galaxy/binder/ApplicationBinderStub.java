package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IApplicationBinder. Subclasses (EnterpriseAppPolicy) implement DevicePolicyApi; onTransact
 * unpacks each numbered call in the order ApplicationBinderProxy writes it, runs the method and writes
 * the result back. Code N is the N-th name, in ASCII order, of the Knox ApplicationPolicy calls the
 * implementation makes.
 */
public abstract class ApplicationBinderStub extends Binder implements DevicePolicyApi {

    static final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.binder.IApplicationBinder";

    public ApplicationBinderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local object when the binder lives in this process, else a proxy that sends
     * each call to it. Null stays null.
     */
    public static DevicePolicyApi asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof DevicePolicyApi) {
            return (DevicePolicyApi) iin;
        }
        return new ApplicationBinderProxy(obj);
    }

    /**
     * The implementation a proxy falls back to when the remote side does not handle a code; null
     * unless one was set.
     */
    public static DevicePolicyApi getDefault() {
        return ApplicationBinderProxy.defaultImpl;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        final android.os.Parcelable result;
        switch (code) {
            case 1: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setProxyHost(data.readString());
                break;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isAppInstalled(data.readString());
                break;
            }
            case 3: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeCertificate(data.readString());
                break;
            }
            case 4: {
                data.enforceInterface(DESCRIPTOR);
                result = this.grantPermission(data.readString());
                break;
            }
            case 5: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setDefaultLauncher(data.readString());
                break;
            }
            case 6: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setCertificate(data.readString(), data.readString());
                break;
            }
            case 7: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeFromBlockList(data.createStringArrayList());
                break;
            }
            case 8: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeFromHideList(data.createStringArrayList());
                break;
            }
            case 9: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addToHideList(data.createStringArrayList());
                break;
            }
            case 10: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addToBlockList(data.createStringArrayList());
                break;
            }
            case 11: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setListedItems(data.createStringArrayList());
                break;
            }
            case 12: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addWhitelistedUrls(data.createStringArrayList());
                break;
            }
            case 13: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeBlacklistedUrls(data.createStringArrayList());
                break;
            }
            case 14: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addToDataSaver(data.createStringArrayList());
                break;
            }
            case 15: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addToAllowList(data.createStringArrayList());
                break;
            }
            case 16: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addToRestrictedList(data.createStringArrayList());
                break;
            }
            case 17: {
                data.enforceInterface(DESCRIPTOR);
                result = this.installCertificate(data.readString(), data.createByteArray());
                break;
            }
            case 18: {
                data.enforceInterface(DESCRIPTOR);
                result = this.updateAccountSetting(data.readString(), data.readString());
                break;
            }
            case 19: {
                data.enforceInterface(DESCRIPTOR);
                result = this.lockDevice();
                break;
            }
            case 20: {
                data.enforceInterface(DESCRIPTOR);
                result = this.rebootDevice();
                break;
            }
            case 21: {
                data.enforceInterface(DESCRIPTOR);
                result = this.reboot();
                break;
            }
            case 22: {
                data.enforceInterface(DESCRIPTOR);
                result = this.wipeData();
                break;
            }
            case 23: {
                data.enforceInterface(DESCRIPTOR);
                result = this.unlockDevice();
                break;
            }
            case 24: {
                data.enforceInterface(DESCRIPTOR);
                result = this.stopKiosk();
                break;
            }
            case 25: {
                data.enforceInterface(DESCRIPTOR);
                result = this.resetDevicePolicy();
                break;
            }
            case 26: {
                data.enforceInterface(DESCRIPTOR);
                result = this.factoryReset();
                break;
            }
            case 27: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getRunningApps();
                break;
            }
            case 28: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getSignatureHashes();
                break;
            }
            case 29: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getInstalledApps();
                break;
            }
            case 30: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getPackageSize(data.readString());
                break;
            }
            case 31: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getAccountIdByName(data.readString());
                break;
            }
            case 32: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getInstalledVersionCode(data.readString());
                break;
            }
            case 33: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getDataUsage(data.readString());
                break;
            }
            case 34: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setWifiDisabled(data.readString());
                break;
            }
            case 35: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getBatteryLevel();
                break;
            }
            case 36: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getPackageUid(data.readString());
                break;
            }
            case 37: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getAppVersion(data.readString());
                break;
            }
            case 38: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getVolumeLevel();
                break;
            }
            case 39: {
                data.enforceInterface(DESCRIPTOR);
                result = this.installPackage(data.readString());
                break;
            }
            case 40: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getActiveAdmins(0 != data.readInt());
                break;
            }
            case 41: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getAppInstallTime(data.readString());
                break;
            }
            case 42: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAppDisabled(data.readString());
                break;
            }
            case 43: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getRingerMode();
                break;
            }
            case 44: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getPolicyValue(data.readString());
                break;
            }
            case 45: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getGrantedPermissions();
                break;
            }
            case 46: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getHiddenApps();
                break;
            }
            case 47: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getEnabledApps();
                break;
            }
            case 48: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getCertificateAliases();
                break;
            }
            case 49: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getDisabledApps();
                break;
            }
            case 50: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getWhitelistedUrls();
                break;
            }
            case 51: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getAppRestrictions();
                break;
            }
            case 52: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getInstalledPackages();
                break;
            }
            case 53: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getAllowedAppList();
                break;
            }
            case 54: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getBlockedAppList();
                break;
            }
            case 55: {
                data.enforceInterface(DESCRIPTOR);
                result = this.getBlacklistedUrls();
                break;
            }
            case 56: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAppEnabled(data.readString(), 0 != data.readInt());
                break;
            }
            case 57: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isAppDisabled(data.readString());
                break;
            }
            case 58: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeWhitelistedUrl(data.readString());
                break;
            }
            case 59: {
                data.enforceInterface(DESCRIPTOR);
                result = this.clearAppData(data.readString());
                break;
            }
            case 60: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setSystemLanguage(data.readString());
                break;
            }
            case 61: {
                data.enforceInterface(DESCRIPTOR);
                result = this.enableAdmin(data.readString());
                break;
            }
            case 62: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setDefaultBrowser(data.readString());
                break;
            }
            case 63: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addBlacklistedUrl(data.readString());
                break;
            }
            case 64: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeFromNotificationBlock(data.createStringArrayList());
                break;
            }
            case 65: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAppsHidden(data.createStringArrayList());
                break;
            }
            case 66: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeRestrictedPackages(data.createStringArrayList());
                break;
            }
            case 67: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addToNotificationBlock(data.createStringArrayList());
                break;
            }
            case 68: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addToWhitelist(data.createStringArrayList());
                break;
            }
            case 69: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addRestrictedApps(data.createStringArrayList());
                break;
            }
            case 70: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeFromTrustedList(data.createStringArrayList());
                break;
            }
            case 71: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeRestrictedApps(data.createStringArrayList());
                break;
            }
            case 72: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeFromWhitelist(data.createStringArrayList());
                break;
            }
            case 73: {
                data.enforceInterface(DESCRIPTOR);
                result = this.addToTrustedList(data.createStringArrayList());
                break;
            }
            case 74: {
                data.enforceInterface(DESCRIPTOR);
                result = this.clearPassword(data.readString());
                break;
            }
            case 75: {
                data.enforceInterface(DESCRIPTOR);
                result = this.clearAppCache(data.readString());
                break;
            }
            case 76: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setScreenTimeout(data.readInt());
                break;
            }
            case 77: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setRingerMode(data.readInt());
                break;
            }
            case 78: {
                data.enforceInterface(DESCRIPTOR);
                result = this.filterPermissions(data.createStringArray(), 0 != data.readInt());
                break;
            }
            case 79: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setLockScreenMessage(data.readString());
                break;
            }
            case 80: {
                data.enforceInterface(DESCRIPTOR);
                result = this.uninstallPackage(data.readString());
                break;
            }
            case 81: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setStreamVolume(data.readInt());
                break;
            }
            case 82: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setTimeZone(data.readString());
                break;
            }
            case 83: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAppStandby(data.readString());
                break;
            }
            case 84: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setProxyCredentials(data.readString(), data.readString());
                break;
            }
            case 85: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isPackageAllowed(data.readString());
                break;
            }
            case 86: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setNotificationsEnabled(data.readString(), 0 != data.readInt());
                break;
            }
            case 87: {
                data.enforceInterface(DESCRIPTOR);
                result = this.filterPackages(data.createStringArrayList());
                break;
            }
            case 88: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAppHidden(data.readString());
                break;
            }
            case 89: {
                data.enforceInterface(DESCRIPTOR);
                result = this.removeFromAllowList(data.readString());
                break;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
        // A null result is sent as 0 with nothing after it; otherwise 1 and the result.
        reply.writeNoException();
        if (result != null) {
            reply.writeInt(1);
            result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        } else {
            reply.writeInt(0);
        }
        return true;
    }
}
