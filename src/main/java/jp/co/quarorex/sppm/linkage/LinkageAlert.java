/*
 * Shows a full-screen, title-less alert about one linkage app and, once the user leaves it, sends
 * them on from there. onCreate builds the window and calls loadAlert. loadAlert reads a
 * ResolveInfo and a message resource id from the launching intent's extras, formats the message
 * with the app's label, and keeps the app's launcher component in targetComponent. onPause reads
 * that component. If the package is no longer installed, nothing happens. If the package is
 * disabled, the system's app-details screen opens. Otherwise the component is launched unless its
 * class is the excluded MDM launcher. In both of the last two cases the alert then finishes
 * itself.
 */
package jp.co.quarorex.sppm.linkage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import jp.co.quarorex.sppm_setup.R;

/**
 * リンケージ系アプリのアラート表示Activityクラス。
 */
public class LinkageAlert extends Activity {

	/**
	 * Set only at the end of loadAlert. It stays null when the intent had no extras, and onPause
	 * then skips all redirection.
	 */
	private ComponentName targetComponent = null;

	/*===============================================================
	   ライフサイクルメソッド
	===============================================================*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature has to run before setContentView, or the platform throws. The
		// fullscreen flag above can be added to the window at any point.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.linkage_alert);

		loadAlert();
	}

	@Override
	protected void onPause() {
		if (this.targetComponent != null) {
			// パッケージが見つからなければ何もしない
			PackageManagerWrapper wrapper = new PackageManagerWrapper(this);
			String packageName = targetComponent.getPackageName();
			PackageInfo packageInfo = wrapper.getPackageInfo(packageName, 0);
			if (packageInfo == null) {
				super.onPause();
				return;
			}

			// アプリが無効になっていれば有効化画面へ遷移
			if (packageInfo.applicationInfo.enabled == false) {
				Intent intent = new Intent();
				// From API 9 the public APPLICATION_DETAILS_SETTINGS action takes a package: URI.
				// Older releases need the settings app's detail activity named explicitly, with
				// the package name passed as an extra.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
					intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					Uri uri = Uri.fromParts("package", packageName, null);
					intent.setData(uri);
				} else {
					final String appPkgName = "pkg";
					final String appDetailPkName = "com.android.settings";
					final String appDetailCls = (Build.VERSION.SDK_INT == 8 ?
							"com.android.settings.InstalledAppDetails" : "com.android.settings.InstalledAppDetails");
					intent.setAction(Intent.ACTION_VIEW);
					intent.setClassName(appDetailPkName, appDetailCls);
					intent.putExtra(appPkgName, packageName);
				}
				startActivity(intent);
				// Finishing here means the alert is not shown again when the user comes back from
				// the settings screen.
				finish();
			} else {
				Intent intent = new Intent();
				intent.setComponent(this.targetComponent);
				// NEW_TASK is needed because the target belongs to another app. CLEAR_TOP removes
				// any activities stacked above the target if it is already running.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (!"com.zenrivio.mdm.application.MDMLauncher".equals(this.targetComponent.getClassName())) {
					// McAfeeのランチャーは起動しない
					startActivity(intent);
				}
				// The alert finishes even when the excluded launcher is skipped, so it never stays
				// behind after being paused.
				finish();
			}
		}
		super.onPause();
	}

	/*===============================================================
		内部メソッド
	===============================================================*/

	/**
	 * アラート表示処理。
	 */
	private void loadAlert() {

		Bundle extras = getIntent().getExtras();
		Logger.info("extra = " + extras);

		if (extras == null) {
			finish();
			return;
		}

		ResolveInfo resolveInfo = extras.getParcelable("jp.co.quarorex.sppm.linkage.extra.RESOLVE_INFO");
		int messageId = extras.getInt("jp.co.quarorex.sppm.linkage.extra.MESSAGE_ID");

		CharSequence label = resolveInfo.loadLabel(getPackageManager());
		String labelString = label.toString();
		String mdmLauncherString = getString(R.string.LinkageAlert_message_mdm_launcher);
		// The message resource is a format string with two arguments: the app label first, then
		// the MDM launcher text.
		String message = getString(messageId, labelString, mdmLauncherString);
		TextView textView = (TextView) findViewById(R.id.text_message);
		textView.setText(message);

		Logger.debug("pacakge : " + resolveInfo.activityInfo.packageName);
		Logger.debug("class : " + resolveInfo.activityInfo.name);

		this.targetComponent = new ComponentName(
				resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
	}
}
