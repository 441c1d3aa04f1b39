/*
 * Replaces the activity's progress dialog. It dismisses any dialog the activity still holds, then
 * resolves the PostRecInfo label as a string resource name, falling back to the raw label. It then
 * creates a MESSAGE dialog with that text, shows it with the PROGRESS_DIALOG tag and stores it
 * back on the activity.
 */
package jp.co.quarorex.sppm_setup;

import android.content.res.Resources;

import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;

/**
 * 【功能】 ProgressDialogFragment的显示.
 *
 *
 */
class ShowProgressDialogTask implements Runnable {

    /**
     * 本Activity的实例.
     */
    final ServerInfoActivity activity;
    /**
     * 要显示的PostRecInfo.
     */
    final PostRecInfo info;

    /**
     * 構造.
     *
     * @param activity 本Activity的实例
     * @param info 要显示的PostRecInfo
     */
    ShowProgressDialogTask(ServerInfoActivity activity,
                           PostRecInfo info) {
        this.activity = activity;
        this.info = info;
    }

    /* (非Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {

        // The old dialog is dismissed first, so each run leaves only the newly shown dialog on the
        // activity.
        if (null != activity.progressDialog) {
            activity.progressDialog.dismissDialog();
        }

        final String key = this.info.getLabel();
        /* 获取资源ID */
        final Resources resources = activity.getResources();
        final String packageName = activity.getPackageName();
        // getIdentifier returns 0 when no string resource has that name. For example, a label
        // "sending" with no such resource is shown as "sending" itself.
        final int resourceId = resources.getIdentifier(
                key, "string", packageName);
        final String label;
        if (0 != resourceId) {
            label = activity.getString(resourceId);
        } else {
            label = key;
        }

        activity.progressDialog = DialogDispatchFragment
                .newInstance(DialogType.MESSAGE,
                        label);

        activity.progressDialog.show(
                activity.getSupportFragmentManager(),
                "PROGRESS_DIALOG");
    }
}
