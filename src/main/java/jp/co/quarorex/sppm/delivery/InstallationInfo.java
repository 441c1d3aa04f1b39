/*
 * Models one delivered file as a database row, a Parcel and a JSON object, and checks whether its
 * APK can be installed. The cursor constructor and toValues map the same columns onto fields,
 * several of them inherited from DeliveryRecord under different names. writeToParcel and the
 * Parcel constructor mirror each other field by field. getFile decides where the file lives under
 * the app's external files directory, using a .part name while pending, and openInput, openOutput
 * and getApkFile all go through it. verifyInstallable compares the stored APK against the
 * installed package.
 */
package jp.co.quarorex.sppm.delivery;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;
import app.util.PackageManagerWrapper;

public class InstallationInfo extends DeliveryRecord implements Parcelable {

    /**
     * Download folder under public external storage, separate from the per-app location that
     * getFile uses.
     */
    private final static String downloadDir = Environment.getExternalStorageDirectory() + "/Download/SPPM/";

    /**
     * Missing, empty or unrecognised state text all read as not_download, so an unknown value
     * never stops a row from loading.
     */
    private InstallState parseState(Cursor cursor){
        String str = getStringColumn(cursor, "state", "");
        if(TextUtils.isEmpty(str)) return InstallState.not_download;

        try{
            return InstallState.valueOf(str);
        }catch (Exception e){
            return InstallState.not_download;
        }
    }

    //region Model

    /**
     * DBカラム:ポリシー名
     */
    public String policyName;

    /**
     * DBカラム:インストールメッセージ
     */
    public String installMessage;

    /**
     * DBカラム:ステータス補足
     */
    public String statusExtra;

    /**
     * DBカラム:パッケージ名
     */
    public String packageName;

    /**
     * DBカラム:バージョンコード
     */
    public int versionCode;

    /**
     * DBカラム:バージョン名
     */
    public String versionName;

    /**
     * DBカラム:状態
     */
    public InstallState state;

    //endregion

    //region Constructor/Creator

    /**
     * Constructor Contructs InstallationInfo object.
     */
    InstallationInfo() {
        // -1 is the same value the cursor constructor uses when a row has no _id.
        this.type = -1;
    }

    InstallationInfo(Cursor cursor) {
        // Column names differ from field names: file_number fills key, file_name fills target,
        // file_size fills hash, file_hash fills recipeId, file_path fills sourceUrl and host fills
        // status. toValues writes them back the same way.
        this.type = getIntColumn(cursor, "_id", -1);
        this.policyName = getStringColumn(cursor, "policyname", "");
        this.key = getStringColumn(cursor, "file_number", "");
        this.target = getStringColumn(cursor, "file_name", "");
        this.hash = getStringColumn(cursor, "file_size", "-1");
        this.recipeId = getStringColumn(cursor, "file_hash", "");
        this.sourceUrl = getStringColumn(cursor, "file_path", "");
        this.packageName = getStringColumn(cursor, "package_name", "");
        this.versionCode = getIntColumn(cursor, "version_code", -1);
        this.versionName = getStringColumn(cursor, "version_name", "");
        this.installMessage = getStringColumn(cursor, "install_message", "");
        this.state = parseState(cursor);
        this.statusExtra = getStringColumn(cursor, "status_extra", "");
        this.status = getStringColumn(cursor, "host", "");
        this.size = getLongColumn(cursor, "downloaded_size", 0);

    }

    //endregion

    //region Helper methods

    @Override
    ContentValues toValues() {

        // A null field leaves its column out of the values. versionCode is skipped only when it is
        // 0, so a row loaded without version_code carries -1 and that is written. downloaded_size
        // is always written.
        ContentValues values = new ContentValues();
        if(null != policyName) values.put("policyname" ,policyName);
        if(null != key)  values.put("file_number" ,key);
        if(null != target)  values.put("file_name" ,target);
        if(null != hash) values.put("file_size" ,hash);
        if(null != recipeId) values.put("file_hash" ,recipeId);
        if(null != sourceUrl) values.put("file_path" ,sourceUrl);
        if(null != packageName) values.put("package_name" ,packageName);
        if(0 != versionCode) values.put("version_code" ,versionCode);
        if(null != versionName) values.put("version_name" ,versionName);
        if(null != installMessage) values.put("install_message" ,installMessage);
        if(null != state) values.put("state" ,state.toString());
        if(null != statusExtra) values.put("status_extra",statusExtra);
        if(null != status) values.put("host",status);
        values.put("downloaded_size", size);

        return values;

    }

    @Override
    public boolean isReady() {
        // Any state other than not_download counts as ready, including the failed states.
        return !state.equals(InstallState.not_download);
    }

    @Override
    public boolean isFailed() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public FileInputStream openInput(Context context, boolean isPending)
            throws FileNotFoundException {
        return new FileInputStream(getFile(context, isPending));
    }

    @Override
    public FileOutputStream openOutput(Context context, boolean isPending)
            throws FileNotFoundException {
        // While pending, the .part file is opened for append, so a partial download grows; the
        // final file is opened without append and overwritten.
        return new FileOutputStream(getFile(context, isPending), isPending);
    }

