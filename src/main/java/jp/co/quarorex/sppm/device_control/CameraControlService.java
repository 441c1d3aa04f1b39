/*
 * Keeps the camera blocked while the device policy forbids it. onStartCommand stops the service
 * when the policy allows the camera; otherwise it opens and holds the camera once. If opening
 * fails, it waits a second and sets the camera-disabled state through DevicePolicyController.
 * onDestroy releases the held camera.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

import app.util.Logger;
import app.util.PolicyUtils2;

public class CameraControlService extends Service {
    private Camera camera = null;

    public CameraControlService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
		return null;
    }

    /**
     * 1秒待ってからカメラを無効にする。
     */
    private void retryDisableCamera() {
		try {
			// Blocks the calling thread, here the service's start path, for one second; an
			// interrupt only shortens the wait.
			TimeUnit.SECONDS.sleep(1);
		} catch (InterruptedException e) {
			// not need
		}

		disableCamera(this);
    }

    /**
     * カメラを無効にする。
     */
    public static void disableCamera(Context app) {
		DevicePolicyController ctrl = new DevicePolicyController(app);
		ctrl.setCameraDisabledState(true);
    }

    /**
     * カメラを再び有効にする。
     */
    public static void enableCamera(Context app) {
		DevPolicy devPolicy = PolicyUtils2.getDevPolicy(app);
		// カメラが有効許可状態の場合のみカメラを有効にする。
		if (!devPolicy.isAllowCamera()) {
			// A forbidding policy leaves the camera disabled, so callers may call this
			// unconditionally.
			return;
		}

		DevicePolicyController ctrl = new DevicePolicyController(app);
		ctrl.setCameraDisabledState(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camera != null) {
        	camera.release();
        	camera = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		DevPolicy devPolicy = PolicyUtils2.getDevPolicy(this);

		// カメラが有効許可状態の場合サービスを停止する
		if ( devPolicy.isAllowCamera()) {
			stopSelf();
			return android.app.Service.START_NOT_STICKY;
		}

	    // Opened once per service instance; later start commands reuse the held camera.
	    if (camera == null) {
	    	try {
				camera = Camera.open();
			} catch (Exception e) {
				Logger.warnStackTrace(e);
				retryDisableCamera();
			}
	    }
        return Service.START_STICKY;
    }

}
