/*
 * Creates WorkingEnvironmentOptions from fixed defaults. With no setters, each build returns a new
 * instance holding the same values, with checkin and update both required.
 */
package com.google.android.apps.work.dpcsupport;

/**
 * A builder for {@link WorkingEnvironmentOptions}.
 */
public class WorkingEnvironmentOptionsBuilder {
  private int targetVersion = 81304400;
  private int minVersion = 12800000;
  private boolean checkinRequired = true;
  private boolean updateRequired = true;

  public WorkingEnvironmentOptionsBuilder() {
  
  }

  public WorkingEnvironmentOptions build() {
    return new WorkingEnvironmentOptions(targetVersion, checkinRequired, minVersion, updateRequired);
  }
}
