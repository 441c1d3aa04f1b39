package jp.co.quarorex.android.mdm.call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telecom.TelecomManager;

import java.lang.reflect.Method;

/**
 * 着信中・通話中の電話を切断します。
 * Android P 以降は TelecomManager (ANSWER_PHONE_CALLS 権限)、それより前は電話サービスの
 * ITelephony.endCall をリフレクションで呼び出します。
 */
public final class CallTerminator {

    private CallTerminator() {
    }

    /**
     * @return 切断できたか
     */
    @SuppressLint("MissingPermission")
    public static boolean endCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                return telecomManager != null && telecomManager.endCall();
            }
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService = serviceManager.getMethod("getService", String.class);
            IBinder binder = (IBinder) getService.invoke(null, Context.TELEPHONY_SERVICE);
            Class<?> stub = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Object telephony = stub.getMethod("asInterface", IBinder.class).invoke(null, binder);
            Object result = telephony.getClass().getMethod("endCall").invoke(telephony);
            return Boolean.TRUE.equals(result);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
