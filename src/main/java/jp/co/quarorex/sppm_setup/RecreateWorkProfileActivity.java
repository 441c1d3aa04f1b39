/*
 * Recreates a removed work profile through a CompInstaller created with request code 100, and
 * shows a progress dialog while it runs. onResume closes the screen when the user profile is not
 * removed; otherwise it starts finishInstall unless a run is already in progress. onFinished shows
 * progress. onResult with rec id -1 clears progress and posts RecreateDialogTask to the main
 * looper, and onActivityResult with code 100 closes the screen. The static resumed flag gates
 * every dialog show and dismiss.
 */
package jp.co.quarorex.sppm_setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import jp.co.quarorex.sppm.comp.CompCallback;
import jp.co.quarorex.sppm.comp.CompInstaller;
import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.preferences.CompInfo;


public class RecreateWorkProfileActivity
       extends FragmentActivity
       implements CompCallback
{

    /**
     * Static, so one value is shared by every instance. onResume sets it and onPause clears it.
     */
    public static boolean resumed;

    boolean workInProgress = false;
    RecreateWorkProfileActivity self = this;
    /**
     * The 100 here is the request code handled in onActivityResult.
     */
    private CompInstaller checkRunner = new CompInstaller(this, 100);

    @Override
    public void onResult(PostRecInfo info) {
            // Only rec id -1 is handled, and only while resumed; other results are ignored. The
            // dialog task is posted to the main looper.
            if (resumed && info.getRecId() == -1) {
                    workInProgress = false;
                    dismissProgressDialog();
                    new Handler(Looper.getMainLooper()).post(new RecreateDialogTask(self, info));
            }
    }

    @Override
    public void onFinished() {
        showProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                workInProgress = false;
                dismissProgressDialog();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_input);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        CompInfo compInfo = new CompInfo(self);
        if (!compInfo.isUserRemoved(self)) {
            dismissProgressDialog();
            finish();
            return;
        }

        // Prevents a second run from starting when the screen resumes during a run that is still
        // going.
        if (checkRunner.isRunning()) {
            return;
        }
        workInProgress = true;
        dismissMessageDialog();
        checkRunner.finishInstall();

    }


    private void dismissMessageDialog() {
            // Dialogs are dismissed only while resumed and before state is saved, which avoids the
            // IllegalStateException a fragment transaction raises after onSaveInstanceState. Any
            // exception is swallowed.
            if (!resumed)
            {
                    return;
            }
            try
            {
                    androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) getSupportFragmentManager().findFragmentByTag("message");
                    if (dialog != null && dialog.isResumed() && !dialog.isRemoving() && !dialog.isStateSaved())
                    {
                            dialog.dismiss();
                    }
            }
            catch (Exception exception) { }
    }

    private void dismissProgressDialog() {
        if (!resumed)
        {
            return;
        }
        try
        {
            DialogDispatchFragment dialog = (DialogDispatchFragment) getSupportFragmentManager().findFragmentByTag("progress");
            if (dialog != null && dialog.isResumed() && !dialog.isRemoving() && !dialog.isStateSaved())
            {
                dialog.dismiss();
            }
        }
        catch (Exception exception) { }
    }

    private void showProgressDialog() {
        // When not resumed, no dialog is shown and nothing is queued for later.
        if (resumed)
        {
            DialogDispatchFragment.newInstance(DialogType.PROGRESS,
                                                getString(R.string.retry_inprocess))
                    .show(getSupportFragmentManager(), "progress");
        }
    }
}
