/*
 * Displays one delivered message as an alert, identified by the messageId intent extra. onCreate
 * loads the message, wakes the screen with a wake lock, saves the volume state and starts the
 * ringtone. If notifyTime is positive, it also posts a MessageDialogUpdater to run after that many
 * seconds. onResume marks the message showing and adds the detail dialog fragment, whose dismiss,
 * confirm and open callbacks update states through DeliveryMessageDao and ask MessageNotifyService
 * to report them. onUserInteraction and finish stop the sound, restore the volume and release the
 * wake lock, and onStop marks the message finished.
 */
package jp.co.quarorex.sppm.message;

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
 * メッセージ表示アクティビティ用ベースクラス
 *
 */
public class MessageDialogBaseActivity extends
        FragmentActivity implements DeliveryDialogListener {


    DeliveredMessage messageInfo;	//表示中のメッセージ
    @SuppressWarnings("deprecation")
	private PowerManager.WakeLock wakeLock;	//WakeLock
    private AudioManager audioManager;	//AudioManager
    MediaPlayer mediaPlayer;	//メディアプレイヤー
    private VolumeState alertHelper;
    private Handler handler;	//Handler for the delayed updater

    @SuppressWarnings("deprecation")
	private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT together with ACQUIRE_CAUSES_WAKEUP turns the screen on when the alert
        // starts, and ON_AFTER_RELEASE keeps it lit briefly after release. The lock has no
        // timeout; it is released in onUserInteraction or finish.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "Wake");
        wakeLock.acquire();
    }

    @Override
    public void onDismiss(String messageId) {
        // Uses the displayed message's id, not the callback argument.
        new DeliveryMessageDao(this)
                .updateStates(messageInfo.messageId, "finish", null, null);
        finish();
    }

    @Override
    public void onConfirm(String messageId) {
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        String confirmState = dao.getConfirmState(messageId);
        // Only an unconfirmed message gets a confirm time and a state change before being
        // reported. An already confirmed one is just reported again, and any other state, such as
        // confirmed_send, only closes the screen.
        if ("unconfirmed".equals(confirmState)) {
            dao.updateConfirmTime(messageId);
            dao.updateStates(messageId, "finish", null, "confirmed");
            MessageNotifyService.sendCommand(this, "confirm");
        } else if ("confirmed".equals(confirmState)) {
            MessageNotifyService.sendCommand(this, "confirm");
        }
        finish();
    }

    @Override
    public void onOpen(String messageId) {
        DeliveryMessageDao dao = new DeliveryMessageDao(this);
        String openState = dao.getOpenState(messageId);
        // Opening follows the same pattern: no_open records the open time and moves to open before
        // reporting, and open is reported again. Unlike confirm, the screen stays up in every
        // case.
        if ("no_open".equals(openState)) {
            dao.updateOpenTime(messageId);
            dao.updateStates(messageId, "showing", "open", null);
            MessageNotifyService.sendCommand(this, "open");
        } else if ("open".equals(openState)) {
            MessageNotifyService.sendCommand(this, "open");
        }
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
            // notifyTime is in seconds; for example, 30 becomes a 30000 ms delay. finish removes
            // the callback if the screen closes first.
            handler.postDelayed(
                    new MessageDialogUpdater(this),
                    messageInfo.notifyTime * 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new DeliveryMessageDao(this)
                .updateStates(messageInfo.messageId, "showing", null, null);
        if (messageInfo.onLock) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        // Without this check, a resume after the activity returns from the background would stack
        // a second detail dialog.
        if (getSupportFragmentManager().findFragmentByTag("detail") == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The detail dialog fragment is added only when it is not already shown.
            transaction.add(MessageDetailDialog.newInstance(
                    messageInfo.messageId, messageInfo.sendTime, messageInfo.getTime,
                    messageInfo.confirmTime, messageInfo.body, messageInfo.onLock), "detail");
            transaction.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, including going to the background, records the message as finished.
        new DeliveryMessageDao(this)
                .updateStates(messageInfo.messageId, "finish", null, null);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // The first touch or key stops the ringtone and gives back the captured volume and the
        // wake lock. finish repeats the same steps, and the isHeld check prevents a second
        // release.
        mediaPlayer = MessageUtil.stopPlayer(mediaPlayer);
        alertHelper.restore(this, audioManager);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed, so the alert closes only through the dialog's own callbacks.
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
}
