/*
 * Shows a lock-screen notice for one delivered message, named by the messageId extra, while the
 * device is locked. onCreate loads the message, wakes the screen, saves the volume state and plays
 * the ringtone, stopping it through StopPlayerRunnable after notifyTime seconds when that value is
 * positive. onResume marks the message under_showing and, if the device is still locked, adds the
 * confirm fragment over the lock screen; if the device is already unlocked, the notice closes at
 * once. Dismiss, confirm and stop all settle the message state by the same rule. finish and
 * onUserInteraction release the sound, the volume and the wake lock.
 */
package jp.co.quarorex.sppm.message;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * メッセージ通知アクティビティ用ベースクラス
 *
 */
public class NotifyDialogBaseActivity extends
        FragmentActivity implements ConfirmListener {


    DeliveredMessage messageInfo;
    @SuppressWarnings("deprecation")
	private PowerManager.WakeLock wakeLock;
    private AudioManager audioManager;
    MediaPlayer mediaPlayer;
    private VolumeState alertHelper;
    private Handler handler;

    private boolean isKeyguardLocked() {
        KeyguardManager manager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        return manager.inKeyguardRestrictedInputMode();
    }

    @SuppressWarnings("deprecation")
	private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "Wake");
        wakeLock.acquire();
    }

    @Override
    public void onDismissed(String messageId) {
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        // A state still containing under, as set in onResume, becomes under_finish and its notify
        // volume is reset, leaving the message for MessageReceiver to reopen after unlock. A state
        // without under, for example wait already set by that receiver, is written as wait.
        if (!dao.getShowState(messageInfo.messageId).contains("under")) {
            dao.updateStates(messageInfo.messageId, "wait", null, null);
        } else {
            dao.updateStates(messageInfo.messageId, "under_finish", null, null);
            dao.resetNotifyVolume(messageInfo.messageId);
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        acquireWakeLock();
        String messageId = getIntent().getStringExtra("messageId");
        messageInfo = dao.getMessage(messageId);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        alertHelper = VolumeState.capture(this, audioManager, messageInfo.ring);
        mediaPlayer = MessageUtil.playRingtone(
                this, messageInfo.ring, messageInfo.notifyVolume, messageInfo.notifyTime);
        if (messageInfo.notifyTime > 0) {
            handler = new Handler();
            // Unlike in the message dialog, the delayed task only stops the sound; for example, a
            // notifyTime of 10 stops it after 10000 ms.
            handler.postDelayed(
                    new StopPlayerRunnable(this),
                    messageInfo.notifyTime * 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        dao.updateStates(messageInfo.messageId, "under_showing", null, null);
        // The notice is meant only for the locked screen. When the device is unlocked, it records
        // under_finish, resets the volume and finishes, so the unlock path brings up the full
        // dialog instead.
        if (isKeyguardLocked()) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            // The tag check keeps repeated resumes from adding a second confirm dialog.
            if (getSupportFragmentManager().findFragmentByTag("confirm") == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(ConfirmDialogFragment.newInstance(messageInfo.messageId), "confirm");
                transaction.commit();
            }
        } else {
            dao.updateStates(messageInfo.messageId, "under_finish", null, null);
            dao.resetNotifyVolume(messageInfo.messageId);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        // Leaving the screen settles the state by the same rule as dismissing, so a notice sent to
        // the background is still picked up after unlock.
        if (!dao.getShowState(messageInfo.messageId).contains("under")) {
            dao.updateStates(messageInfo.messageId, "wait", null, null);
        } else {
            dao.updateStates(messageInfo.messageId, "under_finish", null, null);
            dao.resetNotifyVolume(messageInfo.messageId);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key silences the ringtone and gives back the volume and the wake lock.
        // finish repeats this, and isHeld guards against a second release.
        mediaPlayer = MessageUtil.stopPlayer(mediaPlayer);
        alertHelper.restore(this, audioManager);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is swallowed, so the notice ends only through the confirm dialog or by unlocking.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mediaPlayer = MessageUtil.stopPlayer(mediaPlayer);
        alertHelper.restore(this, audioManager);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onConfirmed(String messageId) {
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        // Uses the displayed message's id rather than the callback argument.
        if (!dao.getShowState(messageInfo.messageId).contains("under")) {
            dao.updateStates(messageInfo.messageId, "wait", null, null);
        } else {
            dao.updateStates(messageInfo.messageId, "under_finish", null, null);
            dao.resetNotifyVolume(messageInfo.messageId);
        }
        finish();
    }
}
