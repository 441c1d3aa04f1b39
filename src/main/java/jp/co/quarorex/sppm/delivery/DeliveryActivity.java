/*
 * Shows the delivery screen chosen by the intent action: a start message, an install prompt for
 * one package, a summary of failed installs, or an APK path to copy. onCreate closes the activity
 * when the action or extras are missing or the action is unknown. Each show method replaces the
 * content view and attaches its button listeners. Before the path is shown, tryInstall checks the
 * package. On failure it stores the error state, logs it, posts an error toast and refreshes the
 * delivery notification. Pausing after a start message schedules a service restart.
 */
package jp.co.quarorex.sppm.delivery;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.quarorex.sppm.R;
import app.util.Logger;
import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import app.util.ProtectionStep;

public class DeliveryActivity extends Activity {
	final DeliveryActivity activity = this;
	final Handler handler = new Handler();

	private RecipeInfo recipeInfo;
	/**
	 * Set only for ACTION_START_MESSAGE. It is a Boolean so that the null left by every other
	 * action counts as false in onPause.
	 */
	Boolean startMessageShown;

	/**
	 * インストール可能かチェックする。
	 */
	final boolean tryInstall(InstallationInfo installation, RecipeInfo recipe) {
		// Returns true as soon as verifyInstallable passes. An InstallException supplies the
		// failure state through getRecipe. That state is then saved to the store, logged by its
		// code with the target, shown in a toast posted on the handler, and reflected in the
		// notification count before false is returned.
		try {
			PackageManagerWrapper pm = new PackageManagerWrapper(
					getPackageManager());
			installation.verifyInstallable(activity, pm);
			return true;
		} catch (InstallException e) {
			Logger.warnStackTrace(e);
			installation.state = e.getRecipe();
		}

		DeliveryStore store = new DeliveryStore(activity);
		store.updateInfo(installation);
		PolicyUtils2.writeLog(activity, installation.state.getCode(), installation.target);

		handler.post(new ErrorToastRunnable(this, installation));
		updateNotification(store, recipe);
		return false;
	}

	/**
	 * APK のパスと OK / Cancel ボタンを表示
	 * 
	 * @param apkPath
	 * @param installation
	 * @param recipe
	 */
	private void showInstallPath(String apkPath,
			final InstallationInfo installation, final RecipeInfo recipe) {
		// Nothing is shown when the check fails, because tryInstall has already recorded and
		// reported the error.
		if (!tryInstall(installation, recipe)) {
			return;
		}

		setContentView(R.layout.activity_deliver);
		// The text is the install message and a newline, when a message exists, followed by the
		// format_apk_path string filled with the path. With an empty message only the path line
		// appears.
		StringBuilder builder = new StringBuilder();
		String message = installation.installMessage;
		if (!TextUtils.isEmpty(message)) {
			builder.append(message);
			builder.append("\n");
		}
		builder.append(getString(R.string.format_apk_path, apkPath));

		TextView text = (TextView) findViewById(R.id.message);
		text.setText(builder.toString());

		Button okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText(getString(R.string.copy));
		// OK is relabelled as copy and gets the path through CopyTextClickListener. Cancel closes
		// the activity.
		okButton.setOnClickListener(new CopyTextClickListener(this, apkPath));

		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(new CloseActivityListener(this));
	}

	/**
	 * インストール終了メッセージを表示する。
	 * 
	 * 
	 * @param message
	 *            終了メッセージ
	 * @param results
	 *            結果
	 */
	private void showEndMessage(String message, List results) {
		setContentView(R.layout.activity_simple_message);

		TextView myMessage = (TextView) findViewById(R.id.message);
		myMessage.setText(message);
		Button button = (Button) findViewById(R.id.ok_button);
		button.setText(android.R.string.ok);
		button.setOnClickListener(new CloseActivityListener(this));

		// Skipped entries are removed in place from the caller's list through the iterator, so the
		// heading count and the rows cover only the rest. For example, with three results of which
		// one is skipped, the plural string gets 2 and two rows are added. If none remain, the
		// file list is never made visible.
		if (results != null) {
			for (Iterator it = results.iterator(); it.hasNext();) {
				InstallationInfo info = (InstallationInfo) it.next();
				if (info.state == InstallState.skipped) {
					// スキップは非表示
					it.remove();
				}
			}

			if (!results.isEmpty()) {
				LinearLayout list = (LinearLayout) findViewById(R.id.file_list);
				list.setVisibility(View.VISIBLE);
				TextView heading = (TextView) list.findViewById(R.id.heading);
				int size = results.size();
				heading.setText(getResources().getQuantityString(
						R.plurals.files_failed_to_install, size, size));

				for (Object obj : results) {
					LinearLayout item = (LinearLayout) getLayoutInflater()
							.inflate(android.R.layout.two_line_list_item, null);
					InstallationInfo info = (InstallationInfo) obj;
					((TextView) item.findViewById(android.R.id.text1))
							.setText(info.target);
					TextView text2 = (TextView) item
							.findViewById(android.R.id.text2);
					text2.setText(info.state.getLabel());
					// A non-empty statusExtra is appended after the state label in square
					// brackets.
					if (!TextUtils.isEmpty(info.statusExtra)) {
						text2.append("[" + info.statusExtra + "]");
					}
					list.addView(item);
				}
			}
		}
	}

