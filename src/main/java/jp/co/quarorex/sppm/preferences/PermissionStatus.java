/*
 * Enum of four permission states: ALLOW, DISALLOW, ANSWER_YET and NOT_REQUEST.
 */
package jp.co.quarorex.sppm.preferences;

public enum PermissionStatus
{
  ALLOW,  DISALLOW, ANSWER_YET, NOT_REQUEST;

  private PermissionStatus() {}
}
