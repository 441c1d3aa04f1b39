package jp.co.quarorex.sppm.lock;

import android.os.Parcel;
import android.os.Parcelable;

class LockTriggerCreator implements Parcelable.Creator {

  @Override
  public LockTrigger createFromParcel(Parcel source) {
    // Reads the state name, then the priority that writeFields puts after it; the state's own
    // trigger already has that priority. Unknown names throw IllegalArgumentException, and states
    // no trigger maps to give null.
    LockTrigger trigger = LockTrigger.fromState(LockState.valueOf(source.readString()));
    source.readInt();
    return trigger;
  }

  @Override
  public LockTrigger[] newArray(int size) {
    return new LockTrigger[size];
  }
}
