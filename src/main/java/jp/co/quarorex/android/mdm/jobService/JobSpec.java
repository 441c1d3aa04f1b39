package jp.co.quarorex.android.mdm.jobService;

/**
 * Names the job a RestartableJobService runs under: its JobScheduler id and its service class.
 */
public interface JobSpec {

    int getJobId();

    String getServiceClassName();
}
