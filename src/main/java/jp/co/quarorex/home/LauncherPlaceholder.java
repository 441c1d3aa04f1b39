/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package jp.co.quarorex.home;

class LauncherPlaceholder {
}
