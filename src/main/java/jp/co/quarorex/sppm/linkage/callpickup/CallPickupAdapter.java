/*
 * Shows a checkable list of call pickup entries, each row a checkbox with name and phone text. The
 * adapter and the CheckableCallPickupList it is given share one backing list, so entries added or
 * removed through the adapter also appear in getItems(). Each checkbox change goes through
 * CallPickupCheckListener, which stores the state on the entry and reports the new checked count
 * to the ButtonAnimator. removeChecked deletes the checked entries and resets that count to zero.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.quarorex.sppm.R;

public class CallPickupAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private final CheckableCallPickupList items;
    final ButtonAnimator listener;

    public CallPickupAdapter(Context context, CheckableCallPickupList list, ButtonAnimator listener) {
        super(context, 0, list);
        this.items = list;
        this.listener = listener;
        inflater = LayoutInflater.from(context);

        // When the given list is empty, entries are loaded from CallPickupStorage and wrapped as
        // CheckableCallPickupInfo with name, number and button color. A null load leaves the list
        // empty.
        if (items.isEmpty()) {
            ArrayList<CallPickupInfo> tmpList = CallPickupStorage.load(context);
            if(tmpList != null) {
                for(CallPickupInfo callPickupInfo : tmpList) {
                    CheckableCallPickupInfo callPickupViewItem
                            = new CheckableCallPickupInfo(callPickupInfo.getName(),callPickupInfo.getPhoneNumber(),callPickupInfo.getButtonColor());
                    add(callPickupViewItem);
                }
            }
        }
    }

    int countChecked() {
        int count = 0;
        for (Object item : items) {
            if (((CheckableCallPickupInfo) item).isChecked()) {
                count++;
            }
        }
        return count;
    }

    CheckableCallPickupList getItems() {
        return items;
    }

    void removeChecked() {
        // This loops over a shallow copy because remove() changes the backing list, and removing
        // while iterating that list directly would throw ConcurrentModificationException.
        for (CheckableCallPickupInfo item : (Iterable<CheckableCallPickupInfo>) items.clone()) {
            if (item.isChecked()) {
                remove(item);
            }
        }
        // Every checked entry has been removed at this point, so the count passed is 0.
        listener.updateLabel(0);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableCallPickupInfo item = (CheckableCallPickupInfo) getItem(position);
        ViewHolder holder;
        CheckBox checkBox;
        // A recycled row already carries its ViewHolder as its tag, so the child views are looked
        // up only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.call_pickup_preference_item, null);
            checkBox = (CheckBox)convertView.findViewById(R.id.call_pickup_checkbox);
            TextView cpNameTextView = (TextView) convertView.findViewById(R.id.text_name);
            TextView cpPhoneTextView = (TextView) convertView.findViewById(R.id.text_phone);

            holder = new ViewHolder();
            holder.checkBox = checkBox;

            holder.nameView = cpNameTextView;
            holder.phoneView = cpPhoneTextView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener for this row's item must be attached before setChecked. On a recycled view,
        // setChecked can fire the listener, and an old listener would write this item's state into
        // the previous item.
        holder.checkBox.setOnCheckedChangeListener(new CallPickupCheckListener(this, item));
        holder.checkBox.setChecked(item.isChecked());

        holder.nameView.setText(item.getName());
        holder.phoneView.setText(item.getPhoneNumber());
        return convertView;
    }
}
