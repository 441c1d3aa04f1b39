/*
 * Lets the user switch whether location may be used for the action log, choosing the wording from
 * the request state stored in DynamicLocationInfo. The toggle button either withdraws consent or
 * grants it. Withdrawing logs the action, records the disallow, stops a running policy, saves
 * DISALLOW and removes the policy. Granting logs the action, records the allow, saves ALLOW and
 * applies the policy. Every click with a live activity ends in finish(), and so does any key other
 * than back or search.
 */
package jp.co.quarorex.sppm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.location.DynamicLocationLogPolicy;
import jp.co.quarorex.sppm.location.DynamicLocationState;
import jp.co.quarorex.sppm.preferences.DynamicLocationInfo;
import jp.co.quarorex.sppm.preferences.PermissionStatus;

/**
 * 行動ログの位置情報利用にかかる同意状態を切り替えるためのダイアログ。
 *
 * 同意済みの場合は同意を取り消し、未同意の場合は同意状態を保存して行動ログのポリシ反映を行う
 * もう一方のボタンは何も変更せずに閉じる
 *
 */
public class LocationConsentDialog extends DialogFragment implements View.OnClickListener,
        DialogInterface.OnKeyListener {

    /**
     * ダイアログインスタンス生成
     */
    public static LocationConsentDialog newInstance() {
        return new LocationConsentDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // アプリコンテキスト
        Context context = getActivity();
        // レイアウトインフレータ
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // レイアウトインフレート
        View content = inflater.inflate(R.layout.dia_yes_no, null, false);

        // ダイアログ メッセージ表示設定
        TextView title = (TextView) content.findViewById(R.id.txt_yes_no_title);
        title.setText(R.string.location_misc_use_location_title);
        String question;
        // 設定状態に合わせ、ボタン表示を切り替える
        Button allowBtn = (Button) content.findViewById(R.id.btn_ok);
        // The state is read once when the dialog is built. onClick reads it again, so the action
        // follows the stored state at click time, not the text shown.
        if (new DynamicLocationInfo(context).getRequestState() == PermissionStatus.ALLOW) {
            question = context.getString(R.string.location_misc_ask_disallow);
            allowBtn.setText(R.string.location_misc_use_location_ok);

        } else {
            question = context.getString(R.string.location_misc_ask_allow);
            allowBtn.setText(R.string.location_misc_agree_used_location);
        }
        TextView txt_yes_no = (TextView) content.findViewById(R.id.text_msg);
        txt_yes_no.setText(question);

        // ダイアログビルダ構築
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(content);
        // 切替ボタン設定
        allowBtn.setOnClickListener(this);
        builder.setOnKeyListener(this);
        // キャンセルボタン設定
        Button disallowBtn = (Button) content.findViewById(R.id.button_disallow);
        disallowBtn.setText(R.string.location_misc_use_location_cancel);
        disallowBtn.setOnClickListener(this);
        builder.setOnKeyListener(this);

        return builder.create();
    }

    @Override
    public void onClick(View view) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // 切替ボタン以外は、画面を閉じるだけ
        if (view.getId() == R.id.btn_ok) {
            DynamicLocationInfo locationInfo = new DynamicLocationInfo(activity);
            DynamicLocationState locationState = new DynamicLocationState(activity);

            // This repeats the ALLOW check from onCreateDialog: ALLOW means consent is currently
            // given, so this branch withdraws it.
            if (locationInfo.getRequestState() == PermissionStatus.ALLOW) {
                // 1. 操作ログを記録
                PolicyUtils2.writeLog(activity, "6015", "");
                locationState.recordDisallowUser();
                // recordStop runs only while the location log policy is in operation.
                if (DynamicLocationLogPolicy.isPolicyInOperation()) {
                    // 2. 行動ログの稼働をOFF
                    locationState.recordStop();
                }
                locationState.refreshInBackground();

                // 3. 同意しない状態を保存
                locationInfo.resetState();
                // setRequestState comes after resetState, so DISALLOW is the value commit2 stores,
                // whatever resetState changed.
                locationInfo.setRequestState(PermissionStatus.DISALLOW);
                locationInfo.commit2();
                DynamicLocationLogPolicy.remove(activity);
            } else {
                // 1. 操作ログを記録
                PolicyUtils2.writeLog(activity, "6014", "");
                locationState.recordAllowUser();

                // 2. KitKat未満のみバックグラウンド処理を更新
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    locationState.refreshInBackground();
                }
                // 3. 同意する状態を保存
                locationInfo.setRequestState(PermissionStatus.ALLOW);
                locationInfo.commit2();
                // The policy is applied only after ALLOW has been committed. The withdraw branch
                // likewise removes the policy after DISALLOW is committed.
                DynamicLocationLogPolicy.apply(activity);
            }
            // Called after either branch has saved its new state.
            PolicyUtils2.showForegroundNotification(activity);
        }
        activity.finish();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back and search are consumed and keep the dialog open. Other keys finish the activity
        // and return false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        return false;
    }

}
