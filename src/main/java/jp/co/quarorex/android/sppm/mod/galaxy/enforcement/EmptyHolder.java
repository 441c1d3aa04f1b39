/*
 * Declares a package-private class with no members or behavior.
 */
package jp.co.quarorex.android.sppm.mod.galaxy.enforcement;

class EmptyHolder {}
