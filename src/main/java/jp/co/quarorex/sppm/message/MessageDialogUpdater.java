/*
 * Stops the activity's media player through MessageUtil.stopPlayer and stores the returned player
 * back into the activity's field.
 */
package jp.co.quarorex.sppm.message;

class MessageDialogUpdater implements Runnable {
    final MessageDialogBaseActivity activity;
    MessageDialogUpdater(MessageDialogBaseActivity activity) { this.activity = activity; }
    @Override
    public void run() {
        activity.mediaPlayer = MessageUtil.stopPlayer (activity.mediaPlayer);
    }
}
