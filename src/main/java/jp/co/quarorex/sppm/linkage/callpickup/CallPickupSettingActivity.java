package jp.co.quarorex.sppm.linkage.callpickup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;

/**
 * Office link settings: the list of call pickup entries (add, edit, delete checked ones), the
 * height and the screen position of the pickup buttons. Every change is saved at once with
 * CallPickupStorage.
 */
public class CallPickupSettingActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** Add or apply button; its label and action follow the number of checked rows. */
    Button actionButton;
    CallPickupAction action = CallPickupAction.ADD;
    int currentHeight;
    DeviceLockProvider currentPosition;

    private final CheckableCallPickupList items = new CheckableCallPickupList();
    private CallPickupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_pickup_setting);
        setTitle(R.string.title_call_pickup_setting);

        CallPickupInfos infos = CallPickupStorage.load(this);
        currentHeight = infos.getButtonHeight();
        currentPosition = infos.getButtonPosition();

        actionButton = (Button) findViewById(R.id.call_pickup_action);
        ButtonAnimator animator = new ButtonAnimator(this);
        // The adapter fills the empty list from storage.
        adapter = new CallPickupAdapter(this, items, animator);
        ListView listView = (ListView) findViewById(R.id.call_pickup_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        actionButton.setText(R.string.add);
        actionButton.setOnClickListener(this);
        findViewById(R.id.call_pickup_height).setOnClickListener(new EditClickListener(this));
        findViewById(R.id.call_pickup_position).setOnClickListener(new PositionClickListener(this));
    }

    /**
     * The action button: ADD opens an empty edit dialog, REMOVE asks to delete the checked rows.
     */
    @Override
    public void onClick(View v) {
        switch (ActionSwitchMap.$SwitchMap$jp$co$quarorex$sppm$linkage$callpickup$CallPickupAction[action.ordinal()]) {
            case 1: {
                CallPickupEditDialogFragment dialog = new CallPickupEditDialogFragment();
                dialog.show(getSupportFragmentManager(), CallPickupAction.ADD.toString());
                break;
            }
            case 2: {
                CallPickupConfirmDialogFragment dialog = new CallPickupConfirmDialogFragment();
                Bundle arg = new Bundle();
                arg.putInt("jp.co.quarorex.sppm.linkage.callpickup.extras.SIZE", adapter.countChecked());
                dialog.setArguments(arg);
                dialog.show(getSupportFragmentManager(), CallPickupAction.REMOVE.toString());
                break;
            }
            default:
                break;
        }
    }

    /**
     * A row tap opens the edit dialog with that entry and its index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckableCallPickupInfo info = (CheckableCallPickupInfo) items.get(position);
        CallPickupEditDialogFragment dialog = new CallPickupEditDialogFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("jp.co.quarorex.sppm.linkage.callpickup.extras.INFO", info);
        arg.putInt("jp.co.quarorex.sppm.linkage.callpickup.extras.INDEX", position);
        dialog.setArguments(arg);
        dialog.show(getSupportFragmentManager(), CallPickupAction.EDIT.toString());
    }

    /**
     * Deletes the checked entries (confirmed in CallPickupConfirmDialogFragment) and saves.
     */
    void applyCallPickupInfos() {
        adapter.removeChecked();
        save();
    }

    void setPosition(DeviceLockProvider position) {
        currentPosition = position;
        save();
    }

    void setHeight(int height) {
        currentHeight = height;
        save();
    }

    /**
     * Index -1 adds the entry; any other index replaces the entry there, keeping its checked
     * state.
     */
    void updateCallPickupInfo(int index, CheckableCallPickupInfo newInfo, CheckableCallPickupInfo oldInfo) {
        if (index < 0 || index >= items.size()) {
            adapter.add(newInfo);
        } else {
            if (oldInfo != null) {
                newInfo.setChecked(oldInfo.isChecked());
            }
            items.set(index, newInfo);
            adapter.notifyDataSetChanged();
        }
        save();
    }

    private void save() {
        CallPickupStorage.save(items.toCallPickupInfos(currentHeight, currentPosition), this);
    }
}
