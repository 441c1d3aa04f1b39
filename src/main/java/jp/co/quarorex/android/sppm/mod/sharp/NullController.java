/*
 * Controller whose getBinder returns null; SHsdkManager sets it as a placeholder until the real
 * controller connects.
 */
package jp.co.quarorex.android.sppm.mod.sharp;

import android.content.Context;
import android.os.IBinder;

public class NullController extends ControllerStub {

    public NullController(Context context) {
        context.getApplicationContext();
    }

    @Override
    public IBinder getBinder() {
        return null;
    }
}
