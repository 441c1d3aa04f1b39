/*
 * Describes the eliminate-app job to the job framework: its ID comes from the ELIMINATE_APPS job
 * type, and the service that runs it is EliminateAppJob.
 */
package jp.co.quarorex.android.mdm.application;

import jp.co.quarorex.android.mdm.JobType;
import jp.co.quarorex.android.mdm.jobService.JobSpec;

public class EliminateAppJobInfo implements JobSpec {

    @Override
    public int getJobId() {
        return JobType.ELIMINATE_APPS.getId();
    }

    @Override
    public String getServiceClassName() {
        return EliminateAppJob.class.getName();
    }
}
