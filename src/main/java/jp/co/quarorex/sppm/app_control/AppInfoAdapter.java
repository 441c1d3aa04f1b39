/*
 * Adapts a list of AppInfoItem entries to list rows, inflating the app_info_item layout only when
 * no row is offered for reuse and letting each row view bind its own item.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import jp.co.quarorex.sppm.R;

import java.util.List;

public class AppInfoAdapter extends ArrayAdapter<AppInfoItem> {

	private final LayoutInflater inflater;
	
	public AppInfoAdapter(Context cxt, List<AppInfoItem> items) {

		super(cxt, R.layout.app_info_item, items);
		inflater = LayoutInflater.from(cxt);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AppInfoView v = null;
		
		if(view == null) {
			// Passing attachToRoot false lets the list attach the row itself; the cast requires
			// the layout root to be an AppInfoView.
			v = (AppInfoView)inflater.inflate(R.layout.app_info_item, parent, false);
			
		} else {
			v = (AppInfoView)view;
		}
		
		v.bind(getItem(position));
		
		return v;
	}
}
