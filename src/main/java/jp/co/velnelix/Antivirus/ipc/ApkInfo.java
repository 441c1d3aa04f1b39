package jp.co.velnelix.Antivirus.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scanned app of a ScanResultList. Fields are read in the order writeToParcel writes them:
 * app name, package name, version code, version name, infected flag byte, APK-file flag byte.
 */
public class ApkInfo implements Parcelable {
	/**
	 * Parcelable looks this field up by name, so it must stay public, static and called CREATOR.
	 */
	public static final Creator CREATOR = new ApkInfoCreator();

	private String appName;

	private String packageName;

	private String versionCode;

	private String versionName;

	private boolean infected;

	private boolean apkFile;

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public boolean isInfected() {
		return infected;
	}

	public boolean isApkFile() {
		return apkFile;
	}

	public void readFromParcel(Parcel in) {
		appName = in.readString();
		packageName = in.readString();
		versionCode = in.readString();
		versionName = in.readString();
		infected = (in.readByte() == 1) ? true : false; // byte to boolean (1:true,0:false)
		apkFile = (in.readByte() == 1) ? true : false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeString(versionCode);
		dest.writeString(versionName);
		dest.writeByte((infected ? (byte) 1 : (byte) 0));
		dest.writeByte((apkFile ? (byte) 1 : (byte) 0));
	}

	public ApkInfo() {
	}

	ApkInfo(Parcel in) {
		readFromParcel(in);
	}
}
