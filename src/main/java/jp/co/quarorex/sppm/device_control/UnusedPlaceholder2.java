/*
 * Declares an empty package-private class with no members or behaviour.
 */
package jp.co.quarorex.sppm.device_control;

class UnusedPlaceholder2 {}