    @Override
    public File getFile(Context context, boolean isPending) {
        // Example: target app.apk with sourceUrl sub gives <external files>/sub/app.apk, or
        // .../sub/app.apk.part when pending. With an empty sourceUrl the file sits directly in the
        // external files directory.
        String fileName = target + (isPending ? ".part" : "");
        if(TextUtils.isEmpty(sourceUrl)){
            return new File(context.getExternalFilesDir(null), fileName);
        }
        else{
            File dir = new File(context.getExternalFilesDir(null), sourceUrl);
            // The subdirectory is created on demand so the returned file has a parent to write
            // into; the result of mkdirs is not checked.
            if(!dir.exists()){
                dir.mkdirs();
            }

            return new File(dir, fileName);
        }
    }

    /**
     * Throws an InstallException carrying the first check that fails, in this order: the file
     * exists, the archive parses, and the archive is signed. For an installed package it then
     * checks that signatures match, versionCode is not lower and targetSdkVersion is not lower.
     */
    public void verifyInstallable(Context context, PackageManagerWrapper manager) throws InstallException {

        File srcFile = getApkFile(context);

        Logger.info("apkFile : " + srcFile.getPath());

        if (!srcFile.exists()) {
            throw new InstallException(InstallState.failed_missing_apk);
        }

        PackageInfo newPackage = manager.getPackageArchiveInfo(srcFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);

        if (newPackage == null) {
            throw new InstallException(InstallState.failed_invalid_apk);
        }

        Signature[] newSignatures = newPackage.signatures;
        if (newSignatures == null || newSignatures.length == 0) {
            throw new InstallException(InstallState.failed_no_certificates);
        }

        PackageInfo oldPackage = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        // A null result is treated as not installed and skips every update check.
        if (oldPackage == null) return; //first install

        // 署名数が一致する場合、署名を順に比較する
        Signature[] oldSignatures = oldPackage.signatures;
        // Signatures must match both in count and in order; the same set in a different order is
        // rejected as failed_update_incompatible.
        if (oldSignatures.length == newSignatures.length) {
            for (int i = 0; i < oldSignatures.length; i++) {
                if (!oldSignatures[i].equals(newSignatures[i])) {
                    throw new InstallException(InstallState.failed_update_incompatible);
                }
            }
        } else {
            throw new InstallException(InstallState.failed_update_incompatible);
        }

        // An equal versionCode passes; only a lower one counts as a downgrade.
        if (oldPackage.versionCode > newPackage.versionCode) {
            throw new InstallException(InstallState.failed_downgrade);
        }

        // Lowering targetSdkVersion is refused only when the installed value is at least M (23).
        // For example, old 28 and new 26 fails, while old 22 and new 21 passes.
        if (oldPackage.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M &&
                oldPackage.applicationInfo.targetSdkVersion > newPackage.applicationInfo.targetSdkVersion) {
            throw new InstallException(InstallState.failed_downgrade);
        }

    }

    public boolean isSameVersionInstalled(PackageManagerWrapper manager){
        PackageInfo oldPackage = manager.getPackageInfo(packageName, 0);
        // Both versionCode and versionName must match; TextUtils.equals treats two null names as
        // equal.
        return oldPackage != null && oldPackage.versionCode == this.versionCode && TextUtils.equals(oldPackage.versionName, versionName);
    }

    public File getApkFile(Context context) {
        return getFile(context, false);
    }

    public File getDownloadFile() {
        File dir =  new File(downloadDir);
        if(!dir.exists()){
            dir.mkdirs();
        }

        // Creates the folder if needed and names the file by target, without the sourceUrl
        // subdirectory that getFile uses.
        return new File(dir, target);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("number", this.key);
        json.put("name", this.target);
        json.put("hash", this.hash);
        json.put("package_name", this.packageName);
        json.put("version_code", this.versionCode);
        json.put("version_name" , this.versionName);
        // status_extra is added only when it is non-empty, so readers must treat the key as
        // optional.
        json.put("status", this.state.toString());

        if(!TextUtils.isEmpty(statusExtra)) json.put("status_extra", this.statusExtra);

        return json;
    }

    /**
     * Parcelに書き出す
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Write order must match the Parcel constructor exactly; a new field has to go in the same
        // position in both.
        out.writeInt(type);
        out.writeString(key);
        out.writeString(target);
        out.writeString(hash);
        out.writeString(recipeId);
        out.writeString(sourceUrl);

        out.writeString(policyName);
        out.writeString(packageName);
        out.writeInt(versionCode);
        out.writeString(installMessage);
        // state goes through Java serialization, which the enum supports, and a null state is
        // written as null.
        out.writeSerializable(state);
        out.writeString(statusExtra);
        out.writeString(versionName);
        out.writeString(status);
        out.writeLong(size);
    }

    /**
     * Parcelから読み出す
     * @param in データパーセル
     */
    InstallationInfo(Parcel in) {
        type = in.readInt();
        key = in.readString();
        target = in.readString();
        hash = in.readString();
        recipeId = in.readString();
        sourceUrl = in.readString();

        policyName = in.readString();
        packageName = in.readString();
        versionCode = in.readInt();
        installMessage = in.readString();
        state = (InstallState)in.readSerializable();
        statusExtra = in.readString();
        versionName = in.readString();
        status = in.readString();
        size = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new InstallationInfoCreator();

    //endregion

}
