/*
 * Lists settings entries as text rows and builds the launch intent for a chosen row. items starts
 * as the SettingsList's entries, and AppFilter replaces it with filtered results. allItems and
 * lock are shared with that filter, which keeps the unfiltered copy. Row positions therefore refer
 * to the current, possibly filtered, items.
 */
package jp.co.quarorex.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class SettingsAdapter extends BaseAdapter implements Filterable {

	public SettingsAdapter(SettingsList list0, SettingsState state0) {
		this.settingsList = list0;
		this.inflater = ((LayoutInflater) list0
				.getSystemService("layout_inflater"));
		this.items = list0.getEntries();
	}

	private void bindView(View view, SettingsEntry item) {
		TextView text = (TextView) view;
		text.setText(item.title);
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Filter getFilter() {
		if (this.filter == null) {
			this.filter = new AppFilter(this);
		}

		return this.filter;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry; getEntry gives the SettingsEntry.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public SettingsEntry getEntry(int position) {
		return this.items == null ? null : (SettingsEntry) this.items
				.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			// Inflated against parent without attaching it. The layout's root must be a TextView,
			// since bindView casts the row to one.
			view = this.inflater.inflate(2131492898, parent, false);
		}

		bindView(view, (SettingsEntry) this.items.get(position));

		return view;
	}

	public Intent createIntentAt(int pos) {
		if (this.items == null) {
			return null;
		}
		// Starts from a copy of the list's base intent, then sets the entry's action. An explicit
		// class is set only when both package and class names are non-empty, and extras are added
		// when present.
		Intent intent = new Intent(settingsList.baseIntent);
		SettingsEntry channel = (SettingsEntry) this.items.get(pos);
		intent.setAction(channel.action);
		if ((!TextUtils.isEmpty(channel.packageName))
				&& (!TextUtils.isEmpty(channel.className))) {
			intent.setClassName(channel.packageName, channel.className);
		}
		Bundle extras = channel.extras;
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	ArrayList allItems;
	final Object lock = new Object();

	protected List items;

	protected final LayoutInflater inflater;
	private Filter filter;
	final SettingsList settingsList;
}
