/*
 * Serializable snapshot of a ServerInfo's server address, proxy server address and registered
 * flag; restore writes the three back and then calls commit2.
 */
package jp.co.quarorex.sppm.preferences;

import java.io.Serializable;

public class BackupServerInfo implements Serializable
{
  /**
   * Fixed serial version keeps stored snapshots readable across compatible class changes.
   */
  private static final long serialVersionUID = -3889053061843378759L;
  final boolean registered;
  final String serverAddress;
  final String proxyServerAddress;

  public BackupServerInfo(ServerInfo paramServerInfo)
  {
    this.serverAddress = paramServerInfo.getServerAddress();
    this.proxyServerAddress = paramServerInfo.getProxyServerAddress();
    this.registered = paramServerInfo.isRegistered();
  }

  public void restore(ServerInfo paramServerInfo)
  {
    paramServerInfo.setServerAddress(this.serverAddress);
    paramServerInfo.setProxyServerAddress(this.proxyServerAddress);
    paramServerInfo.setRegistered(this.registered);
      paramServerInfo.commit2();

  }
}
