package jp.co.quarorex.sppm.safetyNet.backoff;

/**
 * How long to wait before a retry.
 */
public enum BackoffPolicy {
    /** base, 2 x base, 4 x base ... for attempts 1, 2, 3 ... */
    EXPONENTIAL;

    /**
     * @param attempt the retry about to be made, counted from 1
     * @param baseMs  the wait before the first retry
     * @return the wait in milliseconds
     */
    public long getWaitTime(int attempt, long baseMs) {
        if (attempt < 1) {
            return baseMs;
        }
        return baseMs << Math.min(attempt - 1, 30);
    }
}
