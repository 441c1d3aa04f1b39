package jp.co.quarorex.sppm.linkage.callpickup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.util.Logger;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.device_control.SystemPolicy;

/**
 * Shows the call pickup buttons over the lock screen while the keyguard is locked. A tap calls the
 * entry (PickupItemClickListener); the close button, an unlock or any call activity closes them.
 */
public class CallPickupService extends Service {

    private WindowManager windowManager;
    private View overlay;
    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;

    /**
     * Called on screen-on while the keyguard is locked. The buttons are shown only when office
     * link is on in the policy, the model supports it and at least one entry is saved.
     */
    public static void onKeyguardLocked(Context context) {
        SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicy(context);
        if (systemPolicy == null || !systemPolicy.isLinkageCallPickup()) {
            return;
        }
        if (CallPickupStorage.models.contains(Build.MODEL)) {
            return;
        }
        if (CallPickupStorage.load(context).isEmpty()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            return;
        }
        try {
            context.startService(new Intent(context, CallPickupService.class));
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        }
    }

    /**
     * Called when the user unlocks: the buttons are no longer needed.
     */
    public static void onUnlocked(Context context) {
        stop(context);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CallPickupService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (overlay == null) {
            showButtons();
        }
        return START_NOT_STICKY;
    }

    private void showButtons() {
        CallPickupInfos infos = CallPickupStorage.load(this);
        if (infos.isEmpty()) {
            stopSelf();
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.call_pickup_overlay, null);
        HorizontalListView listView = (HorizontalListView) view.findViewById(R.id.call_pickup_buttons);
        listView.setAdapter(new CallPickupInfoAdapter(this, infos));
        listView.setOnItemClickListener(new PickupItemClickListener(this));
        view.findViewById(R.id.call_pickup_close).setOnClickListener(new ServiceClickListener(this));

        int height = (int) (infos.getButtonHeight() * getResources().getDisplayMetrics().density);
        int type = (Build.VERSION.SDK_INT >= 26)
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                PixelFormat.TRANSLUCENT);
        params.gravity = infos.getButtonPosition().getGravity() | Gravity.CENTER_HORIZONTAL;

        try {
            windowManager.addView(view, params);
            overlay = view;
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            stopSelf();
            return;
        }

        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void removeButtons() {
        if (telephonyManager != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (overlay != null) {
            try {
                windowManager.removeView(overlay);
            } catch (Exception e) {
                Logger.warnStackTrace(e);
            }
            overlay = null;
        }
    }

    /**
     * Removes the buttons and stops the service.
     */
    void close() {
        removeButtons();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        removeButtons();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
