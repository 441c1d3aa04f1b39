/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.co.quarorex.android.mdm.application;

class RestrictAppPlaceholder {
}
