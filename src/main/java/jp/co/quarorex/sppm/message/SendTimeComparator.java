/*
 * Orders DeliveredMessage objects by sendTime with the latest first. The constructor's fragment
 * argument is not stored.
 */
package jp.co.quarorex.sppm.message;

import java.util.Comparator;

public class SendTimeComparator implements Comparator {
    public SendTimeComparator(MessageListFragment fragment) {
    }

    public int compareBySendTime(DeliveredMessage message1, DeliveredMessage message2) {
        // Example: sendTime 5 against 9 returns 1, so the 9 message is placed first. Equal times
        // return 0.
        return message1.sendTime < message2.sendTime ? 1 : (message1.sendTime > message2.sendTime ? -1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareBySendTime((DeliveredMessage) lhs, (DeliveredMessage) rhs);
    }
}
