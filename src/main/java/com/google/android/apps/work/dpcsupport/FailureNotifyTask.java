/*
 * Captures a failure status, so that a later run forwards it unchanged to the owner's delegate
 * onFailure on the executing thread.
 */
package com.google.android.apps.work.dpcsupport;

/** A delegating task to invoke {@link OperationCallback#onFailure(PlayStoreError)} */
class FailureNotifyTask implements Runnable {
  final PostingCallback owner;
  final PlayStoreError status;

  FailureNotifyTask(PostingCallback owner, PlayStoreError status) {
    this.owner = owner;
    this.status = status;
  }

  @Override
  public void run() {
    owner.delegate.onFailure(status);
  }
}
