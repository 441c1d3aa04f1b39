/*
 * Declares an empty package-private class with no members.
 */
package jp.co.quarorex.sppm.delivery;

class PlaceholderHolder {
}
