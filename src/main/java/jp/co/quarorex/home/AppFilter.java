/*
 * Narrows a SettingsAdapter's entries by a typed prefix on Filter's worker thread, then swaps the
 * result into the adapter's items in publishResults. The first filtering copies the adapter's
 * items into allItems, and that copy stays the unfiltered source. Repeated filters therefore never
 * narrow an already narrowed list.
 */
package jp.co.quarorex.home;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the adapter's entries, keeping those with a word in their title that starts with the
 * given prefix (case-insensitive). An empty prefix keeps all entries.
 */
class AppFilter extends Filter {
	AppFilter(SettingsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		Filter.FilterResults results = new Filter.FilterResults();

		// Taken only while allItems is null, so later filters keep using this same snapshot.
		if (this.adapter.allItems == null) {
			synchronized (this.adapter.lock) {
				this.adapter.allItems = new ArrayList(this.adapter.items);
			}
		}

		if ((prefix == null) || (prefix.length() == 0)) {
			synchronized (this.adapter.lock) {
				ArrayList list =
						new ArrayList(this.adapter.allItems);

				results.values = list;
				results.count = list.size();
			}
		} else {
			String prefixString = prefix.toString().toLowerCase();

			ArrayList originalList = this.adapter.allItems;

			int count = originalList.size();

			ArrayList matches = new ArrayList(count);

			for (int i = 0; i < count; i++) {
				SettingsEntry elem = (SettingsEntry) originalList.get(i);

				// Splits on single spaces. For example, the title "Data usage" with prefix "us"
				// matches through "usage", but prefix "ta" does not match, since neither word
				// starts with it.
				String[] words = elem.title.toString()
						.toLowerCase().split(" ");

				for (String word : words) {
					if (word.startsWith(prefixString)) {
						matches.add(elem);
						break;
					}
				}
			}
			results.values = matches;
			results.count = matches.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint,
			FilterResults results) {
		this.adapter.items = ((List) results.values);
		if (results.count > 0) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetInvalidated();
		}
	}

	final SettingsAdapter adapter;
}