	/**
	 * インストールの確認ダイアログを表示する。
	 * 
	 * @param info
	 *            インストール情報
	 * @param recipe
	 *            レシピ情報
	 */
	private void showInstallPrompt(InstallationInfo info, RecipeInfo recipe) {
		setContentView(R.layout.activity_deliver);

		TextView text = (TextView) findViewById(R.id.message);
		String message = info.installMessage;
		// Falls back to message_install when the package has no message of its own. The second
		// line is format_install_apk filled with the app label and the target.
		if (TextUtils.isEmpty(message)) {
			message = getString(R.string.message_install);
		}
		text.setText(message + "\n"
				+ getString(R.string.format_install_apk,
						InstallHelper.getAppLabel(activity, info),
						info.target));

		Button okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText(R.string.ok);
		// A single RecipeActionListener receives the clicks of both buttons.
		RecipeActionListener listener = new RecipeActionListener(activity,
				info, recipe);
		okButton.setOnClickListener(listener);
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * 開始メッセージを表示する。
	 */
	private void showStartMessage() {
		setContentView(R.layout.activity_deliver);

		TextView text = (TextView) findViewById(R.id.message);
		text.setText(recipeInfo.startMessage);

		Button okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText(R.string.ok);
		// As with the install prompt, one ConfirmClickListener gets both OK and Cancel clicks.
		ConfirmClickListener listener = new ConfirmClickListener(activity,
				recipeInfo);
		okButton.setOnClickListener(listener);

		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(listener);
	}

	/**
	 * Counts the packages of the recipe's policy that are still not installed. A positive count is
	 * shown in a notification; zero cancels it. The DeliveryApps step position serves as the
	 * notification id, the same id DeliveryService uses, so both update one notification.
	 */
	private void updateNotification(DeliveryStore store, RecipeInfo recipe) {
		long count = store.countNotInstalled(recipe.policyName);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (count > 0) {
			Notification notification = InstallHelper.buildNotification(
					activity, (int) count);
			manager.notify(ProtectionStep.DeliveryApps.position(),
					notification);
		} else {
			manager.cancel(ProtectionStep.DeliveryApps.position());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			finish();
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			finish();
			return;
		}
		// Only this branch fills the recipeInfo field, and it reads the recipe from the
		// START_MESSAGE key rather than RECIPE_INFO.
		if ("ACTION_START_MESSAGE".equals(action)) {
			startMessageShown = true;
			recipeInfo = (RecipeInfo) extras
					.getParcelable("jp.co.quarorex.sppm.delivery.extra.START_MESSAGE");
			showStartMessage();
		} else if ("ACTION_INSTALL".equals(action)) {
			InstallationInfo info = (InstallationInfo) extras
					.getParcelable("jp.co.quarorex.sppm.delivery.extra.INSTALLATION_INFO");
			RecipeInfo recipe = (RecipeInfo) extras
					.getParcelable("jp.co.quarorex.sppm.delivery.extra.RECIPE_INFO");
			showInstallPrompt(info, recipe);
		} else if ("ACTION_END_MESSAGE".equals(action)) {

			ArrayList<Parcelable> results = extras
					.getParcelableArrayList("jp.co.quarorex.sppm.delivery.extra.FAILED_INSTALLATION_INFOS");
			String message = extras
					.getString("jp.co.quarorex.sppm.delivery.extra.END_MESSAGE");
			showEndMessage(message, results);
		} else if ("ACTION_SHOW_PATH".equals(action)) {
			InstallationInfo info = (InstallationInfo) extras
					.getParcelable("jp.co.quarorex.sppm.delivery.extra.INSTALLATION_INFO");
			// This local variable shadows the field, which stays null on the path action.
			RecipeInfo recipeInfo = (RecipeInfo) extras
					.getParcelable("jp.co.quarorex.sppm.delivery.extra.RECIPE_INFO");
			String apkPath = extras
					.getString("jp.co.quarorex.sppm.delivery.extra.APK_PATH");
			showInstallPath(apkPath, info, recipeInfo);
		} else {
			finish();
			return;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause of the start message screen schedules the service again after
		// startMessageInterval seconds. scheduleRestart ignores zero or negative values.
		if (Boolean.TRUE.equals(startMessageShown)) {
			DeliveryService.scheduleRestart(activity,
					recipeInfo.startMessageInterval);
		}
	}

}
