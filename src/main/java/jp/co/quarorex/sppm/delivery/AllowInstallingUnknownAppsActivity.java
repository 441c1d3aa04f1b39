/*
 * Asks the user to allow installs from unknown sources so that delivery can go on. onCreate reads
 * the recipe from the intent extras and routes both buttons to onClick. OK opens the
 * unknown-sources settings screen when that is possible and device policy allows settings changes.
 * If the screen can't be opened, it shows a toast and marks the pending installs as failed. Cancel
 * sends the standby broadcast with the recipe's install message interval.
 */
package jp.co.quarorex.sppm.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.quarorex.sppm.R;
import jp.co.quarorex.sppm.log.SppmLog;
import jp.co.quarorex.sppm.log.SppmLogDao;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm_setup.AppLaunchGuard;
import app.util.PolicyUtils2;

public class AllowInstallingUnknownAppsActivity extends Activity implements
		View.OnClickListener {
	private final AllowInstallingUnknownAppsActivity activity = this;
	private Handler handler = new Handler();

	private RecipeInfo recipeInfo;

	/**
	 * Takes the first stored recipe's policy and changes each of its records still in not_install
	 * to failed_allow_unknown_sources. It saves them in one updateAll and writes one log per
	 * record, with the device type code put before the state code. Records in other states stay as
	 * they are. Nothing happens when there is no recipe or the policy name is empty.
	 */
	public void markUnknownSourcesFailures() {
		DeliveryStore store = new DeliveryStore(this);
		RecipeInfo firstRecipe = store.getFirstRecipe();
		if (firstRecipe == null || TextUtils.isEmpty(firstRecipe.policyName)) {
			return;
		}

		ArrayList<DeliveryRecord> records = store
				.findInstallationsByPolicy(firstRecipe.policyName);
		SppmLogs logs = new SppmLogs();
		String date = PolicyUtils2.getCurrentTimeString();
		FileInfoList modified = new FileInfoList();
		for (DeliveryRecord r : records) {
			InstallationInfo info = (InstallationInfo) r;
			switch (info.state) {
			case not_install:
				info.state = InstallState.failed_allow_unknown_sources;
				modified.add(info);
				String code = PolicyUtils2.getDeviceTypeCode(activity, false);
				SppmLog log = new SppmLog(date, "sppm4a", code + info.state.getCode(), info.target);
				logs.add(log);
				break;
			default:
				break;
			}
		}
		if (!modified.isEmpty()) {
			store.updateAll(modified);
		}
		if (!logs.isEmpty()) {
			SppmLogDao dao = new SppmLogDao(this);
			dao.insertLogs(logs);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok_button) {
			int version = Build.VERSION.SDK_INT;
			Intent settings = InstallHelper.unknownSourcesIntent(version);
			AppLaunchGuard guard = new AppLaunchGuard(this);
			// Settings open only when the install permission isn't unchangeable_disallowed and
			// some activity resolves the intent. If either check fails, the else branch below
			// runs, which records the failures.
			boolean showUnknownSourcesSettings = InstallHelper
					.getInstallPermission(this) != InstallPermission.unchangeable_disallowed
					&& guard.canResolveIntent(settings);
			if (showUnknownSourcesSettings) {
				if (PolicyUtils2.getDevPolicy(this).isAllowSettingsChange()) {
					startActivity(settings);
				} else {
					Toast.makeText(this, R.string.warn_settings_customized,
							Toast.LENGTH_LONG).show();
				}
			} else {
				String format = getString(R.string.format_title_installed,
						getString(R.string.title_settings));
				String text = format;
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();

				markUnknownSourcesFailures(); // 遷移出来なかったら
			}
			// Runs after both OK branches, so the screen closes whether or not settings opened.
			// Cancel leaves the activity open here.
			finish();
		} else if (id == R.id.cancel_button) {
			DeliveryService.sendStandbyBroadcast(activity, handler,
					recipeInfo.installMessageInterval);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		recipeInfo = extras
				.getParcelable("jp.co.quarorex.sppm.delivery.extra.RECIPE_INFO");
		setContentView(R.layout.activity_allow_installing_unknown_apps);
		findViewById(R.id.cancel_button).setOnClickListener(this);
		findViewById(R.id.ok_button).setOnClickListener(this);
	}
}
