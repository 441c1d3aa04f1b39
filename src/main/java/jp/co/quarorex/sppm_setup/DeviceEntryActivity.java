package jp.co.quarorex.sppm_setup;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.util.Logger;
import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.loader.ActivationLoader;
import jp.co.quarorex.sppm.loader.LoaderAction;
import jp.co.quarorex.sppm.loader.LoaderResult;
import jp.co.quarorex.sppm.preferences.DeviceInfoPrefs;

/**
 * Device entry screen, opened by SPPM_Setup while the licence is stored but the device entry is not
 * done. The entry button runs loader 0 (an ActivationLoader from the ENTRY_DEVICE step); once
 * DeviceInfoPrefs reports the entry as done, DeviceEntryCallback opens the menu.
 */
public class DeviceEntryActivity extends FragmentActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<LoaderResult> {

    final DeviceEntryActivity self = this;

    boolean paused = false;

    Button entryButton;

    private final Handler handler = new Handler();

    private DeviceInfoPrefs preferences;

    private final DeviceEntryCallback entryCallback = new DeviceEntryCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_entry);

        entryButton = (Button) findViewById(R.id.btn_entry);
        entryButton.setOnClickListener(this);

        preferences = new DeviceInfoPrefs(this);
        preferences.registerListener(entryCallback);

        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        ActivationLoader loader = (ActivationLoader) LoaderManager.getInstance(this).getLoader(0);
        // An idle loader has no request pending, so the button may be pressed again.
        if (loader.isIdle()) {
            entryButton.setClickable(true);
            dismissProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        preferences.unregisterListener(entryCallback);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_entry) {
            // Stays unclickable until the entry ends or fails.
            entryButton.setClickable(false);
            handler.post(new DeviceErrorTask(this));
            LoaderManager.getInstance(this).getLoader(0).forceLoad();
        }
    }

    @Override
    public Loader<LoaderResult> onCreateLoader(int id, Bundle args) {
        return new ActivationLoader(this, LoaderAction.ENTRY_DEVICE);
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult> loader, LoaderResult result) {
        if (!(loader instanceof ActivationLoader)) {
            return;
        }
        if (result == null) {
            handler.post(new DeviceEnableTask(this));
            return;
        }
        ActivationLoader activationLoader = (ActivationLoader) loader;
        // Results for a step other than the loader's current one are ignored.
        if (activationLoader.getType() != result.getType()) {
            return;
        }
        // A rec id of -1 ends the sequence with the error dialog; any other id moves on.
        if (result.getResult().getRecId() == -1) {
            handler.post(new DeviceEntryEnableTask(this, result.getResult()));
            return;
        }
        LoaderAction next = activationLoader.advanceType();
        if (LoaderAction.GET_POLICIES.equals(next)) {
            handler.post(new DeviceWarningTask(this));
            loader.forceLoad();
        } else if (next == null) {
            handler.post(new DeviceEnableTask(this));
            MenuActivity.start(self);
            finish();
        }
    }

    @Override
    public void onLoaderReset(Loader<LoaderResult> loader) {
    }

    /**
     * Dismisses the "progress" fragment unless it is already gone or its state is saved.
     */
    final void dismissProgress() {
        try {
            DialogDispatchFragment fragment = (DialogDispatchFragment) getSupportFragmentManager().findFragmentByTag("progress");
            if ((fragment != null) && fragment.isResumed() && !fragment.isDismissed() && !fragment.isStateSaved()) {
                fragment.dismissSafely();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        }
    }

    final void showProgress(String message) {
        try {
            if (!isFinishing()) {
                dismissProgress();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(DialogDispatchFragment.newInstance(DialogType.PROGRESS, message), "progress");
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.warnStackTrace(e);
        }
    }

    void showErrorDialog(String title, PostRecInfo info) {
        String msg = info.getLabel();
        int resId = getResources().getIdentifier(msg, "string", getPackageName());
        if (resId != 0) {
            msg = getString(resId);
        }
        DialogDispatchFragment.newInstanceWithExtras(DialogType.MESSAGE, title, msg, info.getRecId() != -1)
                .show(getSupportFragmentManager(), "ok_dialog");
    }
}
