/*
 * When run, builds a PlayProvisioner from the owner's context and admin component with the stored
 * handler and starts it with the stored callback and options, so posting a TaskRunner defers
 * provisioning to the thread that runs it.
 */
package com.google.android.apps.work.dpcsupport;

import android.os.Handler;

class TaskRunner implements Runnable {
    final WorkingEnvironmentOptions config;
    final Handler handler;
    final OperationCallback callback;
    final WorkEnvironmentManager owner;

    TaskRunner(WorkEnvironmentManager owner, Handler handler, OperationCallback callback, WorkingEnvironmentOptions config) {
        this.owner = owner;
        this.handler = handler;
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void run() {
        new PlayProvisioner(this.owner.context, this.owner.adminComponent, this.handler).start(callback, config);
    }
}
