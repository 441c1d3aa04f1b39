/*
 * Failure reasons delivered through AccountCallback's onFailure and onFailureWithCause.
 */
package com.google.android.apps.work.dpcsupport;

public enum AccountError {
  EMPTY_TOKEN, EXCEPTION_ADDING_ACCOUNT, FAILED_PRECONDITION
}
