/*
 * Binds cursor rows to views the way SimpleCursorAdapter does, but reports every row as disabled,
 * so list rows show without being selectable or clickable.
 */
package jp.co.quarorex.sppm.dialog;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * 項目が無効である事を表すCursorAdapterです。<br>
 * 
 */
public class DisabledCursorAdapter extends SimpleCursorAdapter {

	public DisabledCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to) {
		super(context, layout, c, from, to);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
}
