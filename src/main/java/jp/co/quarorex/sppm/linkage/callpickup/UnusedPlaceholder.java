/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.co.quarorex.sppm.linkage.callpickup;

class UnusedPlaceholder {}
