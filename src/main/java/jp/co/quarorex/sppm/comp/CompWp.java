/*
 * Declares a binder interface, identified by its DESCRIPTOR token, that links this process with a
 * peer. It covers handling and releasing a lock, a status string, registering and fetching a
 * CompWmd callback, handing over and saving logs, a post-result notice, and a boolean policy
 * check. Every method can throw RemoteException when the call crosses processes.
 */
package jp.co.quarorex.sppm.comp;

import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;

public interface CompWp extends android.os.IInterface
{
  public static final java.lang.String DESCRIPTOR = "jp.co.quarorex.sppm.comp.ICompWp";

  public void handleLock(LockTrigger trigger) throws android.os.RemoteException;
  public String getStatus() throws android.os.RemoteException;

  public void setWmd(CompWmd wmdService) throws android.os.RemoteException;
  public void releaseLock() throws android.os.RemoteException;
  public CompWmd getWmd() throws android.os.RemoteException;
  public void saveLogs(SppmLogs logs, PostRec summary) throws android.os.RemoteException;
  public void onPostResult(PostRec summary) throws android.os.RemoteException;
  public boolean checkPolicy(WorkProfilePolicyInfo info, PolicyCheckTrigger trigger) throws android.os.RemoteException;
  public SppmLogs getLogs() throws android.os.RemoteException;
}
