/*
 * Standalone parcelable holding only an optional exception, with the same serialize-and-rethrow
 * behaviour as BaseResult but no payload. The exception is written with writeSerializable and
 * restored with readSerializable, so a null exception round-trips as null.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.result;

import android.os.Parcel;
import android.os.Parcelable;

public class ExceptionResult implements Parcelable {
	
	private final Exception exception;

	public static final Parcelable.Creator<ExceptionResult> CREATOR = new ExceptionResultCreator();

	public ExceptionResult(final Exception exception) {
		this.exception = exception;
	}

	public ExceptionResult(final Parcel parcel) {
		this.exception = (Exception) parcel.readSerializable();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public void throwIfError() {
		if (this.exception != null) {
			// Rethrows the stored exception as it is; the RuntimeException type argument spares
			// callers a throws clause for checked exceptions.
			ExceptionResult.<RuntimeException>sneakyThrow(this.exception);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeSerializable(this.exception);
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(final Throwable throwable) throws T {
		throw (T) throwable;
	}

}
