/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package jp.co.quarorex.sppm.dialog;

class DialogPlaceholder {
}
