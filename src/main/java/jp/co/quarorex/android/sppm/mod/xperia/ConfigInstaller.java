/*
 * Installs a delivered package file silently through the enterprise Configuration API. A static
 * block records Configuration's public method names once, at class load, so callers can probe for
 * a method before using it. Each instance builds its Configuration and DevicePolicyController up
 * front. installApp first checks the install policy through MdmPolicies, then passes the admin
 * component, the file Uri and the signer certificate path to installPackage.
 */
package jp.co.quarorex.android.sppm.mod.xperia;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import com.sonymobile.enterprise.Configuration;
import com.sonymobile.enterprise.InstallObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.security.cert.CertPath;
import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import jp.co.quarorex.sppm.delivery.InstallationInfo;
import jp.co.quarorex.sppm.device_control.DeviceReceiver;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

@SuppressWarnings("deprecation")
public class ConfigInstaller {

    static final List configMethodNames = new ArrayList();
    static {
        // Catching Throwable also covers the error raised when the Configuration class cannot be
        // loaded. The class still initializes, the list stays empty, and hasConfigMethod returns
        // false.
        try {
            final Method[] methods = Configuration.class.getMethods();
            for (Method m : methods) {
                configMethodNames.add(m.getName());
            }
        } catch (Throwable e) {
        }
    }

    private final Configuration configuration;
    private final boolean rethrowOnError;
    private final DevicePolicyController deviceControl;

    public ConfigInstaller(Context context) {
        this(context, false);
    }

    /**
     * A failure while building either collaborator is logged and rethrown as
     * UnsupportedOperationException, so callers see one exception type.
     */
    public ConfigInstaller(Context context, boolean rethrowOnError) {
    	try {
            this.configuration = new Configuration(context);
            this.rethrowOnError = rethrowOnError;
            this.deviceControl = new DevicePolicyController(context);
        } catch (Throwable e) {
            Logger.warnStackTrace(e);
            throw new UnsupportedOperationException(e);
        }
    }

    /** Checks whether Configuration exposes a public method with the given name. */
    static boolean hasConfigMethod(String methodName) {
        return configMethodNames.contains(methodName);
    }

    /**
     * Returns -1 when the install policy is not allowed or granted. Failures also return -1 unless
     * rethrowOnError is set. The package file is read from the app's files directory under
     * deliveryInfo.target.
     */
    public int installApp(Context context, InstallationInfo deliveryInfo, InstallObserver iObserve)
    {
        if (!MdmPolicies.isPolicyAllowedWithValue(deviceControl, UsesPolicy.USES_POLICY_INSTALL_UNINSTALL_APPLICATION)) {
            return -1;
        }

        ComponentName componentName = new DeviceReceiver().getWho(context);
        Uri localUri = Uri.fromFile(new File(context.getFilesDir(), deliveryInfo.target));
        CertPath certPath = null;
        try {
            certPath = MdmPolicies.loadSignerCertPath(context);
            // The value from installPackage is returned unchanged. Only a thrown error becomes -1
            // or a rethrow, and a failure while loading the certificate lands in the same catch.
            return configuration.installPackage(componentName, false, localUri, iObserve, certPath);
        } catch (Throwable e) {
            Logger.warnStackTrace(e);
            if (rethrowOnError) {
                throw new UnsupportedOperationException(e);
            } else {
                return -1;
            }
        }
    }
}
