/*
 * Stops and releases the activity's notification player, then writes the returned null back to its
 * mediaPlayer field so that later code sees no player.
 */
package jp.co.quarorex.sppm.message;

class StopPlayerRunnable implements Runnable {

	final NotifyDialogBaseActivity activity;
	
	StopPlayerRunnable(NotifyDialogBaseActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        activity.mediaPlayer = MessageUtil.stopPlayer(activity.mediaPlayer);
    }
}
