/*
 * Base for Parcelable results whose parcel form starts with a serialized Exception. Subclasses
 * write this first and append their own payload after it.
 */
package jp.co.quarorex.android.sppm.mod.sharp.result;

import android.os.Parcel;
import android.os.Parcelable;

abstract public class BaseResult implements Parcelable {

    public static final Creator CREATOR = new ExceptionResultCreator();
	
	protected final Exception exception;

    public BaseResult() {
        this((Exception) null);
    }

    public BaseResult(Exception exception) {
        this.exception = exception;
    }

    /**
     * Reads the exception slot that writeToParcel writes, so subclasses must call super before
     * reading their own fields.
     */
    public BaseResult(Parcel source) {
        this.exception = (Exception) source.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(exception);
    }

}
