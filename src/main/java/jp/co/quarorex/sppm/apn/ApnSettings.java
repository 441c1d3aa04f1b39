/*
 * Serializable snapshot of one carriers row, with one field per column ApnDao reads and writes.
 * matches compares every field, treating null and empty strings as equal; equals includes the id,
 * while isSameApn skips it so a row recreated under a new id still matches. hashCode combines the
 * same fields with a 17 and 37 scheme and maps null strings to 0, the hash of the empty string, so
 * objects equal under equals get equal hashes.
 */
package jp.co.quarorex.sppm.apn;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default computed one applies; changing the class can
 * make an existing snapshot fail to load, and readFixedApn then returns null.
 */
public class ApnSettings implements Serializable
{

  /**
   * The carriers "_id"; it is the only field isSameApn leaves out.
   */
  private int id;

  private String name;

  private String numeric;

  private String mcc;

  private String mnc;

  private String apn;

  private String user;

  private String server;

  private String password;

  private String proxy;

  private String port;

  private String mmsproxy;

  private String mmsport;

  private String mmsc;

  private int authtype;

  private String type;

  /**
   * Compared by both equals and isSameApn, so a different "current" value counts as a mismatch.
   */
  private int current;

  private String protocol;

  private String roamingProtocol;

  private int carrierEnabled;

  private int bearer;

  private boolean intsEqual(int i1, int i2)
  {
    return i1 == i2;
  }

  /**
   * Null and empty count as the same: null vs "" gives true, "" vs "" gives true, "a" vs null
   * gives false.
   */
  private boolean stringsEqual(String s1, String s2)
  {
    return (s1 == null || s1.length() == 0) ?
      (s2 == null || s2.length() == 0) :
      s1.equals(s2);
  }

  /**
   * With isSameApn true the id test short-circuits to true; the trailing true only ends the chain.
   */
  private boolean matches(Object obj, boolean isSameApn)
  {
    if (obj == null)
    {
      return false;
    }
    if (!(obj instanceof ApnSettings))
    {
      return false;
    }
    ApnSettings other = (ApnSettings)obj;
    return (
      (isSameApn || intsEqual(this.id, other.getId())) &&
        stringsEqual(this.name, other.getName()) &&
        stringsEqual(this.numeric, other.getNumeric()) &&
        stringsEqual(this.mcc, other.getMcc()) &&
        stringsEqual(this.mnc, other.getMnc()) &&
        stringsEqual(this.apn, other.getApn()) &&
        stringsEqual(this.user, other.getUser()) &&
        stringsEqual(this.server, other.getServer()) &&
        stringsEqual(this.password, other.getPassword()) &&
        stringsEqual(this.proxy, other.getProxy()) &&
        stringsEqual(this.port, other.getPort()) &&
        stringsEqual(this.mmsproxy, other.getMmsproxy()) &&
        stringsEqual(this.mmsport, other.getMmsport()) &&
        stringsEqual(this.mmsc, other.getMmsc()) &&
        intsEqual(this.authtype, other.getAuthtype()) &&
        stringsEqual(this.type, other.getType()) &&
        intsEqual(this.current, other.getCurrent()) &&
        stringsEqual(this.protocol, other.getProtocol()) &&
        stringsEqual(this.roamingProtocol, other.getRoamingProtocol()) &&
        intsEqual(this.carrierEnabled, other.getCarrierEnabled()) &&
        intsEqual(this.bearer, other.getBearer()) &&
        true);
  }

  /**
   * Null gives 0, as does "".hashCode(), matching how stringsEqual treats null and empty.
   */
  private int hashString(String str)
  {
    return (str != null) ? str.hashCode() : 0;
  }

  public String getType()
  {
    return type;
  }

  public String getUser()
  {
    return user;
  }

  public void setApn(String apn)
  {
    this.apn = apn;
  }

  public void setAuthtype(int authtype)
  {
    this.authtype = authtype;
  }

