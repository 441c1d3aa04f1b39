/*
 * Callback for handing over a batch of pairs; PacketMonitor implements it.
 */
package jp.co.quarorex.sppm.monitoring;

import java.util.ArrayList;

public abstract interface PairListener
{
  public abstract void addPairs(ArrayList paramArrayList);
}
