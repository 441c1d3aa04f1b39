/*
 * Shows one lock-message alert dialog (id 1) over the keyguard and keeps the screen on while it is
 * up. onCreate takes a wake lock; onResume adds window flags and shows the dialog; onNewIntent
 * throws the cached dialog away so the next showDialog builds it again. onCreateDialog builds the
 * text from the stored lock state, the intent extras "LockState", "WindowPosition" and
 * "PasswordResetState", and whether the app is profile owner, and adds a call button only while
 * locked. The back key is swallowed, and the wake lock is released on the first user interaction,
 * on finish or on destroy.
 */
package jp.co.quarorex.sppm.lock;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.preferences.LockPreferences;

@TargetApi(Build.VERSION_CODES.O)
public class LockMessageDialogBaseActivity extends FragmentActivity {

    /**
     * Every release path checks isHeld first, because releasing a wake lock that is no longer held
     * throws.
     */
    private WakeLock wakeLock;

    private void acquireWakeLock() {
        final PowerManager pm =
                (PowerManager) getSystemService(Context.POWER_SERVICE);

        // Turns the screen on when acquired and keeps it lit briefly after release. No timeout is
        // given, so only onUserInteraction, finish or onDestroy releases it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP |
                PowerManager.ON_AFTER_RELEASE, "LockMessageDialogBaseActivity");
        wakeLock.acquire();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of BACK is consumed; its ACTION_UP and every other key still go to
        // super.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // 戻るキーは無視する
                    return true;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        acquireWakeLock();
    }

    @Override
    protected void onDestroy() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        // Only id 1 is built; any other id returns null.
        switch (id) {
            case 1:
                LockPreferences lockPref = new LockPreferences(this);
                String tel = lockPref.getLockTel();
                // The extra's state drives the call button and the not-locked branch, but the
                // locked branch uses the state from LockStateManager, so the two can differ. A
                // missing extra gives null.
                LockState lockState = (LockState) getIntent().getSerializableExtra("LockState");
                // Requires a non-empty number, a voice-capable device and an extra state other
                // than SIM change. For example, an empty stored number gives false whatever the
                // state.
                boolean callButton = (!TextUtils.isEmpty(tel)) && RadioControl.isVoiceCapable(this)
                        && lockState != LockState.LOCKED_BY_CHANGE_SIM;
                // 発信ボタンはロック中のみ表示する
                boolean showCallButton = false;

                DevicePolicyController controller = new DevicePolicyController(this);

                String msg = "";
                LockStateManager settingsHelper = new LockStateManager(this);
                if (settingsHelper.isLockedState()) {
                    LockState state = settingsHelper.getState();
                    // Defaults to 1. A value other than 1 or 2 leaves msg empty, so only the
                    // appended state message or number can appear.
                    int pos = getIntent().getIntExtra("WindowPosition", 1);
                    if (state == LockState.LOCKED_BY_CHANGE_SIM) {
                        switch (pos) {
                            case 1:
                                msg = getString(R.string.message_terminal_locked_by_change_sim);
                                break;
                            case 2:
                                msg = getString(R.string.message_terminal_locked_by_change_sim_ex);
                                break;
                        }
                    } else if (state == LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT_DPM ||
                            state == LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT) {
                        switch (pos) {
                            case 1:
                                if (controller.isProfileOwner()) {
                                    msg = getString(R.string.message_terminal_locked_by_no_password_dpm);
                                } else {
                                    msg = getString(R.string.message_terminal_locked_by_no_password);
                                }
                                break;
                            case 2:
                                if (controller.isProfileOwner()) {
                                    msg = getString(R.string.message_terminal_locked_by_no_password_dpm2);
                                } else {
                                    msg = getString(R.string.message_terminal_locked_by_no_password_ex);
                                }
                                break;
                        }
                    } else {
                        // The password-reset addition and the state message below are added only
                        // in this general-lock branch, not for SIM change or password timeout.
                        boolean isPasswordResetFlag = getIntent().getBooleanExtra("PasswordResetState", false);

                        switch (pos) {
                            case 1:
                                if (controller.isProfileOwner()) {
                                    msg = getString(R.string.message_terminal_locked_dpm);
                                } else {
                                    msg = getString(R.string.message_terminal_locked);
                                }

                                if (isPasswordResetFlag) {
                                    msg += getString(R.string.message_terminal_locked_add);
                                }
                                break;
                            case 2:
                                if (controller.isProfileOwner()) {
                                    msg = getString(R.string.message_terminal_locked_dpm2);
                                } else {
                                    msg = getString(R.string.message_terminal_locked_ex);
                                }

                                if (isPasswordResetFlag) {
                                    msg += getString(R.string.message_terminal_locked_add);
                                }
                                break;
                        }

                        String lockstateMessage = settingsHelper.getStateMessage();
                        if (!TextUtils.isEmpty(lockstateMessage)) {
                            msg = msg + "\n\n" + lockstateMessage;
                        }
                    }
                    // Example: general lock, position 2, not profile owner, reset flag true, state
                    // message S and number N give locked_ex + locked_add + a blank line + S + a
                    // blank line + the number label + N.
                    if (callButton) {
                        msg = msg + "\n\n" + getString(R.string.label_tel_number_) + tel;
                    }
                    // Outside the locked branch showCallButton stays false, so the neutral button
                    // appears only while locked.
                    showCallButton = callButton;
                } else { //ロック設定の場合
                    if (controller.isProfileOwner()) {
                        msg = getString(R.string.message_terminal_lock_is_ready_for_this_device);
                    } else {
                        msg = getString(R.string.message_terminal_lock_is_ready);
                    }
                    //チェンジSIMの場合はロック状態通知をしない
                    if (lockState != LockState.LOCKED_BY_CHANGE_SIM &&
                            lockState != LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT_DPM &&
                            getIntent().getBooleanExtra("PasswordResetState", false)) {
                        //パスワードリセット時は解除パスワードがあれば通知する
                        msg = msg + getString(R.string.message_terminal_lock_is_ready1);
                        String password = lockPref.getUnlockPassword();
                        if (!TextUtils.isEmpty(password)) {
                            // The stored unlock password is inserted as the format argument of the
                            // second ready string.
                            msg = msg + getString(R.string.message_terminal_lock_is_ready2, password);
                        }
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.app_name) + getString(R.string.messages_lock));
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.label_close, new FinishOnClickListener(this));
                if (showCallButton) {
                    builder.setNeutralButton(R.string.label_call, new StartActivityOnClickListener(this, tel));
                }
                builder.setOnCancelListener(new FinishOnCancelListener(this));
                dlg = builder.create();
        }
        return dlg;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // showDialog reuses an instance it built earlier, so removing it first forces a fresh
        // message. getIntent is not replaced here, so the extras still come from the intent that
        // started the activity, while the lock state is read again.
        removeDialog(1);
        showDialog(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        // Flags are added on every resume; FLAG_SHOW_WHEN_LOCKED lets the dialog appear over the
        // keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        showDialog(1);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The first touch or key press releases the lock, so the normal screen timeout applies
        // from then on.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