  public void setBearer(int bearer)
  {
    this.bearer = bearer;
  }

  public void setCarrierEnabled(int carrierEnabled)
  {
    this.carrierEnabled = carrierEnabled;
  }

  public void setCurrent(int current)
  {
    this.current = current;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public void setMcc(String mcc)
  {
    this.mcc = mcc;
  }

  public void setMmsport(String mmsport)
  {
    this.mmsport = mmsport;
  }

  public void setMmsproxy(String mmsproxy)
  {
    this.mmsproxy = mmsproxy;
  }

  public void setMmsc(String mmsc)
  {
    this.mmsc = mmsc;
  }

  public void setMnc(String mnc)
  {
    this.mnc = mnc;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setNumeric(String numeric)
  {
    this.numeric = numeric;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public void setPort(String port)
  {
    this.port = port;
  }

  public void setProtocol(String protocol)
  {
    this.protocol = protocol;
  }

  public void setProxy(String proxy)
  {
    this.proxy = proxy;
  }

  public void setRoamingProtocol(String roamingProtocol)
  {
    this.roamingProtocol = roamingProtocol;
  }

  public void setServer(String server)
  {
    this.server = server;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public void setUser(String user)
  {
    this.user = user;
  }

  /**
   * Used by checkApn to compare the snapshot with the selected APN regardless of row id.
   */
  public boolean isSameApn(Object obj)
  {
    return matches(obj, true);
  }

  /**
   * Includes the id, so the same settings under two row ids are not equal.
   */
  @Override
  public boolean equals(Object obj)
  {
    return matches(obj, false);
  }

  public String getApn()
  {
    return apn;
  }

  public int getAuthtype()
  {
    return authtype;
  }

  @Override
  public int hashCode()
  {
    // Overflow simply wraps. Because the id is mixed in, two objects that pass isSameApn with ids
    // 5 and 7 hash differently; only equals is consistent with this hash.
    int value = 17;

    value = 37 * value + this.id;
    value = 37 * value + hashString(this.name);
    value = 37 * value + hashString(this.numeric);
    value = 37 * value + hashString(this.mcc);
    value = 37 * value + hashString(this.mnc);
    value = 37 * value + hashString(this.apn);
    value = 37 * value + hashString(this.user);
    value = 37 * value + hashString(this.server);
    value = 37 * value + hashString(this.password);
    value = 37 * value + hashString(this.proxy);
    value = 37 * value + hashString(this.port);
    value = 37 * value + hashString(this.mmsproxy);
    value = 37 * value + hashString(this.mmsport);
    value = 37 * value + hashString(this.mmsc);
    value = 37 * value + this.authtype;
    value = 37 * value + hashString(this.type);
    value = 37 * value + this.current;
    value = 37 * value + hashString(this.protocol);
    value = 37 * value + hashString(this.roamingProtocol);
    value = 37 * value + this.carrierEnabled;
    value = 37 * value + this.bearer;
    return value;
  }

  public int getBearer()
  {
    return bearer;
  }

  public int getCarrierEnabled()
  {
    return carrierEnabled;
  }

  public int getCurrent()
  {
    return current;
  }

  public int getId()
  {
    return id;
  }

  public String getMcc()
  {
    return mcc;
  }

  public String getMmsport()
  {
    return mmsport;
  }

  public String getMmsproxy()
  {
    return mmsproxy;
  }

  public String getMmsc()
  {
    return mmsc;
  }

  public String getMnc()
  {
    return mnc;
  }

  public String getName()
  {
    return name;
  }

  public String getNumeric()
  {
    return numeric;
  }

  public String getPassword()
  {
    return password;
  }

  public String getPort()
  {
    return port;
  }

  public String getProtocol()
  {
    return protocol;
  }

  public String getProxy()
  {
    return proxy;
  }

  public String getRoamingProtocol()
  {
    return roamingProtocol;
  }

  public String getServer()
  {
    return server;
  }

}
