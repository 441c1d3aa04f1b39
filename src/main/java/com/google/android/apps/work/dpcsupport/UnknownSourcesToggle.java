/*
 * Sets or clears a device-wide unknown-sources block in the Play Store's application restrictions
 * through DevicePolicyManager, acting as the given admin component. Both methods read the current
 * restrictions, copy them into a new Bundle, change only the
 * "verify_apps:device_wide_unknown_source_block" key and write the whole bundle back, so other
 * restrictions for the package are kept.
 */
package com.google.android.apps.work.dpcsupport;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

	@TargetApi(21)
	public class UnknownSourcesToggle {
	    private final Context context;
	    private final ComponentName adminComponent;

	    public UnknownSourcesToggle(Context context, ComponentName adminComponent) {
	        // Both arguments are checked once here so the toggle methods can use them without
	        // checks.
	        if (context == null) throw new NullPointerException("Context cannot be null");
	        if (adminComponent == null) throw new NullPointerException("Admin component cannot be null");

	        this.context = context;
	        this.adminComponent = adminComponent;
	    }

	    public void blockUnknownSources() {
	        // "device_policy" is Context.DEVICE_POLICY_SERVICE; these restriction calls throw
	        // SecurityException unless the admin component belongs to a device or profile owner.
	        DevicePolicyManager dpm = (DevicePolicyManager) this.context.getSystemService("device_policy");
	        Bundle restrictions = dpm.getApplicationRestrictions(this.adminComponent, "com.android.vending");
	        Bundle updated = new Bundle(restrictions);
	        updated.putBoolean("verify_apps:device_wide_unknown_source_block", true);
	        dpm.setApplicationRestrictions(this.adminComponent, "com.android.vending", updated);
	    }

	    public void allowUnknownSources() {
	        DevicePolicyManager dpm = (DevicePolicyManager) this.context.getSystemService("device_policy");
	        Bundle restrictions = dpm.getApplicationRestrictions(this.adminComponent, "com.android.vending");
	        Bundle updated = new Bundle(restrictions);
	        updated.putBoolean("verify_apps:device_wide_unknown_source_block", false);
	        dpm.setApplicationRestrictions(this.adminComponent, "com.android.vending", updated);
	    }
	}
