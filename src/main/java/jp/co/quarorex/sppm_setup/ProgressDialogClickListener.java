/*
 * Handles the click on the progress dialog. It builds the next screen's Intent from the dialog's
 * launch target and option, and starts it if any activity can handle it. Otherwise it shows a
 * short toast built from two string resources. In both cases it then finishes the dialog.
 */
package jp.co.quarorex.sppm_setup;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 【功能】 对于ProgressDialog后续操作.
 *
 *
 */
class ProgressDialogClickListener implements View.OnClickListener {

    /**
     * ProgressDialog的实例.
     */
    final AfWKittingProgressDialog dialog;

    /**
     * 构造函数
     * @param dialog AfW导入进度对话框
     */
    ProgressDialogClickListener(AfWKittingProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        /* 生成下一个画面的Intent，能解析时启动 */
        Intent intent = AfWKittingProgressDialog.
                createNextIntent(dialog.launchTarget, dialog.launchOption);

        final AppLaunchGuard checker
                = new AppLaunchGuard(dialog.context);

        // Only resolvability is checked here. The state checks of isIntentAllowed are not applied,
        // so launchIntent starts the Intent directly.
        if (checker.canResolveIntent(intent)) {
            checker.launchIntent(intent);
        } else {
            /* 无法解析时显示提示消息 */
            String noLogInMsg = dialog.getString(R.string.alert_flag_255,
                    dialog.getString(R.string.admin_tel));
            Toast.makeText(dialog.context, noLogInMsg,
                    Toast.LENGTH_SHORT)
                    .show();
        }

        // The dialog finishes whether or not the next screen was started.
        dialog.finish();
    }
}
