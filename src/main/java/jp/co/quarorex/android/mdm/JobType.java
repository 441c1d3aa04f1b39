package jp.co.quarorex.android.mdm;

/**
 * JobScheduler ids of the library's restartable jobs, beside the app's own (app.util.JobId) and clear of
 * WorkManager's ids, which count up from 0.
 */
public enum JobType {

    RESTRICT_APPS(10004),

    ELIMINATE_APPS(10005);

    private final int id;

    JobType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
