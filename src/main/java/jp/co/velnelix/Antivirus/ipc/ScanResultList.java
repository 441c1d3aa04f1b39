/*
 * Carries one scan's results across binder: the APK list, a completion flag, a package name and an
 * error message. writeToParcel and readFromParcel keep the same field order (the list, then a
 * byte, then the two strings), or values would land in the wrong fields.
 */
package jp.co.velnelix.Antivirus.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * スキャン結果
 */
public class ScanResultList implements Parcelable {
	public static final Creator CREATOR = new ScanResultListCreator();

	private List apkList;

	private boolean scanComplete;

	private String packageName;

	private String errorMessage;

	/**
	 * スキャンの対象となったアプリ一覧を取得する。
	 * 
	 * @return アプリ一覧
	 */
	public List getApkList() {
		return apkList;
	}

	public void readFromParcel(Parcel in) {
		// A new list on every read, so reading again replaces the earlier contents instead of
		// appending to them.
		apkList = new ArrayList();
		in.readList(apkList, ApkInfo.class.getClassLoader());
		scanComplete = (in.readByte() == 1) ? true : false; // byte to boolean
															// (1:true,0:false)
		packageName = in.readString();
		errorMessage = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(apkList);
		dest.writeByte((scanComplete ? (byte) 1 : (byte) 0)); // boolean to byte
																// (1:true,0:false)
		dest.writeString(packageName);
		dest.writeString(errorMessage);
	}

	public ScanResultList() {
	}

	ScanResultList(Parcel in) {
		readFromParcel(in);
	}

}
