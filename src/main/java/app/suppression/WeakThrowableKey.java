package app.suppression;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** Weak reference keys as used in {@link SuppressedCache}. */
final class WeakThrowableKey extends WeakReference {
    private final int identityHash;

    /**
     * A null referent throws NullPointerException.
     */
    public WeakThrowableKey(Throwable referent, ReferenceQueue q) {
        super(referent, q);
        if (referent == null) {
            throw new NullPointerException("The referent cannot be null");
        }
        // The hash is taken now so it stays the same after the referent is cleared.
        identityHash = System.identityHashCode(referent);
    }

    /**
     * Two keys match only when they hold the very same throwable object, not merely equal ones.
     */
    public final boolean equals(Object other) {
        if (other != null && other.getClass() == WeakThrowableKey.class) {
            // Once cleared, a key equals only itself.
            if (this == other) {
                return true;
            }
            WeakThrowableKey that = (WeakThrowableKey) other;
            return this.identityHash == that.identityHash && this.get() == that.get();
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return this.identityHash;
    }
}
