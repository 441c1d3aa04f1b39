/*
 * Captures an error status and its throwable, so that a later run forwards both unchanged to the
 * owner's delegate onError on whichever thread executes it.
 */
package com.google.android.apps.work.dpcsupport;

/** A delegating task to invoke {@link OperationCallback#onError(PlayStoreError, Throwable)} */
class ErrorNotifyTask implements Runnable {

  final PostingCallback owner;
  final PlayStoreError status;
  final Throwable error;

  ErrorNotifyTask(PostingCallback owner, PlayStoreError status, Throwable error) {
    this.owner = owner;
    this.status = status;
    this.error = error;
  }

  @Override
  public void run() {
    owner.delegate.onError(status, error);
  }
}
