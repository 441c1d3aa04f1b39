/*
 * Shows a details list for one linkage app: its icon, then name/value rows for its label and
 * version, taken from the launching intent's extras. onCreate sets the layout and title, then
 * calls showAppDetails. showAppDetails fills a MatrixCursor with rows and binds it to the list
 * through a two-line SimpleCursorAdapter. For one specific package only, addPolicyRows appends a
 * license-number row and an expiry row, read from the stored linkage policy and a log reader, and
 * a click listener is set on the list.
 */
package jp.co.quarorex.sppm.linkage;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.io.IOException;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.linkage.model.SunbridgeLogReader;
import jp.co.quarorex.sppm_setup.R;

/**
 * リンケージアプリの詳細情報表示処理。
 */
public class LinkageAppDetails extends Activity {

	final static String LINE = System.getProperty("line.separator");

	final LinkageAppDetails activity = this;

	/**
	 * CursorAdapter subclasses such as SimpleCursorAdapter require an _id column. Only the name
	 * and value columns are displayed.
	 */
	private final static String[] COLUMNS = new String[]{"_id", "name", "value"};
	private final static String[] DISPLAY_COLUMNS = new String[]{"name", "value"};
	/**
	 * Matched by position with DISPLAY_COLUMNS: name goes to text1 and value to text2 of
	 * simple_list_item_2.
	 */
	private final static int[] DISPLAY_IDS = new int[]{android.R.id.text1, android.R.id.text2};

	/**
	 * アプリアイコン取得処理
	 */
	private void loadAppIcon(String packageName) {
		PackageManager packageManager = getPackageManager();
		PackageManagerWrapper wrapper = new PackageManagerWrapper(packageManager);
		Drawable icon = wrapper.getApplicationIcon(packageName);
		// When the wrapper finds no icon, the image view keeps whatever the layout gave it.
		if (icon != null) {
			ImageView iconImageView = (ImageView) findViewById(R.id.image_app_icon);
			iconImageView.setImageDrawable(icon);
		}
	}

	/**
	 * 詳細情報表示処理
	 */
	private void showAppDetails() {

		Bundle extras = getIntent().getExtras();
		if (extras == null) return;

		String label = extras.getString("jp.co.quarorex.sppm.linkage.extra.NAME");
		String packageName = extras.getString("jp.co.quarorex.sppm.linkage.extra.PACKAGE_NAME");
		String version = extras.getString("jp.co.quarorex.sppm.linkage.extra.VERSION");

		// アプリアイコン表示処理
		loadAppIcon(packageName);

		// 詳細情報表示処理
		Object[] labelRow = new Object[]{0, getString(R.string.LinkageAppDetails_label), label};
		Object[] versionRow = new Object[]{1, getString(R.string.LinkageAppDetails_version), version};

		MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
		matrixCursor.addRow(labelRow);
		matrixCursor.addRow(versionRow);

		ListView listView = (ListView) findViewById(R.id.list_linkage_app_details);
		if ("com.sunbridge.security".equals(packageName)) {
			// SNBRの場合のみライセンス情報を表示します。
			listView.setOnItemClickListener(new LicenseItemClickListener(this));
			addPolicyRows(matrixCursor);
		}

		ListAdapter adapter = new SimpleCursorAdapter(activity,
				android.R.layout.simple_list_item_2, matrixCursor,
				DISPLAY_COLUMNS, DISPLAY_IDS);
		listView.setAdapter(adapter);
	}

	/**
	 * ライセンス情報の行追加処理
	 */
	private void addPolicyRows(MatrixCursor matrixCursor) {
		LinkagePolicy linkagePolicy = PolicyUtils2.getLinkagePolicy(activity);
		// Without a stored policy, neither license row is added.
		if (linkagePolicy == null) return;

		String licenseNum = linkagePolicy.getSnbrLicenseKey();
		// A missing key becomes an empty string, so the value cell always gets text.
		if (licenseNum == null) licenseNum = "";
		Object[] licenseNumRow = new Object[]{2, getString(R.string.LinkageAppDetails_license_number), licenseNum};

		String licenseDate = "";
		// If reading the expiry time throws IOException, the row still appears with an empty
		// value. Otherwise the value is shown unformatted through String.valueOf.
		try {
			licenseDate = String.valueOf(new SunbridgeLogReader(activity).getLicenseExpireTime());
		} catch (IOException e) {

		}
		Object[] licenseDateRow = new Object[]{3, getString(R.string.LinkageAppDetails_license_date), licenseDate};
		matrixCursor.addRow(licenseNumRow);
		matrixCursor.addRow(licenseDateRow);
	}

	/*===============================================================
		ライフサイクルメソッド
	===============================================================*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkage_app_details);

		// ActionBarタイトル
		String title = getString(R.string.title_linkage_app_details);
		// The screen name is appended to the existing title, for example "App - Details", rather
		// than replacing it.
		this.setTitle(this.getTitle() + " - " + title);

		// 詳細情報表示処理
		showAppDetails();
	}
}
