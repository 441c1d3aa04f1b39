package jp.co.quarorex.sppm.linkage.callpickup;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 着信状態のリスナ
 *
 */
class CallStateListener extends PhoneStateListener {

    @SuppressWarnings("FieldCanBeLocal")
    private final CallPickupService service;
    /**
     * Starts as true until the first call-state callback arrives.
     */
    private boolean idle = true;

    CallStateListener(CallPickupService pickupService){
        super();
        service = pickupService;
    }

    public boolean isIdle() {
        return idle;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                idle = true;
                break;

            // Constant for the device call state:
            // A new call arrived and is ringing or waiting. In the latter case, another call is already active.
            case TelephonyManager.CALL_STATE_RINGING: // see default

            // Constant for the device call state:
            // At least one call exists that is dialing, active, or on hold, and no calls are ringing or waiting.
            case TelephonyManager.CALL_STATE_OFFHOOK:
            // RINGING, OFFHOOK and any unknown state all fall through to this point. Every
            // non-idle notification, repeats included, marks the line busy and closes the service.
            default:
                idle = false;
                service.close();
                break;
        }
    }

}
