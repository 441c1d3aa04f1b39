package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side of IDeviceRestrictionBinder. Subclasses (KnoxRestrictionPolicy) implement DeviceRestrictionBinder;
 * onTransact unpacks each numbered call in the order DeviceRestrictionProxy writes it, runs the method
 * and writes the result back. Code N is the N-th name, in ASCII order, of the Knox RestrictionPolicy
 * calls the implementation makes.
 */
public abstract class DeviceRestrictionBinderStub extends Binder implements DeviceRestrictionBinder {

    static final String DESCRIPTOR = "jp.co.quarorex.android.sppm.mod.galaxy.binder.IDeviceRestrictionBinder";

    public DeviceRestrictionBinderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the local object when the binder lives in this process, else a proxy that sends
     * each call to it. Null stays null.
     */
    public static DeviceRestrictionBinder asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin instanceof DeviceRestrictionBinder) {
            return (DeviceRestrictionBinder) iin;
        }
        return new DeviceRestrictionProxy(obj);
    }

    /**
     * The implementation a proxy falls back to when the remote side does not handle a code; null
     * unless one was set.
     */
    public static DeviceRestrictionBinder getDefault() {
        return DeviceRestrictionProxy.sDefaultImpl;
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
                result = this.setGpsEnabled(0 != data.readInt());
                break;
            }
            case 2: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setRoamingDisabled(0 != data.readInt());
                break;
            }
            case 3: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setUsbStorageDisabled(0 != data.readInt());
                break;
            }
            case 4: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAdbEnabled(0 != data.readInt());
                break;
            }
            case 5: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setUnknownSourcesAllowed(0 != data.readInt());
                break;
            }
            case 6: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setStatusBarDisabled(0 != data.readInt());
                break;
            }
            case 7: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setUsbHostDisabled(0 != data.readInt());
                break;
            }
            case 8: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setHotspotEnabled(0 != data.readInt());
                break;
            }
            case 9: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setLockScreenFeature(data.readInt(), 0 != data.readInt());
                break;
            }
            case 10: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setSdCardDisabled(0 != data.readInt());
                break;
            }
            case 11: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setNfcEnabled(0 != data.readInt());
                break;
            }
            case 12: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setBackgroundDataEnabled(0 != data.readInt());
                break;
            }
            case 13: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setMobileDataEnabled(0 != data.readInt());
                break;
            }
            case 14: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setMicrophoneDisabled(0 != data.readInt());
                break;
            }
            case 15: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setUsbDebugging(0 != data.readInt());
                break;
            }
            case 16: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setBrowserDisabled(0 != data.readInt());
                break;
            }
            case 17: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setKeyguardEnabled(0 != data.readInt());
                break;
            }
            case 18: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setNotificationDisabled(0 != data.readInt());
                break;
            }
            case 19: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setCameraDisabled(0 != data.readInt());
                break;
            }
            case 20: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setTetheringDisabled(0 != data.readInt());
                break;
            }
            case 21: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAppInstallDisabled(0 != data.readInt());
                break;
            }
            case 22: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setKeyguardDisabled(0 != data.readInt());
                break;
            }
            case 23: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setLocationSharingDisabled(0 != data.readInt());
                break;
            }
            case 24: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setBluetoothSharingDisabled(0 != data.readInt());
                break;
            }
            case 25: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setBluetoothDiscoverable(0 != data.readInt());
                break;
            }
            case 26: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setBackupEnabled(0 != data.readInt());
                break;
            }
            case 27: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isCameraEnabled();
                break;
            }
            case 28: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isHeadphoneEnabled();
                break;
            }
            case 29: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isOtaUpdateEnabled();
                break;
            }
            case 30: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isDeveloperOptionsEnabled();
                break;
            }
            case 31: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAudioRecordDisabled(0 != data.readInt());
                break;
            }
            case 32: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setWallpaperDisabled(0 != data.readInt());
                break;
            }
            case 33: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isBluetoothDiscoverable();
                break;
            }
            case 34: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setSmsDisabled(0 != data.readInt());
                break;
            }
            case 35: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isCameraDisabled();
                break;
            }
            case 36: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setSystemUpdateDisabled(0 != data.readInt());
                break;
            }
            case 37: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isNfcEnabled();
                break;
            }
            case 38: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isVpnEnabled();
                break;
            }
            case 39: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isLocationEnabled();
                break;
            }
            case 40: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isStatusBarEnabled();
                break;
            }
            case 41: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isWifiEnabled();
                break;
            }
            case 42: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setScreenLockTimeout(data.readInt());
                break;
            }
            case 43: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setOtaUpdateDisabled(0 != data.readInt());
                break;
            }
            case 44: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isRoamingEnabled();
                break;
            }
            case 45: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isAdbEnabled();
                break;
            }
            case 46: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isGpsEnabled();
                break;
            }
            case 47: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isClipboardEnabled();
                break;
            }
            case 48: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isAirplaneModeEnabled();
                break;
            }
            case 49: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isUsbDebuggingEnabled();
                break;
            }
            case 50: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isMobileDataEnabled();
                break;
            }
            case 51: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isScreenshotEnabled();
                break;
            }
            case 52: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setLocationDisabled(0 != data.readInt());
                break;
            }
            case 53: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isBackgroundDataEnabled();
                break;
            }
            case 54: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setCellularDataDisabled(0 != data.readInt());
                break;
            }
            case 55: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isVoiceRecordEnabled();
                break;
            }
            case 56: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isSmsEnabled();
                break;
            }
            case 57: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isBackupEnabled();
                break;
            }
            case 58: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isHotspotEnabled();
                break;
            }
            case 59: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isBluetoothEnabled();
                break;
            }
            case 60: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isBrowserEnabled();
                break;
            }
            case 61: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setPrinterDisabled(0 != data.readInt());
                break;
            }
            case 62: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isSdCardEnabled();
                break;
            }
            case 63: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isKeyguardEnabled();
                break;
            }
            case 64: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isVoiceCallEnabled();
                break;
            }
            case 65: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isMicrophoneEnabled();
                break;
            }
            case 66: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isScreenCaptureEnabled();
                break;
            }
            case 67: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setCopyPasteDisabled(0 != data.readInt());
                break;
            }
            case 68: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isPrinterEnabled();
                break;
            }
            case 69: {
                data.enforceInterface(DESCRIPTOR);
                result = this.isSafeModeEnabled();
                break;
            }
            case 70: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setBluetoothEnabled(0 != data.readInt());
                break;
            }
            case 71: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setAirplaneModeEnabled(0 != data.readInt());
                break;
            }
            case 72: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setVoiceCallDisabled(0 != data.readInt());
                break;
            }
            case 73: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setSafeModeDisabled(0 != data.readInt());
                break;
            }
            case 74: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setClipboardDisabled(0 != data.readInt());
                break;
            }
            case 75: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setTetheringEnabled(0 != data.readInt());
                break;
            }
            case 76: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setVpnDisabled(0 != data.readInt());
                break;
            }
            case 77: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setHeadphoneDisabled(0 != data.readInt());
                break;
            }
            case 78: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setSettingsChangeDisabled(0 != data.readInt());
                break;
            }
            case 79: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setBootModeDisabled(0 != data.readInt());
                break;
            }
            case 80: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setWallpaperChangeDisabled(0 != data.readInt());
                break;
            }
            case 81: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setScreenshotDisabled(0 != data.readInt());
                break;
            }
            case 82: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setScreenCaptureDisabled(0 != data.readInt());
                break;
            }
            case 83: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setWifiEnabled(0 != data.readInt());
                break;
            }
            case 84: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setFactoryResetDisabled(0 != data.readInt());
                break;
            }
            case 85: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setDeveloperOptionsDisabled(0 != data.readInt());
                break;
            }
            case 86: {
                data.enforceInterface(DESCRIPTOR);
                result = this.setLockScreenDisabled(0 != data.readInt());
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
