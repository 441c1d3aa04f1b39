/*
 * Screen opened from the quick settings tile that shows either locked or normal content and lets
 * the user run a policy check, dial a number, or close. A QuickSettingsSource chosen by lock state
 * feeds refreshViews. It is rebuilt on create, on resume, and whenever LockStateReceiver hears a
 * lock change. The refresh button shows a progress dialog and forces loader 0, a PolicyCheckJob;
 * its PostRecInfo arrives through onLoadFinished, which posts a ShowMessageRunnable to close the
 * progress and show the outcome. The static isResumed flag gates that handling.
 */
package jp.co.quarorex.sppm.quick_settings;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.PolicyUtils2;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.dialog.DialogDispatchFragment;
import jp.co.quarorex.sppm.dialog.DialogType;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupInfos;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm_setup.PostRecInfo;

/**
 * クイック設定タイル用アクティビティ
 *
 * タイル押下時に表示される
 */
public class QuickSettingsActivity extends FragmentActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks {
    /**
     * Static, so it is shared by all instances. It is set true in onResume, set false in onPause,
     * and checked by handleResult.
     */
    public static boolean isResumed = false;
    /**
     * Self reference passed as the context and handed to the helper listeners and the receiver.
     */
    final QuickSettingsActivity activity = this;
    private Button actionButton;
    private Handler handler = new Handler();
    /**
     * Registered with LocalBroadcastManager only between onResume and onPause.
     */
    private BroadcastReceiver lockStateReceiver = new LockStateReceiver(this);
    /**
     * Current content provider. It must be set before refreshViews or onCreateLoader runs, which
     * is why onCreate sets it first.
     */
    QuickSettingsSource settingsSource;

    final void dismissProgress() {
        // Finds the progress dialog by the "progress" tag used in onClick; the lookup gives null
        // when none is showing.
        DialogFragment progressFragment = (DialogDispatchFragment) getSupportFragmentManager().findFragmentByTag("progress");
        if (progressFragment != null) {
            progressFragment.dismiss();
        }
    }

    /**
     * 端末ロック状態を参照し、QuickSettingsSource を生成する。
     *
     * @return QuickSettingsSource
     */
    final QuickSettingsSource createSettingsSource() {
        // A locked state picks LockedQuickSettings; any other state picks NormalQuickSettings.
        if (new LockStateManager(activity).isLockedState()) {
            return new LockedQuickSettings(activity);
        }
        return new NormalQuickSettings(activity);
    }

    /**
     * 対応する QuickSettingsSource を参照し、画面表示を更新する。
     */
    final void refreshViews() {
        // Each section follows one pattern: a missing value from the source hides the view with
        // GONE, otherwise the view is made visible and filled. Title and subtitle are hidden only
        // on null, so an empty string still shows an empty view. The later sections hide on null
        // or empty.
        final TextView titleTextView = (TextView) findViewById(R.id.title_text_view);
        String title = settingsSource.getTitle();
        if (title == null) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }

        final TextView subtitleTextView = (TextView) findViewById(R.id.subtitle_text_view);
        final String subtitle = settingsSource.getSubtitle();
        if (subtitle == null) {
            subtitleTextView.setVisibility(View.GONE);
        } else {
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(subtitle);
        }

        final ListView callPickupListView = (ListView) findViewById(R.id.call_pickup_list_view);
        final CallPickupInfos infos = settingsSource.getCallPickupInfos();
        if (infos == null) {
            callPickupListView.setVisibility(View.GONE);
        } else {
            callPickupListView.setVisibility(View.VISIBLE);
            // A new adapter and click listener are set on every refresh, so the list reflects the
            // infos just loaded.
            callPickupListView.setAdapter(new CallPickupAdapter(activity, infos));
            callPickupListView.setOnItemClickListener(new CallPickupItemClickListener(this));
        }
        // Touch listeners are attached even when the section is hidden.
        callPickupListView.setOnTouchListener(new ListTouchListener(this));

        View switchSettingsContainer = findViewById(R.id.switch_settings_container);
        final String description = settingsSource.getDescription();
        if (TextUtils.isEmpty(description)) {
            switchSettingsContainer.setVisibility(View.GONE);
        } else {
            switchSettingsContainer.setVisibility(View.VISIBLE);
            TextView switchSettingsTextView = (TextView) findViewById(R.id.switch_settings_text_view);
            switchSettingsTextView.setText(description);
        }
        switchSettingsContainer.setOnTouchListener(new SettingsTouchListener(this));

