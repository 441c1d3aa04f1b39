/*
 * Shows the lock screen twice over: as the activity's own content, and as a full-screen system
 * alert overlay added through WindowManager. Both come from the same layout and get the same call
 * and lock-request controls. onCreate finishes at once unless LockStateManager reports a locked
 * state; otherwise it adds the overlay, sets the content and registers a receiver that drops the
 * overlay. onResume refreshes the state text on both views and finishes once the MDM manager has
 * no lock provider. onDestroy starts LockActivityRefresher on a new thread if the lock state
 * changed since creation, then removes the overlay and the receiver.
 */
package jp.co.quarorex.sppm.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.MdmLibraryApplication;
import jp.co.quarorex.android.mdm.devicelock.DeviceLockBaseActivity;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;

public class DeviceLockActivity extends DeviceLockBaseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy; on each matching broadcast it takes
     * the overlay off the screen.
     */
    private PowerButtonReceive powerButtonReceiver = new PowerButtonReceive();
    /**
     * Captured in onCreate and replaced in onResume only by another locked state; onDestroy
     * compares it with the current state.
     */
    private LockState lockState;

    /**
     * overlayView and windowManager are set together by showOverlay and cleared together by
     * removeOverlay, but PowerButtonReceive clears only overlayView.
     */
    View overlayView = null;
    WindowManager windowManager = null;

    final DeviceLockActivity self = this;

    /**
     * Used for both the overlay and the content view, so the two screens get the same phone number
     * and call button rules.
     */
    public void setUpCallViews(View view, String lockTel) {
        TextView txtTelNumber = (TextView) view.findViewById(R.id.txtLockTelNumber);
        if (!TextUtils.isEmpty(lockTel)) {
            txtTelNumber.setText(PhoneNumberUtils.formatNumber(lockTel));
        }
        Button btnCall = (Button) view.findViewById(R.id.btnLockCall);

        btnCall.setOnClickListener(new DialClickListener(this, view));

        // Runs after the number was set, so an empty number or one of these two models blanks the
        // field and hides the button, even though a click listener is already attached.
        if (TextUtils.isEmpty(lockTel) || Build.MODEL.equals("NP501KC") || Build.MODEL.equals("NP501KCe")) {
            txtTelNumber.setText("");
            btnCall.setVisibility(View.INVISIBLE);
        }

        // On a device without voice support, both the number and the button are hidden, whatever
        // the number is.
        if (!RadioControl.isVoiceCapable(self)) {
            txtTelNumber.setVisibility(View.INVISIBLE);
            btnCall.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ロック状態を表すテキストビューを更新します
     */
    public void updateStateText(View view, String lockStateMessage) {
        TextView txtLockState = (TextView) view.findViewById(R.id.txtLockState);
        // Returns quietly when the view has no state text field; when the field is present,
        // lockstateLayout is expected to be present too.
        if (txtLockState == null) {
            return;
        }
        View lockstateLayout = view.findViewById(R.id.lockstateLayout);
        if (!TextUtils.isEmpty(lockStateMessage)) {
            txtLockState.setText(lockStateMessage);
            lockstateLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the layout's space, so the screen does not shift when a message
            // appears later.
            lockstateLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void showOverlay() {
        EmergencyPolicy policy = PolicyUtils2.getEmergencyPolicyOrDefault(self);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // One listed model also gets FLAG_LAYOUT_IN_SCREEN; every other device gets only the blur
        // flag.
        if ("F-05G".equals(Build.MODEL)) {
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        }

        windowManager = ((WindowManager) (self.getSystemService(Context.WINDOW_SERVICE)));
        LayoutInflater li = LayoutInflater.from(self);
        overlayView = li.inflate(R.layout.activity_device_lock, null);
        // The overlay is attached before its views are filled in, so the state text and buttons
        // below are set up on the live view.
        windowManager.addView(overlayView, params);

        LockStateManager manager = new LockStateManager(self);
        String lockStateMessage = manager.getStateMessage();
        updateStateText(overlayView, lockStateMessage);

        String lockTel = policy.getLockTel();

        setUpCallViews(overlayView, lockTel);

        Button btnLockRequest = (Button) overlayView.findViewById(R.id.btnRequest);
        btnLockRequest.setOnClickListener(new LockRequestClickListener(self, overlayView, new Handler(),
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
    }

    public void removeOverlay() {
        // The guard makes repeated calls, and calls before showOverlay, do nothing; after the
        // receiver has nulled overlayView this also skips removal.
        if (windowManager != null && overlayView != null) {
            windowManager.removeView(overlayView);
            windowManager = null;
            overlayView = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // These flags let the activity show over the keyguard and dismiss a non-secure one;
        // onDestroy clears the last two again.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        LockStateManager manager = new LockStateManager(self);
        this.lockState = manager.getState();
        // If not locked, the activity finishes before the overlay and the receiver exist.
        // onDestroy copes with this: removeOverlay's guard and the caught unregister exception
        // cover that path.
        if (!manager.isLockedState()) {
            finish();
            return;
        }

        showOverlay();

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_lock);

        EmergencyPolicy policy = PolicyUtils2.getEmergencyPolicyOrDefault(self);
        String lockTel = policy.getLockTel();

        View decorView = getWindow().getDecorView();
        setUpCallViews(decorView, lockTel);

        Button btnLockRequest = (Button) findViewById(R.id.btnRequest);
        btnLockRequest.setOnClickListener(new LockRequestClickListener(self, decorView, new Handler(),
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));

        //HOMEキーが押されたときの処理を登録します
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(powerButtonReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LockStateManager manager = new LockStateManager(self);
        // The refresher runs on its own thread, so onDestroy neither waits for it nor depends on
        // its outcome.
        if (manager.isInState(lockState) == false) {
            //ロック状態が変わっている場合
            Thread th = new Thread(new LockActivityRefresher(this));
            th.start();
        }
        removeOverlay();
        try {
            // Throws IllegalArgumentException when the receiver was never registered, as on the
            // early-finish path of onCreate.
            unregisterReceiver(powerButtonReceiver);
        } catch (IllegalArgumentException e) {
            //登録されていない場合は無視する
        }
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LockStateManager manager = new LockStateManager(self);
        String lockStateMessage = manager.getStateMessage();
        Window window = getWindow();
        updateStateText(window.getDecorView(), lockStateMessage);

        if (overlayView != null) {
            updateStateText(overlayView, lockStateMessage);
        }

        // A new state is adopted only while still locked; after an unlock, lockState keeps the old
        // value, so onDestroy sees the change.
        if (manager.isLockedState() && !manager.isInState(lockState)) {
            lockState = manager.getState();
        }

        MdmLibraryApplication app = (MdmLibraryApplication)getApplicationContext();
        // Finishes as soon as no lock provider is registered, even though the lock state was not
        // checked again here.
        if(app.getMdmManager().getDeviceLockProvider() == null){
            finish();
        }
    }

    public class PowerButtonReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent i) {
            if (overlayView != null) {
                // Only overlayView is cleared; windowManager stays set, and the guard in
                // removeOverlay then skips a second removal.
                windowManager.removeView(overlayView);
                overlayView = null;
            }
        }
    }
}
