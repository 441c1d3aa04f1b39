package app.suppression;

/**
 * Uses Throwable.addSuppressed, which rejects self suppression and null arguments.
 */
final class DirectSuppressionStrategy extends SuppressionStrategy {
  @Override
  public final void suppress(Throwable originalException, Throwable toBeSuppressed) {
    originalException.addSuppressed(toBeSuppressed);
  }
}
