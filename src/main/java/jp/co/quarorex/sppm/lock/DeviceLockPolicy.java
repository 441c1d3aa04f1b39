/*
 * Implements the device lock provider by naming DeviceLockActivity as the lock activity and
 * building detached lock views for the caller to attach. The lock view shows the state message, a
 * phone number with a call button, and a lock-request button. The number comes from
 * LockPreferences when the user locked the device, and from the emergency policy otherwise. The
 * preparing view is only an inflated layout, with no listeners.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.devicelock.DeviceLockProvider;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;
import jp.co.quarorex.sppm.preferences.LockPreferences;

import java.util.Arrays;
import java.util.List;

public class DeviceLockPolicy implements DeviceLockProvider {

    /**
     * Fixed-size list from Arrays.asList: elements can be replaced, but adding or removing throws
     * UnsupportedOperationException.
     */
    public static final List USE_OVERLLAY_LOCK_VIEW_DEVICES = Arrays.asList("Mozart", "SABRESD-MX6DQ");

    /**
     * Same visibility rules as DeviceLockActivity's version: no number, the two listed models, or
     * a device without voice support each hide the call button. Voice support is checked against
     * the passed context.
     */
    private void setUpCallViews(View view, String lockTel, final Context context) {
        TextView txtTelNumber = (TextView) view.findViewById(R.id.txtLockTelNumber);
        if (!TextUtils.isEmpty(lockTel)) {
            txtTelNumber.setText(PhoneNumberUtils.formatNumber(lockTel));
        }
        Button btnCall = (Button) view.findViewById(R.id.btnLockCall);
        btnCall.setOnClickListener(new OnClickCall(this, view, context));

        if (TextUtils.isEmpty(lockTel)
                || Build.MODEL.equals("NP501KC")
                || Build.MODEL.equals("NP501KCe")) {
            txtTelNumber.setText("");
            btnCall.setVisibility(View.INVISIBLE);
        }

        if (!RadioControl.isVoiceCapable(context)) {
            txtTelNumber.setVisibility(View.INVISIBLE);
            btnCall.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Class getDeviceLockActivityClass() {
        return DeviceLockActivity.class;
    }

    @Override
    public View getDeviceLockView(Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated with no parent, so root layout params are dropped until the caller adds the
        // view to a window.
        View view = li.inflate(R.layout.activity_device_lock, null);

        LockStateManager manager = new LockStateManager(context);
        String lockStateMessage = manager.getStateMessage();
        TextView txtLockState = (TextView) view.findViewById(R.id.txtLockState);
        View lockstateLayout = view.findViewById(R.id.lockstateLayout);
        // Same test as TextUtils.isEmpty; INVISIBLE rather than GONE keeps the layout's space.
        if (lockStateMessage != null && lockStateMessage.length() > 0) {
            txtLockState.setText(lockStateMessage);
            lockstateLayout.setVisibility(View.VISIBLE);
        } else {
            lockstateLayout.setVisibility(View.INVISIBLE);
        }

        String strLockTelNumber;
        // A user-initiated lock uses the number saved in LockPreferences; any other lock uses the
        // emergency policy's number, or the default policy's.
        if (PolicyUtils2.isUserLocked(context)) {
            LockPreferences lockPref = new LockPreferences(context);
            strLockTelNumber = lockPref.getLockTel();
        } else {
            EmergencyPolicy emergencyPolicy = PolicyUtils2.getEmergencyPolicyOrDefault(context);
            strLockTelNumber = emergencyPolicy.getLockTel();
        }
        setUpCallViews(view, strLockTelNumber, context);

        Button btnLockRequest = (Button) view.findViewById(R.id.btnRequest);
        Handler handler = new Handler();
        // Here the lock-request listener is given TYPE_SYSTEM_ERROR, whereas DeviceLockActivity
        // passes TYPE_SYSTEM_ALERT.
        View.OnClickListener listener = new LockRequestClickListener(context, view, handler, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
        btnLockRequest.setOnClickListener(listener);
        return view;
    }

    @Override
    public View getPreparingDeviceLockView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.activity_device_lock_preparation, null);
        return view;
    }

    /**
     * 「電話をかける」ボタンのリスナークラス
     *
     */
    static class OnClickCall implements View.OnClickListener {

        private final Context mContext;

        private final View mRootView;

        private TextView findTelNumberView() {
            return (TextView) mRootView.findViewById(R.id.txtLockTelNumber);
        }


        @Override
        public void onClick(final View v) {
            // The number is read from the text view at click time, so the formatted text on screen
            // is what gets passed. When createCallIntent returns null, nothing is started.
            final Intent i = PolicyUtils2.createCallIntent(mContext, findTelNumberView().getText());
            if (i != null) {
                mContext.startActivity(i);
            }
        }

        OnClickCall(DeviceLockPolicy deviceLockPolicy, View mRootView, Context mContext) {
            this.mRootView = mRootView;
            this.mContext = mContext;
        }
    }
}
