package com.google.android.apps.work.dpcsupport;

/** A task that's responsible for calling {@link OperationCallback#onSuccess()}. */
class OwnerSuccessTask implements Runnable {
  final PostingCallback owner;

  OwnerSuccessTask(PostingCallback owner) {
    this.owner = owner;
  }

  /**
   * Posted to the callback handler so onSuccess runs on its thread.
   */
  @Override
  public void run() {
    owner.delegate.onSuccess();
  }
}
