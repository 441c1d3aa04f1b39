/*
 * Raw list of call pickup entries that serves as an adapter's backing list. It offers a typed
 * shallow clone and a conversion into CallPickupInfos.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import java.util.ArrayList;

public class CheckableCallPickupList extends ArrayList {

    @Override
    public CheckableCallPickupList clone() {
        return (CheckableCallPickupList) super.clone();
    }

    /**
     * Copies only the name, phone number and button color of each entry, so the checked state is
     * dropped. Each element must be a CheckableCallPickupInfo, or the cast throws
     * ClassCastException. An empty list gives a CallPickupInfos that holds only the height and
     * position.
     */
    CallPickupInfos toCallPickupInfos(int buttonHeight, DeviceLockProvider buttonPosition) {
        CallPickupInfos callPickupInfos = new CallPickupInfos();

        callPickupInfos.setButtonHeight(buttonHeight);
        callPickupInfos.setButtonPosition(buttonPosition);

        for (Object item : this) {
            CheckableCallPickupInfo callPickupItem = (CheckableCallPickupInfo)item;
            CallPickupInfo firstInfo = new CallPickupInfo(
                    callPickupItem.getName(),
                    callPickupItem.getPhoneNumber(),
                    callPickupItem.getButtonColor()
            );
            callPickupInfos.add(firstInfo);
        }
        return callPickupInfos;
    }
}
