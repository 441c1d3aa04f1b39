/*
 * Watches package broadcasts for the linkage packages and turns them into status updates and
 * alerts. register subscribes this receiver at runtime to add, restart, remove, change and
 * data-cleared actions on package: URIs. onReceive ignores the broadcast when this app is the
 * profile owner, when the package is not watched, or when the linkage policy does not cover it.
 * Otherwise it dispatches on the action. Fresh installs and removals go to updateStatus, which
 * starts or stops per-package services and sends the new installed flag and status to
 * LinkageStatusService. Restart, data-clear and enable-state changes post task objects to the
 * handler. showAlertForPackage opens LinkageAlert for a package's launcher activities.
 */
package jp.co.quarorex.sppm.linkage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm_setup.R;

/**
 * リンケージ系アプリのパッケージ情報監視Broadcastクラス。
 */
public class LinkagePackageReceiver extends BroadcastReceiver {

	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * the receiver. Every posted and delayed task runs there.
	 */
	private Handler handler = new Handler();
	/**
	 * Static and volatile, so the value set on a data-cleared broadcast is shared by all receiver
	 * instances and is visible across threads.
	 */
	volatile static boolean dataCleared;

	/*===============================================================
		内部メソッド
	===============================================================*/

	/**
	 * インストール済み情報の付加因子取得処理。
	 */
	private String getInstalledExtraKey(String packageName) {

		// Maps each of the three packages to the extra key for its installed flag. Any other
		// package gets an empty string, and updateStatus then returns without doing anything.
		if ("com.sunbridge.security".equals(packageName)) {
			return "jp.co.quarorex.sppm.linkage.extra.SNBR_INSTALLED";
		}
		else if ("jp.co.bbss.android.security.viruswall".equals(packageName)) {
			return "jp.co.quarorex.sppm.linkage.extra.SCBR_INSTALLED";
		}
		else if ("com.zenrivio.mdm".equals(packageName)) {
			return "jp.co.quarorex.sppm.linkage.extra.MCAFEE_INSTALLED";
		}

		return "";
	}

