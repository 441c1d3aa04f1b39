/*
 * Full-screen notice shown when a package is blocked. Callers use one of the static entry points
 * (restrictProcess, restrictTask or restrictEvent). Each one relaunches the blocked app, sends the
 * user home and then starts this activity with the process, task or event, plus the package and
 * reason, as extras. onResume reads those extras into fields and fills the views. onPause uses the
 * stored task to kill and log the blocked package, then finishes, so the notice closes as soon as
 * it leaves the foreground.
 */
package jp.co.quarorex.sppm.app_control;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import app.util.PackageManagerWrapper;
import app.util.PolicyUtils2;
import jp.co.quarorex.android.mdm.application.ParcelableEvent;
import jp.co.quarorex.sppm.HomeLauncher;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm_setup.R;

/**
 * 操作制限通知Activity
 * ServiceまたはPolicyから利用される。<br>
 * <pre>
 * フルスクリーンにする。
 * 下記の情報を表示する。
 *  ・制限理由 アプリ利用制限機能による
 *  ・アプリ名
 *  ・パッケージ名
 *  ・タスク名 パッケージ名と異なる場合
 * URL起動ボタンを配置する
 * 機種指定でテーマを変更する
 * </pre>
 */
public class RestrictAppActivity extends Activity {

    /**
     * Extra keys are prefixed with this class's package name so they stay distinct from other
     * apps' extras.
     */
    private static final String packageName = RestrictAppActivity.class.getPackage().getName();
    private static final String EXTRA_PREFIX = packageName + ".extra";
    public static final String EXTRA_TASK = EXTRA_PREFIX + ".TASK";
    public static final String EXTRA_PROCESS = EXTRA_PREFIX + ".PROCESS";
    public static final String EXTRA_EVENT = EXTRA_PREFIX + ".EVENT";
    public static final String EXTRA_PACKAGE = EXTRA_PREFIX + ".PACKAGE";
    public static final String EXTRA_POLICY = EXTRA_PREFIX + ".POLICY";
    /**
     * Build.MODEL values for which onCreate switches to the Theme_Restrict style. Matching is
     * exact, through List.contains.
     */
    private static final List restrictedModels = Arrays.asList(new String[]{
            "F-05G", "F-03L",
            "SH-06G", "SH-03H", "SH-01J","SH-02L", "SH-03L",
            "KYF31", "KYF34", "KYF37", "KYF39",
            "NP501KC", "NP703KC", "NP701KC", "NP902KC", "NP501KCe", "NP601SH",
            "P-01J" });

    /**
     * 起動アクティビティのタスク情報を保持する
     */
    private RunningTaskInfo taskInfo;
    /**
     * 起動アクティビティのプロセス情報を保持する
     */
    private RunningAppProcessInfo processInfo;
    /**
     * 使用を制限したパッケージ名
     */
    private String targetPackage;
    /**
     * 起動されたイベント情報
     */
    private ParcelableEvent event;
    /**
     * 制限を行った理由を保持する
     */
    private RestrictReason reason;

