/*
 * Full-screen, title-less alert shown on device-admin connection, with a message naming this app.
 * The target package arrives in the "name" extra. When the activity pauses, it kills background
 * processes of that package found among recent tasks. It then stops DeviceAdminAlertService, so
 * leaving the screen ends both.
 */
package jp.co.quarorex.sppm.device_control;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import jp.co.quarorex.sppm.R;

/**
 * デバイス管理者接続時のアラートを表示するアクティビティ
 *
 */
public class DeviceAdminAlert extends Activity {

	private String targetPackage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_admin_alert);
	}

	@Override
	protected void onPause() {
		// Null when no "name" extra was passed; only the service is stopped then.
		if (targetPackage != null) {
			killTasksOfPackage(targetPackage);
		}

		stopService(new Intent(this, DeviceAdminAlertService.class));
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// サービスから渡された対象のパッケージ名を取得。
		Bundle bundle = getIntent().getExtras();
		if ( bundle != null ) {
			// Read again on every resume from the launching intent.
			targetPackage = bundle.getString("name");
		}

		// アラートダイアログのメッセージテキスト
		String strMessageText = getString(R.string.alert_msg, getText(R.string.app_name));

		// メッセージテキストの設定
		TextView textView = (TextView)findViewById(R.id.messageText);
		// The message is rebuilt on each resume from the alert_msg format with the app name
		// inserted.
		textView.setText(strMessageText);
	}

	/**
	 * 起動していた指定のアプリを終了する。
	 * @param packageName アプリ名
	 */
	private void killTasksOfPackage(String packageName) {
        ActivityManager tasks = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the five most recent tasks are examined; newer platform versions may return only
        // the caller's own tasks.
        List<RunningTaskInfo> runningTaskInfoList = tasks.getRunningTasks(5);
        Iterator<RunningTaskInfo> it = runningTaskInfoList.iterator();
        while (it.hasNext()) {
        	RunningTaskInfo info = it.next();
        	String processName = info.baseActivity.getPackageName();

        	if( processName.equals( packageName ) ){
        		// Matched by the package of each task's base activity; the kill takes the package
        		// name.
        		tasks.killBackgroundProcesses(processName);
        	}
        }
	}
}
