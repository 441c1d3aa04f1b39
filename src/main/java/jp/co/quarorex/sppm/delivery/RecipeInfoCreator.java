/*
 * Parcelable.Creator for RecipeInfo: rebuilds one instance through RecipeInfo's Parcel constructor
 * and allocates empty arrays of the requested size.
 */
package jp.co.quarorex.sppm.delivery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * オブジェクトと配列を生成する
 */
class RecipeInfoCreator implements Parcelable.Creator<RecipeInfo> {

	@Override
	public RecipeInfo createFromParcel(Parcel source) {
		return new RecipeInfo(source);
	}

	@Override
	public RecipeInfo[] newArray(int size) {
		return new RecipeInfo[size];
	}

}
