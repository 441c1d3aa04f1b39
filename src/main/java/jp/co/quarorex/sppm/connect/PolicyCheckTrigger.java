/*
 * Parcelable value passed as an intent extra to tell GetTermPolicyConnector what started a policy
 * check, along with a retry count and a tag. The shorter constructors default the count to 1 and
 * the tag to an empty string. The no-argument constructor leaves type null, and the connector
 * ignores such a trigger.
 */
package jp.co.quarorex.sppm.connect;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * ポリシー検査のトリガーを含むクラス
 * Intentに乗せて、ポリシー検査実行をコントロールするために利用する。
 */
public class PolicyCheckTrigger implements Parcelable {
	private ConnectionType type;
	private int retryCount;
	private String tag;
	
	/**
	 * ポリシー検査のトリガーを指定してトリガークラスを生成する。
	 * リトライ回数は1回とする。 
	 * @param type ポリシー検査のトリガー
	 */        
	public PolicyCheckTrigger(ConnectionType type) {
		this(type, 1);
	}

	/**
	 * ポリシー検査のトリガーを指定してトリガークラスを生成する。
	 * @param type ポリシー検査のトリガー
	 * @param retryCount リトライする回数
	 */        
	public PolicyCheckTrigger(ConnectionType type, int retryCount) {
		this(type, retryCount, "");
	}

	/**
	 * ポリシー検査のトリガーを指定してトリガークラスを生成する。
	 * @param type ポリシー検査のトリガー
	 * @param retryCount リトライする回数
	 * @param tag トリガー名
	 */        
	public PolicyCheckTrigger(ConnectionType type, int retryCount, String tag) {
		this.type = type;
		this.retryCount = retryCount;
		this.tag = tag;
	}

	public PolicyCheckTrigger() {}

	public int getRetryCount() { return retryCount; }

	public ConnectionType getType() { return type; }

	public String getTag() { return tag; }

	/**{@inheritDoc} */
	@Override
	public int describeContents() {
		return 0;
	}

	/**{@inheritDoc} */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeFields(dest);
	}
	
	public void writeFields(Parcel dest) {
		// Field order here must match readFields exactly: type as Serializable, then the int, then
		// the string; reordering either side corrupts rebuilt triggers.
		dest.writeSerializable(type);
		dest.writeInt(retryCount);
		dest.writeString(tag);
	}
	
	PolicyCheckTrigger(Parcel source) {
		readFields(source);
	}

	private void readFields(Parcel source) {
		type = (ConnectionType)source.readSerializable();
		retryCount = source.readInt();
		tag = source.readString();
	}
	
	/**
	 * Android looks up this static CREATOR field by name to rebuild triggers from a Parcel.
	 */
	public static final Parcelable.Creator<PolicyCheckTrigger> CREATOR 
		= new PolicyCheckTriggerCreator();

}