	/**
	 * アラート表示処理
	 */
	final void showAlertForPackage(int messageId, Context context, Intent intent) {

		Uri uri = intent.getData();
		// For a package: URI the scheme-specific part is the package name; for example,
		// package:com.example.app gives com.example.app.
		String newPkg = uri.getSchemeSpecificPart();

		// 列挙に含まれていれば、AlertActivityを表示
		PackageManagerWrapper wrapper = new PackageManagerWrapper(context);
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Disabled components are included, so a disabled app still matches. One LinkageAlert
		// start is issued per matching launcher activity, so a package with two launcher entries
		// causes two starts.
		List<ResolveInfo> list = wrapper.queryIntentActivities(mainIntent, PackageManager.GET_DISABLED_COMPONENTS);

		for (ResolveInfo resolveInfo : list) {
			if (resolveInfo.activityInfo.packageName.equals(newPkg)) {

				// The parameter is reused for the alert intent. The package name was already read
				// from the original intent before the loop.
				intent = new Intent(context, LinkageAlert.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("jp.co.quarorex.sppm.linkage.extra.RESOLVE_INFO", resolveInfo);
				intent.putExtra("jp.co.quarorex.sppm.linkage.extra.MESSAGE_ID", messageId);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * サービスへの状態送信処理。
	 */
	private void updateStatus(Context context, String packageName, boolean installed) {

		// インストールの反映のみ
		String installedExtraKey = getInstalledExtraKey(packageName);
		// Unknown packages stop here before any service is touched.
		if (TextUtils.isEmpty(installedExtraKey)) return;

		// An install marks the package active, and a removal resets it to the default status.
		int status = installed ? LinkageStatus.statusActive : LinkageStatus.defaultStatus;

		Intent intent = new Intent(context, LinkageStatusService.class);
		intent.putExtra(installedExtraKey, installed);

		if ("com.sunbridge.security".equals(packageName)) {
			intent.putExtra("jp.co.quarorex.sppm.linkage.extra.SNBR_STATUS", status);
			if (installed) {
				SnbrService.startSnbr(context);
			}
			else {
				// 削除時はライセンス情報をリセット
				intent.putExtra("jp.co.quarorex.sppm.linkage.extra.SNBR_LICENSE", 0L);
				SnbrService.stopSnbr(context);
			}
		}
		else if ("jp.co.bbss.android.security.viruswall".equals(packageName)) {
			if (installed) {
				ScbrService.startWithAction(context, "jp.co.quarorex.sppm.linkage.action.VALIDATE");
			}
			intent.putExtra("jp.co.quarorex.sppm.linkage.extra.SCBR_STATUS", status);
		}
		else if ("com.zenrivio.mdm".equals(packageName)) {
			intent.putExtra("jp.co.quarorex.sppm.linkage.extra.MCAFEE_STATUS", status);
			if (installed) {
				McafeeService.triggerScan(context);
			}
			else {
				intent.putExtra("jp.co.quarorex.sppm.linkage.extra.MCAFEE_VERSION", "");
				intent.putExtra("jp.co.quarorex.sppm.linkage.extra.MCAFEE_LASTSCAN", 0L);
			}
		}
		else {
			return;
		}

		// The foreground service is brought back before the status service is started.
		if (!PolicyUtils2.isForegroundServiceRunning(context)) {
			PolicyUtils2.restartForegroundAndPolling(context);
		}

		// Only the keys put above reach LinkageStatusService, which merges them into the stored
		// record.
		context.startService(intent);
	}

	/*===============================================================
		パブリックメソッド
	===============================================================*/

	/**
	 * Receiver登録処理。
	 */
	public void register(Context context) {
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// INFO: アプリの有効/無効化の検知
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_DATA_CLEARED);
		// Package broadcasts carry a package: URI. Without this data scheme, the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		context.registerReceiver(this, intentFilter);
	}

	/*===============================================================
		Overrideメソッド
	===============================================================*/

	@Override
	public void onReceive(final Context context, Intent intent) {
		DevicePolicyController dpController = new DevicePolicyController(context);

		if (dpController.isProfileOwner())
			return;

		Logger.debug(intent.toString());

		String preAction = intent.getAction();
		String pkgName = intent.getData().getSchemeSpecificPart();

		if(!LinkagePackages.isWatchedPackage(pkgName)) {
			return;
		}

		LinkagePolicy policy = PolicyUtils2.getLinkagePolicy(context);
		if(policy != null && policy.isLinkage(pkgName)) {

			if (Intent.ACTION_PACKAGE_ADDED.equals(preAction)) {
				// インストール済みを更新
				if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					updateStatus(context, pkgName, true);
				}
			}
			else if (Intent.ACTION_PACKAGE_REMOVED.equals(preAction)) {
				// インストール済みを更新
				if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
					updateStatus(context, pkgName, false);
				}
			}
			else if (Intent.ACTION_PACKAGE_RESTARTED.equals(preAction)) {
				// Restarts are handled by PackageInitTask after a 1000 ms delay instead of at
				// once.
				handler.postDelayed(new PackageInitTask(this, context, intent), TimeUnit.SECONDS.toMillis(1));
			}
			else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(preAction)) {
				// The flag is set before the task is posted, so the task already sees it as true
				// when it runs.
				dataCleared = true;
				// McAfeeとそれ以外で表示メッセージを切り替える
				if(intent.getData().getSchemeSpecificPart().equals("com.zenrivio.mdm")) {
					handler.post(new PackageAddedTask(this, context, intent, R.string.linkage_message_app_added_mcafee));
				} else {
					handler.post(new PackageAddedTask(this, context, intent, R.string.linkage_message_app_added));
				}
			}
			// INFO: アプリの有効/無効化状態が通知されるため状態別の表示メッセージの変更用に利用
			else if (Intent.ACTION_PACKAGE_CHANGED.equals(preAction)) {
				PackageManagerWrapper packageManagerWrapper = new PackageManagerWrapper(context);
				PackageInfo packageInfo = packageManagerWrapper.getPackageInfo(pkgName, 0);
				// An enabled package posts PackageRemovedTask; a disabled one posts
				// PackageChangedTask with the changed message.
				if (packageInfo.applicationInfo.enabled) {
					// INFO: DISABLED -> ENABLED
					handler.post(new PackageRemovedTask(this, context, intent));
				} else {
					// INFO: ENABLED -> DISABLED
					handler.post(new PackageChangedTask(this, context, intent, R.string.linkage_message_app_changed));
				}
			}
		}
	}
}
