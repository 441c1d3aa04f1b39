/*
 * Clears the device's auto-boot mode and nothing else, with the same controller and admin
 * component setup as ExecuteAllPolicy.
 */
package jp.co.quarorex.android.sppm.mod.xperia.usecase.executePolicy;

import android.content.ComponentName;
import android.content.Context;

import jp.co.quarorex.android.sppm.mod.xperia.XperiaPolicyController;
import jp.co.quarorex.android.sppm.mod.xperia.usecase.ExecutePolicy;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;

public class ExecuteAutoBootOffPolicy implements ExecutePolicy {
    @Override
    public void execute(Context context) {
        XperiaPolicyController controller = new XperiaPolicyController(context);
        DeviceReceiver deviceReceiver = new DeviceReceiver();
        ComponentName who = deviceReceiver.getWho(context);

        controller.clearAutoBootMode(who);
    }
}
