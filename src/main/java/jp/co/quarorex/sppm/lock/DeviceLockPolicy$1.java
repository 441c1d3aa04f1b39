package jp.co.quarorex.sppm.lock;

/**
 * Declares no members, so it adds no behavior.
 */
class DeviceLockPolicy$1
{
}
