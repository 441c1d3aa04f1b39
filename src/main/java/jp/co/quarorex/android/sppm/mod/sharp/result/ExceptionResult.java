/*
 * Parcelable holder for one serialized Exception, which throwIfError rethrows on the receiving
 * side; null means no error.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ExceptionResult implements Parcelable {

    public static final Creator CREATOR = new ExceptionResultParcelCreator();

	private final Exception exception;
	
	public ExceptionResult(Parcel src) {
		this.exception = (Exception) src.readSerializable();
	}
	
	public void throwIfError() {
		if (exception != null) {
			// sneakyThrow throws before it can return, so the throw keyword here only satisfies
			// the compiler. Checked exceptions reach the caller unwrapped.
			throw sneakyThrow(exception);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(exception);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * 検査例外を宣言せずにそのまま再スローする
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
