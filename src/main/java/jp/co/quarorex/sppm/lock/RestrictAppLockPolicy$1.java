package jp.co.quarorex.sppm.lock;

/**
 * Declares no fields or methods and carries no behaviour of its own.
 */
class RestrictAppLockPolicy$1 {}
