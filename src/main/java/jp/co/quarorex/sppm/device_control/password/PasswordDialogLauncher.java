package jp.co.quarorex.sppm.device_control.password;

import android.content.Context;
import android.content.Intent;

import jp.co.quarorex.sppm.dialog.AlertsDialog;

/**
 * パスワードの警告ダイアログ (AlertsDialog) を開きます。
 */
public final class PasswordDialogLauncher {

    private PasswordDialogLauncher() {
    }

    public static void showPasswordAlert(Context context, PasswordState state) {
        showPasswordAlertFull(context, state, false, false);
    }

    public static void showPasswordAlertFlag(Context context, PasswordState state, boolean profileOwnerOverN) {
        showPasswordAlertFull(context, state, profileOwnerOverN, false);
    }

    /**
     * @param profileOwnerOverN Android N 以降のプロファイルオーナーからの表示か
     * @param profileOwnerParent 親プロファイル（個人側）向けの表示か
     */
    public static void showPasswordAlertFull(Context context, PasswordState state,
            boolean profileOwnerOverN, boolean profileOwnerParent) {
        Intent intent = new Intent(context, AlertsDialog.class);
        intent.setAction(state.getAction());
        intent.putExtra("jp.co.quarorex.sppm.dialog.extra.PROFILE_OWNER_OVER_N", profileOwnerOverN);
        intent.putExtra("jp.co.quarorex.sppm.dialog.extra.PROFILE_OWNER_PARENT", profileOwnerParent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
