/*
 * Maps named hardware keys to Android key codes and converts in both directions. toKeyCodes turns
 * keys into codes in the same order. fromKeyCodeStrings parses each decimal string and collects
 * every constant whose code matches, keeping input order.
 */
package jp.co.quarorex.sppm.device_control;

import android.os.Build;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public enum HardwareKey {
    VolumeUp(KeyEvent.KEYCODE_VOLUME_UP),
    VolumeDown(KeyEvent.KEYCODE_VOLUME_DOWN),
    Back(KeyEvent.KEYCODE_BACK),
    Menu(KeyEvent.KEYCODE_MENU),
    Power(KeyEvent.KEYCODE_POWER),
    AppHistory(KeyEvent.KEYCODE_APP_SWITCH),
    /**
     * アクティブキー。キーコードはSDKバージョンにより異なる。
     */
    Active(computeActiveKeyCode());

    /**
     * Cached copy of values(), so lookups in fromKeyCodeStrings don't clone the enum array on each
     * string.
     */
    private static final HardwareKey[] VALUES = values();

    public static int[] toKeyCodes(HardwareKey[] keys) {
        int[] keyCodes = new int[keys.length];
        for (int i = 0; i < keyCodes.length; ++i) {
            keyCodes[i] = keys[i].getKeyCode();
        }

        return keyCodes;
    }

    public static HardwareKey[] fromKeyCodeStrings(List keys) {
        List enabledKeys = new ArrayList();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String keyStr = (String) iter.next();
            // A non-numeric string throws NumberFormatException and aborts the whole conversion,
            // while numeric codes with no constant are skipped. For example ["24","999"] yields
            // [VolumeUp], and a repeated "24" adds VolumeUp twice.
            int keyCode = Integer.valueOf(keyStr);
            HardwareKey[] keys2 = HardwareKey.VALUES;
            for (int i = 0; i < keys2.length; i++) {
                HardwareKey eachKey = keys2[i];
                if (eachKey.getKeyCode() == keyCode) {
                    enabledKeys.add(eachKey);
                }
            }
        }

        return (HardwareKey[]) enabledKeys.toArray(new HardwareKey[enabledKeys.size()]);
    }

    private HardwareKey(int keyCode) {
        this.keyCode = keyCode;
    }

    public final int getKeyCode() {
        return this.keyCode;
    }

    private final int keyCode;
    /**
     * Evaluated once when the enum is initialised: API levels below 23 give 275, and 23 or later
     * give 1015.
     */
    private static int computeActiveKeyCode() {
        if (Build.VERSION.SDK_INT < 23) {
            return 275;
        } else {
            return 1015;
        }
    }
}
