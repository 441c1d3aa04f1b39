/*
 * Drains the shared command queue on one long-running thread. It gives each command the manager's
 * current controller and admin state, then runs it on a thread of its own.
 */
package jp.co.quarorex.android.sppm.mod.sharp;

import app.util.Logger;

import jp.co.quarorex.android.sppm.mod.sharp.command.PolicyCommand;

class CommandExecutor implements Runnable {

    final SHsdkManager manager;


    CommandExecutor(SHsdkManager manager_) {
        manager = manager_;
    }


    @Override
    public void run() {

        PolicyCommand cmd;

        try {

            while (true) {
                cmd = (PolicyCommand) SHsdkManager.commandQueue.take();
                cmd.setConnector(this.manager.controller);
                cmd.refreshAdminState(this.manager.getApplicationContext());
                (new Thread(cmd)).start();
            }

        } catch (Exception e) {
            Logger.warnWithError("Stop shsdk command executor.", e);
        } finally {
            // Cleared on any exit from the loop so that onStartCommand can start a new executor.
            manager.executor = null;
        }

    }
}
