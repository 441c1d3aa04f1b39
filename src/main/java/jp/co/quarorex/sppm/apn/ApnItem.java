/*
 * Plain holder for the name and apn values of one carriers row, filled by ApnDao.getCurrentApns.
 */
package jp.co.quarorex.sppm.apn;

public class ApnItem {
  public String name;
  public String apn;
}
