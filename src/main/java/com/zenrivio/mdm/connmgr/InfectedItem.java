/*
 * A parcelable describing a flagged item whose wire layout depends on an int type: the type and a
 * name always come first, then hash and signature for type 1, a path for type 0, or a data string
 * for any other type. readFromParcel and writeToParcel must keep the same branches so that the
 * parcel cursor stays aligned.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Parcel;
import android.os.Parcelable;

public class InfectedItem implements Parcelable {
    public static final Creator CREATOR = new InfectedItemCreator();
    private String data = null;
    private String hash = null;
    private String name = null;
    private String path = null;
    private String signature = null;
    /**
     * Selects which optional string fields are sent; fields outside the chosen branch are neither
     * written nor read, and after reading they stay null.
     */
    private int type;

    public InfectedItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        // Which further fields follow depends on the item type
        if (this.type == 1) {
            this.hash = in.readString();
            this.signature = in.readString();
        } else if (this.type == 0) {
            this.path = in.readString();
        } else {
            this.data = in.readString();
        }
    }

    /**
     * Mirrors readFromParcel, so type 0 writes the int 0, the name and the path, and never touches
     * hash, signature or data.
     */
    public void writeToParcel(Parcel out, int parcelableFlags) {
        out.writeInt(this.type);
        out.writeString(this.name);
        if (this.type == 1) {
            out.writeString(this.hash);
            out.writeString(this.signature);
        } else if (this.type == 0) {
            out.writeString(this.path);
        } else {
            out.writeString(this.data);
        }
    }

    public InfectedItem(Parcel in) {
        readFromParcel(in);
    }
}
