package app.suppression;

/**
 * Base class for strategies that record one exception as suppressed by another.
 */
abstract class SuppressionStrategy {

  /**
   * Suppress the exception given.
   *
   * @param primary A Throwable that will have another Throwable suppressed.
   * @param suppressed Another Throwable that will be added to others that have been suppressed.
   */
  public abstract void suppress(Throwable primary, Throwable suppressed);
}
