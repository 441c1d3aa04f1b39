/*
 * In-process implementation of CompWp that works on the owning service's context. It drives
 * LockStateManager for locking and release, stores the CompWmd callback in the service and
 * notifies the application's connection, and deletes logs or marks them Unsent. It also runs a
 * policy check job. The lock and log calls each build a fresh manager or DAO from service.context.
 */
package jp.co.quarorex.sppm.comp;

import jp.co.quarorex.sppm.connect.LogUploadConnector;
import jp.co.quarorex.sppm.connect.PolicyCheckJob;
import jp.co.quarorex.sppm.connect.PolicyCheckTrigger;
import jp.co.quarorex.sppm.connect.PostRec;
import jp.co.quarorex.sppm.lock.LockStateManager;
import jp.co.quarorex.sppm.lock.LockTrigger;
import jp.co.quarorex.sppm.log.LogSendState;
import jp.co.quarorex.sppm.log.SppmLogDao;
import jp.co.quarorex.sppm.log.SppmLogs;
import jp.co.quarorex.sppm.preferences.WorkProfilePolicyInfo;
import jp.co.quarorex.sppm_setup.PostRecInfo;
import jp.co.quarorex.sppm_setup.SppmApplication;
import app.util.PolicyUtils2;

class LocalCompWp extends CompWpStub {

	final CompWpService service;

	LocalCompWp(CompWpService service) {
		this.service = service;
	}

	/**
	 * A null trigger is ignored. When the state is unlocked the trigger locks it; when it is
	 * locked, a trigger whose priority equals that of the trigger rebuilt from the stored state
	 * releases the lock. Example: when locked at priority 2, a priority-2 trigger releases the
	 * lock and a priority-3 trigger changes nothing. The lock is also left unchanged when no
	 * trigger can be rebuilt from the state.
	 */
	@Override
	public void handleLock(LockTrigger trigger) {
		if (trigger == null) {
			return;
		}
		LockStateManager stateManager = new LockStateManager(service.context);
		if (!stateManager.isLockedState()) {
			stateManager.lockWith(trigger);
		} else {
			LockTrigger current = LockTrigger.fromState(stateManager.getState());
			if (current == null) {
				return;
			}
			if (current.getPriority() == trigger.getPriority()) {
				stateManager.releaseLock();
			}
		}
	}

	@Override
	public String getStatus() {
		return PolicyUtils2.buildErrorLog(service.context);
	}

	@Override
	public void setWmd(CompWmd wmd) {
		// Store the callback first, then notify the connection that it is bound. The cast expects
		// getComp to return a CompServiceConnection.
		service.service = wmd;
		CompConnection connection = ((SppmApplication)service.context.getApplicationContext()).getComp();
		if (connection != null) {
			((CompServiceConnection) connection).notifyBound();
		}
	}

	/**
	 * Passes the trigger rebuilt from the stored state to transitionOnTrigger; an unlocked state
	 * is left alone.
	 */
	@Override
	public void releaseLock() {
		LockStateManager stateManager = new LockStateManager(service.context);
		if (stateManager.isLockedState()) {
			stateManager.transitionOnTrigger(LockTrigger.fromState(stateManager.getState()));
		}
	}

	@Override
	public CompWmd getWmd() {
		return service.service;
	}

	@Override
	public void saveLogs(SppmLogs logs, PostRec summary) {
		SppmLogs unsent = logs;
		if (unsent == null) {
			return;
		}

		SppmLogDao logDao = new SppmLogDao(service.context);
		// summary must be non-null here. A result code other than -1 deletes the given logs, while
		// -1 marks them Unsent; an empty log set skips the DAO either way.
		if (summary.getResultCode() != -1) {
			if (!unsent.isEmpty()) {
				logDao.deleteLogs(unsent);
			}
		} else {
			if (!unsent.isEmpty()) {
				logDao.updateLogs(unsent, LogSendState.Unsent);
			}
		}
	}

	@Override
	public void onPostResult(PostRec summary) {
		// Starts the work-profile services through PolicyUtils2 unless the result code is -1;
		// summary must be non-null.
		if (summary.getResultCode() != -1) {
			PolicyUtils2.startWpServices(service.context);
		}
	}

	@Override
	public boolean checkPolicy(WorkProfilePolicyInfo info,
	                                     PolicyCheckTrigger trigger) {
		// The incoming info is first copied into a WorkProfilePolicyInfo built from the service
		// context.
		WorkProfilePolicyInfo local = new WorkProfilePolicyInfo(service.context);
		local.copyFrom(info);

		// loadData returns the job's result directly, and the check reports true only when that
		// PostRecInfo has index -1.
		PolicyCheckJob job = new PolicyCheckJob(service.context, trigger);
		PostRecInfo result = (PostRecInfo) job.loadData();
		return result.getIndex() == -1;
	}

	@Override
	public SppmLogs getLogs() {
		return LogUploadConnector.takeUnsentLogs(service.context);
	}
}
