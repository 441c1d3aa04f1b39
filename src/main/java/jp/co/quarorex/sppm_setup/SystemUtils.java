/*
 * Holds two static helpers. One writes a policy log event whose code depends on a flag. The other
 * reports a rooted device when the su command can be started.
 */
package jp.co.quarorex.sppm_setup;

import android.content.Context;

import java.io.IOException;

import app.util.PolicyUtils2;

/**
 * 处理系统所有相关类.
 *
 */
public class SystemUtils {

    /**
     * MobileService停止解除的事件代码.
     */
    private static final String ON = "3050";

    /**
     * MobileService停止的事件代码.
     */
    private static final String OFF = "3051";

    /**
     * 【功能】 送出MobileService的开始/停止处理的事件.
     *
     * 以下为事件代码一览。
     * <ul>
     *  <li>3050：MobileService停止解除</li>
     *  <li>3051：MobileService停止</li>
     * </ul>
     *
     */
    public static void sendPolicyEvent(Context context,
                                       boolean isOn) {

        /* 获取开始或停止 */
        if (isOn) {
            // The detail text is empty; only the event code differs between the two calls.
            PolicyUtils2.writeLog(context, ON, "");
        } else {
            PolicyUtils2.writeLog(context, OFF, "");
        }
    }

    /**
     * 判断是否Root环境.
     *
     * @return true：Root环境；false：非Root环境
     */
    public static boolean isDeviceRooted() {

        Process process = null;

        try {

            // exec throws IOException when su cannot be started. Starting it at all counts as
            // rooted, and the process is destroyed in finally without waiting for it.
            process = Runtime.getRuntime().exec("su");

            return true;

        } catch (IOException e) {

            e.printStackTrace();

            return false;
        } finally {

            if (null != process) {

                process.destroy();
            }
        }
    }
}
