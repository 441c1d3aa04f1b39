package app.suppression;

/**
 * Keeps suppressed exceptions in a side cache instead of on the throwable.
 */
final class ListSuppressionStrategy extends SuppressionStrategy {
  private final SuppressedCache cache = new SuppressedCache();

  @Override
  public final void suppress(Throwable primary, Throwable suppressed) {
    // Self suppression is checked first, so suppress(null, null) throws IllegalArgumentException.
    if (suppressed == primary) {
      throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
    }
    if (suppressed == null) {
      throw new NullPointerException("The suppressed exception cannot be null.");
    }
    // A null primary throws NullPointerException when the key is built.
    cache.getSuppressedList(primary, true).add(suppressed);
  }
}
