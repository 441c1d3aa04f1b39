/*
 * Keeps a repeating policy check alive through AlarmManager. start and startObserved launch the
 * service only when ConnectPreferences holds a minute interval or a list of HHMM times; otherwise
 * polling is stopped. Each run starts GetTermPolicyConnector when the stored next time has passed,
 * records the run time, and reschedules from it. stopPolling zeroes both stored times and cancels
 * the alarm and the observer work. A stored next time of 0 means polling is off.
 */
package jp.co.quarorex.sppm.connect;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;

import app.util.PolicyUtils2;
import app.util.alarm.AlarmScheduler;
import jp.co.quarorex.sppm.c2dm.GCMRegisterService;
import jp.co.quarorex.sppm.preferences.ConnectPreferences;
import jp.co.quarorex.sppm.preferences.PushInfoPrefs;
import jp.co.quarorex.sppm.service_observer.ServiceObserverScheduler;
import jp.co.quarorex.sppm_setup.BaseIntentService;

/**
 * ポーリング型のポリシー検査に用いるIntentServiceを含むクラス。
 * AlarmManagerにより自身を呼び出し、保持した時刻を過ぎていれば<tt>GetTermPolicy</tt>を呼び出す。
 * 
 * @see GetTermPolicyConnector
 */
public class PollingService extends BaseIntentService {
	private final PollingService self = this;
	
	public PollingService() {
		super(PollingService.class.getSimpleName());
	}

	/* 定期取得の開始 */
	public static synchronized void start(Context context) {
		startIfConfigured(context);
	}
	
	private static synchronized void startIfConfigured(Context context) {
		startPollingService(context, false);
	}

	private static synchronized void startPollingService(Context context, boolean isObserved) {
		ConnectPreferences pref = new ConnectPreferences(context);
			
		// ポーリング間隔設定が存在しない場合は終了する   
		List<String> pollingTimes = pref.getPollingTimes(); 
		if(TextUtils.isEmpty(pref.getPollingInterval())
				&& ( pollingTimes == null || pollingTimes.isEmpty() ) ) {
			stopPolling(context);
			return;
		}

		if (!isObserved) {
			// Observed starts skip this; otherwise foreground mode is started unless
			// shouldRestartForeground returns true.
			if (!PolicyUtils2.shouldRestartForeground(context)) PolicyUtils2.startForegroundByMode(context);
		}

		// ポーリング開始  
		Intent intent = new Intent(context, PollingService.class);
		context.startService(intent);
	}

	/* 定期取得の開始と監視の開始 */
	public static synchronized void startObserved(Context context) {
		startObservedWith(context, false);
	}
	
	public static synchronized void startObservedWith(Context context, boolean isB) {
		startPollingService(context, isB);
		ConnectPreferences pref = new ConnectPreferences(context);
		List<String> pollingTimes = pref.getPollingTimes();
		// Observer work is scheduled only when polling is configured; in the other case
		// startPollingService has already stopped polling.
		if(TextUtils.isEmpty(pref.getPollingInterval())
				&& ( pollingTimes == null || pollingTimes.isEmpty() ) ) {
			return;
		}
		ServiceObserverScheduler scheduler = new ServiceObserverScheduler(context);
		scheduler.scheduleIfNeeded(PollingService.class.getName());
	}

	public static void reschedule(Context context) {
		rescheduleFromLast(context);
	}

	private static void rescheduleFromLast(Context context) {
		ConnectPreferences prefs = new ConnectPreferences(context);
		long lastRunTs = prefs.getLastPollingTs();
	
		// 時刻補正  
		long nowTs = System.currentTimeMillis();
		// A missing (0) or future last time is replaced by now, so the next run is computed from
		// the current time.
		if(lastRunTs == 0 || lastRunTs > nowTs) {
			lastRunTs = nowTs;
		}
	
		// 時刻を取得
		long nextRunTs = computeNextRun(context, lastRunTs);
	
		// A non-positive result means nothing is configured, so polling is stopped instead of
		// scheduled.
		if(0 < nextRunTs) {
			scheduleAt(context, nextRunTs);
		} else {
			stopPolling(context);
		}
	}

	static long computeNextRun(Context context, long fromTs) {
		ConnectPreferences pref = new ConnectPreferences(context);
		// 分指定の場合呼び出されるように設定する  
		String pollingMin = pref.getPollingInterval();
		// The minute interval takes precedence over the time list. Example: an interval of 15 from
		// 10:00:00 gives 10:15:00, which is fromTs plus 900000 ms.
		if (!TextUtils.isEmpty(pollingMin)) {
			int min = Integer.parseInt(pollingMin);
			return fromTs + (min * 60) * 1000;
		}
		List<String> pollingTimes = pref.getPollingTimes();
		if (pollingTimes != null && !pollingTimes.isEmpty()) {
			return nextScheduledTime(fromTs, pollingTimes);
		}

		return 0;
	}