    /**
     * URLの起動可否を判定する。
     * @param url 判定対象
     * @return 起動可能な場合はtrue、起動できない場合はfalseを返す。
     */
    private boolean isLaunchable(String url){
        if (TextUtils.isEmpty(url)) {
            // 指定されたURLが空の場合は起動できない
            return false;
        }

        // The result stays false unless resolving succeeds. Any exception while parsing or
        // querying is printed and treated as not launchable.
        boolean isLaunchable = false;

        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            PackageManager packageManager = getPackageManager();
            // Flags 0 adds no extra match options. The URL counts as launchable only when at least
            // one activity can handle ACTION_VIEW for it.
            List activities = packageManager.queryIntentActivities(intent, 0);
            // 起動できるアプリが存在する場合は起動できる
            if (activities.size() > 0) {
                isLaunchable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLaunchable;
    }

    /**
     * Returns the display label of targetPackage, looked up through the wrapper so that disabled
     * apps still resolve. When no ApplicationInfo is found, the raw package name is shown instead.
     */
    private CharSequence getAppLabel() {
        PackageManager pm = getPackageManager();
        // フラグに0x200 (MATCH_DISABLED_COMPONENTS) を指定する
        PackageManagerWrapper wrapper = new PackageManagerWrapper(pm);
        final int flags = 0x200;
        ApplicationInfo info = wrapper.getApplicationInfo(targetPackage, flags);
        return ((info == null) ? targetPackage : info.loadLabel(pm));
    }

    /**
     * 制限対象パッケージ名に対応するタスクが実行されていたらプロセスを停止し、ログを通知する
     * @param pkgName 対象のパッケージ名
     */
    private void killRestrictedPackage(final String pkgName){
        final ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

        // 実行中タスクリストを取得
        final List<RunningTaskInfo> taskInfos = activityManager.getRunningTasks(5);

        // Only the five most recent tasks are examined. A package whose base activity roots two of
        // them is killed and logged twice.
        for (RunningTaskInfo info : taskInfos) {
            String packageName = info.baseActivity.getPackageName();
            if (packageName.equals(pkgName)) {
                activityManager.killBackgroundProcesses(pkgName);
                // ログ通知
                switch (reason) {
                    case DEVICE_CONTROL_CAMERA:
                        PolicyUtils2.writeLog(this, "3102", "camera");
                        break;
                    case DEVICE_CONTROL_USB_CONNECT:
                    case APPLICATON_RESTRICTIONS:
                        PolicyUtils2.writeLog(this, "3011", pkgName);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static so the restrict entry points can call it without an instance. It targets the task's
     * base activity, so the task returns to its root rather than to whatever was on top.
     */
    private static void launchTask(Context context, final RunningTaskInfo taskInfo){
        // 起動対象タスクをstartActivity()にてリセットするので、Intentを作り直す
        // 実質、タスクをルートのActivityまで戻す
        ComponentName componentName =
                new ComponentName(taskInfo.baseActivity.getPackageName(), taskInfo.baseActivity.getClassName());

        Intent intent = new Intent();
        intent.setComponent(componentName);
        // FLAG_ACTIVITY_CLEAR_TOP = ルートのActivityの子画面をクリア
        // FLAG_ACTIVITY_NEW_TASK = 新規にタスクを作成して画面を遷移
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // 起動処理
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 起動できない場合は無視する
        }
    }

    /**
     * Starts the package's launch intent with CLEAR_TOP and NEW_TASK. A package with no launch
     * intent, or a start that throws, is skipped silently.
     */
    private static void launchPackage(Context context, final String packageName) {
        PackageManagerWrapper wrapper = new PackageManagerWrapper(context);
        final Intent launchIntent = wrapper.getLaunchIntent(packageName);
        if (launchIntent == null) return;

        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launchIntent);
        } catch (Exception e) {
        }
    }

    /**
     * 該当のプロセスについて利用制限画面を表示する
     * @param context コンテキスト
     * @param processInfo 対象のプロセス情報
     * @param pkgName 対象のパッケージ名
     * @param reason 制限理由
     */
    public static void restrictProcess(Context context,
                                       RunningAppProcessInfo processInfo,
                                       String pkgName,
                                       RestrictReason reason) {
        // While the device is in lock task mode, the only action is starting LockTaskModeDisabler.
        // No relaunch, home switch or notice follows.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.isInLockTaskMode()) {
            LockTaskModeDisabler.start(context);
            // 解除の場合はここで処理完了とする。
            return;
        }

        // 利用制限アプリを再度起動させる
        launchPackage(context, pkgName);

        // Home画面へ遷移させる
        HomeLauncher launcher = new HomeLauncher(context);
        // The notice is requested after the relaunch and the home launch, so it is the last
        // activity started.
        launcher.launchHome();
        Intent intent = new Intent(context, RestrictAppActivity.class);
        // Only the process extra is set, so onResume shows no task name and onPause kills nothing.
        intent.putExtra(RestrictAppActivity.EXTRA_PROCESS, processInfo);
        intent.putExtra(RestrictAppActivity.EXTRA_PACKAGE, pkgName);
        intent.putExtra(RestrictAppActivity.EXTRA_POLICY, reason);
        // NEW_TASK lets a non-activity context, such as a calling service, start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * 該当のタスクについて利用制限画面を表示する
     * @param context コンテキスト
     * @param taskInfo 対象のタスク情報
     * @param pkgName 対象のパッケージ名
     * @param reason 制限理由
     */
    public static void restrictTask(Context context,
                                     RunningTaskInfo taskInfo,
                                     String pkgName,
                                     RestrictReason reason) {
        // 利用制限アプリを再度起動させる
        launchTask(context, taskInfo);

        // Home画面へ遷移させる
        HomeLauncher launcher = new HomeLauncher(context);
        launcher.launchHome();
        Intent intent = new Intent(context, RestrictAppActivity.class);
        // The task extra is what later lets onPause kill the task's package and, if it differs,
        // the target package too.
        intent.putExtra(RestrictAppActivity.EXTRA_TASK, taskInfo);
        intent.putExtra(RestrictAppActivity.EXTRA_PACKAGE, pkgName);
        intent.putExtra(RestrictAppActivity.EXTRA_POLICY, reason);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * 該当のイベント情報について利用制限画面を表示する
     * @param context コンテキスト
     * @param event イベント情報
     * @param pkgName 対象のパッケージ名
     * @param reason 制限理由
     */
    public static void restrictEvent(Context context,
                                     ParcelableEvent event,
                                     String pkgName,
                                     RestrictReason reason) {
        // Same lock task check as restrictProcess. Outside lock task mode, the event path
        // relaunches the package unless it is the one diagnosis package excluded by name.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.isInLockTaskMode()) {
            LockTaskModeDisabler.start(context);
            // 解除の場合はここで処理完了とする。
            return;
        }

        // 診断アプリ以外は制限アプリを再度起動させる
        if (! "com.fujitsu.mobile_phone.diagnosis".equals(pkgName))
            launchPackage(context, pkgName);

        // Home画面へ遷移させる
        HomeLauncher launcher = new HomeLauncher(context);
        launcher.launchHome();
        Intent intent = new Intent(context, RestrictAppActivity.class);
        // With only the event extra set, onResume shows the notice without a task name, and
        // onPause finishes without killing anything.
        intent.putExtra(RestrictAppActivity.EXTRA_EVENT, event);
        intent.putExtra(RestrictAppActivity.EXTRA_PACKAGE, pkgName);
        intent.putExtra(RestrictAppActivity.EXTRA_POLICY, reason);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag and the model-specific theme are applied before setContentView, so
        // the layout is inflated with them.
        super.onCreate(savedInstanceState);
        // フルスクリーン設定(タイトルバー非表示)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 機種の条件にマッチした場合、テーマを変える
        if (restrictedModels.contains(Build.MODEL))
            this.setTheme(R.style.Theme_Restrict);

        setContentView(R.layout.activity_restrict_app);

        Button btnOpenSandroidUrl = (Button) findViewById(R.id.btn_open_androider_url);
        SystemPolicy systemPolicy = PolicyUtils2.getSystemPolicy(getApplicationContext());
        // Without a system policy the URL button keeps its layout state and gets no click
        // listener.
        if (systemPolicy == null) return;

        final String url = systemPolicy.getAndroiderUrl();
        // A URL that no installed app can open makes the button INVISIBLE, which keeps its space
        // in the layout, unlike GONE.
        if (isLaunchable(url) == false)
            btnOpenSandroidUrl.setVisibility(View.INVISIBLE);
        else {
            btnOpenSandroidUrl.setOnClickListener(new UrlOpenListener(this, url));
        }
    }

    @Override
    protected void onPause() {
        // Any pause closes the notice. A null task, as in process or event launches, skips both
        // kills.
        super.onPause();

        // The task's base package is killed first, then the target package only if it differs, so
        // the same package is not processed twice.
        if (taskInfo != null) {
            String taskPackage = taskInfo.baseActivity.getPackageName();

            // 利用制限をかける
            killRestrictedPackage(taskPackage);

            // 利用制限をかけたパッケージがタスクの対象外の場合は、
            // そのパッケージにも利用制限をかける
            if(! taskPackage.equals(targetPackage)){
                killRestrictedPackage(targetPackage);
            }
        }

        // 画面を閉じる
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // インテントからタスク情報、パッケージ情報、制限理由を取り出し保持する
        Bundle bundle = this.getIntent().getExtras();
        // Extras are read again on every resume from the launching intent. Fields keep their
        // earlier values only when the bundle is null.
        if (bundle != null) {      // Bundleに求める情報があれば
            this.taskInfo = bundle.getParcelable(EXTRA_TASK);
            this.processInfo = bundle.getParcelable(EXTRA_PROCESS);
            this.targetPackage = bundle.getString(EXTRA_PACKAGE);
            this.event = bundle.getParcelable(EXTRA_EVENT);
            this.reason = (RestrictReason) bundle.getSerializable(EXTRA_POLICY);
        }

        // 起動情報が取得できなかった場合は終了する
        if (taskInfo == null && processInfo == null && event == null) {
            // If none of the three launch objects is present, the notice closes at once without
            // touching the views.
            this.finish();
            return;
        }

        // 制限理由の表示
        String reason = getString(R.string.LABEL_RESTRICT_APP_REASON,
                getString(this.reason.getMessageResId()));
        // The reason's message resource is inserted into the LABEL_RESTRICT_APP_REASON format
        // string.
        TextView reasonView = (TextView) findViewById(R.id.restrict_app_reason);
        reasonView.setText(reason);

        // アプリ名の表示
        TextView appName = (TextView) findViewById(R.id.restrict_app_name);
        appName.setText(getAppLabel());

        // アプリのパッケージ名の表示
        TextView packageView = (TextView) findViewById(R.id.restrict_app_package);
        packageView.setText(targetPackage);

        // タスク情報が取得できていれば、タスク名も表示させる
        if(taskInfo != null){
            TextView taskView = (TextView) findViewById(R.id.restrict_task_name);
            String taskName = "(" + taskInfo.baseActivity.getPackageName() + ")";
            taskView.setText(taskName);

            // The task name line appears only when the task's base package differs from the
            // target. For example, a target a.b inside a task rooted in c.d shows "(c.d)". When
            // the two match, the line is hidden with GONE.
            if (!taskInfo.baseActivity.getPackageName().equals(targetPackage)) {
                taskView.setVisibility(View.VISIBLE);
            } else {
                taskView.setVisibility(View.GONE);
            }
        }
    }

}
