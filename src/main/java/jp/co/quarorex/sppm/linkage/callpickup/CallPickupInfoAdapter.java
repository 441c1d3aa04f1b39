/*
 * Shows each CallPickupInfo as a button labelled with its name and coloured from its
 * getButtonColor value; rows are inflated once and reused through a holder in the view tag.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import jp.co.quarorex.sppm.R;

/**
 * 保留着信Adapter
 *
 */
public class CallPickupInfoAdapter extends ArrayAdapter<CallPickupInfo> {

    private LayoutInflater inflater;

    public CallPickupInfoAdapter(Context context, CallPickupInfos objects) {
        // Resource id 0 is passed because getView inflates rows itself rather than letting
        // ArrayAdapter do it.
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CallPickupInfo info = getItem(position);
        DeviceLockBinder holder;
        View view;
        // A recycled row already carries its DeviceLockBinder tag, so only new rows inflate the
        // layout and look up the button.
        if (convertView == null) {
            view = inflater.inflate(R.layout.device_lock_row, null);
            Button button = (Button) view.findViewById(R.id.button);
            holder = new DeviceLockBinder(this);
            holder.button = button;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DeviceLockBinder) view.getTag();
        }
        holder.button.setText(info.getName());
        DeviceLockConnection connection = info.getButtonColor();
        // Background and text colour are reset every call because a reused row may still show the
        // previous item's colours.
        holder.button.setBackgroundResource(connection.getBackgroundResource());
        holder.button.setTextColor(connection.getTextColor());
        return view;
    }

}