	// 次に動く時刻指定
	private static long nextScheduledTime(long fromTs, List<String> times) {
		long minTs = Long.MAX_VALUE;
		for (String time: times) {
			String hour = time.substring(0, 2);
			String min = time.substring(2, 4);
			// Each entry is HHMM; a leading zero is dropped before parsing, so 0905 gives hour 9
			// and minute 5.
			if (time.charAt(0) == '0') hour = String.valueOf(time.charAt(1));
			if (time.charAt(2) == '0') min = String.valueOf(time.charAt(3));
			int hourOfDay = Integer.parseInt(hour);
			int minute = Integer.parseInt(min);
			Calendar calendar = PolicyUtils2.getJapanCalendar();
			calendar.setTimeInMillis(fromTs);
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);
			// Times already passed today move to tomorrow. Example from 10:30 with 0900 and 1200:
			// 0900 becomes tomorrow 09:00, 1200 stays today 12:00, and the earlier one, today
			// 12:00, is returned.
			if (fromTs > calendar.getTimeInMillis()) calendar.add(Calendar.DATE, 1);
			long ts = calendar.getTimeInMillis();
			// Only times strictly after fromTs count; if none qualifies, Long.MAX_VALUE is
			// returned.
			if (fromTs < ts && ts < minTs) minTs = ts;
		}
		return minTs;
	}


	/**
	 * 定期実行で起動されるポリシーの検査処理
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		
		ConnectPreferences pref = new ConnectPreferences(this);
		long currentTs = System.currentTimeMillis();

		// ポリシーポーリングが無効な場合は処理しない
		long nextPollingTs = pref.getNextPollingTs();

		// 保持日時より大きい場合取得を行う  
		if (nextPollingTs != 0 && nextPollingTs < currentTs) {
			startGetTermPolicy();
			// 日時補正用に時刻を保持
			pref.setLastPollingTs(currentTs);
			pref.commit2();
		}
		
		// 未登録時GCM登録
		registerIfNeeded();
		// Rescheduling runs on every invocation, so the alarm chain continues even when no check
		// was due.
		rescheduleFromLast(PollingService.this);
	}

	private static void scheduleAt(Context context, long nextRunTs) {
		// Uses the same service intent, request code 0 and flags 0 that scheduleAlarm uses, so a
		// new alarm replaces the pending one and cancel can match it.
		PendingIntent operation = PendingIntent.getService(context, 0/*requestCode*/
				, new Intent(context, PollingService.class), 0/*flags*/);
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.set(AlarmManager.RTC_WAKEUP, nextRunTs, operation);
		ConnectPreferences prefs = new ConnectPreferences(context);
		// This stored time is what onHandleIntent compares against the clock.
		prefs.setNextPollingTs(nextRunTs);
		prefs.commit2();
	}
	
	private static void scheduleAlarm(Context context) {
		PendingIntent operation = PendingIntent.getService(context, 0/*requestCode*/
				, new Intent(context, PollingService.class), 0/*flags*/);
		AlarmScheduler scheduler = new AlarmScheduler(context);
		// Cancels the alarm matching the PendingIntent built by scheduleAt.
		scheduler.cancel(operation);
	}

	/**
	 * バインドは提供しないためnullを返す。
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
     * ポーリング処理を停止する。
     * @param context コンテキスト
     */
	public static void stopPolling(Context context) {
		ConnectPreferences pref = new ConnectPreferences(context);
		// 保持している時刻を`0`にすることで待機を無効とする
		pref.setNextPollingTs(0);
		pref.setLastPollingTs(0);
		pref.commit2();
		scheduleAlarm(context);
		ServiceObserverScheduler scheduler = new ServiceObserverScheduler(context);
		scheduler.cancelWork(PollingService.class.getName());
	}
    
	// レジストレーションに失敗していればレジストレーション
	private void registerIfNeeded() {
		// Registration starts only when it is not skipped, a push token (the application ID,
		// moved there from the legacy "default" file) is stored, and GCM is not yet registered.
		if (PolicyUtils2.shouldSkipPushRegistration(self)) return;
		// アプリ未登録ならば処理しない
		if (TextUtils.isEmpty(new PushInfoPrefs(self).getPushToken())) return;
		PushInfoPrefs push = new PushInfoPrefs(self);
		if (!push.isRegisteredGcm()) {
			GCMRegisterService.startRegistration(self);
		}
	}

	// ポリシー検査処理
	private void startGetTermPolicy() {
		Intent intent = new Intent(self, GetTermPolicyConnector.class);
		intent.putExtra("jp.co.quarorex.sppm.connect.extras.TRIGGER", new PolicyCheckTrigger(ConnectionType.Polling));
		// Polling checks get up to three attempts in GetTermPolicyConnector; the trigger keeps its
		// default retry count of 1 and its empty tag.
		intent.putExtra("jp.co.quarorex.sppm.connect.extras.RETRY", 3);

		if (!PolicyUtils2.shouldRestartForeground(self)) PolicyUtils2.startForegroundByMode(self);

		startService(intent);
	}

}
