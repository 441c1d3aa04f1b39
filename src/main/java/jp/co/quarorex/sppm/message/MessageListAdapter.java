/*
 * Binds a list of DeliveredMessage items to summary rows showing the first line of each body and
 * its send time. getView reuses a recycled row when one is offered and fills in its two text
 * views. A null item leaves the row's views as they were.
 */
package jp.co.quarorex.sppm.message;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.quarorex.sppm.R;

public class MessageListAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	private final Context context;

	@SuppressWarnings("unchecked")
	public MessageListAdapter(Context context, List objects) {
		super(context, 0, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 時間を表す long 値を SimpleDateFormat に投げる。
	 */
	private final String formatTime(long tim) {
		Date date = new Date(tim);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(date);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, and only when no recycled view is offered.
			convertView = inflater.inflate(R.layout.scrolllist_message_summary, null);
		}
		// The raw list is cast per item, so every element must be a DeliveredMessage.
		DeliveredMessage deliveredMessage = (DeliveredMessage) getItem(position);
		if (deliveredMessage != null) {
			TextView tvBody = (TextView) convertView.findViewById(R.id.messagebody);
			TextView tvOpenTime = (TextView) convertView.findViewById(R.id.timeshown);

            final int ridx = deliveredMessage.body.indexOf("\n");
            // Only a newline after the first character truncates: "Hello\nWorld" shows "Hello",
            // while a body starting with "\n" or having none is shown whole.
            if (ridx > 0) {
                String tuncated = deliveredMessage.body.substring(0, deliveredMessage.body.indexOf("\n"));
                tvBody.setText(tuncated);
            } else {
                tvBody.setText(deliveredMessage.body);
            }
            tvOpenTime.setText(context.getString(R.string.message_dialog_sendtime) +
					formatTime(deliveredMessage.sendTime));
			tvOpenTime.setGravity(Gravity.RIGHT);
		}
		return convertView;
	}
}
