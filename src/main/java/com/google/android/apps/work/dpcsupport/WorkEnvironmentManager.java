package com.google.android.apps.work.dpcsupport;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * Sets up the Android for Work working environment and manages Android for Work accounts on the
 * device. Callbacks are delivered on the main thread.
 */
public class WorkEnvironmentManager {

  private static final String TAG = "dpcsupport";
  private static final String ENSURE_ENVIRONMENT_HANDLER_NAME = "ensureWorkingEnvironment-Handler";
  private static final String ADD_ACCOUNT_HANDLER_NAME = "addAndroidForWorkAccount-Handler";
  private static final String REMOVE_ALL_ACCOUNTS_HANDLER_NAME =
      "removeAllAndroidForWorkAccounts-Handler";

  final Context context;
  final ComponentName adminComponent;

  /**
   * Creates an instance of WorkEnvironmentManager.
   *
   * @param context a context; its application context is kept.
   * @param adminComponent the {@link ComponentName} of device / profile owner.
   */
  public WorkEnvironmentManager(Context context, ComponentName adminComponent) {
    // Only the application context is kept, so background threads do not hold the caller's
    // Activity.
    this.context = context.getApplicationContext();
    this.adminComponent = adminComponent;
    Log.i(TAG, "Version: 20190315");
  }

  /**
   * Adds an Android for Work account on a background thread.
   *
   * @param obfuscatedId the ID passed on to the account setup.
   * @param callback a callback to be notified of the account creation status.
   * @throws RuntimeException if the Google Play Services client library is too old.
   */
  public void addAndroidForWorkAccount(String obfuscatedId, AccountCallback callback) {
    // Throws before any thread starts, so an outdated client library fails on the caller's thread.
    checkPlayServicesVersion();
    // Bound to the main looper, so every callback for this call runs on the main thread.
    Handler handler = new Handler(Looper.getMainLooper());
    runAddAccount(obfuscatedId, callback, handler);
  }

  /**
   * Removes all Android for Work accounts on a background thread.
   *
   * @param callback a callback to be notified of the account removal status.
   * @throws RuntimeException if the Google Play Services client library is too old.
   */
  public void removeAllAndroidForWorkAccounts(ProvisioningCallback callback) {
    checkPlayServicesVersion();
    Handler handler = new Handler(Looper.getMainLooper());
    runRemoveAllAccounts(callback, handler);
  }

  /**
   * Ensures that the working environment is ready for use, using the default {@link
   * WorkingEnvironmentOptions}.
   *
   * @param callback a callback to be notified of the status of the method call.
   */
  public void ensureWorkingEnvironment(OperationCallback callback) {
    ensureWorkingEnvironmentWithOptions(
        new WorkingEnvironmentOptionsBuilder().build(),
        callback);
  }

  /**
   * Ensures that the working environment is ready for use, using the supplied options.
   *
   * @param options the options to use; must not be null.
   * @param callback a callback to be notified of the status of the method call.
   */
  public void ensureWorkingEnvironmentWithOptions(WorkingEnvironmentOptions options, OperationCallback callback) {
    Handler handler = new Handler(Looper.getMainLooper());
    runEnsureWorkingEnvironment(options, callback, handler);
  }

  /**
   * Throws when com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE is below 11200000. ensureWorkingEnvironment
   * does not run this check.
   */
  private void checkPlayServicesVersion() throws RuntimeException {
    if (com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE < 11200000) {
      throw new RuntimeException("Please update Google Play Services client library to 11.4.0");
    }
  }

  /**
   * Each call starts its own HandlerThread. The exception handler is set before start(), so an
   * exception escaping the posted task goes to AccountAddHandler rather than the default handler.
   */
  private void runAddAccount(String obfuscatedId, AccountCallback callback, Handler callbackHandler) {
    HandlerThread installHandlerThread = new HandlerThread(ADD_ACCOUNT_HANDLER_NAME);
    installHandlerThread.setUncaughtExceptionHandler(
        new AccountAddHandler(this, callbackHandler, callback));
    PostingAccountCallback postingCallback =
        new PostingAccountCallback(this, callbackHandler, callback);
    // start() must come before getLooper(), which returns null for a thread that is not alive and
    // otherwise waits until the looper exists.
    installHandlerThread.start();
    Handler handler = new Handler(installHandlerThread.getLooper());
    handler.post(new AccountAdderRunnable(this, obfuscatedId, postingCallback));
  }

  private void runRemoveAllAccounts(ProvisioningCallback callback, Handler callbackHandler) {
    // Same order as runAddAccount: set the exception handler, start the thread, then post to its
    // looper.
    HandlerThread installHandlerThread = new HandlerThread(REMOVE_ALL_ACCOUNTS_HANDLER_NAME);
    installHandlerThread.setUncaughtExceptionHandler(
        new RemovalExceptionHandler(this, callbackHandler, callback));
    HandlerResultListener listener =
        new HandlerResultListener(this, callbackHandler, callback);
    installHandlerThread.start();
    Handler handler = new Handler(installHandlerThread.getLooper());
    handler.post(new RemoveAccountsRunnable(this, listener));
  }

  private void runEnsureWorkingEnvironment(WorkingEnvironmentOptions options, OperationCallback callback, Handler callbackHandler) {
    // Checked on the caller's thread before any thread starts, so null options throw straight to
    // the caller.
    if(options == null) {
      throw new IllegalArgumentException("WorkingEnvironmentOptions should not be null");
    }
    HandlerThread handlerThread = new HandlerThread(ENSURE_ENVIRONMENT_HANDLER_NAME);
    handlerThread.setUncaughtExceptionHandler(
        new WorkingEnvironmentExceptionHandler(this, callbackHandler, callback));
    PostingCallback postingCallback =
        new PostingCallback(this, callbackHandler, callback);
    handlerThread.start();
    Handler handler = new Handler(handlerThread.getLooper());
    handler.post(new TaskRunner(this, handler, postingCallback, options));
  }
}
