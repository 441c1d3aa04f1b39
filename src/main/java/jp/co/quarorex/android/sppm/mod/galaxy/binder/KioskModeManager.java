/*
 * Serves kiosk requests by forwarding each call to the Knox KioskMode object, obtained from
 * EnterpriseDeviceManager when the instance is built. Each method wraps the KioskMode return in a
 * result object. On any Exception it logs under that KioskMode method's name and returns false or
 * a null payload with the exception, and the ExceptionResult methods return null when the call
 * completes. Two private helpers convert between the int arrays used here and the Integer lists
 * KioskMode takes and returns for hardware key codes.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.binder;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.kiosk.KioskMode;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.result.BooleanResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.ExceptionResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.IntArrayResult;
import jp.co.quarorex.android.sppm.mod.galaxy.result.StringResult;

public class KioskModeManager extends KioskModeBinderStub {

    private final EnterpriseDeviceManager enterpriseDeviceManager;
    private final KioskMode kioskMode;

    public KioskModeManager(Context context) {
        enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);
        kioskMode = enterpriseDeviceManager.getKioskMode();
    }

    /**
     * Unboxes each element in iteration order, so [3, 24] gives {3, 24}. A null list or null
     * element throws, and the calling method's catch turns that into a null array with the error.
     */
    private int[] toIntArray(List<Integer> list) {
        final int[] ret = new int[list.size()];
        int i = 0;
        for (Integer e : list) {
            ret[i++] = e;
        }

        return ret;
    }

    /**
     * Boxes each key code into a new ArrayList in the same order. A null array throws, and
     * filterIntArray catches it.
     */
    private List<Integer> toList(int[] list) {
        List<Integer> intList = new ArrayList<>();
        for (int i : list) {
            intList.add(i);
        }
        return intList;
    }

    @Override
    public BooleanResult setWifiFlag(boolean hide) {
        try {
            // Hides or shows the system bar according to hide.
            return new BooleanResult(kioskMode.hideSystemBar(hide));
        } catch (Exception e) {
            Logger.warnWithError("hideSystemBar", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult isEnabled() {
        try {
            // Reports whether the system bar is hidden.
            return new BooleanResult(kioskMode.isSystemBarHidden());
        } catch (Exception e) {
            Logger.warnWithError("isSystemBarHidden", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setLockFlag(boolean allow) {
        try {
            // Allows or blocks the task manager.
            return new BooleanResult(kioskMode.allowTaskManager(allow));
        } catch (Exception e) {
            Logger.warnWithError("allowTaskManager", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult checkActive() {
        try {
            // Reports whether multi-window mode is allowed.
            return new BooleanResult(kioskMode.isMultiWindowModeAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isMultiWindowModeAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public IntArrayResult getIntArrayState() {
        try {
            // The blocked hardware keys arrive as a list and are converted to an int array for the
            // result.
            final int[] ret = toIntArray(kioskMode.getAllBlockedHardwareKeys());
            return new IntArrayResult(ret);
        } catch (Exception e) {
            Logger.warnWithError("getAllBlockedHardwareKeys", e);
            return new IntArrayResult(null, e);
        }
    }

    @Override
    public ExceptionResult getLastError() {
        try {
            // Turns kiosk mode off. Null means the call did not throw.
            kioskMode.disableKioskMode();
            return null;
        } catch (Exception e) {
            Logger.warnWithError("disableKioskMode", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public BooleanResult selectUser(int keyCode) {
        try {
            // Reports whether the given hardware key code is allowed.
            return new BooleanResult(kioskMode.isHardwareKeyAllowed(keyCode));
        } catch (Exception e) {
            Logger.warnWithError("isHardwareKeyAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult isLocked() {
        try {
            return new BooleanResult(kioskMode.isTaskManagerAllowed());
        } catch (Exception e) {
            Logger.warnWithError("isTaskManagerAllowed", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public ExceptionResult verifyPackage(String packageName) {
        try {
            // Starts kiosk mode with packageName. Null means the call did not throw.
            kioskMode.enableKioskMode(packageName);
            return null;
        } catch (Exception e) {
            Logger.warnWithError("enableKioskMode", e);
            return new ExceptionResult(e);
        }
    }

    @Override
    public IntArrayResult filterIntArray(int[] keyCodes, boolean allow) {
        try {
            // Converts the key codes to a list, applies allow to them, then converts the list
            // KioskMode returns back to an int array. A failure in either conversion or in the
            // call yields a null array with the error.
            return new IntArrayResult(
                    toIntArray(kioskMode.allowHardwareKeys(toList(keyCodes), allow))
            );
        } catch (Exception e) {
            Logger.warnWithError("allowHardwareKeys", e);
            return new IntArrayResult(null, e);
        }
    }

    @Override
    public BooleanResult resetState() {
        try {
            // Reports whether kiosk mode is currently enabled.
            return new BooleanResult(kioskMode.isKioskModeEnabled());
        } catch (Exception e) {
            Logger.warnWithError("isKioskModeEnabled", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setEnabledFlag(boolean allow) {
        try {
            // Allows or blocks multi-window mode.
            return new BooleanResult(kioskMode.allowMultiWindowMode(allow));
        } catch (Exception e) {
            Logger.warnWithError("allowMultiWindowMode", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public StringResult getStringState() {
        try {
            // Returns the kiosk home package name, or null with the error on failure.
            return new StringResult(kioskMode.getKioskHomePackage());
        } catch (Exception e) {
            Logger.warnWithError("getKioskHomePackage", e);
            return new StringResult(null, e);
        }
    }

    @Override
    public BooleanResult enableKiosk() {
        try {
            // Clears the recent tasks list and returns the policy's boolean outcome.
            return new BooleanResult(kioskMode.wipeRecentTasks());
        } catch (Exception e) {
            Logger.warnWithError("wipeRecentTasks", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setScreenFlag(boolean hide) {
        try {
            // Hides or shows the navigation bar according to hide.
            return new BooleanResult(kioskMode.hideNavigationBar(hide));
        } catch (Exception e) {
            Logger.warnWithError("hideNavigationBar", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult stopKioskMode() {
        try {
            // Reports whether the status bar is hidden.
            return new BooleanResult(kioskMode.isStatusBarHidden());
        } catch (Exception e) {
            Logger.warnWithError("isStatusBarHidden", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult startKioskMode() {
        try {
            // Reports whether the navigation bar is hidden.
            return new BooleanResult(kioskMode.isNavigationBarHidden());
        } catch (Exception e) {
            Logger.warnWithError("isNavigationBarHidden", e);
            return new BooleanResult(false, e);
        }
    }

    @Override
    public BooleanResult setTaskFlag(boolean needSet) {
        try {
            // Hides or shows the status bar according to needSet.
            return new BooleanResult(kioskMode.hideStatusBar(needSet));
        } catch (Exception e) {
            Logger.warnWithError("hideStatusBar", e);
            return new BooleanResult(false, e);
        }
    }
}
