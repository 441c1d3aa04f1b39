/*
 * Describes the app restriction job by pairing the RESTRICT_APPS job id with the class name of
 * RestrictAppJob.
 */
package jp.co.quarorex.android.mdm.application;

import jp.co.quarorex.android.mdm.JobType;
import jp.co.quarorex.android.mdm.jobService.JobSpec;

public class RestrictAppJobSpec implements JobSpec
{
	@Override
	public int getJobId()
	{
		return JobType.RESTRICT_APPS.getId();
	}

	@Override
	public String getServiceClassName()
	{
		return RestrictAppJob.class.getName();
	}
}
