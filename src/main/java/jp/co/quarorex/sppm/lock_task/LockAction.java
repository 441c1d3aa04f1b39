/*
 * Actions ActionScheduler can queue; NONE reaches ActionHandler's default branch and does nothing.
 */
package jp.co.quarorex.sppm.lock_task;

/**
 * 
 * ロックタスク動作
 * 
 */
enum LockAction {
	NONE, START, RESTART, STOP;
}
