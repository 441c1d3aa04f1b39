/*
 * Fetches policies during setup by running a PolicyCheckJob with a SetUp trigger synchronously on
 * the loader's thread. Its PostRecInfo is tagged with GET_POLICIES so the caller can tell which
 * step finished.
 */
package jp.co.quarorex.sppm.loader;

import android.content.Context;

import jp.co.quarorex.sppm.connect.ConnectionType;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm_setup.PostRecInfo;

public class GetPoliciesLoader extends BaseLoader {
    public GetPoliciesLoader(Context context) {
        super(context);
    }

    @Override
    public LoaderResult loadInBackground() {
        PolicyCheckJob job = new PolicyCheckJob(getContext(), new PolicyCheckTrigger(ConnectionType.SetUp));
        PostRecInfo postRecInfo = job.loadInBackground();
        LoaderResult result = new LoaderResult(postRecInfo, LoaderAction.GET_POLICIES);
        return result;
    }
}
