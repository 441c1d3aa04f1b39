package app.suppression;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A WeakHashMap alternative that's based on reference equality for the keys and memory sensitive
 * (i.e. weak around keys; hard around values) only. The caching is strictly one-way association.
 */
final class SuppressedCache {
  /**
   * Keyed by WeakThrowableKey; values are the Vector lists of suppressed exceptions.
   */
  private final ConcurrentHashMap entries;
  private final ReferenceQueue staleRefs;

  SuppressedCache() {
    // Concurrency level 10 lets several threads update entries at once.
    entries = new ConcurrentHashMap(16, 0.75F, 10);
    staleRefs = new ReferenceQueue();
  }

  /**
   * Always returns a list for key, creating and storing an empty one on first use.
   */
  public final List getSuppressedList(Throwable key, boolean createIfMissing) {
    Reference ref;
    // Drops entries whose throwable was collected. A cleared key equals only itself, so
    // remove(ref) finds its entry.
    while ((ref = this.staleRefs.poll()) != null) {
      this.entries.remove(ref);
    }
    // This lookup key has no queue, so it is never enqueued as stale.
    WeakThrowableKey keyRef = new WeakThrowableKey(key, null);
    List result = (List) entries.get(keyRef);
    if (result != null) {
      return result;
    }
    List newList = new Vector(2);
    // If another thread stored a list first, its list wins and newList is discarded.
    result = (List) entries.putIfAbsent(new WeakThrowableKey(key, staleRefs), newList);
    if (result == null) {
      return newList;
    }
    return result;
  }
}
