/*
 * Timer that UpdateReceiver uses to schedule SetupLaunchTask; cancel just delegates to Timer.
 */
package jp.co.quarorex.sppm;

import java.util.Timer;

class CancellableTimer extends Timer {

    CancellableTimer(UpdateReceiver receiver) {
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
