/*
 * Holds immutable settings for ensuring the working environment: target and minimum versions, and
 * whether checkin and an update are required. The constructor is package-private, so callers
 * outside the package obtain instances from WorkingEnvironmentOptionsBuilder.
 */
package com.google.android.apps.work.dpcsupport;

/**
 * Object represents options for
 * {@link WorkEnvironmentManager#ensureWorkingEnvironmentWithOptions(WorkingEnvironmentOptions, OperationCallback)}.
 */
public class WorkingEnvironmentOptions {
  public final int targetVersion;
  public final boolean checkinRequired;
  public final int minVersion;
  public final boolean updateRequired;

  WorkingEnvironmentOptions(int targetVersion, boolean checkinRequired, int minVersion, boolean updateRequired) {
    this.targetVersion = targetVersion;
    this.checkinRequired = checkinRequired;
    this.minVersion = minVersion;
    this.updateRequired = updateRequired;
  }
}
