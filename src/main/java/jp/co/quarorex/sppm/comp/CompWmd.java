/*
 * Declares a binder interface, identified by its DESCRIPTOR token, with three setters for a
 * message, a CompInfo and a delay, each able to throw RemoteException.
 */
package jp.co.quarorex.sppm.comp;

import jp.co.quarorex.sppm.preferences.CompInfo;

public interface CompWmd extends android.os.IInterface
{
  public static final java.lang.String DESCRIPTOR = "jp.co.quarorex.sppm.comp.ICompWmd";

  public void setMessage(java.lang.String msg) throws android.os.RemoteException;
  
  public void setCompInfo(CompInfo info) throws android.os.RemoteException;

  public void setDelay(long delay) throws android.os.RemoteException;
}
