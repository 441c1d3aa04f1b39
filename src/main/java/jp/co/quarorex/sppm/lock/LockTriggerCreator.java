package jp.co.quarorex.sppm.lock;

import android.os.Parcel;
import android.os.Parcelable;

class LockTriggerCreator implements Parcelable.Creator {

  @Override
  public LockTrigger createFromParcel(Parcel source) {
    // Reads only the state name. Unknown names throw IllegalArgumentException, and states no
    // trigger maps to give null.
    return LockTrigger.fromState(LockState.valueOf(source.readString()));
  }

  @Override
  public LockTrigger[] newArray(int size) {
    return new LockTrigger[size];
  }
}