        final TextView policyLink = (TextView) findViewById(R.id.policy_link);
        final Button callButton = (Button) findViewById(R.id.call_button);
        final String actionLabel = settingsSource.getActionLabel();
        // The number is placed as text in policyLink; onClick reads it back from that view to
        // place the call.
        if (TextUtils.isEmpty(actionLabel)) {
            policyLink.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        } else {
            policyLink.setVisibility(View.VISIBLE);
            policyLink.setText(actionLabel);
            callButton.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(this);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, final Object postRecInfoObj) {
        final PostRecInfo result = (PostRecInfo) postRecInfoObj;
        handleResult(loader, result);
    }

    public void handleResult(Loader loader, final PostRecInfo result) {
        // Results that arrive while the screen is paused are dropped. onResume then re-enables the
        // button and dismisses the progress dialog if the job is idle.
        if (!isResumed) return;

        String message = result.getLabel();
        // The dialogs are shown from a posted Runnable, outside this loader callback. The Runnable
        // closes the progress dialog and then shows the message.
        handler.post(new ShowMessageRunnable(this, result, message));
        // Re-enables the refresh button that onClick disabled, then redraws with the current
        // source values.
        actionButton.setClickable(true);
        refreshViews();
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The job carries the trigger of whichever source exists when the loader is created, so it
        // is Lock or Manual.
        return new PolicyCheckJob(this, settingsSource.getPolicyCheckTrigger());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_policy_button:
                // Clicks are blocked so requests are not repeated, until handleResult or onResume
                // makes the button clickable again.
                actionButton.setClickable(false);
                DialogFragment dialogFragment = DialogDispatchFragment.newInstance(DialogType.PROGRESS,
                        getString(R.string.send_refresh_policy_req));
                dialogFragment.show(getSupportFragmentManager(), "progress");
                // forceLoad starts a new check on loader 0, which initLoader set up in onCreate.
                LoaderManager.getInstance(this).getLoader(0).forceLoad();
                break;
            case R.id.close_button:
                activity.finish();
                break;
            case R.id.call_button:
                // The number comes from the label set in refreshViews, so it matches what the user
                // sees.
                TextView policyLink = (TextView) findViewById(R.id.policy_link);
                CharSequence tel = policyLink.getText();
                if (!TextUtils.isEmpty(tel)) {
                    Intent phoneIntent = PolicyUtils2.createCallIntent(activity, tel);
                    if (phoneIntent != null) {
                        try {
                            startActivity(phoneIntent);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_setting);
        // FLAG_SHOW_WHEN_LOCKED lets the activity appear above the lock screen, so it can open
        // from the tile while the device is locked.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // The source must exist before refreshViews and before initLoader, because onCreateLoader
        // reads its trigger.
        settingsSource = createSettingsSource();
        refreshViews();
        TextView requiredInfo = (TextView) findViewById(R.id.required_info);
        requiredInfo.setText(PolicyUtils2.getVersionString(activity));
        actionButton = (Button) findViewById(R.id.refresh_policy_button);
        actionButton.setOnClickListener(this);
        Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        // Id 0 is the id that onClick and onResume use to fetch the PolicyCheckJob. Passing this
        // makes the activity receive the loader callbacks.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    protected void onPause() {
        // Cleared first so that handleResult ignores results from now on. The receiver is
        // unregistered to match the registration in onResume.
        isResumed = false;
        super.onPause();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(lockStateReceiver);
    }

    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("jp.co.quarorex.sppm.device_locked");
        filter.addAction("jp.co.quarorex.sppm.device_unlocked");
        LocalBroadcastManager.getInstance(activity).registerReceiver(lockStateReceiver, filter);
        // If the check finished while the screen was hidden, handleResult dropped its result, so
        // the button and the progress dialog are reset here.
        PolicyCheckJob job = (PolicyCheckJob) LoaderManager.getInstance(this).<PostRecInfo>getLoader(0);
        if (job.isIdle()) {
            actionButton.setClickable(true);
            dismissProgress();
        }
        // Rebuilt because the lock state may have changed while the screen was paused and no
        // broadcasts were being received.
        settingsSource = createSettingsSource();
        refreshViews();
    }
}
