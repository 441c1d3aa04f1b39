package com.google.android.apps.work.dpcsupport;

/**
 * A callback for managed profile operations.
 */
public abstract class OperationCallback {

  public OperationCallback() {}

  /**
   * Called upon encountering an error. The default behavior of this method is to call {@link
   * OperationCallback#onFailure(PlayStoreError)}.
   *
   * @param status a code indicating a failure.
   * @param error a Throwable instance of the exception that occured.
   */
  public void onError(PlayStoreError status, Throwable error) {
    // An override of onError replaces this forwarding. onFailure then runs for errors only if the
    // override calls it.
    onFailure(status);
  }

  /**
   * Called upon successful completion of the operation.
   */
  public abstract void onSuccess();

  /**
   * Called during the operation to indicate progress. Default implementation does nothing.
   *
   * @param progress the progress reported for the operation.
   */
  public void onProgress(float progress) {}

  /**
   * Called upon completing an operation without success.
   *
   * @param status a code indicating a failure.
   */
  public abstract void onFailure(PlayStoreError status);
}
