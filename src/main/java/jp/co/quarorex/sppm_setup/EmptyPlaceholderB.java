/*
 * Empty package-private class with no members or behavior at all.
 */
package jp.co.quarorex.sppm_setup;

class EmptyPlaceholderB {}
