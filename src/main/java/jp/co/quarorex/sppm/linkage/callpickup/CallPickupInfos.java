package jp.co.quarorex.sppm.linkage.callpickup;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The saved call pickup entries, with the height (dp) and screen position of their buttons.
 */
public class CallPickupInfos extends ArrayList<CallPickupInfo> implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Default button height in dp. */
    static final int DEFAULT_BUTTON_HEIGHT = 64;

    private int buttonHeight = DEFAULT_BUTTON_HEIGHT;
    private DeviceLockProvider buttonPosition = DeviceLockProvider.Top;

    int getButtonHeight() {
        return buttonHeight;
    }

    void setButtonHeight(int buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    /**
     * Never null: a missing position reads as Top.
     */
    DeviceLockProvider getButtonPosition() {
        return buttonPosition != null ? buttonPosition : DeviceLockProvider.Top;
    }

    void setButtonPosition(DeviceLockProvider buttonPosition) {
        this.buttonPosition = buttonPosition;
    }
}
