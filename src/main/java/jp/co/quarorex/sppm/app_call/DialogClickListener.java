/*
 * Forwards the notice's positive-button press to the fragment's TargetLauncher, which launches the
 * target app, then dismisses the dialog fragment.
 */
package jp.co.quarorex.sppm.app_call;

import android.content.DialogInterface;

/**
 * アプリ起動通知ダイアログのクリックリスナー
 */
class DialogClickListener implements DialogInterface.OnClickListener {

    final AppCallDialog dialog;

    DialogClickListener(AppCallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.listener.launchTargetApp();
        this.dialog.dismiss();
    }
}
