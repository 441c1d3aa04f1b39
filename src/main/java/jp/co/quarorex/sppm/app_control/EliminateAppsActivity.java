/*
 * Lists apps through AppInfoAdapter and closes itself once none remain. The first list comes from
 * the package names passed in by createIntent. On every resume the list is rebuilt from
 * AppControlHelper.getEliminateAppPackages, and if that yields no items the EliminateApps
 * notification is cancelled and the activity finishes. While resumed, a RestrictAppsBroadcast
 * receiver is registered. Item clicks go to EliminateAppsItemClickListener, and the lazily created
 * DevicePolicyManager and PackageManagerWrapper are exposed to package-level code.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.PackageManagerWrapper;
import app.util.ProtectionStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EliminateAppsActivity extends Activity {
    // Public static methods
    /**
     * パッケージリストを受け取るインテントを構築する
     * @param context 生成元コンテキスト
     * @param packages 対象のパッケージ名リスト
     * @return 作成したIntent
     */
    public static Intent createIntent(final Context context, final ArrayList<String> packages) {
        // The extra key must match the one setupList reads back.
        final Intent intent = new Intent(context, EliminateAppsActivity.class);
        intent.putStringArrayListExtra("jp.co.quarorex.sppm.app_control.extras.PACKAGES",
                packages);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Build.MODEL found in the list gets an alternate theme; setTheme runs before
        // setContentView so the layout inflates with that theme.
        if (UNSUPPORTED_MODELS.contains(Build.MODEL)) {
            setTheme(2131820781);
        }
        setContentView(2131492959);
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the list reload so broadcasts arrive for the whole resumed period;
        // onPause unregisters it, pairing each register.
        RestrictAppsBroadcastHelper.registerReceiver(this, receiver);
        finishIfNoApps();
    }

    @Override
    protected void onPause() {
        RestrictAppsBroadcastHelper.unregisterReceiver(this, receiver);
        super.onPause();
    }

    private static final List UNSUPPORTED_MODELS = Arrays.asList(
        "F-05G",
        "F-03L",
        "SH-06G",
        "SH-03H",
        "SH-01J",
        "SH-02L",
        "KYF31",
        "KYF34",
        "KYF37",
        "KYF39",
        "NP501KC",
        "NP703KC",
        "NP701KC",
        "NP902KC",
        "NP501KCe",
        "NP601SH",
        "P-01J"

    );

    // Private methods
    final void finishIfNoApps() {
        // loadApps returns false when the helper's package list builds no items; by then the
        // adapter has already been cleared.
        final boolean isSuccess = loadApps();
        if(isSuccess == false) {
            // 対象アプリが無くなった場合は画面を閉じる
            final NotificationManager notificationManager
                    = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Cancels the notification by its tag (the step's label) and its id (the step's
            // position).
            notificationManager.cancel(
                    ProtectionStep.EliminateApps.getLabel(),
                    ProtectionStep.EliminateApps.position()
            );
            finish();
        }
    }

    final DevicePolicyManager getDevicePolicyManager() {
        // Created on the first call and reused afterwards; package-private so other classes in
        // this package can reach it.
        if(devicePolicyManager == null) {
            devicePolicyManager
                    = (DevicePolicyManager)getSystemService(DEVICE_POLICY_SERVICE);
        }
        return devicePolicyManager;
    }

    final PackageManagerWrapper getPackageHelper() {
        if(packageHelper == null) {
            packageHelper = new PackageManagerWrapper(this);
        }
        return packageHelper;
    }

    private void setupList() {
        final ListView listView = (ListView) findViewById(2131296345);
        listView.setOnItemClickListener(itemClickListener);

        final Intent intent = getIntent();
        // Without an intent there is nothing to list; the same outcome follows below when none of
        // the given packages builds an item.
        if (intent == null) {
            finish();
            return;
        }

        final ArrayList<String> packageNames = intent.getStringArrayListExtra("jp.co.quarorex.sppm.app_control.extras.PACKAGES");
        final List<AppInfoItem> apps = AppInfoItem.buildList(this, packageNames);
        if (apps.isEmpty()) {
            finish();
            return;
        }
        adapter = new AppInfoAdapter(this, apps);
        listView.setAdapter(adapter);
    }

    private boolean loadApps() {
        adapter.clear();
        final List<String> packageNames = AppControlHelper.getEliminateAppPackages(this);
        // self is this activity and serves as the context for buildList, just as setupList passes
        // this.
        final List<AppInfoItem> apps = AppInfoItem.buildList(self, packageNames);
        if (apps.isEmpty()) {
            return false;
        }

        for (final AppInfoItem item : apps) {
            adapter.add(item);
        }
        return true;
    }

    final EliminateAppsActivity self = this;
    private AppInfoAdapter adapter;
    private DevicePolicyManager devicePolicyManager;
    private PackageManagerWrapper packageHelper;
    private AdapterView.OnItemClickListener itemClickListener = new EliminateAppsItemClickListener(this);
    private RestrictAppsBroadcast.RestrictAppsBroadcastReceiver receiver
            = new EliminateAppsRestrictReceiver(this);
}
