package app.suppression;

/**
 * Drops the suppressed exception; nothing is recorded and nothing is thrown.
 */
final class NoopSuppressionStrategy extends SuppressionStrategy {
  @Override
  public final void suppress(Throwable primary, Throwable suppressed) {}
}
