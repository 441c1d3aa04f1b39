/*
 * Holds one activity setting as four strings (name, action, package and class), built either from
 * quoted, comma-separated text or from a database cursor row. toContentValues writes the same
 * column names the cursor constructor reads, plus policy_id, so a saved row reads back into an
 * equal object. equals, hashCode and compareTo all use the same four fields in the same order, so
 * sorting agrees with equality and list lookups by contains match on all four.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import app.util.SafeDatabaseUtils;

/**
 * アクティビティ設定のエントリ。
 */
public class ActivitySetting implements Comparable {
	/**
	 * アクティビティの表示上のアクティビティ名。
	 */
	private final String name;
	/**
	 * アクティビティの呼び出しに使うアクション。
	 */
	private final String action;
	/**
	 * アクティビティのパッケージ名。
	 */
	private final String packageName;
	/**
	 * 対象アクティビティのクラスを特定する識別子。
	 */
	private final String className;

	/**
	 * Splits on the sequence quote-comma-quote, then strips one quote from the start of the first
	 * part and one from the end of the last part. For "Mail","pkg","cls" there are three parts, so
	 * action becomes Intent.ACTION_MAIN; with four parts the second part is the action. Any other
	 * count throws IllegalArgumentException, including a field that itself contains
	 * quote-comma-quote; ActivitySettingList uses that exception to skip the entry.
	 */
	ActivitySetting(String json) {
		String[] data = json.split("\",\"");
		if (data.length == 3) {
			name = data[0].replaceAll("^\"", "");
			action = Intent.ACTION_MAIN;
			packageName = data[1];
			className = data[2].replaceAll("\"$", "");
		} else if (data.length == 4) {
			name = data[0].replaceAll("^\"", "");
			action = data[1];
			packageName = data[2];
			className = data[3].replaceAll("\"$", "");
		} else {
			throw new IllegalArgumentException();
		}
	}
	/**
	 * コンストラクタ
	 * @param actSetting 各アクティビティの設定情報。
	 */
	ActivitySetting(Cursor actSetting) {
		// Reads the four columns under the names toContentValues writes, giving SafeDatabaseUtils
		// an empty default for each.
		name =SafeDatabaseUtils.getStringOrDefault(actSetting, "name", "");
		action = SafeDatabaseUtils.getStringOrDefault(actSetting, "action", "");
		packageName = SafeDatabaseUtils.getStringOrDefault(actSetting, "package", "");
		className = SafeDatabaseUtils.getStringOrDefault(actSetting, "class", "");
	}
	/**
	 * 各Settingsを保存する際のフォーマットへ変換する。
	 * @param policyId ポリシーID
	 * @return ContentValues
	 */
	ContentValues toContentValues(long policyId) {
		// policy_id ties the row to its owning policy; the other four keys match the cursor column
		// names.
		ContentValues ret = new ContentValues();
		ret.put("policy_id", Long.valueOf(policyId));
		ret.put("name", name);
		ret.put("action", action);
		ret.put("package", packageName);
		ret.put("class", className);
		return ret;
	}

	public int compareSettings(ActivitySetting that) {
		// Orders by name first, then action, package and class. For example, two settings with the
		// same name but actions "A" and "B" sort by action.
		int comparison = this.name.compareTo(that.name);
		if (comparison != 0) return comparison;
		comparison = this.action.compareTo(that.action);
		if (comparison != 0) return comparison;
		comparison = this.packageName.compareTo(that.packageName);
		if (comparison != 0) return comparison;
		comparison = this.className.compareTo(that.className);
		if (comparison != 0) return comparison;
		return 0;
	}

	public String getAction() {
		return action;
	}

	@Override
	public int compareTo(Object other) {
		// The raw Comparable forces a cast, so comparing with anything other than an
		// ActivitySetting throws ClassCastException.
		ActivitySetting that = (ActivitySetting) other;
		return this.compareSettings(that);
	}

	public String getClassName() {
		return className;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof ActivitySetting))
			return false;
		ActivitySetting that = (ActivitySetting) other;

		// The same four fields as compareSettings, so compareTo returns 0 exactly when equals is
		// true.
		if (!name.equals(that.name)) return false;
		if (!action.equals(that.action)) return false;
		if (!packageName.equals(that.packageName)) return false;
		if (!className.equals(that.className)) return false;

		return true;
	}

	public String getPackageName() {
		return packageName;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the four field hashes with multiplier 31, in the same order equals checks them.
		result = prime * result + name.hashCode();
		result = prime * result + action.hashCode();
		result = prime * result + packageName.hashCode();
		result = prime * result + className.hashCode();
		return result;
	}

	@Override
	public String toString() {
	  return "Setting{" +
	    "mName='" + name + '\'' +
	    ", mAction='" + action + '\'' +
	    ", mPackageName='" + packageName + '\'' +
	    ", mClassName='" + className + '\'' +
	    '}';
	}
}
