/*
 * An empty package-private class with no fields or methods.
 */
package jp.co.quarorex.sppm.app_control;

class EmptyHolder {
}
