/*
 * Serves every policy type from one of two sources. Each getter makes a fresh loader and hands it
 * to resolve. If raw policy text exists in policy.dat, resolve parses it into a blank instance of
 * that type. Otherwise it reads the type's own serialized file. The raw text is cached per
 * instance, and reads and writes of it are guarded by a lock shared across all instances.
 * setOriginalPolicy both writes the file and refreshes the cache.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.Logger;
import app.util.SafeDatabaseUtils;
import jp.co.quarorex.sppm.cert.CertPolicy;
import jp.co.quarorex.sppm.device_control.AppCallPolicy;
import jp.co.quarorex.sppm.device_control.DevEncryptionPolicy;
import jp.co.quarorex.sppm.device_control.DevPolicy;
import jp.co.quarorex.sppm.device_control.EmergencyPolicy;
import jp.co.quarorex.sppm.device_control.ExtraPassPolicy;
import jp.co.quarorex.sppm.device_control.PassPolicy;
import jp.co.quarorex.sppm.device_control.PermissionPolicy;
import jp.co.quarorex.sppm.device_control.SppmPolicy;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.domain.entities.OriginalPolicy;
import jp.co.quarorex.sppm.emergency.NoAuthPolicy;
import jp.co.quarorex.sppm.emergency.NoConnectPolicy;
import jp.co.quarorex.sppm.linkage.LinkagePolicy;
import jp.co.quarorex.sppm.location.LocationPolicy;
import jp.co.quarorex.sppm.policy.PolicyProvider;

/**
 * The implement of {@link PolicyProvider}. It loads policies from files.
 */
public class PolicyStore implements PolicyProvider {
    private final Context context;

    public PolicyStore(Context context) {
        this.context = context;
    }

    /**
     * The two sources never mix. When policy.dat exists, the loader's serialized file is ignored,
     * and a parse failure yields null rather than a fallback to that file.
     */
    private SppmPolicy resolve(PolicyLoader loader) {
        final OriginalPolicy original = getOriginalPolicy();
        if (original != null) {
            // Parse the original policy if it exists.
            final SppmPolicy policy = loader.createPolicy();
            if (policy.setPolicy(original.data)) {
                return policy;
            } else {
                // Parse error.
                return null;
            }
        } else {
            // Otherwise load the serialized policy file.
            return loader.load();
        }
    }

    /**
     * Each getter's cast relies on the loader producing its matching type. A new loader per call
     * means each call re-parses or re-reads the policy, since only the raw text is cached.
     */
    @Override
    public EmergencyPolicy getEmergencyPolicy() {
        return (EmergencyPolicy) resolve(new EmergencyPolicyLoader(context));
    }

    @Override
    public PermissionPolicy getPermissionPolicy() {
        return (PermissionPolicy) resolve(new PermissionPolicyLoader(context));
    }

    @Override
    public NoAuthPolicy getNoAuthPolicy() {
        return (NoAuthPolicy) resolve(new NoAuthPolicyLoader(context));
    }

    @Override
    public DevEncryptionPolicy getDevEncryptionPolicy() {
        return (DevEncryptionPolicy) resolve(
                new DevEncryptionPolicyLoader(context));
    }

    @Override
    public CertPolicy getCertPolicy() {
        return (CertPolicy) resolve(new CertPolicyLoader(context));
    }

    @Override
    public NoConnectPolicy getNoConnectPolicy() {
        return (NoConnectPolicy) resolve(new NoConnectPolicyLoader(context));
    }

    @Override
    public LinkagePolicy getLinkagePolicy() {
        return (LinkagePolicy) resolve(new LinkagePolicyLoader(context));
    }

    /**
     * LOCK is static and so serializes access across all PolicyStore instances, while cachedPolicy
     * belongs to each instance.
     */
    private static final Object LOCK = new Object();
    private OriginalPolicy cachedPolicy;

    /**
     * The existence check runs before the cache, so deleting policy.dat makes this return null
     * even when text is cached. The cache is filled once and changes only through
     * setOriginalPolicy, so later edits to the file by other means are not seen.
     */
    @Override
    public OriginalPolicy getOriginalPolicy() {
        final File file = context.getFileStreamPath("policy.dat");
        if (!file.exists()) {
            return null;
        }
        synchronized (LOCK) {
            if (cachedPolicy != null) {
                return cachedPolicy;
            }
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(file));
                // The whole file is read into one array sized by its length. The text is decoded
                // with the platform default charset, the same one setOriginalPolicy encodes with.
                byte[] bytes = new byte[(int) file.length()];
                in.readFully(bytes);
                return cachedPolicy = new OriginalPolicy(new String(bytes));
            } catch (IOException ex) {
                Logger.warnStackTrace(ex);
            } finally {
                SafeDatabaseUtils.closeStream(in);
            }
            // This is reached only after an IOException, and the cache is still null at that
            // point, so the caller gets null.
            return cachedPolicy;
        }
    }

    @Override
    public ExtraPassPolicy getExtraPassPolicy() {
        return (ExtraPassPolicy) resolve(new ExtraPassPolicyLoader(context));
    }

    @Override
    public LocationPolicy getLocationPolicy() {
        return (LocationPolicy) resolve(new LocationPolicyLoader(context));
    }

    /**
     * MODE_PRIVATE replaces any existing policy.dat. The cache is updated only after the write
     * returns without an exception, so later getters parse this text instead of the serialized
     * per-type files.
     */
    @Override
    public void setOriginalPolicy(OriginalPolicy policy) {
        synchronized (LOCK) {
            FileOutputStream out = null;
            try {
                out = context.openFileOutput("policy.dat", Context.MODE_PRIVATE);
                out.write(policy.data.getBytes());
                cachedPolicy = policy;
            } catch (IOException ex) {
                Logger.warnStackTrace(ex);
            } finally {
                SafeDatabaseUtils.closeStream(out);
            }
        }
    }

	@Override
	public AppCallPolicy getAppCallPolicy() {
		return (AppCallPolicy) resolve(new AppCallPolicyLoader(context));
	}

    @Override
    public PassPolicy getPassPolicy() {
        return (PassPolicy) resolve(new PassPolicyLoader(context));
    }

    @Override
    public SystemPolicy getSystemPolicy() {
        return (SystemPolicy) resolve(new SystemPolicyLoader(context));
    }

    @Override
    public DevPolicy getDevPolicy() {
        return (DevPolicy) resolve(new DevPolicyLoader(context));
    }

}
