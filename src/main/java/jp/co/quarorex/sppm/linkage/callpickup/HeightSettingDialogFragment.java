package jp.co.quarorex.sppm.linkage.callpickup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.R;

/*
 * 保留着信ボタンの高さ設定ダイアログ
 */
public class HeightSettingDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /** Selectable button heights in dp, in the order of R.array.call_pickup_heights. */
    static final int[] HEIGHTS = new int[] {48, 64, 80, 96};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int current = CallPickupInfos.DEFAULT_BUTTON_HEIGHT;
        Bundle args = getArguments();
        if (args != null) {
            current = args.getInt("jp.co.quarorex.sppm.linkage.callpickup.extras.CURRENT_HEIGHT", current);
        }
        // 現在の高さを選択状態にする (一覧にない高さは未選択)
        int checked = -1;
        for (int i = 0; i < HEIGHTS.length; i++) {
            if (HEIGHTS[i] == current) {
                checked = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.call_pickup_height_title);
        builder.setSingleChoiceItems(R.array.call_pickup_heights, checked, this);
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = getActivity();
        // Nothing happens unless the host is a CallPickupSettingActivity.
        if (activity instanceof CallPickupSettingActivity && which >= 0 && which < HEIGHTS.length) {
            ((CallPickupSettingActivity) activity).setHeight(HEIGHTS[which]);
        }
        dismiss();
    }
}
