/*
 * Persists the call pickup list as one Java-serialized CallPickupInfos object in device-protected
 * storage. load and save both resolve the device-protected context and call
 * moveDeviceProtectedFile for the same file name before opening it. load falls back to a new
 * CallPickupInfos on any failure; save only logs failures, so callers are not told whether writing
 * succeeded.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.content.Context;

import app.util.Logger;
import app.util.PolicyUtils2;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

public class CallPickupStorage {

    /**
     * 機種一覧
     */
    public static final List models = Arrays.asList(new String[] {
            "F-05G", "F-03L",
            "SH-06G", "SH-03H", "SH-01J", "SH-02K", "SH-02L", "SH-03L",
            "KYF31", "KYF34", "KYF37", "KYF39",
            "NP501KC", "NP703KC", "NP701KC", "NP902KC",
            "NP501KCe", "NP601SH",
            "P-01J"
    });

    /**
     * load
     * @param context
     * @return
     */
    public static CallPickupInfos load(Context context) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        CallPickupInfos infos = null;
        Context targetContext = PolicyUtils2.getDeviceProtectedContext(context);
        // The file name here, in save, and in both opens must stay identical.
        PolicyUtils2.moveDeviceProtectedFile(context, "CallPickupInfos.dat");
        try {
            fis = targetContext.openFileInput("CallPickupInfos.dat");
            ois = new ObjectInputStream(fis);
            // A file holding another type throws ClassCastException, which is caught below like
            // any read error.
            infos = (CallPickupInfos) ois.readObject();

        }catch (Exception e){
            Logger.warnStackTrace(e);
            // A missing file on first run, a corrupt stream or a class mismatch all give a freshly
            // constructed list.
            infos = new CallPickupInfos();

        }finally{
            // The wrapper closes first, then the file stream; closeQuietly skips whichever was
            // never created.
            closeQuietly(ois);
            closeQuietly(fis);
        }
        return infos;
    }

    /**
     * save
     *
     * @param infos
     */
    static void save(CallPickupInfos infos, Context context) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        Context targetContext = PolicyUtils2.getDeviceProtectedContext(context);
        PolicyUtils2.moveDeviceProtectedFile(context, "CallPickupInfos.dat");
        try {
            // MODE_PRIVATE replaces existing contents; if writing stops part way, the next load
            // cannot deserialize the file and falls back to a new list.
            fos = targetContext.openFileOutput("CallPickupInfos.dat", Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(infos);

        } catch (Exception e) {
            Logger.warnStackTrace(e);
        }finally{
            closeQuietly(oos);
            closeQuietly(fos);
        }
    }

    /**
     * Closes and ignores IOException; null is accepted because a stream may not have been opened
     * before an earlier step threw.
     */
    private static void closeQuietly(Closeable closeable){
        if (closeable == null){
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

}
