/*
 * Interface for objects that report an integer priority through getPriority.
 */
package jp.co.quarorex.sppm.lock;

public interface Prioritized {
  /**
   * @return 優先順位を返します。
   */
  int getPriority();
}
