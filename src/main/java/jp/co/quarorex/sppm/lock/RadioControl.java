/*
 * Static helpers for radio settings. Airplane mode is read from system settings. It is set either
 * by toggling the Knox airplane-mode restriction, which is only done when turning it off, or by
 * writing the setting and broadcasting the change. Mobile data is read and set by calling
 * ConnectivityManager methods found by name through reflection. Voice capability comes from the
 * platform's config_voice_capable resource, falling back to the phone type.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.util.Logger;
import jp.co.quarorex.android.sppm.mod.galaxy.binder.EnterpriseSdkVersion;
import jp.co.quarorex.sppm_setup.SppmApplication;

/**
 * <p>Utility for controlling and querying radio-related settings such as airplane mode,
 * mobile data and telephony capabilities.</p>
 */
public class RadioControl {

  public static boolean isAirplaneModeOn(Context context) {
    try {
      // A setting value of 1 means on; a missing setting defaults to 0 and any exception returns
      // false, so both read as off.
      return Settings.System.getInt(context.getContentResolver(),
        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Returns the first declared method whose name matches, ignoring parameter types, or null if
   * there is none. getDeclaredMethods covers only methods declared on cls itself, not inherited
   * ones, and its order is unspecified, so with overloads the match is arbitrary.
   */
  private static Method findMethodByName(Class cls, String name) {
    Method[] methods = cls.getDeclaredMethods();
    if (methods != null && methods.length > 0) {
      for (Method method : methods) {
        if (method.getName().equals(name)) {
          return method;
        }
      }
    }
    return null;
  }

  public static boolean isMobileDataEnabled(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    try {
      // If the method is not found, invokeMethod returns null and unboxing it throws; the catch
      // turns that, and any reflection failure, into false.
      return (Boolean) invokeMethod(cm, "getMobileDataEnabled", Boolean.class);
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isVoiceCapable(Context context) {
    try {
       // リソースの取得
      Context ctx = context.createPackageContext("android", Context.CONTEXT_IGNORE_SECURITY);
      // getIdentifier returns 0 when no such resource exists; the phone type then decides instead.
      int resourceId = ctx.getResources().getIdentifier("config_voice_capable", "bool", "android");
      if (resourceId != 0) {
        // config.xmlから取得
        return ctx.getResources().getBoolean(resourceId);
      }
    } catch (Exception e) {
      Logger.warnStackTrace(e);
    }
    // Reached when the resource is missing or reading it threw. Any phone type other than
    // PHONE_TYPE_NONE counts as voice capable.
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
  }

  /**
   * Looks the method up by name on the runtime class of obj, invokes it with params and casts the
   * result to retCls. It returns null when the method is missing or retCls is null, which is how
   * setters discard results. A result of another type makes the cast throw ClassCastException.
   */
  private static Object invokeMethod(Object obj, String methodName,
                                     Class<?> retCls, Object... params)
      throws IllegalAccessException, InvocationTargetException
  {
    Method method = findMethodByName(obj.getClass(), methodName);
    Object ret = null;
    if (method != null) {
      ret = method.invoke(obj, params);
      if (retCls != null) {
        return retCls.cast(ret);
      }
    }
    return null;
  }

  /**
   * <p>
   * デバイスのフライトモードを制御します。<br>
   * フライトモードの有効／無効化を行います。
   * </p>
   * @param isFlightOn {@code true}の場合、フライトモードを有効にします。
   *                              {@code false}の場合、フライトモードを無効にします。
   */
  public static void setAirplaneMode(Context context, boolean isFlightOn) {
    SppmApplication globalState = (SppmApplication) context.getApplicationContext();
    // The Knox path only turns airplane mode off and needs SDK version 5 or newer plus admin
    // rights. Any exception falls through to the settings write below.
    if (!isFlightOn &&
        !SppmApplication.getEnterpriseSdkVersion().isOlderThan(EnterpriseSdkVersion.VERSION_5) &&
        globalState.isEnterpriseAdmin()) {
      try {
        EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(context);
        RestrictionPolicy rp = edm.getRestrictionPolicy();
        // toggle the airplane mode restriction
        rp.allowAirplaneMode(false);
        rp.allowAirplaneMode(true);
        // Returning here skips the settings write and the broadcast below.
        return;
      } catch (Exception e) {
        Logger.warnStackTrace(e);
      }
    }
    // Reached when turning airplane mode on, when a Knox condition fails, or after a Knox
    // exception. The setting is written as 1 for on and 0 for off.
    Settings.System.putInt(context.getContentResolver(),
        Settings.System.AIRPLANE_MODE_ON, isFlightOn ? 1 : 0);
    // Post the intent
    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    // The boolean extra named state carries the new mode, and a failing broadcast is ignored.
    intent.putExtra("state", isFlightOn);
    try {
      context.sendBroadcast(intent);
    } catch (Exception e) {
    }
  }

  public static void setMobileDataEnabled(Context context, boolean enable) {
    ConnectivityManager cm = (ConnectivityManager)
        context.getSystemService(Context.CONNECTIVITY_SERVICE);

    try {
      // Passes null as the result class, so any return value is dropped. A missing method does
      // nothing and reflection exceptions are swallowed, so the caller gets no failure signal.
      invokeMethod(cm, "setMobileDataEnabled", null, enable);
    } catch (Exception ignore) {
    }
  }
}
