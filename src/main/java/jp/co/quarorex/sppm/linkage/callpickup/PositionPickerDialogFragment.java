/*
 * Shows a single-choice list of placements from the designation_list array with the current one
 * checked. A row tap goes to PositionItemClickListener, which applies the choice and dismisses;
 * cancel closes without change.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;

/*
 * 保留着信ボタンの配置先設定ダイアログ
 */
public class PositionPickerDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View view = createListView(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.select_designation);
        builder.setNegativeButton(R.string.cancel, null);
        // No positive button, so tapping a row is the only way to commit a choice.
        return builder.create();
    }

    private View createListView(FragmentActivity activity){
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.designation_list_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.list_view);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                activity, /* Context */
                R.array.designation_list, /* テキスト一覧を要素を持つ配列 */
                android.R.layout.simple_list_item_single_choice); /* 単一選択用のレイアウトファイル */
        listView.setAdapter(adapter);
        DeviceLockProvider position = null;
        Bundle args = getArguments();
        if (args != null){
            position = (DeviceLockProvider) args.getSerializable(
                            "jp.co.quarorex.sppm.linkage.callpickup.extras.CURRENT_POSITION");
        }
        // A missing argument or a null value checks Top by default.
        if (position == null){
            position = DeviceLockProvider.Top;
        }

        // 現在の配置先を選択状態にする
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // The checked row is the enum ordinal, so the array order must follow DeviceLockProvider's
        // constant order.
        listView.setItemChecked(position.ordinal(), true);

        // 選択項目のクリックリスナー
        listView.setOnItemClickListener(new PositionItemClickListener(this));
        return view;
    }

}
