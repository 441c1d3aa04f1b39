/*
 * Builds the launcher grid of linkage apps from the stored linkage and system policies. onCreate
 * sets the layout and title, then calls loadItems. loadItems stops early when this app is the
 * profile owner. Otherwise it collects LinkageAppInfo items in a fixed order: installed packages
 * that the linkage policy enables (through buildAppItem, which yields null for packages that are
 * not installed), an APP_PORTAL entry, an androider entry with a URL, and an OFFICE_LINK entry.
 * The marker entries carry fixed names instead of looked-up packages. The list is handed to a
 * LinkageAppAdapter on the grid, and AppsItemClickListener handles taps.
 */
package jp.co.quarorex.sppm.linkage;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.linkage.callpickup.CallPickupStorage;
import jp.co.quarorex.sppm.linkage.models.SupportedModels;
import jp.co.quarorex.sppm_setup.R;

/**
* リンケージアプリランチャー画面のActivityクラス。
*/
public class LinkageAppsActivity extends Activity {

	/*===============================================================
		クラス変数
	===============================================================*/

	final LinkageAppsActivity activity = this;

	/*===============================================================
		内部メソッド
	===============================================================*/

	/**
	 * androiderのリスト項目追加処理。
	 *
	 * @param items 項目リスト
	 * @param url URL
	 */
	private void addAndroiderItem(List<LinkageAppInfo> items, String url) {

		LinkageAppInfo item = new LinkageAppInfo();
		item.setLabel(getString(R.string.linkage_apps_label_androider));
		// This package name is never looked up in the package manager, so the entry appears
		// whether or not such a package is installed. The URL from the system policy is stored on
		// the item.
		item.setPackageName("com.android.androider");
		item.setUrl(url);
		item.setIcon(getResources().getDrawable(R.drawable.ic_action_settings));

		items.add(item);
	}

	/**
	 * リンケージアプリのリスト項目追加処理。
	 *
	 * @param items リスト項目
	 * @param packageName パッケージ名
	 */
	private void addAppItem(List<LinkageAppInfo> items,
							PackageManagerWrapper wrapper,
							String packageName) {

		LinkageAppInfo item = buildAppItem(wrapper, packageName);
		if (item != null) {
			items.add(item);
		}
	}

	/**
	 * アプリ情報ビルド処理
	 */
	private LinkageAppInfo buildAppItem(PackageManagerWrapper wrapper, String packageName) {
		// Flags 0 is enough because only the label, version and icon are read. A null result means
		// the package is not installed; the method then returns null, and addAppItem drops the
		// entry.
		PackageInfo packageInfo = wrapper.getPackageInfo(packageName, 0);
		LinkageAppInfo item = null;
		if (packageInfo != null) {
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;

			item = new LinkageAppInfo();

			item.setLabel(applicationInfo.loadLabel(wrapper.getPackageManager()));

			item.setPackageName(packageInfo.packageName);
			item.setVersion(packageInfo.versionName);
			item.setIcon(applicationInfo.loadIcon(wrapper.getPackageManager()));
		}
		return item;
	}

	/**
	 * リンケージアプリのリスト読み込み処理。
	 */
	private void loadItems() {
		DevicePolicyController dpController = new DevicePolicyController(this.activity);

		// As the profile owner, the grid gets no adapter or click listener, so it stays empty.
		if (dpController.isProfileOwner())
			return;

		List<LinkageAppInfo> items = new ArrayList<LinkageAppInfo>();

		PackageManager packageManager = getPackageManager();
		PackageManagerWrapper wrapper = new PackageManagerWrapper(packageManager);

		// インストールされているアプリを取得し、リスト項目に設定
		LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(this.activity);
		SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicy(this.activity);

		if (linkagePolicy != null) {
			// The order of these checks sets the order of the icons in the grid.
			if (linkagePolicy.isLinkageSnbr()) {
				addAppItem(items, wrapper, "com.sunbridge.security");
			}
			if (linkagePolicy.isLinkageScbr()) {
				addAppItem(items, wrapper, "jp.co.bbss.android.security.viruswall");
			}
			if (linkagePolicy.isLinkageMcafee()) {
				addAppItem(items, wrapper, "com.zenrivio.mdm");
			}
			// App Portal uses the marker name "APP_PORTAL" instead of a real package, and it is
			// hidden on models listed in SupportedModels.models.
			if (linkagePolicy.isLinkageAppPortal() && !SupportedModels.models.contains(Build.MODEL)) {
				LinkageAppInfo item = new LinkageAppInfo();
				item.setLabel(getString(R.string.linkage_apps_label_app_portal));
				item.setPackageName("APP_PORTAL");
				item.setIcon(getResources().getDrawable(R.drawable.ic_appportal));
				items.add(item);
			}
		}

		if (systemPolicy != null) {
			// androiderのリスト項目追加処理
			String androiderUrl = systemPolicy.getAndroiderUrl();
			// isEmpty covers both a null URL and an empty one, and in either case no entry is
			// added.
			if (!TextUtils.isEmpty(androiderUrl)) {
				addAndroiderItem(items, androiderUrl);
			}
			// Office連携
			if (systemPolicy.isLinkageCallPickup() && Build.VERSION.SDK_INT >= 14
				&& !CallPickupStorage.models.contains(Build.MODEL)) {
				LinkageAppInfo item = new LinkageAppInfo();
				item.setLabel(getString(R.string.linkage_apps_label_template3));
				item.setPackageName("OFFICE_LINK");
				item.setIcon(getResources().getDrawable(R.drawable.ic_officelink));
				items.add(item);
			}
		}

		GridView gridView = (GridView) findViewById(R.id.gridView);
		// The adapter receives the finished list. Items added later would not appear without a new
		// adapter.
		gridView.setAdapter(new LinkageAppAdapter(this.activity, items));
		gridView.setOnItemClickListener(new AppsItemClickListener(this));
	}

	/*===============================================================
		ライフサイクルメソッド
	===============================================================*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkage_apps);

		// ActionBarタイトル
		String title = getString(R.string.title_linkage_apps);
		this.setTitle(this.getTitle() + " - " + title);

		// ランチャー表示処理
		loadItems();
	}
}
