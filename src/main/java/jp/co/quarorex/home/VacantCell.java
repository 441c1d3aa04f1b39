/*
 * Grid region record reused through a static linked-list pool guarded by sPoolSync. obtain takes
 * the pool's head, or allocates a new cell when the pool is empty. recycle pushes the cell back
 * unless 100 are already pooled, in which case the cell is not kept.
 */
package jp.co.quarorex.home;

final class VacantCell {
        int cellX;
        int cellY;
        int spanX;
        int spanY;

        private VacantCell next;

        private static final Object sPoolSync = new Object();
        private static VacantCell sPool;
        private static int sPoolSize = 0;
        private static final int MAX_POOL_SIZE = 100;

        static VacantCell obtain() {
            synchronized (sPoolSync) {
                if (sPool != null) {
                    VacantCell m = sPool;
                    // Fields are not reset, so a reused cell keeps its old coordinates and spans
                    // until the caller sets them.
                    sPool = m.next;
                    sPoolSize--;
                    return m;
                }
                return new VacantCell();
            }
        }

        void recycle() {
            synchronized (sPoolSync) {
                if (sPoolSize < MAX_POOL_SIZE) {
                    next = sPool;
                    sPool = this;
                    sPoolSize++;
                }
            }
        }

        @Override
        public String toString() {
            return "VacantCell[x=" + this.cellX + ", y=" + this.cellY+
                    ", spanX=" + this.spanX + ", spanY=" + this.spanY + "]";
        }
    }
