/*
 * Hands one command to the shared queue from its own thread, because put blocks while all 100
 * slots are full. An interrupt drops the command after logging it.
 */
package jp.co.quarorex.android.sppm.mod.sharp;

import app.util.Logger;

import jp.co.quarorex.android.sppm.mod.sharp.command.PolicyCommand;

class CommandPutter implements Runnable {


    private final PolicyCommand command;


    public CommandPutter(PolicyCommand cmd) {
        this.command = cmd;
    }


    @Override
    public void run() {

        try {

            SHsdkManager.commandQueue.put(command);
        } catch (InterruptedException interruptedException) {
            Logger.warnWithError("Stop shsdk command putter.", interruptedException);
        }
    }
}
