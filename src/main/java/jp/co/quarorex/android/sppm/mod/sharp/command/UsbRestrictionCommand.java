/*
 * When the DevPolicy disallows USB, makes three service calls; the middle one carries the USB
 * function found in the extras Bundle. The function is found by reading UsbManager's
 * USB_FUNCTION_* constants by name through reflection. Each constant's value is then checked as a
 * key in the extras.
 */
package jp.co.quarorex.android.sppm.mod.sharp.command;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.Logger;
import app.util.PolicyUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import jp.co.quarorex.android.sppm.mod.sharp.devicepolicy.DevicePolicyApi;
import jp.co.quarorex.sppm.device_control.DevPolicy;

/**
 * USBリストレーション
 */
public class UsbRestrictionCommand extends PolicyCommand {
    private final Context context;
    private final Bundle extras;

    private final DevPolicy policy;

    /**
     * USBファンクションの確認
     *
     * @param context コンテキスト
     * @param extras ファンクション
     */
    public UsbRestrictionCommand(Context context, Bundle extras) {
        this.context = context.getApplicationContext();
        this.extras = extras;
        policy = PolicyUtils2.getDevPolicy(context);
    }

    /**
     * Reads the public static String field of UsbManager named fn; the instance passed to get is
     * ignored for a static field. Any failure, such as a field missing on the running platform,
     * yields an empty string.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private String getUsbFunctionConstant(String fn) {
    	try {
            return (String) UsbManager.class.getDeclaredField(fn).get(
                    (UsbManager) context.getSystemService(UsbManager.class) );
    	} catch (Exception e) {
    		return "";
    	}
    }
    
    private String findEnabledUsbFunction() {
    	// The order here is a fixed priority, and the first entry whose constant is a key in
    	// extras wins. For example, with extras holding both the MTP and the PTP constants as
    	// keys, MTP is returned because it is listed before PTP.
    	Iterator<String> itor = new ArrayList<String>(Arrays.asList(
    			"USB_FUNCTION_RNDIS",
    	        "USB_FUNCTION_MTP",
    	        "USB_FUNCTION_PTP",
    	        "USB_FUNCTION_AUDIO_SOURCE",
    	        "USB_FUNCTION_MIDI")).iterator();
    	while (itor.hasNext()) {
    		String fn = getUsbFunctionConstant(itor.next());
    		// Empty values from failed lookups are skipped, so they never match a Bundle key.
    		if (!TextUtils.isEmpty(fn) && extras.containsKey(fn)) {
    			return fn;
    		}
    	}
    	
    	// When no listed function is present in extras, null is passed to setPackageHidden.
    	return null;
    }

    @Override
    protected void execute() {

        // USB制限
        try {

            if( !policy.isAllowUsb() ) {

                // These three calls run in this order only when USB is disallowed.
                // setPackageHidden receives null when no listed function is found.
                DevicePolicyApi service = getService();
                service.setStatusBarDisabled(true);
                service.setPackageHidden(findEnabledUsbFunction());
                service.setCameraDisabled(false);
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
            PolicyUtils2.writeLog(context, "3109", "UsbRestriction");
        }
    }
}
