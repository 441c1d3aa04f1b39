package jp.co.quarorex.android.mdm;

/**
 * JobScheduler ids of the library's restartable jobs.
 */
public enum JobType {

    RESTRICT_APPS(1),

    ELIMINATE_APPS(2);

    private final int id;

    JobType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
