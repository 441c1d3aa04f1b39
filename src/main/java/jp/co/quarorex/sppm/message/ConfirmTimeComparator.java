/*
 * Orders DeliveredMessage objects by confirmTime with the latest first. The fragment passed to the
 * constructor is not stored.
 */
package jp.co.quarorex.sppm.message;

import java.util.Comparator;

public class ConfirmTimeComparator implements Comparator {
    public ConfirmTimeComparator(MessageListFragment fragment) {
    }

    public int compareByConfirmTime(DeliveredMessage message1, DeliveredMessage message2) {
        // Example: confirmTime 100 against 200 returns 1, so the 200 message sorts ahead of it.
        // Equal times return 0.
        return message1.confirmTime < message2.confirmTime ? 1 : (message2.confirmTime < message1.confirmTime ? -1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByConfirmTime((DeliveredMessage) lhs, (DeliveredMessage) rhs);
    }
}
