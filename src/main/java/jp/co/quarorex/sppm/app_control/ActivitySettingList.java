/*
 * Keeps ActivitySetting entries in a raw ArrayList together with the ID of the owning policy. Rows
 * for saving come from toContentValuesArray, and only after a policy ID has been given. exclude
 * builds a set difference based on ActivitySetting.equals.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivitySettingList extends ArrayList {
	/**
	 * このリストを所有するポリシーのID。未設定の場合は-1。
	 * -1のままContentValuesに変換すると空の配列になる。
	 */
	private long policyId = -1L;

	ActivitySettingList() {
		this(-1L);
	}
	ActivitySettingList(long policyId) {
		super();
		this.policyId = policyId;
	}

	ActivitySettingList(String... packages) {
		this();
		if (packages == null) {
			return;
		}
		for (String pack : packages) {
			// Only IllegalArgumentException is caught, so a malformed string is dropped and
			// parsing continues. For example, one valid string plus "bad" yields one entry.
			try {
				this.add(new ActivitySetting(pack));
			} catch (IllegalArgumentException e) {
			}
		}
	}

	public ContentValues[] toContentValuesArray() {
		// An empty list and an unset policy ID (-1) both give an empty array rather than rows
		// without an owner.
		if (isEmpty()) {
			return new ContentValues[]{};
		}
		if (policyId == -1L) {
			return new ContentValues[]{};
		}

		ContentValues[] ret = new ContentValues[size()];
		int i = 0;
		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			ActivitySetting setting = (ActivitySetting) iterator.next();
			ContentValues pack = setting.toContentValues(policyId);
			ret[i] = pack;
			i++;
		}
		return ret;
	}

	public ActivitySettingList exclude(ActivitySettingList targetList) {
		// The result is a new list with policyId -1, so setPolicyId must be called before
		// converting it. Duplicates in this list are kept, and membership in targetList compares
		// all four fields.
		ActivitySettingList ret = new ActivitySettingList();
		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			ActivitySetting app = (ActivitySetting) iterator.next();
			if (!targetList.contains(app)) {
				ret.add(app);
			}
		}
		return ret;
	}
	/**
	 * このリストを所有するポリシーのIDを設定する。
	 * @param policyId ポリシーID
	 */
	public void setPolicyId(long policyId) {
		this.policyId = policyId;
	}

}
