/*
 * Lists the causes of a device lock, each tied to a LockState and a priority, and drives locking
 * and unlocking for them. A caller picks a trigger and calls applyTrigger to lock, saveState only
 * to record the state, or resolveState to recheck the SIM and external-storage rules and then lock
 * or unlock. Each path commits LockPreferences before any handler runs. createStrategy picks the
 * LockHandler from the app's admin role and the OS version, and a successful lock or unlock is
 * announced by a local broadcast. In a Parcel, a trigger is written as its state name and
 * priority.
 */
package jp.co.quarorex.sppm.lock;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.PolicyUtils2;
import jp.co.quarorex.sppm.device_control.DevicePolicyController;
import jp.co.quarorex.sppm.device_control.SystemPolicy;
import jp.co.quarorex.sppm.device_control.sim.SimChangeDetector;
import jp.co.quarorex.sppm.linkage.McafeeService;
import jp.co.quarorex.sppm.preferences.LockPreferences;
import jp.co.quarorex.sppm.storage.VolumeManager;

/**
 * 端末のロックとアンロックのトリガー。
 * 実際のロック/アンロックは createStrategy で選ばれたハンドラが行う。
 */
public enum LockTrigger implements Prioritized, Parcelable {
  SERVER {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_SERVER;
    }
  },

  /**
   * Locks the screen once without keeping a lock: the stored state goes back to UNLOCKED and no
   * handler runs, so no lock broadcast is sent.
   */
  LOCK_NOW_ONLY_SERVER {
    @Override LockState getLockState() {
      return LockState.LOCK_NOW_ONLY_BY_SERVER;
    }

    @Override LockState applyTrigger(Context context) {
      new DevicePolicyController(context).lockScreenNow();
      PolicyUtils2.writeLog(context, "4803", null);
      LockPreferences prefs = new LockPreferences(context);
      prefs.setLockCommand(LockAction.NOTHING);
      prefs.setLockState(LockState.UNLOCKED);
      prefs.commit2();
      return LockState.UNLOCKED;
    }
  },

  PUSH {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_PUSH;
    }
  },

  TEL {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_TEL;
    }
  },

  PASS_FAILED {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_PASS_FAILED;
    }
  },

  NO_PASSWORD_ENABLE_TIMEOUT_DPM {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT_DPM;
    }
  },

  NO_LOGIN {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_NO_LOGIN;
    }
  },

  NO_CONNECT {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_NO_CONNECT;
    }
  },

  ADMIN_DISABLE_REQUEST {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_ADMIN_DISABLE_REQUEST;
    }
  },

  ADMIN_OF_OTHER_DISABLE_REQUEST {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_ADMIN_OF_OTHER_DISABLE_REQUEST;
    }
  },

  NO_PASSWORD_ENABLE_TIMEOUT(101) {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT;
    }

    // Same checks as the default resolveState, but the pending lock command is left as it was.
    // Because this trigger's state reaches createStrategy, a profile-owner handler gets
    // afterReboot true.
    @Override LockState resolveState(Context context) {
      LockState state = LockState.UNLOCKED;

      SystemPolicy policy = PolicyUtils2.getSystemPolicy(context);
      SimChangeDetector detector = new SimChangeDetector();
      try {
        if (policy.isRestrictedChangingSim()
            && detector.isSimChanged(context)) {
          state = LockState.LOCKED_BY_CHANGE_SIM;
        }
      } catch (Exception ignore) {
      }

      if (state.equals(LockState.UNLOCKED) &&
          !PolicyUtils2.getDevPolicy(context).isAllowExStorage()) {
        VolumeManager volumeManager =
            VolumeManager.getInstance();
        String stateExt =
            volumeManager.getVolumeState(policy.getExternalMountPath());
        if (stateExt.equals(Environment.MEDIA_MOUNTED)) {
          state = LockState.LOCKED_BY_EXTERNAL_STORAGE;
        }
      }

      LockPreferences prefs = new LockPreferences(context);
      prefs.setLockState(state);
      prefs.commit2();

      if (state.equals(LockState.UNLOCKED)) {
        LockTrigger.unlockDevice(context, getLockState());
      } else {
        LockTrigger.lockDevice(context, getLockState());
      }
      return state;
    }
  },

  EXTERNAL_STORAGE(10) {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_EXTERNAL_STORAGE;
    }

    // Unlike the default applyTrigger, the screen is locked without asking canLockScreen, and the
    // lock command is not reset to NOTHING.
    @Override LockState applyTrigger(Context context) {
      // Lock any time! Even though it's already locked.
      DevicePolicyController controller = new DevicePolicyController(context);
      controller.lockScreenNow();

      LockState state = getLockState();
      LockPreferences prefs = new LockPreferences(context);
      prefs.setLockState(state);
      prefs.commit2();

      LockTrigger.lockDevice(context, getLockState());
      return state;
    }

    // No rule is checked here. The state stays UNLOCKED, so UNLOCKED is stored and the device is
    // always unlocked through the handler for LOCKED_BY_EXTERNAL_STORAGE.
    @Override LockState resolveState(Context context) {
      LockState state = LockState.UNLOCKED;

      LockPreferences prefs = new LockPreferences(context);
      prefs.setLockState(state);
      prefs.commit2();

      if (state.equals(LockState.UNLOCKED)) {
        LockTrigger.unlockDevice(context, getLockState());
      } else {
        LockTrigger.lockDevice(context, getLockState());
      }

      return state;
    }
  },

  ADMIN_DISABLE {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_ADMIN_DISABLE_REQUEST;
    }
  },

  CHANGE_SIM(50) {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_CHANGE_SIM;
    }

    // Same as EXTERNAL_STORAGE.applyTrigger: the screen is locked unconditionally, then the
    // CHANGE_SIM state is stored and the device is locked.
    @Override LockState applyTrigger(Context context) {
      // Lock any time! Even though it's already locked.
      DevicePolicyController controller = new DevicePolicyController(context);
      controller.lockScreenNow();

      LockState state = getLockState();
      LockPreferences prefs = new LockPreferences(context);
      prefs.setLockState(state);
      prefs.commit2();

      LockTrigger.lockDevice(context, getLockState());
      return state;
    }

    // Skips the SIM check and tests only external storage. Example: with external storage
    // disallowed and the volume MEDIA_MOUNTED, LOCKED_BY_EXTERNAL_STORAGE is stored and the device
    // is locked through the handler chosen for LOCKED_BY_CHANGE_SIM.
    @Override LockState resolveState(Context context) {
      LockState state = LockState.UNLOCKED;

      SystemPolicy policy = PolicyUtils2.getSystemPolicy(context);
      if (!PolicyUtils2.getDevPolicy(context).isAllowExStorage()) {
        VolumeManager volumeManager = VolumeManager.getInstance();
        String stateExt =
            volumeManager.getVolumeState(policy.getExternalMountPath());
        if (stateExt.equals(Environment.MEDIA_MOUNTED)) {
          state = LockState.LOCKED_BY_EXTERNAL_STORAGE;
        }
      }

      LockPreferences prefs = new LockPreferences(context);
      prefs.setLockState(state);
      prefs.commit2();

      if (state.equals(LockState.UNLOCKED)) {
        LockTrigger.unlockDevice(context, getLockState());
      } else {
        LockTrigger.lockDevice(context, getLockState());
      }

      return state;
    }
  },

  SAFE_MODE(110) {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_SAFE_MODE;
    }
  },

  ADD_USER {
    @Override LockState getLockState() {
      return LockState.LOCKED_BY_ADD_USER;
    }
  };

  public static final Parcelable.Creator CREATOR = new LockTriggerCreator();
  /**
   * Cached once because values() returns a new array on each call; fromState scans this one.
   */
  private static final LockTrigger[] allValues = LockTrigger.values();
  private final int priority;

  /**
   * Default priority is 100. The other constructor gives NO_PASSWORD_ENABLE_TIMEOUT 101, SAFE_MODE
   * 110, CHANGE_SIM 50 and EXTERNAL_STORAGE 10.
   */
  LockTrigger() {
    this(100);
  }

  LockTrigger(int priority) {
    this.priority = priority;
  }

  /**
   * Runs lock on the handler for the given state and broadcasts device_locked only when that
   * handler returns true.
   */
  private static void lockDevice(Context context, LockState state) {
    LockHandler handler = createStrategy(context, state);
    if (handler.lock(context)) {
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jp.co.quarorex.sppm.device_locked"));
    }
  }

  /**
   * When the handler returns true, starts the status report and then broadcasts device_unlocked;
   * when it returns false, nothing is sent.
   */
  private static void unlockDevice(Context context, LockState state) {
    LockHandler handler = createStrategy(context, state);
    if (handler.unlock(context)) {
      reportStatusAsync(context);
      LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jp.co.quarorex.sppm.device_unlocked"));
    }
  }

  /**
   * A profile owner that is not also device owner gets DeviceLockHandler on any OS version, with
   * afterReboot set only for LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT. From API 26, a device owner
   * gets AdminLockStrategy, an active admin gets StatefulLockHandler, and anything else gets
   * RestrictedLockHandler; older versions get AppLockHandler.
   */
  private static LockHandler createStrategy(Context context, LockState state) {
    DevicePolicyController controller = new DevicePolicyController(context);
    if (controller.isProfileOwner() && !controller.isDeviceOwner()) {
      boolean afterReboot = LockState.LOCKED_BY_NO_PASSWORD_ENABLE_TIMEOUT.equals(state);
      return new DeviceLockHandler(afterReboot);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (controller.isDeviceOwner()) {
        return new AdminLockStrategy();
      }

      if (controller.isAdminActive()) {
        return new StatefulLockHandler(state);
      }
      return new RestrictedLockHandler();
    }

    return new AppLockHandler();
  }

  /**
   * The log upload runs on a new thread so the caller does not wait for it, while the linkage log
   * call is made from the calling thread.
   */
  private static void reportStatusAsync(Context context) {
    ConnectionStatusReporter reporter = new ConnectionStatusReporter(context);
    new Thread(reporter).start();
    McafeeService.sendLogIfEnabled(context);
  }

  /**
   * Returns the first trigger, in declaration order, whose state equals the given one, or null if
   * none does, including for a null state. ADMIN_DISABLE_REQUEST and ADMIN_DISABLE both map to
   * LOCKED_BY_ADMIN_DISABLE_REQUEST, so that state gives ADMIN_DISABLE_REQUEST.
   */
  public static LockTrigger fromState(LockState state) {
    for (LockTrigger value : allValues) {
      if (value.getLockState().equals(state)) {
        return value;
      }
    }
    return null;
  }

  // LockTrigger instance methods

  @Override public int getPriority() {
    return priority;
  }

  abstract LockState getLockState();

  /**
   * Default lock path. The screen is locked only if canLockScreen allows it, the pending command
   * is cleared, and the state is committed; only then does the handler run.
   */
  LockState applyTrigger(Context context) {
    DevicePolicyController controller = new DevicePolicyController(context);

    if (controller.canLockScreen(context)) {
      controller.lockScreenNow();
    }

    LockState state = getLockState();
    LockPreferences prefs = new LockPreferences(context);
    prefs.setLockCommand(LockAction.NOTHING);
    prefs.setLockState(state);
    prefs.commit2();

    lockDevice(context, state);
    return state;
  }

  /**
   * Records the state and clears the command, without locking the screen or calling any handler.
   */
  LockState saveState(Context context) {
    LockState state = getLockState();
    LockPreferences prefs = new LockPreferences(context);
    prefs.setLockCommand(LockAction.NOTHING);
    prefs.setLockState(state);
    prefs.commit2();
    return state;
  }

  /**
   * Rules are checked in order. A restricted and changed SIM gives LOCKED_BY_CHANGE_SIM.
   * Otherwise, disallowed external storage whose volume is MEDIA_MOUNTED gives
   * LOCKED_BY_EXTERNAL_STORAGE. Anything else gives UNLOCKED.
   */
  LockState resolveState(Context context) {
    LockState state = LockState.UNLOCKED;

    SystemPolicy policy = PolicyUtils2.getSystemPolicy(context);
    SimChangeDetector detector = new SimChangeDetector();
    // Any exception from the SIM check is dropped and leaves the state UNLOCKED, so the storage
    // check still runs.
    try {
      if (policy.isRestrictedChangingSim()
          && detector.isSimChanged(context)) {
        state = LockState.LOCKED_BY_CHANGE_SIM;
      }
    } catch (Exception ignore) {
    }

    if (state.equals(LockState.UNLOCKED) &&
        !PolicyUtils2.getDevPolicy(context).isAllowExStorage()) {
      VolumeManager volumeManager = VolumeManager.getInstance();
      String stateExt = volumeManager.getVolumeState(policy.getExternalMountPath());
      if (stateExt.equals(Environment.MEDIA_MOUNTED)) {
        state = LockState.LOCKED_BY_EXTERNAL_STORAGE;
      }
    }

    LockPreferences prefs = new LockPreferences(context);
    prefs.setLockCommand(LockAction.NOTHING);
    prefs.setLockState(state);
    prefs.commit2();

    // The handler is chosen for this trigger's own state, not the resolved one; the resolved state
    // only decides between lock and unlock.
    if (state.equals(LockState.UNLOCKED)) {
      unlockDevice(context, getLockState());
    } else {
      lockDevice(context, getLockState());
    }

    return state;
  }

  // Parcelable implementation

  @Override
  public int describeContents() {
    // 0 means the parcel carries no special content such as file descriptors.
    return 0;
  }

  /**
   * Priority is written after the name. LockTriggerCreator reads both and takes the trigger from
   * the name.
   */
  public void writeFields(Parcel out) {
    out.writeString(getLockState().name());
    out.writeInt(priority);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    writeFields(out);
  }

}
