/*
 * Declares an empty package-private class that has no members.
 */
package jp.co.quarorex.sppm.dialog;

class UnusedPlaceholder {}
