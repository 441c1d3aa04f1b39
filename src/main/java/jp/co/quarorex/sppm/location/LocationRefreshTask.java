/*
 * Runnable run on a new thread by DynamicLocationState: it first posts pending logs, then sends
 * the location entry, both with the owner's context.
 */
package jp.co.quarorex.sppm.location;

import jp.co.quarorex.sppm.connect.LocationEntryRequest;
import jp.co.quarorex.sppm.connect.LogUploadConnector;

class LocationRefreshTask implements Runnable {

    final DynamicLocationState owner;

    LocationRefreshTask(DynamicLocationState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LogUploadConnector.postPendingLogs(owner.context);
        LocationEntryRequest.sendLocation(owner.context);
    }
}
