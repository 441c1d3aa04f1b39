/*
 * The screen shown in place of the main menu while the device is in the lock state. Its title,
 * subtitle, description and link come from a LockedQuickSettings source, and bindSettings
 * reapplies them on create, on resume and after each load. Loader 0 is a PolicyCheckJob whose
 * trigger also comes from that source; the refresh button shows a progress dialog and force-loads
 * it. While resumed, an unlock broadcast receiver is registered, and onResume goes back to
 * MenuActivity as soon as the lock state is off.
 */
package jp.co.quarorex.sppm_setup;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.quick_settings.LockedQuickSettings;
import jp.co.quarorex.sppm.quick_settings.QuickSettingsSource;

public class MenuDeviceLockActivity extends FragmentActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks {

    final MenuDeviceLockActivity self = this;

    private Handler handler = new Handler();

    private Button refreshButton;
    /**
     * Must be set before bindSettings and before initLoader, because onCreateLoader reads the
     * trigger from it.
     */
    private QuickSettingsSource settings;

    /**
     * Listens for the device_unlocked action only while the activity is resumed.
     */
    private BroadcastReceiver unlockReceiver = new DeviceUnlockReceiver(this);

    /**
     * Called from onResume when the loader is idle, to close a progress dialog left over from a
     * refresh.
     */
    final void dismissProgressDialog() {
        DialogDispatchFragment f = (DialogDispatchFragment) getSupportFragmentManager().findFragmentByTag("progress");
        if (f != null) {
            f.dismiss();
        }
    }

    /**
     * Reads every field fresh from the settings source on each call. A null subtitle or an empty
     * description hides its view, and an empty action label hides both the link text and the link
     * button.
     */
    private void bindSettings() {
        TextView titleText = (TextView) findViewById(R.id.top_qs_stream_title);
        titleText.setText(settings.getTitle());
        TextView summaryText = (TextView) findViewById(R.id.top_qs_stream_summary);
        String summary = settings.getSubtitle();
        if (summary == null) {
            summaryText.setVisibility(View.GONE);
        } else {
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(summary);
        }

        ListView listLog = (ListView) findViewById(R.id.list_infolog);
        // The info log list is always hidden on this screen.
        listLog.setVisibility(View.GONE);

        View panelMessage = findViewById(R.id.message_panel);
        String body = settings.getDescription();
        if (TextUtils.isEmpty(body)) {
            panelMessage.setVisibility(View.GONE);
        } else {
            panelMessage.setVisibility(View.VISIBLE);
            TextView txtMessage = (TextView) findViewById(R.id.txt_message);
            txtMessage.setText(body);
        }
        DisallowInterceptTouchListener listener = new DisallowInterceptTouchListener(this);
        panelMessage.setOnTouchListener(listener);

        TextView txtLink = (TextView) findViewById(R.id.txt_link);
        Button btLink = (Button) findViewById(R.id.btn_link);
        // The action label is shown as link text, and onClick later reads the URL back from
        // txt_link.
        String uri = settings.getActionLabel();
        if (TextUtils.isEmpty(uri)) {
            txtLink.setVisibility(View.GONE);
            btLink.setVisibility(View.GONE);
        } else {
            txtLink.setVisibility(View.VISIBLE);
            txtLink.setText(uri);
            btLink.setVisibility(View.VISIBLE);
            btLink.setOnClickListener(this);
        }
    }

    /**
     * Unlike MenuActivity, nothing checks whether the activity is resumed, so the error task is
     * always posted. The result's label goes to ErrorDialogRunnable as the request id, and the
     * settings are bound again after the load.
     */
    public void handleLoadResult(Loader loader, PostRecInfo info) {
        String requestId = info.getLabel();
        handler.post(new ErrorDialogRunnable(this, info, requestId));
        refreshButton.setClickable(true);

        bindSettings();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadResult(loader, (PostRecInfo) data);
    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    @Override
    public Loader onCreateLoader(int arg0, Bundle arg1) {
        // The check uses whatever trigger the settings source supplies, rather than a fixed Manual
        // trigger.
        return new PolicyCheckJob(this, settings.getPolicyCheckTrigger()
        );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_to_reboot) {
            self.finish();
        } else if (id == R.id.btn_link) {
            TextView txtLink = (TextView) findViewById(R.id.txt_link);
            CharSequence url = txtLink.getText();
            // Guards against an empty link; when createLinkIntent returns null, the tap also does
            // nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = PolicyUtils2.createLinkIntent(self, url);
            if (intent != null) {
                startActivity(intent);
            }
        } else if (id == R.id.btn_refresh) {
            // Stays unclickable until handleLoadResult or an idle check in onResume makes it
            // clickable again.
            refreshButton.setClickable(false);

            DialogDispatchFragment.newInstance(
                    DialogType.PROGRESS, getString(R.string.progress_message)
            ).show(getSupportFragmentManager(), "progress");

            LoaderManager.getInstance(this).getLoader(0).forceLoad();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_device_lock);
        // Created before the first bind and before initLoader so that both can read from it.
        settings = new LockedQuickSettings(self);
        bindSettings();

        // ヘッダのタイトルを設定
        TextView instruction = (TextView) findViewById(R.id.title_instruction);
        instruction.setText(PolicyUtils2.getVersionString(this));

        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        Button btToReboot = (Button) findViewById(R.id.btn_back_to_reboot);
        btToReboot.setOnClickListener(this);

        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(self)
                .unregisterReceiver(unlockReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LockStateManager state = new LockStateManager(this);
        // No API-level check is made here; MenuActivity.start decides again which screen to open,
        // and finish() drops this one from the back stack.
        if (!state.isLockedState()) {
            MenuActivity.start(this);
            finish();
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.quarorex.sppm.device_unlocked");
        LocalBroadcastManager.getInstance(self)
                .registerReceiver(unlockReceiver, filter);

        Loader<?> loader = LoaderManager.getInstance(this).getLoader(0);
        PolicyCheckJob loaderJob = (PolicyCheckJob) loader;
        // An idle loader means no refresh is running, so the button is made clickable and any
        // stale progress dialog is closed.
        if (loaderJob.isIdle()) {
            refreshButton.setClickable(true);
            dismissProgressDialog();
        }
        bindSettings();
    }
}
