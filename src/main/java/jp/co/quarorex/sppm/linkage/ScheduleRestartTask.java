package jp.co.quarorex.sppm.linkage;

import app.util.PolicyUtils2;

/**
 * Runs 5 minutes after SnbrService found no SNBR file: starts the service again, which looks for
 * the file once more, while SNBR linkage is on.
 */
class ScheduleRestartTask implements Runnable {
	private final SnbrService service;

	ScheduleRestartTask(SnbrService service) {
		this.service = service;
	}

	@Override
	public void run() {
		LinkagePolicy policy = PolicyUtils2.getLinkagePolicy(service.self);
		if (policy != null && policy.isLinkageSnbr()) {
			SnbrService.startSnbr(service.self);
		}
	}
}
