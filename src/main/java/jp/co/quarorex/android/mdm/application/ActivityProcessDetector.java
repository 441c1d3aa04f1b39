/*
 * Supplies the monitor with the running app processes that the current restriction policy marks as
 * detectable, and treats two process records as one item when their process names are equal.
 * fetchItems reads the process list through an ActivityManager that is looked up once and cached,
 * then filters it through the policy taken from the inherited config.
 */
package jp.co.quarorex.android.mdm.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 起動中のプロセスを検出する。
 */
public class ActivityProcessDetector extends RestrictAppMonitor
{
	/**
	 * Null until the first getActivityManager call fills it.
	 */
	private ActivityManager activityManager;

	ActivityProcessDetector(Context application)
	{
		super(application);
	}

	/**
	 * プロセス名が同じ場合に同一のプロセスとみなす。
	 */
	@Override
	protected boolean isSameItem(Parcelable item1, Parcelable item2)
	{
		return isSameProcess((RunningAppProcessInfo)item1,
							 (RunningAppProcessInfo)item2);
	}

	/**
	 * 起動中のプロセスのうち、ポリシーが検出対象とするプロセスの一覧を取得します。
	 * プロセス一覧またはポリシーが取得できない場合は null を返します。
	 */
	@Override
	protected List fetchItems()
	{
		final List<RunningAppProcessInfo> runningAppProcesses =
			getActivityManager().getRunningAppProcesses();
		// Null rather than an empty list when either source is missing; an empty list means the
		// policy matched no running process.
		if (runningAppProcesses == null) return null;

		RestrictAppPolicy2 policy = config.getRestrictAppPolicy();
		if (policy == null) return null;

		List list = new ArrayList();
		for (RunningAppProcessInfo process : runningAppProcesses)
			if (policy.isDetactableProcess(process)) list.add(process);
		return list;
	}

	protected boolean isSameProcess(RunningAppProcessInfo process1,
									RunningAppProcessInfo process2)
	{
		// Only the name is compared, so two records with the same name but different pids count as
		// the same item.
		return process1.processName.equals(process2.processName);
	}

	protected ActivityManager getActivityManager()
	{
		if (null != activityManager) return activityManager;
		return activityManager =
			(ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE);
	}
}
