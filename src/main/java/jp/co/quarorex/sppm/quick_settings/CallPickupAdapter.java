/*
 * Shows the call pickup entries of a CallPickupInfos list as a ListView where each row is a button
 * labelled with the entry's name. QuickSettingsActivity builds a new adapter on each refresh, and
 * CallPickupItemClickListener reads the tapped entry back through the list. Rows are recycled
 * through an ItemViewHolder kept in each row view's tag.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupInfo;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupInfos;

/**
 * 着信代行電話番号リスト管理アダプター
 *
 */
public class CallPickupAdapter extends ArrayAdapter<CallPickupInfo> {

    private LayoutInflater inflater;

    public CallPickupAdapter(Context context, CallPickupInfos infos) {
        // Resource id 0 is passed because getView inflates its own row layout, so ArrayAdapter's
        // default row creation is never used.
        super(context, 0, infos);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallPickupInfo item = getItem(position);

        View view = convertView;
        ItemViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // button is cached in the tag. Later reuse then skips findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.call_pickup_list_item, null);
            holder = new ItemViewHolder();
            holder.button = (Button) view.findViewById(R.id.list_item_button);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        holder.button.setText(item.getName());

        return view;
    }
}
