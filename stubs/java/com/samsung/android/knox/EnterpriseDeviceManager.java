package com.samsung.android.knox;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.samsung.android.knox.accounts.ExchangeAccountPolicy;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.devicesecurity.DeviceSecurityPolicy;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.location.LocationPolicy;
import com.samsung.android.knox.multiuser.MultiUserManager;
import com.samsung.android.knox.restriction.RestrictionPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Samsung Knox SDK's EnterpriseDeviceManager (a device API, not the real product).
 * One instance per process holds the policy objects, so what the app sets stays readable. Knox's
 * API level is reported only on a device that plays a Samsung one (Build.MANUFACTURER "samsung");
 * elsewhere the Knox API is absent, as on any other maker's device.
 */
public class EnterpriseDeviceManager {

    /** Knox API level a Samsung device reports (Knox 3.x). */
    private static final int SAMSUNG_API_LEVEL = 30;

    private static EnterpriseDeviceManager instance;

    private final Context context;
    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final ApplicationPolicy applicationPolicy;
    private final KioskMode kioskMode = new KioskMode();
    private final LocationPolicy locationPolicy = new LocationPolicy();
    private final DeviceSecurityPolicy deviceSecurityPolicy = new DeviceSecurityPolicy();
    private final ExchangeAccountPolicy exchangeAccountPolicy;
    private final MultiUserManager multiUserManager = new MultiUserManager();
    private final PasswordPolicy passwordPolicy = new PasswordPolicy();
    private final Map<String, Boolean> adminRemovable = new HashMap<>();

    private EnterpriseDeviceManager(Context context) {
        this.context = context;
        this.applicationPolicy = new ApplicationPolicy(context);
        this.exchangeAccountPolicy = new ExchangeAccountPolicy(context);
    }

    private static void requireKnox() {
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new NoClassDefFoundError("com/samsung/android/knox/EnterpriseDeviceManager");
        }
    }

    public static synchronized EnterpriseDeviceManager getInstance(Context context) {
        requireKnox();
        if (instance == null) {
            instance = new EnterpriseDeviceManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static int getAPILevel() {
        requireKnox();
        return SAMSUNG_API_LEVEL;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    public KioskMode getKioskMode() {
        return kioskMode;
    }

    public LocationPolicy getLocationPolicy() {
        return locationPolicy;
    }

    public DeviceSecurityPolicy getDeviceSecurityPolicy() {
        return deviceSecurityPolicy;
    }

    public ExchangeAccountPolicy getExchangeAccountPolicy() {
        return exchangeAccountPolicy;
    }

    public MultiUserManager getMultiUserManager() {
        return multiUserManager;
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    public synchronized boolean getAdminRemovable() {
        return getAdminRemovable(context.getPackageName());
    }

    public synchronized boolean getAdminRemovable(String packageName) {
        Boolean value = adminRemovable.get(packageName);
        return value == null || value;
    }

    public synchronized boolean setAdminRemovable(boolean removable) {
        return setAdminRemovable(removable, context.getPackageName());
    }

    public synchronized boolean setAdminRemovable(boolean removable, String packageName) {
        adminRemovable.put(packageName, removable);
        return true;
    }

    public boolean isAdminActive(ComponentName admin) {
        android.app.admin.DevicePolicyManager dpm = (android.app.admin.DevicePolicyManager)
                context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isAdminActive(admin);
    }

    /**
     * Stand-in for Knox's PasswordPolicy: only reboot(String), which asks the power manager to
     * restart the device.
     */
    public class PasswordPolicy {

        public void reboot(String reason) {
            android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                pm.reboot(reason);
            }
        }
    }
}
