/*
 * Service that keeps the selected APN pinned to a saved snapshot. saveFixedApn records the current
 * selected APN; while the service runs, onCreate registers an ApnObserver on the carriers URI and
 * each change calls checkApn. checkApn compares the snapshot with the selected APN, ignoring ids,
 * and on a mismatch inserts the missing row, changes the selection, or rewrites the row. When
 * write permission is missing or denied it sets the apn_fixing flag, and the next matching check
 * clears it and logs "3405". reset deletes the snapshot and clears the flag.
 */
package jp.co.quarorex.sppm.apn;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;

import app.util.Logger;
import app.util.PolicyUtils2;

/**
 * APNを固定する
 */
public class ApnService extends Service
{

  /**
   * Self-reference that ApnObserver calls through, as service.service.
   */
  final ApnService service = this;

  /**
   * new Handler() binds to the looper of the thread that constructs the service, so observer
   * callbacks run on that thread.
   */
  private ApnObserver observer = new ApnObserver(this, new Handler());

  private boolean hasApnPermission(Context context)
  {
    // Checks the permission for this process's own pid and uid.
    return (context.checkPermission("android.permission.WRITE_APN_SETTINGS", Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * 変更されたAPNを固定記録と比べ違っていたら元に戻す
   */
  final void checkApn()
  {
    ApnSettings fixedApn = ApnDao.readFixedApn(service);
    if (fixedApn == null)
    {
      // 固定記録が無ので復元不可
      return;
    }
    ApnSettings preferredApn = ApnDao.getPreferredApn(service);
    // isSameApn ignores ids, so equal contents under another row id still count as fixed; a null
    // preferredApn never matches, which starts a repair.
    if (fixedApn.isSameApn(preferredApn))
    {
      // 固定記録と一致していたらOK
      Logger.debug("fixed");
      // The flag is set only after a failed repair, so "3405" marks a recovery rather than every
      // routine match.
      if (ApnDao.isFixing(service))
      {
        // 一致確認ログ
        ApnDao.clearFixing(service);
        PolicyUtils2.writeLog(this.service, "3405", null);
      }
    }
    else
    {
      // 異なっていたら復旧処理
      PolicyUtils2.writeLog(this.service, "3402", null);
      // Provider writes can still throw SecurityException after the permission check passes, so
      // both paths log "3404" and set the flag.
      try
      {
        if (hasApnPermission(service))
        {
          applyApn(service, fixedApn, preferredApn);
        }
        else
        {
          PolicyUtils2.writeLog(this.service, "3404", null);
          ApnDao.markFixing(service);
        }
      }
      catch (SecurityException e)
      {
        Logger.debugStackTrace(e);
        PolicyUtils2.writeLog(this.service, "3404", null);
        ApnDao.markFixing(service);
      }
    }
  }

  /**
   * Example with snapshot id 5: no row 5 means it is inserted; row 5 exists but the selection is 7
   * or none, so the selection moves to 5; 5 is already selected but its contents differ, so row 5
   * is rewritten.
   */
  private void applyApn(Context context, ApnSettings fixed, ApnSettings preferred)
  {
    int fixedId = fixed.getId();
    if (!ApnDao.apnExists(context, fixedId))
    {
      ApnDao.insertApn(context, fixed);
    }
    else if (preferred == null || fixedId != preferred.getId())
    {
      ApnDao.updatePreferredApn(context, fixedId);
    }
    else
    {
      ApnDao.updateApn(context, fixed);
    }
  }

  /**
   * 現在選択されているAPNを固定ファイルに書き込む
   */
  public static boolean saveFixedApn(Context context)
  {
    // A null name means no selected APN or a denied query; the old snapshot is then deleted so
    // checkApn stops restoring.
    if (ApnDao.getPreferredApnName(context) == null)
    {
      Logger.debug("NO APN");
      PolicyUtils2.writeLog(context, "3403", "");
      ApnDao.deleteFixedFile(context);
      return false;
    }
    ApnSettings currentApn = ApnDao.getPreferredApn(context);
    ApnDao.writeFixedApn(context, currentApn);
    PolicyUtils2.writeLog(context, "3400", "");
    return true;
  }

  /**
   * APNを元に戻す機能を起動し、興味（オブザーバ）を登録する
   */
  public static void start(Context context)
  {
    startApnService(context, false);
  }

  /**
   * When noStartLog is false and shouldRestartForeground returns false, startForegroundByMode runs
   * first; the service is started in every case.
   */
  public static void startApnService(Context context, boolean noStartLog)
  {
    if (!noStartLog && !PolicyUtils2.shouldRestartForeground(context))
    {
      PolicyUtils2.startForegroundByMode(context);
    }
    Intent intent = new Intent(context, ApnService.class);
    context.startService(intent);
  }

  /**
   * APNを元に戻す機能を停止し、興味（オブザーバ）を解除する
   */
  public static void stop(Context context)
  {
    Intent intent = new Intent(context, ApnService.class);
    context.stopService(intent);
  }

  public static void reset(Context context)
  {
    // "3401" is logged only when a snapshot file was actually deleted.
    if (ApnDao.deleteFixedFile(context))
    {
      PolicyUtils2.writeLog(context, "3401", "");
    }
    ApnDao.clearFixing(context);
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Passing true also reports changes to child URIs such as the preferred-APN URI.
    getContentResolver().registerContentObserver(ApnDao.carriersUri, true, observer);
  }

  @Override
  public void onDestroy()
  {
    // Unregistered before super.onDestroy so the provider stops calling an observer tied to a
    // destroyed service.
    getContentResolver().unregisterContentObserver(observer);
    super.onDestroy();
  }
}
