package jp.co.quarorex.sppm.monitoring;

import android.util.Pair;

import java.util.Comparator;

/**
 * 時間範囲 (開始, 終了) を開始時刻、終了時刻の順に並べる。
 */
class TimestampComparator implements Comparator<Object> {

    final PacketMonitor monitor;

    TimestampComparator(PacketMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Pair p1 = (Pair) o1;
        Pair p2 = (Pair) o2;
        int result = Long.compare((Long) p1.first, (Long) p2.first);
        if (result != 0) {
            return result;
        }
        return Long.compare((Long) p1.second, (Long) p2.second);
    }
}
