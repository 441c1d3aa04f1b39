/*
 * Listener that decides whether a detected app event must be blocked and, if so, shows the
 * restriction notice and writes a log entry. isRestricted and onDetect cast the generic Parcelable
 * to ParcelableEvent and forward it to isRestrictedEvent and handleRestrictedEvent. The context
 * comes from the policy passed to the constructor.
 */
package jp.co.quarorex.sppm.app_control;

import android.content.Context;
import android.os.Parcelable;

import java.util.List;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils;
import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.application.AppDetectionListener;
import jp.co.quarorex.android.mdm.application.ParcelableEvent;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;

/**
 * 制限対象イベントと、ポリシーに従った制限の実行
 */
class RestrictAppEventDetector implements AppDetectionListener {
	private final Context context;
	private final RestrictAppPolicy policy;

	/**
	 * コンストラクタ
	 * @param policy ポリシー
	 */
	RestrictAppEventDetector(RestrictAppPolicy policy) {
		this.context = policy.getContext();
		this.policy = policy;
	}

	/**
	 * 制限対象のイベントと判定する場合は、trueを返す
	 * @param event イベント情報
	 * @return 制限対象の場合はtrue
	 */
	public boolean isRestrictedEvent(final ParcelableEvent event) {
		if (event == null) return false;

		final String packageName = event.packageName;

		// 以下のパッケージは、利用制限を行わない
		// android 及び当アプリは除外
		if ("android".equals(packageName)
				|| "jp.co.quarorex.sppm.mon.backup".equals(packageName)
				|| context.getPackageName().equals(packageName))
			return false;

		// Home packages are exempt only while the allowed list holds no home package, as judged by
		// containsHomePackage. Once one is allowed, home apps go on to the policy checks.
		PackageManagerWrapper pm = new PackageManagerWrapper(context.getPackageManager());
		final List homePackages = AppControlHelper.getHomePackageNames(pm);
		final List allowedPackages = PolicyUtils.getAllowedPackages(context);

		// Homeアプリで、許可リストにHomeアプリが含まれていない場合は制限対象としない
		if (homePackages.contains(packageName)
				&& ! AppControlHelper.containsHomePackage(context, allowedPackages)) {
			return false;
		}

		DevicePolicyController controller = new DevicePolicyController(context);
		// The hidden-or-suspended exemption applies only when this app is device or profile owner.
		// Otherwise such packages are judged by canUse alone.
		boolean isManaged = controller.isDeviceOrProfileOwner();

		// ポリシーで対象除外になっているものは制限対象としない
		boolean isHiddenPackage = (isManaged
				&& PackageHiddenChecker.isHiddenOrSuspended(policy, packageName));
		if (isHiddenPackage)
			return false;

		// The event is blocked exactly when the policy says the package cannot be used.
		return (! policy.canUse(packageName));
	}

	/**
	 * イベント発生時に行う処理
	 * @param event イベント情報
	 */
	public void handleRestrictedEvent(final ParcelableEvent event) {
		// restrictEvent may return early in lock task mode, but the 3010 log line below is still
		// written in that case.
		if(event == null) return;

		// 制限画面を表示する
		RestrictAppActivity.restrictEvent(
				context, event, event.packageName, RestrictReason.APPLICATON_RESTRICTIONS);
		// ログに出力する
		PolicyUtils2.writeLog(context, "3010", event.packageName);
	}

	@Override
	public boolean isRestricted(Parcelable event) {
		// Any argument that is not a ParcelableEvent throws ClassCastException here.
		return isRestrictedEvent((ParcelableEvent) event);
	}

	@Override
	public void onDetect(Parcelable event) {
		handleRestrictedEvent((ParcelableEvent) event);
	}
}
