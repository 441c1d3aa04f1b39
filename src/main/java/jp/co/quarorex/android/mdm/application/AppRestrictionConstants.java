package jp.co.quarorex.android.mdm.application;

/**
 * Has no members; package-private, so visible only inside this package.
 */
class AppRestrictionConstants
{
}
