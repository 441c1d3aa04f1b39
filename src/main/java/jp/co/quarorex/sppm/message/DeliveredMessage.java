package jp.co.quarorex.sppm.message;

/**
 * One delivered message as kept in message.db. The fields follow the table's columns; the times
 * are in milliseconds and 0 means "not yet".
 */
public class DeliveredMessage {

    /** Message id given by the server. */
    public String messageId;

    public int type;

    /** Time the server delivered the message. */
    public long sendTime;

    /** Time the device received the message. */
    public long getTime;

    public long openTime;

    public long confirmTime;

    public String body;

    /** Display state: wait, showing, under_showing, under_finish, finish. */
    public String stateShow;

    /** Read state: no_open, open, open_send. */
    public String stateOpen;

    /** Confirmation state: unconfirmed, confirmed, confirmed_send. */
    public String stateConfirm;

    /** Shown over the lock screen. */
    public boolean onLock;

    /** Ringtone played even in silent or vibrate mode. */
    public boolean ring;

    /** Ringtone volume in percent. */
    public int notifyVolume;

    /** Seconds the ringtone plays. */
    public int notifyTime;
}
