/*
 * Template for reading one policy type: subclasses name an app-private file and a blank instance,
 * and load reads that file as a single serialized Java object.
 */
package jp.co.quarorex.sppm.policystore;

import android.content.Context;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import app.util.Logger;
import app.util.SafeDatabaseUtils;
import jp.co.quarorex.sppm.device_control.SppmPolicy;

public abstract class PolicyLoader {
    private final Context context;

    public PolicyLoader(Context context) {
        this.context = context;
    }

    protected abstract SppmPolicy createPolicy();

    protected abstract String getFileName();

    /**
     * Any failure, such as a missing file, unreadable data or an object that is not an SppmPolicy,
     * is logged and turns into null. Both streams are closed in every case.
     */
    public final SppmPolicy load() {
        ObjectInputStream in = null;
        FileInputStream objectFile = null;
        try {
            objectFile = context.openFileInput(getFileName());
            in = new ObjectInputStream(objectFile);
            SppmPolicy policy = (SppmPolicy) in.readObject();
            return policy;
        } catch (Exception ex) {
            Logger.warnStackTrace(ex);
        } finally {
            SafeDatabaseUtils.closeStream(in);
            SafeDatabaseUtils.closeStream(objectFile);
        }
        return null;
    }
}
