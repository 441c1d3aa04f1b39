package jp.co.quarorex.sppm.linkage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.quarorex.sppm_setup.R;

/**
 * Grid cells of the linkage launcher: icon above label. Each cell keeps its views in a StatusRow.
 */
class LinkageAppAdapter extends ArrayAdapter<LinkageAppInfo> {
	private final LayoutInflater inflater;

	LinkageAppAdapter(Context context, List<LinkageAppInfo> items) {
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatusRow row;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.linkage_app_item, parent, false);
			row = new StatusRow();
			row.label = (TextView) convertView.findViewById(R.id.linkage_app_label);
			row.icon = (ImageView) convertView.findViewById(R.id.linkage_app_icon);
			convertView.setTag(row);
		} else {
			row = (StatusRow) convertView.getTag();
		}
		LinkageAppInfo item = getItem(position);
		row.label.setText(item.getLabel());
		row.icon.setImageDrawable(item.getIcon());
		return convertView;
	}
}
